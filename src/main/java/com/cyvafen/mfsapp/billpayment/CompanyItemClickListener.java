/*
 * Opens the next bill-payment step for a tapped company row. The selected company always goes into
 * the bundle. In the favourites view, the bundle also carries the favourite's reference number,
 * amount and reference type. BillPaymentFragment2 receives the bundle before it is shown.
 */
package com.cyvafen.mfsapp.billpayment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.utils.Logger;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final CompaniesFragment fragment;

    CompanyItemClickListener(CompaniesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads from the filterable adapter so the position matches the rows on screen.
        Company selectedCompany = (Company) fragment.getFilterableAdapter().getItem(i);
        Logger.debug(selectedCompany.toString());
        Bundle arg = new Bundle();
        arg.putParcelable("PARAM_SELECTED_COMPANY", selectedCompany);

        if (fragment.isFavoritesSelected()) {
            // Favourite rows carry the favourite as JSON, which is decoded here.
            String favoriteReference = selectedCompany.getFavoriteReference();
            if (favoriteReference != null) {
                BillFavorite appliedFavorite = new Gson().fromJson(favoriteReference, BillFavorite.class);
                arg.putString("PARAM_REF_NUMBER", appliedFavorite.getReferenceNumber());
                arg.putString("PARAM_SELECTED_AMOUNT", appliedFavorite.getAmount());
                arg.putString("PARAM_SELECTED_TYPE_REF_NUMBER", appliedFavorite.getReferenceType());
            } else {
                // Without JSON, favourites are matched by description, ignoring case. The loop
                // does not stop, so the last match wins.
                for (BillFavorite favorite : fragment.favorites) {
                    if (favorite != null && favorite.getDescription().equalsIgnoreCase(selectedCompany.getCompanyDescription())) {
                        arg.putString("PARAM_REF_NUMBER", favorite.getReferenceNumber());
                        arg.putString("PARAM_SELECTED_AMOUNT", favorite.getAmount());
                        arg.putString("PARAM_SELECTED_TYPE_REF_NUMBER", favorite.getReferenceType());
                    }
                }
            }

        }

        BillPaymentFragment2 fragment2 = new BillPaymentFragment2();

        fragment2.onBundleReceived(arg);
        ((MsfMainActivity) fragment.getActivity()).showFragment(fragment2);
    }
}
