package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.widget.Toast;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

import java.util.ArrayList;

/**
 * Completes a favorite removal once the saved list has been stored.
 */
class SaveResultCallback implements EncryptedStorge.TaskResult {
	
	final DeleteConfirmListener parent;
	final ArrayList list;

	SaveResultCallback(DeleteConfirmListener parent, ArrayList list) {
		this.parent = parent;
		this.list = list;
	}
	
	@Override
	public void onSuccess(String result) {
		parent.clickListener.holder.starView.setImageResource(R.drawable.favorite_star_grey);
		
		//re-build the saved array
		FavoriteBankAdapter.savedFavorites.clear();
		// Cleared and refilled in place so code holding a reference to savedFavorites sees the new
		// content.
		FavoriteBankAdapter.savedFavorites.addAll(list);
		
		//re-filter the results -> this will trigger a notifyDataSetChanged
		parent.clickListener.adapter.notifyDataSetChanged();
		// Reapplies the favorites filter so the list shows the current favorites and turns
		// favorites mode on.
		parent.clickListener.adapter.getNumberFilter().filter(null);
	}
	
	@Override
	public void onFail() {
		//tell the user the favorites could not be saved
		Toast.makeText(MfsApp.getInstance(), R.string.favorite_save_error, Toast.LENGTH_SHORT).show();
	}

}
