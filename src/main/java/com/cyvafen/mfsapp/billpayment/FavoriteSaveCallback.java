/*
 * Shows a short toast with the result of saving bill favorites to encrypted storage. It uses the
 * application context, so it needs no reference to the fragment's screen.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

class FavoriteSaveCallback implements EncryptedStorge.TaskResult {
	final SaveFavoriteClickListener parent;

	FavoriteSaveCallback(SaveFavoriteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String result) {
		Toast toast = Toast.makeText(MfsApp.getInstance(),
				R.string.favorite_save_success, Toast.LENGTH_SHORT);
		toast.show();

	}

	@Override
	public void onFail() {
		Toast toast = Toast.makeText(MfsApp.getInstance(),
				R.string.favorite_save_error, Toast.LENGTH_SHORT);
		toast.show();
	}
}
