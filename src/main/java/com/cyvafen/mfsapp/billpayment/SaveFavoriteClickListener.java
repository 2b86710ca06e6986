/*
 * Handles the favorite dialog's save click. With a non-empty name, it builds a BillFavorite from
 * the fragment's company id, favorite reference fields, amount2 and description, appends it to the
 * loaded list and saves the list. It then dismisses the dialog and navigates back. With an empty
 * name, the dialog shows its favorite error instead.
 */
package com.cyvafen.mfsapp.billpayment;

import android.text.TextUtils;
import android.view.View;

import com.cyvafen.mfsapp.utils.FavoriteManager;

class SaveFavoriteClickListener implements View.OnClickListener {
	final BillPaymentFragment fragment;

	SaveFavoriteClickListener(BillPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String fName = fragment.confirmDialog5.getFavorite();
		if (!TextUtils.isEmpty(fName)) {
			BillFavorite bf = new BillFavorite(fragment.company.getId(),
					fragment.favoriteTypeReferenceNumber,
					fragment.favoriteReferenceNumber, fragment.amount2,
					fName, fragment.description);
			fragment.favorites.add(bf);
			// The whole list, with the new entry included, is written under the bill favorites
			// key.
			FavoriteManager.getInstance().savaAll(fragment.favorites,
					"BILL_PAYMENT_FAVORITE",
					new FavoriteSaveCallback(this));

			// dismiss dialog
			fragment.confirmDialog5.dismiss();
			fragment.navigateBack();
		} else
			fragment.confirmDialog5.showFavoriteError();
	}
}
