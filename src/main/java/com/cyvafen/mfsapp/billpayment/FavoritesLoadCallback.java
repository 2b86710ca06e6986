/*
 * Receives the result of loading saved bill favourites. On success it stores them in the fragment
 * and joins them to companies. On failure it shows a short toast.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

import java.util.ArrayList;

class FavoritesLoadCallback implements EncryptedStorge.TaskAllResult {
    final CompaniesFragment fragment;

    FavoritesLoadCallback(CompaniesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<? extends EncryptedStorge.Encryptable> values) {
        // Unchecked cast. The list holds the BillFavorite class that CompaniesFragment passes to
        // getAll.
        fragment.favorites = (ArrayList<BillFavorite>) values;
        fragment.buildFavoriteCompanies();
    }

    @Override
    public void onFail() {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.favorite_load_error), Toast.LENGTH_SHORT).show();
    }
}
