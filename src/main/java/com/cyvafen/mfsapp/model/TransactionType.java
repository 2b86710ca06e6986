package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.core.AppPrefs;

import java.util.Map;

/**
 * Holds a transaction type's ID and its display names keyed by language code.
 */
public class TransactionType{

	private String ID;
	private final Map<String, String> mapDisplayName;

	/**
	 * Constructor.
	 * @param id ID of the TransactionType.
	 * @param mapDisplayName Mapped display name of the transaction type.
	 */
	public TransactionType(String id, Map<String, String> mapDisplayName) {
		super();
		ID = id;
		this.mapDisplayName = mapDisplayName;
	}//TransactionType

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public Map<String, String> getMapDisplayName() {
		return mapDisplayName;
	}

	/**
	 * This method is used for get the name according to the current language.
	 * @return String name according to the current language.
	 */
	public String getName(){
		String language = AppPrefs.getPreferences().getString("language", null);
		String name = "";
		if(language != null && mapDisplayName != null && mapDisplayName.size() > 0){
			// A language missing from the map keeps the "" default.
			String mapped = mapDisplayName.get(language);
			if(mapped != null){
				name = mapped;
			}
		}
		return name;
	}//getName

	@Override
	public String toString() {
		// getName gives "" when the language is missing from the map, never null.
		return getName().trim();
	}

}//TransactionType
