/*
 * Single shared instance that turns incoming SMS texts into registration codes. startListening
 * registers an SmsReceiver on the application context, and the receiver passes each message body
 * to onSmsReceived. That method takes the whole message as the code when it is one word, or else
 * finds the text of the per-language template from Parameters up to its [SMSCODE] marker and reads
 * what follows. The code is kept as lastCode for fragments that start later and pushed to the
 * current listener, which is held through a weak reference. stopListening unregisters the receiver
 * and drops the listener.
 */
package com.cyvafen.mfsapp.registration;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SmsCodeManager {

	protected static final String SMS_CODE_PLACEHOLDER = "[SMSCODE]";

	/**
	 * Upper limit for a code cut from a longer message; a one-word message is used whole whatever
	 * its length.
	 */
	protected static final int MAX_CODE_LENGTH = 8;

	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	private static SmsCodeManager instance = null;

	private BroadcastReceiver smsReceiver;

	private String lastCode = null;
	private WeakReference<SmsCodeListener> listener = null;

	public interface SmsCodeListener {

		public void onCodeReceived(String code);

	}

	private SmsCodeManager() {
	}

	public static SmsCodeManager getInstance() {
		if (instance == null) {
			instance = new SmsCodeManager();
		}
		return instance;
	}

	private void notifyCodeReceived(String code) {

		// The stored copy is trimmed, while the listener gets the code as passed in.
		lastCode = code.trim();

		Logger.debug("noitfyNewSMSCodeReceived: New SMSCode received");

		if (listener != null) {

			SmsCodeListener l = listener.get();
			if (l != null) {
				l.onCodeReceived(code);
			}

		}

	}

	public void startListening(SmsCodeListener listener) {

		// Replaces any earlier listener; with null, as the activity and the start button pass,
		// codes only land in lastCode until a fragment calls setListener.
		this.listener = new WeakReference<SmsCodeListener>(listener);

		final IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_RECEIVED_ACTION);
		filter.setPriority(9999);

		smsReceiver = new SmsReceiver(this);
		MfsApp.getInstance().registerReceiver(smsReceiver, filter);

	}

	public void onSmsReceived(String sms) {

		Log.d("SmsCodeDebug", "sms received, length: " + sms.length());

		// Splits on runs of whitespace, so a message without whitespace becomes the code as a
		// whole.
		String[] words = sms.split("\\s+");

		if (words.length == 1) {
			notifyCodeReceived(words[0]);

		} else {
			// A multi-word message needs a stored language and a non-null template for it;
			// otherwise no code is extracted.
			String languageCode = AppPrefs.getPreferences().getString("language", null);
			if (languageCode != null) {
				HashMap<String, String> hashSMS = Parameters.getDefault().getRegisterSMSs();
				if (hashSMS.containsKey(languageCode)) {
					if (hashSMS.get(languageCode) == null)
						return;

					String matrixSMS = hashSMS.get(languageCode);

					Log.d("SmsCodeDebug", "matrixSMS " + matrixSMS);

					int indexStartCodeReceived = matrixSMS.indexOf(SmsCodeManager.SMS_CODE_PLACEHOLDER);

					// The marker must exist and its position must be less than the message length;
					// the template text before the marker is then looked up in the message, and
					// the code starts right after it.
					if (indexStartCodeReceived > -1 && indexStartCodeReceived < sms.length()) {

						String stringPattern = matrixSMS.substring(0,
								indexStartCodeReceived);

						Log.d("SmsCodeDebug", "stringPattern " + stringPattern);

						int startOfSMSCode = sms.indexOf(stringPattern);
						if (startOfSMSCode < 0)
							return;
						startOfSMSCode += stringPattern.length();

						Log.d("SmsCodeDebug", "stringPattern start " + startOfSMSCode
								+ " length: " + sms.length());

						// Example: a tail of "AB12 rest of text" has 17 characters and its first
						// space at 4, so the code becomes "AB12"; "123456789012" has no space and
						// is cut to "12345678"; a tail of 8 or fewer characters, such as "AB 12",
						// is kept whole.
						String smsCode = sms.substring(startOfSMSCode).trim();

						// keep at most MAX_CODE_LENGTH characters, cut at an
						// earlier space if there is one

						if (smsCode.length() > MAX_CODE_LENGTH) {

							int indexNextSpace = smsCode.indexOf(" ");

							if (indexNextSpace > 0 && indexNextSpace < MAX_CODE_LENGTH)
								smsCode = smsCode.substring(0, indexNextSpace);
							else
								smsCode = smsCode.substring(0, MAX_CODE_LENGTH);

						}

						notifyCodeReceived(smsCode);

					} 
				}
			}
		}
	}

	public void stopListening() {
		// The null check lets this run when no receiver is registered, for example when it is
		// called twice.
		if (smsReceiver != null)
			MfsApp.getInstance().unregisterReceiver(smsReceiver);

		listener = null;
		smsReceiver = null;

	}

	public String getLastCode() {
		return lastCode;
	}

	/**
	 * Unlike startListening, this only swaps the listener and leaves the receiver as it is;
	 * ConfirmCodeFragment sets itself in onStart and null in onStop.
	 */
	public void setListener(SmsCodeListener listener) {
		this.listener = new WeakReference<SmsCodeListener>(listener);
	}

	public void clearLastCode() {
		lastCode = null;
	}

}
