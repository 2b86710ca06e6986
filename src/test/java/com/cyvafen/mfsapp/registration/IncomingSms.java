package com.cyvafen.mfsapp.registration;

import android.content.Intent;
import android.provider.Telephony;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The device's side of an SMS that the backend stand-in "sent": a 3GPP SMS-DELIVER PDU (UCS-2
 * text) broadcast as the system does, with SMS_RECEIVED and the "pdus" extra.
 */
final class IncomingSms {

    private IncomingSms() {
    }

    /** Broadcasts the text as an SMS from the number to the app's registered receivers. */
    static void deliver(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        // Tells receivers to decode the PDU as 3GPP.
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * Fields in order: service centre, first octet, sender length, type and digits, protocol,
     * coding, timestamp, text length, text.
     */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages to send
        // Anything but digits, such as a leading +, is dropped.
        String digits = from.replaceAll("[^0-9]", "");
        // The sender length counts digits, not bytes.
        pdu.write(digits.length());
        pdu.write(0x91); // international number
        // Digits are packed two per byte, low nibble first, with F padding an odd count. For
        // example, "233" gives 0x32, 0xF3.
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            pdu.write((high << 4) | low);
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2 text
        byte[] stamp = {0x42, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00}; // 2024-01-01 00:00 UTC
        pdu.write(stamp, 0, stamp.length);
        // UTF-16BE gives two bytes per character, as UCS-2 needs for characters in the basic
        // plane.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length is one byte and write keeps only its low 8 bits, so the text must stay under
        // 128 characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
