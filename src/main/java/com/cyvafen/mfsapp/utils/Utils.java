package com.cyvafen.mfsapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: money and date display by the backend's parameters, language switching,
 * barcode slicing, network and thread checks, and stream reading.
 */
public class Utils {

    /** Id of the synthetic wallet that holds the sum of the others (see BalanceFragment). */
    private static final String TOTAL_WALLET_ID = "0";

    /** ".NET" JSON dates: /Date(1426170300000)/, with an optional +hhmm offset that is ignored. */
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /** Fractions of a second are dropped before parsing, whatever their number of digits. */
    private static final Pattern SECOND_FRACTION = Pattern.compile("(\\d{2}:\\d{2}:\\d{2})\\.\\d+");

    /** Date layouts the backend sends, tried in this order before the display layouts. */
    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            AppPrefs.FORMAT_DATE_TIME,
            AppPrefs.FORMAT_DATE
    };

    // ========================== Money ==========================

    /**
     * Formats an amount with the parameters' decimal digits and separators, e.g. 1234.5f gives
     * "1,234.50" with two digits, or "1.235" with none and dots as thousands separators. Halves
     * round up. A null amount gives "".
     */
    public static String moneyFormater(Float amount) {
        if (amount == null) {
            return "";
        }
        // Going through the Float's text keeps its short decimal form: 0.1f gives 0.1, where new
        // BigDecimal(float) would give 0.100000001490116119384765625.
        return format(new BigDecimal(amount.toString()));
    }

    /**
     * Formats an amount given as text: a plain number ("12.5", "1500"), a decimal comma ("12,50"),
     * or an amount already formatted, with or without the currency symbol ("1,234.50",
     * "$1,234.50"), so formatting twice gives the same text. Text holding no number is returned
     * as it is; null gives "".
     */
    public static String moneyFormater(String amount) {
        if (amount == null) {
            return "";
        }
        BigDecimal value = parseAmount(amount);
        // Unreadable text comes back exactly as given, untrimmed.
        return value == null ? amount : format(value);
    }

    /**
     * The currency symbol followed by moneyFormater's text, e.g. "$1,234.50". A null amount
     * gives "".
     */
    public static String moneyFormaterWithSymbol(Float amount) {
        if (amount == null) {
            return "";
        }
        // No space is added, and the sign follows the symbol: with "$" and two digits, -5f gives
        // "$-5.00".
        return currencySymbol() + moneyFormater(amount);
    }

    /**
     * As moneyFormaterWithSymbol(Float) for an amount given as text (see moneyFormater(String));
     * text that already holds the symbol does not get it twice. Text holding no number is
     * returned as it is, without the symbol.
     */
    public static String moneyFormaterWithSymbol(String amount) {
        if (amount == null) {
            return "";
        }
        BigDecimal value = parseAmount(amount);
        // parseAmount already dropped any symbol in the text, so "$12" gives "$12.00", not
        // "$$12.00".
        return value == null ? amount : currencySymbol() + format(value);
    }

    private static String currencySymbol() {
        String symbol = Parameters.getDefault().getCurrencySymbol();
        return symbol == null ? "" : symbol;
    }

    private static char groupingSeparator() {
        // AppPrefs supplies the separators unless the parameters ask for dots as thousands
        // separators.
        return Parameters.getDefault().isDotAsThousandsSeparator() ? '.' : AppPrefs.GROUPING_SEPARATOR;
    }

    private static char decimalSeparator() {
        return Parameters.getDefault().isDotAsThousandsSeparator() ? ',' : AppPrefs.DECIMAL_SEPARATOR;
    }

    private static String format(BigDecimal value) {
        int digits = Parameters.getDefault().getDecimalDigits();
        String pattern;
        // Only 0, 1 and 2 decimals exist: a value of 3 or more shows two.
        if (digits <= 0) {
            pattern = AppPrefs.FORMAT_INTEGER;
        } else if (digits == 1) {
            pattern = AppPrefs.FORMAT_DECIMAL_1;
        } else {
            pattern = AppPrefs.FORMAT_DECIMAL_2;
        }
        // Built from Locale.US so the device locale cannot change the digits or the minus sign;
        // only the separators set here vary.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(groupingSeparator());
        symbols.setDecimalSeparator(decimalSeparator());
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        // DecimalFormat rounds half-even by default; half-up makes 2.345 show as 2.35, not 2.34.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Reads an amount text as described at moneyFormater(String); null when it holds no number.
     */
    private static BigDecimal parseAmount(String text) {
        String symbol = currencySymbol();
        String s = text.trim();
        if (symbol.length() > 0) {
            // The symbol is removed before the cleanup below, so digits or separators inside it
            // are not read as part of the amount.
            s = s.replace(symbol, "");
        }
        // Any hyphen anywhere makes the value negative, e.g. "-$5" and "5-"; the hyphen itself is
        // removed next.
        boolean negative = s.indexOf('-') >= 0;
        // Only digits, dots and commas stay, so "1 234,50" becomes "1234,50".
        s = s.replaceAll("[^0-9.,]", "");
        // Separators left at either end belong to no number (e.g. from a symbol such as "L.").
        s = s.replaceAll("^[.,]+|[.,]+$", "");
        if (s.length() == 0) {
            return null;
        }

        int lastDot = s.lastIndexOf('.');
        int lastComma = s.lastIndexOf(',');
        String digits;
        if (lastDot >= 0 && lastComma >= 0) {
            // Both kinds: the last one is the decimal separator.
            char decimal = lastDot > lastComma ? '.' : ',';
            // E.g. "1.234,50" and "1,234.50" both give 1234.50.
            digits = toPlainNumber(s, decimal);
        } else if (lastDot >= 0 || lastComma >= 0) {
            char separator = lastDot >= 0 ? '.' : ',';
            int count = s.length() - s.replace(String.valueOf(separator), "").length();
            int last = Math.max(lastDot, lastComma);
            // A single separator means grouping only when it is the grouping separator and exactly
            // three digits follow. With ',' grouping, "1,234" gives 1234, "12,50" gives 12.50 and
            // "1.234" gives 1.234; "1,234,567" gives 1234567.
            boolean grouping = count > 1
                    || (separator == groupingSeparator() && s.length() - last - 1 == 3);
            digits = grouping ? s.replace(String.valueOf(separator), "") : toPlainNumber(s, separator);
        } else {
            digits = s;
        }
        // Null when the decimal separator repeats, as in "1,2.3,4"; moneyFormater then returns the
        // text unchanged.
        if (digits == null) {
            return null;
        }
        try {
            BigDecimal value = new BigDecimal(digits);
            return negative ? value.negate() : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Drops the grouping separators and makes the decimal one a dot; null when the decimal
     * separator comes more than once.
     */
    private static String toPlainNumber(String s, char decimal) {
        int at = s.lastIndexOf(decimal);
        if (s.indexOf(decimal) != at) {
            return null;
        }
        String integer = s.substring(0, at).replaceAll("[.,]", "");
        // Only the last decimal separator becomes a dot; e.g. "1.234,5" with ',' gives "1234.5".
        return (integer.length() == 0 ? "0" : integer) + "." + s.substring(at + 1);
    }

    // ========================== Dates ==========================

    /**
     * Shows a date sent by the backend in the parameters' date and time layout, e.g.
     * "2015-03-12T14:25:00" gives "12/03/2015 14:25" with "dd/MM/yyyy" and "HH:mm" (callers
     * add the hours unit). Accepted input: ISO dates with or without seconds, fraction and
     * offset, "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd", /Date(millis)/, and the display layout
     * itself. Text in no known layout is returned as it is; null gives "".
     */
    public static String dateformater(String date, Context context) {
        if (date == null) {
            return "";
        }
        Date parsed = parseDate(date.trim());
        if (parsed == null) {
            // The original text, untrimmed, when no layout reads it.
            return date;
        }
        // The context's locale names months and days in layouts such as "MMM"; parsing always uses
        // Locale.US.
        Locale locale = Locale.getDefault();
        if (context != null) {
            Locale contextLocale = context.getResources().getConfiguration().locale;
            if (contextLocale != null) {
                locale = contextLocale;
            }
        }
        String pattern = displayDateTimePattern();
        try {
            // Formats in the device time zone; a text without an offset was parsed in that zone
            // too, so its clock time shows unchanged.
            return new SimpleDateFormat(pattern, locale).format(parsed);
        } catch (IllegalArgumentException e) {
            // An invalid layout from the parameters falls back to the app's own.
            return new SimpleDateFormat(AppPrefs.FORMAT_DATE_TIME, locale).format(parsed);
        }
    }

    private static String displayDateTimePattern() {
        Parameters params = Parameters.getDefault();
        if (params.getDateFormat() == null || params.getTimeFormat() == null) {
            return AppPrefs.FORMAT_DATE_TIME;
        }
        return params.getDateFormat() + " " + params.getTimeFormat();
    }

    private static Date parseDate(String text) {
        if (text.length() == 0) {
            return null;
        }
        Matcher json = JSON_DATE.matcher(text);
        if (json.matches()) {
            // The milliseconds are already an absolute instant, so /Date(1426170300000+0100)/ and
            // /Date(1426170300000)/ give the same date.
            return new Date(Long.parseLong(json.group(1)));
        }
        // E.g. "2015-03-12T14:25:00.1234567+01:00" becomes "2015-03-12T14:25:00+01:00"; only the
        // first fraction is removed.
        String s = SECOND_FRACTION.matcher(text).replaceFirst("$1");

        // Built on each call because setInstance can replace the parameters and their layouts.
        ArrayList<String> patterns = new ArrayList<String>();
        for (String pattern : SERVER_DATE_FORMATS) {
            patterns.add(pattern);
        }
        Parameters params = Parameters.getDefault();
        if (params.getDateFormat() != null) {
            if (params.getTimeFormat() != null) {
                // The parameters' layouts are tried last, so a text that a server layout reads is
                // never read by them.
                patterns.add(params.getDateFormat() + " " + params.getTimeFormat());
            }
            patterns.add(params.getDateFormat());
        }

        for (String pattern : patterns) {
            try {
                // A new SimpleDateFormat per attempt, since its instances are not thread-safe.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                format.setLenient(false);
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(s, position);
                // The whole text must match, so "2015-03-12 14:25" is not read as a date alone.
                if (date != null && position.getIndex() == s.length()) {
                    return date;
                }
            } catch (IllegalArgumentException e) {
                // An invalid layout from the parameters is skipped.
            }
        }
        return null;
    }

    // ========================== Wallets ==========================

    /**
     * The display name of the wallet with this id among the parameters' wallets; the id itself
     * when no wallet has it or the wallet has no name.
     */
    public static String getWalletName(String walletId) {
        ArrayList<Wallet> wallets = Parameters.getDefault().getWallets();
        if (wallets != null && walletId != null) {
            for (Wallet wallet : wallets) {
                // Compared from walletId's side, so a wallet with a null id never matches.
                if (walletId.equals(wallet.getId())) {
                    String name = wallet.getName();
                    return name != null ? name : walletId;
                }
            }
        }
        return walletId;
    }

    /**
     * After balances change, sets the total wallet (id "0", present when the total is shown in
     * the header) to the sum of the other wallets.
     */
    public static void updateTotalWallets() {
        ArrayList<Wallet> wallets = Parameters.getDefault().getWallets();
        if (wallets == null) {
            return;
        }
        Wallet total = null;
        float sum = 0f;
        for (Wallet wallet : wallets) {
            // The total itself is left out of the sum, so calling this again gives the same total.
            if (TOTAL_WALLET_ID.equals(wallet.getId())) {
                total = wallet;
            } else {
                sum += wallet.getBalance();
            }
        }
        // Without a wallet of id "0" nothing changes; with several, the last one gets the sum.
        if (total != null) {
            total.setBalance(sum);
        }
    }

    // ========================== Language and resources ==========================

    /**
     * Stores the language code (e.g. "en_GH", "es_SV", "sw") as the "language" preference that
     * the models and requests read, and switches the app's locale to it.
     */
    public static void setApplicationLanguage(String languageCode) {
        if (languageCode == null || languageCode.length() == 0) {
            return;
        }
        // commit stores the preference synchronously, so it is saved by the time this returns.
        AppPrefs.getPreferences().edit().putString(AppPrefs.KEY_LANGUAGE, languageCode).commit();

        // E.g. "en_GH" or "en-GH" give language en and country GH; "sw" gives sw alone; any third
        // part is ignored.
        String[] parts = languageCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Also changes Locale.getDefault for the whole process, which dateformater uses when given
        // no context.
        Locale.setDefault(locale);
        Resources resources = MfsApp.getInstance().getResources();
        // A copy, so the configuration the resources hold is not edited in place before
        // updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The id of the string resource with this name, e.g. a field name sent by the backend;
     * 0 when there is none.
     */
    public static int searchStringNameByStringId(String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        Context context = MfsApp.getInstance();
        // getIdentifier gives 0 for a name with no string resource.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static float convertDpToPixel(float dp, Context context) {
        // E.g. 10 dp at 480 dpi gives 30 pixels; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    // ========================== Barcodes ==========================

    /**
     * The reference number inside a scanned bill barcode: len characters from position, where
     * position counts from just after the first occurrence of search, or from the start when
     * search is null or empty. A len of 0 or less takes the rest of the barcode. Null when search
     * is not found or the barcode is too short.
     */
    public static String getReceiptFromBar(String barcode, String search, int position, int len) {
        int start = fieldStart(barcode, search, position);
        if (start < 0) {
            return null;
        }
        // A len of 0 or less runs to the end; a start at the very end then gives empty text, which
        // returns null.
        int end = len > 0 ? start + len : barcode.length();
        if (end > barcode.length() || end <= start) {
            return null;
        }
        // E.g. "REF123456789" with search "REF", position 2 and len 4 gives "3456".
        return barcode.substring(start, end);
    }

    /**
     * The amount inside a scanned bill barcode: integerDigits digits followed by decimalDigits
     * digits with no separator, from position as in getReceiptFromBar. E.g. "0001250" with 5 and
     * 2 gives 12.5. Null when the barcode has no amount there or neither count is positive.
     */
    public static Double getAmountFromBar(String barcode, String search, int position, int integerDigits, int decimalDigits) {
        if (integerDigits < 0 || decimalDigits < 0 || integerDigits + decimalDigits == 0) {
            return null;
        }
        int start = fieldStart(barcode, search, position);
        if (start < 0) {
            return null;
        }
        int end = start + integerDigits + decimalDigits;
        if (end > barcode.length()) {
            return null;
        }
        String integer = barcode.substring(start, start + integerDigits);
        String decimals = barcode.substring(start + integerDigits, end);
        // Non-digits inside the counted characters, such as a separator, make the result null
        // rather than a wrong amount.
        if (!integer.matches("\\d*") || !decimals.matches("\\d*")) {
            return null;
        }
        // With no integer digits the text is read as "0." followed by the decimals, e.g. "25" with
        // 0 and 2 gives 0.25.
        return Double.valueOf((integer.length() == 0 ? "0" : integer)
                + (decimals.length() == 0 ? "" : "." + decimals));
    }

    private static int fieldStart(String barcode, String search, int position) {
        if (barcode == null || position < 0) {
            return -1;
        }
        int base = 0;
        if (search != null && search.length() > 0) {
            // Only the first occurrence of search counts.
            int found = barcode.indexOf(search);
            if (found < 0) {
                return -1;
            }
            base = found + search.length();
        }
        int start = base + position;
        // A start equal to the length is allowed here, for an empty field; the callers reject it.
        return start <= barcode.length() ? start : -1;
    }

    // ========================== System ==========================

    public static boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Whether the active network is Wi-Fi; false with no connection.
     */
    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The network must also be connected, so a Wi-Fi network that is still connecting gives
        // false.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The MD5 of the UTF-8 bytes of text as 32 lowercase hex digits, e.g. usable as a disk cache
     * key.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // text must not be null. getBytes with a charset name declares
            // UnsupportedEncodingException, an IOException, hence the second catch.
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask drops the sign extension of negative bytes, and two digits per byte
                // keep leading zeros: 0x0a gives "0a", -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readFully(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once at the end keeps intact any multi-byte character split across two
            // reads.
            return out.toString("UTF-8");
        } finally {
            // Closed even when reading fails.
            input.close();
        }
    }

    /**
     * A "200 OK" response with an empty JSON body, standing for the server's reply when a request
     * is answered from the disk cache; the cached body travels beside it.
     */
    public static HttpResponse getNewMockHttpResponse() {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_OK, "OK");
        response.setEntity(new StringEntity("", ContentType.APPLICATION_JSON));
        // A new response each call, so each caller gets its own entity.
        return response;
    }
}
