/*
 * Answers the dialog that confirms removing a bill-payment favorite. A yes removes the entry at
 * the clicked position from fragment.favorites and saves the whole remaining list under the
 * BILL_PAYMENT_FAVORITE key, and FavoriteSaveCallback2 then updates the screen. A no does nothing.
 */
package com.cyvafen.mfsapp.billpayment;

import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.utils.FavoriteManager;

class FavoriteRemovalCallback implements YesNoDialogFragment2.YesNoListener {

	final FavoriteStarClickListener holder;

	FavoriteRemovalCallback(FavoriteStarClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAnswer(boolean result) {
		if (result) {
			holder.adapter.fragment.favorites.remove(holder.position);
			if (holder.adapter.fragment.favorites != null) {
				FavoriteManager.getInstance().savaAll(
						holder.adapter.fragment.favorites,
						"BILL_PAYMENT_FAVORITE",
						new FavoriteSaveCallback2(this));
			}
		}
	}
}
