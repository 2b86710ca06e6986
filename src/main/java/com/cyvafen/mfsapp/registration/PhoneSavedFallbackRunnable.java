/*
 * Runs on the UI thread when the role is not checked: it reports the request GUID to the
 * fragment's listener, if one is set, then stores the entered number.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.core.AppPrefs;

class PhoneSavedFallbackRunnable implements Runnable {

	final PhoneInputFragment owner;
	
	PhoneSavedFallbackRunnable(final PhoneInputFragment owner) {
		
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
