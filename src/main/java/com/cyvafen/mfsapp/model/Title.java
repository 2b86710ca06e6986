package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.core.AppPrefs;

/**
 * Holds a title in two languages and picks one by the saved "language" preference.
 */
public class Title {
		
	private String en;
	private String esSV;
	
	public String getEn() {
		return en;
	}
	
	public void setEn(String en) {
		this.en = en;
	}
	
	public String getEsSV() {
		return esSV;
	}
	
	public void setEsSV(String esSV) {
		this.esSV = esSV;
	}

	/**
	 * This method is used for return the title in the current language
	 * @return title text, English by default
	 */
	public String getString(){
		// No saved language, or one other than "en" or "esSV", falls back to English.
		String language = AppPrefs.getPreferences().getString("language", null);
		if( language != null && language.equalsIgnoreCase("en") )
			return en;
		else if( language != null && language.equalsIgnoreCase("esSV") )
			return esSV;
		else
			return en;
	}
}
