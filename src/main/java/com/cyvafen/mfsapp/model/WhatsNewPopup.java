/*
 * Holds a popup's ID, image URL and localized texts, and returns the title, message or button text
 * for the stored language. The three text getters follow the same lookup: first the stored
 * language's entry, then the "en" entry when that entry is missing or empty. AlertTexts must be
 * set before any text getter runs.
 */
package com.cyvafen.mfsapp.model;

import android.text.TextUtils;

import com.cyvafen.mfsapp.core.AppPrefs;

import java.io.Serializable;
import java.util.HashMap;

public class WhatsNewPopup implements Serializable {

	/**
	 * The outer key is the section ("Title", "Message", "Button") and the inner key is a language
	 * code, for example {"Title": {"en": "New"}}.
	 */
	HashMap<String, HashMap<String, String>> AlertTexts;

	String ImageURL;

	String ID;

	public String getID() {
		return ID;
	}

	public void setID( String iD ) {
		ID = iD;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL( String imageURL ) {
		ImageURL = imageURL;
	}

	public HashMap<String, HashMap<String, String>> getAlertTexts() {
		return AlertTexts;
	}

	public void setAlertTexts( HashMap<String, HashMap<String, String>> alertTexts ) {
		AlertTexts = alertTexts;
	}

	public String getButtonText(){
		String language = AppPrefs.getPreferences().getString("language", null);
		String buttonText = "";
		// Needs AlertTexts to be set.
		HashMap<String, String> mapButtonText = AlertTexts.get( "Button" );
		
		if(language != null && mapButtonText != null && mapButtonText.size() > 0 ){
			buttonText = mapButtonText.get( language );
		}
		
		// Falls back to English when no language is stored or its text is missing or empty. If
		// "en" is also absent the result is null; with no "Button" section at all it stays "".
		if( TextUtils.isEmpty( buttonText ) && mapButtonText != null )
			buttonText = mapButtonText.get( "en" );
		
		return buttonText;
	}//END getButtonText
	
	public String getMessageText(){
		String language = AppPrefs.getPreferences().getString("language", null);
		String messageText = "";
		HashMap<String, String> mapMessageText = AlertTexts.get( "Message" );
		
		if(language != null && mapMessageText != null && mapMessageText.size() > 0 ){
			messageText = mapMessageText.get( language );
		}
		
		if( TextUtils.isEmpty( messageText ) && mapMessageText != null )
			messageText = mapMessageText.get( "en" );
		
		return messageText;
	}//END getMessageText
	
	public String getTitleText(){
		String language = AppPrefs.getPreferences().getString("language", null);
		String titleText = "";
		HashMap<String, String> mapTitleText = AlertTexts.get( "Title" );
		
		if(language != null && mapTitleText != null && mapTitleText.size() > 0 ){
			titleText = mapTitleText.get( language );
		}
		
		if( TextUtils.isEmpty( titleText ) && mapTitleText != null )
			titleText = mapTitleText.get( "en" );
		
		return titleText;
	}//END getTitleText
}//END WhatsNewPopup
