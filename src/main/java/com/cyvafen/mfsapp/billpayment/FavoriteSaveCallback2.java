/*
 * Finishes a favorite removal once the encrypted save reports back. On success it drops the same
 * position from favoriteCompanies so that list stays in step with favorites, greys the star,
 * refreshes the adapter and reruns the adapter's number filter with a null constraint. On failure
 * it only shows a short error toast.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

class FavoriteSaveCallback2 implements EncryptedStorge.TaskResult {
	final FavoriteRemovalCallback owner;

	FavoriteSaveCallback2(FavoriteRemovalCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String value) {
		owner.holder.adapter.fragment.favoriteCompanies
				.remove(owner.holder.position);
		owner.holder.holder.starView
				.setImageResource(R.drawable.favorite_star_grey);
		owner.holder.adapter.notifyDataSetChanged();
		owner.holder.adapter.getNumberFilter().filter(null);
	}

	@Override
	public void onFail() {
		Toast.makeText(
				owner.holder.adapter.fragment.getActivity(),
				owner.holder.adapter.fragment
						.getString(R.string.favorite_save_error),
				Toast.LENGTH_SHORT).show();
	}
}
