/*
 * Copies the guid reported by the phone step into the activity, so showStep puts it into the
 * bundle of later steps.
 */
package com.cyvafen.mfsapp.registration;

class GuidCallback implements PhoneInputFragment.OnPhoneSavedListener {
	final MsfRegisterDeviceActivity activity;

	GuidCallback (MsfRegisterDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhoneSaved(String guid) {
		activity.guid = guid;
	}
}
