/*
 * Handles the answer to the remove-favorite dialog. On yes, it unmarks the clicked entry, removes
 * it from the shared favorites list, rebuilds the list of SavedBank records for the remaining
 * favorites, and saves them through FavoriteManager with SaveResultCallback.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.common.SavedBank;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.utils.FavoriteManager;

import java.util.ArrayList;

class DeleteConfirmListener implements YesNoDialogFragment2.YesNoListener {

	final FavoriteClickListener clickListener;
	
	DeleteConfirmListener(FavoriteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onAnswer(boolean yesOrNo) {
		if(yesOrNo){
      		// The flag is cleared before the list is rebuilt, so the fav.getFavorite check below
      		// also excludes this entry.
      		clickListener.entry.setFavorite(false);
          	
      		if(FavoriteBankAdapter.favorites != null){
				// BankFavoriteEntry does not override equals, so removal matches by identity: it
				// must be the same instance built in buildFavorites.
				FavoriteBankAdapter.favorites.remove(clickListener.entry);
				
				ArrayList<SavedBank> favoritesToSave = new ArrayList<SavedBank>();
				for (BankFavoriteEntry fav : FavoriteBankAdapter.favorites) {
					for (SavedBank saved : FavoriteBankAdapter.savedFavorites) {
						// Every saved record that matches a still-favorite entry is kept, so
						// duplicate matches add duplicates.
						if(saved.matches(fav) && fav.getFavorite()) {
							favoritesToSave.add(saved);
						}
					}
				}
				
				// The list is stored under the BANK_TRANSFER_FAVORITE key. The star image and
				// savedFavorites update only when the save reports success.
				FavoriteManager.getInstance().savaAll(favoritesToSave, "BANK_TRANSFER_FAVORITE", new SaveResultCallback(DeleteConfirmListener.this, favoritesToSave));
				
			}
              				                      		
      		// Set on every yes answer, whatever the save outcome.
      		FavoriteBankAdapter.favoritesChanged = true;
  	} 
	}

}
