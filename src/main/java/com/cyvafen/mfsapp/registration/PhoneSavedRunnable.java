/*
 * Runs on the UI thread after a response other than a role response in the role-checked flow: it
 * gives the listener the GUID, then stores the number.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.core.AppPrefs;

class PhoneSavedRunnable implements Runnable {

	final PhoneInputFragment owner;
	
	PhoneSavedRunnable(final PhoneInputFragment owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		
    	if (owner.listener != null) {
            owner.listener.onPhoneSaved(owner.requestGuid);
        }
    	AppPrefs.setMsisdn(owner.phoneField.getText().toString());
    	
	}

}
