/*
 * Forwards list loads and saves to EncryptedStorge's async methods, so calls must come from the UI
 * thread and results arrive through the given listener.
 */
package com.cyvafen.mfsapp.utils;

import java.util.ArrayList;

public class FavoriteManager {

	private static FavoriteManager instance;

	public static FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}
		return instance;
	};

	private FavoriteManager() {

	}
	
	public void getAll(Class<? extends EncryptedStorge.Encryptable> objClass , String key, EncryptedStorge.TaskAllResult listener){
		EncryptedStorge.get().asyncLoadAll(key, objClass, listener);
	}
	
	/**
	 * The listener receives key on success.
	 */
	public void savaAll(ArrayList<? extends EncryptedStorge.Encryptable> itemList, String key, EncryptedStorge.TaskResult listener){
		EncryptedStorge.get().asyncSaveAll(key, itemList, listener);
	}
}
