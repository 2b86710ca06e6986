/*
 * Puts the stored bill favorites into the fragment's list and only then enables the favorite
 * dialog's input; on failure nothing changes, so that input stays disabled.
 */
package com.cyvafen.mfsapp.billpayment;

import com.cyvafen.mfsapp.utils.EncryptedStorge;

import java.util.ArrayList;

class FavoritesLoadListener implements EncryptedStorge.TaskAllResult {
	final BillPaymentFragment fragment;

	FavoritesLoadListener(BillPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ArrayList<? extends EncryptedStorge.Encryptable> result) {
		fragment.favorites = (ArrayList<BillFavorite>) result;
		fragment.confirmDialog5.setInputEnabled(true);
	}

	@Override
	public void onFail() {

	}
}
