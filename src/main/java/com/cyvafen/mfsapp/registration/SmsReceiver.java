/*
 * Receives incoming SMS broadcasts, builds a message from the first PDU in the intent's "pdus"
 * extra and hands its trimmed body to SmsCodeManager.
 */
package com.cyvafen.mfsapp.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class SmsReceiver extends BroadcastReceiver {
	final SmsCodeManager manager;

	SmsReceiver (SmsCodeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		SmsMessage smsMsg;

		Object[] pdus;
		byte[] pdu;

		Bundle bundle;
		bundle = intent.getExtras();

		pdus = (Object[]) bundle.get("pdus");
		// Only the first PDU is read, so for a message sent in several parts only the first part's
		// text is parsed.
		pdu = (byte[]) pdus[0];
		smsMsg = SmsMessage.createFromPdu(pdu);

		String msg = smsMsg.getMessageBody().trim();

		manager.onSmsReceived(msg);

	}
}
