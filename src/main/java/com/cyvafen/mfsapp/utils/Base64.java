package com.cyvafen.mfsapp.utils;

import java.nio.charset.Charset;

/**
 * Base64 for the app's storage and tracking code, on top of the platform codec. The flags are
 * those of android.util.Base64 (0 is DEFAULT: padded, lines wrapped at 76 characters).
 */
public class Base64 {

    /**
     * A Charset object lets getBytes run without the checked exception that the charset-name form
     * declares.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    /**
     * Encodes the UTF-8 bytes of a text on a single line; null gives null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line; flags 0 would add a newline every 76 characters.
        return android.util.Base64.encodeToString(text.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }
}
