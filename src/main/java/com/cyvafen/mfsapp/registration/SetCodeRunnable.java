/*
 * Writes a received SMS code into the confirm fragment's code field; ConfirmCodeFragment runs it
 * on the UI thread.
 */
package com.cyvafen.mfsapp.registration;

class SetCodeRunnable implements Runnable {
	final ConfirmCodeFragment fragment;
	final String code;

	SetCodeRunnable(ConfirmCodeFragment fragment, String code) {
		this.fragment = fragment;
		this.code = code;
	}

	@Override
	public void run() {
		// Any exception is printed and ignored, so a failed fill leaves the field as it was.
		try {

			fragment.receivedCodeInput.setText(code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
