/*
 * Rejects any edit that contains a character that is not a letter or digit.
 */
package com.cyvafen.mfsapp.registration;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter implements InputFilter {

	final SecurityQuestionFragment owner;
	
	AlphanumericInputFilter(final SecurityQuestionFragment owner){
		this.owner = owner;
	}
	
	@Override
	public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
		
		for (int i=start; i < end; i++){
			
			 if (!Character.isLetterOrDigit(source.charAt(i))){
				 // An empty result drops the whole inserted range, so pasting "ab-c" inserts
				 // nothing; returning null keeps the edit as typed.
				 return "";
			 }
		}
		
		return null;
		
	}

}
