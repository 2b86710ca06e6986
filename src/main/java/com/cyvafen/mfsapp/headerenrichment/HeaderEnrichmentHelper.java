/*
 * Decides for each user role whether to start header enrichment registration, and reports the
 * outcome through a HeaderEnrichmentCallback. checkHeaderEnrichment reads the role, the stored
 * registration state, the configured parameters and the network type. It then either starts a
 * request through ApiRequestManager, whose RegistrationResultListener carries the flow on, or
 * posts one of the small Runnables that call the callback directly. A fresh GUID is saved to
 * AppPrefs before each request so the listener can later hash it with sha256Hex, and
 * showTokenError fills and shows the shared error dialog.
 */
package com.cyvafen.mfsapp.headerenrichment;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.dialog.OkDialogFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.CompareAppVersions;
import com.cyvafen.mfsapp.utils.GUIDGen;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SignatureException;

public class HeaderEnrichmentHelper {
    public static String sha256Hex(String text) throws SignatureException {
        return digest("SHA-256", text, true);
    }

    /**
     * Hashes the UTF-8 bytes of text and returns the digest as hex. Any failure, including a null
     * text or an unknown algorithm, is wrapped in a SignatureException.
     */
    private static String digest(String algorithm, String text, boolean lowerCase) throws SignatureException {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
            msgDigest.update(text.getBytes("UTF-8"));
            return lowerCase
                    ? new String(toHex(msgDigest.digest())).toLowerCase()
                    : new String(toHex(msgDigest.digest()));
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    /**
     * Reads the bytes as a positive BigInteger and zero-pads to two hex digits per byte, so
     * leading zero bytes survive. For example, a 32-byte SHA-256 digest gives the format %064X and
     * always 64 characters.
     */
    private static String toHex(byte[] b) {
        BigInteger bi = new BigInteger(1, b);
        return String.format("%0" + (b.length << 1) + "X", bi);
    }

    /**
     * Needs both the stored registration flag and a non-null validated GUID.
     */
    public final static boolean isDeviceRegistered() {
        return AppPrefs.isDeviceRegistered(false) && AppPrefs.getValidatedGuid(null) != null;
    }

    /**
     * onError's layer is 1 for a local rejection (Wi-Fi or fallback), 2 for a failed status step
     * or request error, and 3 when the token is not registered.
     */
    public interface HeaderEnrichmentCallback {
        public void onSuccess();

        public void onError(int layer);

        public void onTestMode();
    }

    /**
     * @param role     Use this parameter to check for the role beforehand, if you'd like to manually check the role for
     *                 some reason. Otherwise pass null, and the role will be fetched for AppPrefs internally.
     * @param activity If you would like the callback action to perform in the UI thread, pass the activty
     * @param callback Callback interface to implement on success or failure.
     */
    public static void checkHeaderEnrichment(String role, final FragmentActivity activity, final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback) {
        // A null role is read from AppPrefs instead, so callers may pass null to use the stored
        // role.
        if (role == null) {
            role = AppPrefs.getRole("");
        }

        ApiRequestManager api = new ApiRequestManager();

        // The listener is attached before any request, so both registration steps report to this
        // callback and activity.
        api.setListener(new RegistrationResultListener(callback, activity));

        // The device also needs a stored access token longer than one character to count as
        // registered. Only an unregistered device may start a new request below.
        boolean isDeviceRegistered = isDeviceRegistered() && AppPrefs.getHeAccessToken("").length() > 1;

        // Version 0.9.0 is compared as 1.0.0 against the test version
        String appVersion = "";
        if (MfsApp.getInstance().getVersionName().equals("0.9.0")) {
            appVersion = "1.0.0";
        } else {
            appVersion = MfsApp.getInstance().getVersionName();
        }
        String heTestVersion = Parameters.getDefault().getHeaderEnrichmentTestVersion();

        Logger.debug(appVersion);
        Logger.debug(heTestVersion);
        // version is true only when both strings are non-null and compare equal. For example, app
        // 0.9.0 becomes 1.0.0 and matches a test version of 1.0.0. Only the subscriber branch
        // reads it.
        boolean version = false;
        if (heTestVersion != null && appVersion != null) {
            if (CompareAppVersions.compare(appVersion, heTestVersion) == 0) {
                version = true;
            }
        }

        // Agent roles ignore the version match and use the agent enable flag. A role other than
        // the four listed gets no callback at all.
        if (role.equals("cashagent") || role.equals("agent")) {
            Logger.debug("Is deviceRegistered " + isDeviceRegistered);
            Logger.debug("HE " + Parameters.getDefault().isAgentHeaderEnrichmentEnable() + " url: " + Parameters.getDefault().getHeaderEnrichmentURL());
            // When the test flag reads false, agents get onTestMode, and only when both callback
            // and activity are present.
            if (!Parameters.getDefault().isHeaderEnrichmentTestEnabled()) {

                if (callback != null && activity != null) {
                    activity.runOnUiThread(new AgentTestRunnable(callback));
                }

            } else if (Parameters.getDefault().isAgentHeaderEnrichmentEnable() && Parameters.getDefault().getHeaderEnrichmentURL() != null &&
                    !isDeviceRegistered && !Utils.isNetworkWifi(activity)) {
                // The GUID is stored before the request because RegistrationResultListener reads
                // and hashes it for the token step.
                String guid = GUIDGen.getNew();
                AppPrefs.setValidatedGuid(guid);
                Logger.debug("GUID " + guid);
                api.requestHeaderEnrichment(guid, AppPrefs.getHeMsisdn(""));
            } else if (Parameters.getDefault().isAgentHeaderEnrichmentEnable() && Utils.isNetworkWifi(activity)) {
                //Reject if on WiFi
                if (callback != null && activity != null) {
                    activity.runOnUiThread(new AgentWifiRunnable(callback));
                }
            } else {
                // Without an activity the callback action runs on the calling thread.
                if (activity != null) {
                    activity.runOnUiThread(new AgentFallbackRunnable(callback));
                } else if (callback != null) {
                    new AgentFallbackRunnable(callback).run();
                }
            }
        } else if (role.equals("cashsubscriber") || role.equals("subscriber")) {
            Logger.debug("Is deviceRegistered " + isDeviceRegistered);
            Logger.debug("HE " + Parameters.getDefault().isHeaderEnrichmentEnabled() + " url: " + Parameters.getDefault().getHeaderEnrichmentURL());
            Logger.debug("Is HE testing enabled " + Parameters.getDefault().isHeaderEnrichmentTestEnabled() + " version " + version + " versions " + appVersion + "," + heTestVersion);
            // Subscribers go to test mode unless enrichment is enabled, the test flag is on and
            // the versions match. For example, app 1.2.0 against test version 1.0.0 gives version
            // false and therefore onTestMode.
            if (!Parameters.getDefault().isHeaderEnrichmentEnabled() || !Parameters.getDefault().isHeaderEnrichmentTestEnabled() || !version) {

                if (callback != null && activity != null) {
                    activity.runOnUiThread(new SubscriberTestRunnable(callback));
                }

            } else if (Parameters.getDefault().isHeaderEnrichmentEnabled() && Parameters.getDefault().getHeaderEnrichmentURL() != null &&
                    !isDeviceRegistered && !Utils.isNetworkWifi(activity)) {
                // As in the agent branch, the GUID is stored first for the later hash step, and
                // the stored MSISDN is sent with it.
                String guid = GUIDGen.getNew();
                AppPrefs.setValidatedGuid(guid);
                Logger.debug("GUID " + guid + " MSISDN " + AppPrefs.getHeMsisdn(""));
                api.requestHeaderEnrichment(guid, AppPrefs.getHeMsisdn(""));
            } else if (Parameters.getDefault().isHeaderEnrichmentEnabled() && Utils.isNetworkWifi(activity)) {
                //Reject if on WiFi
                if (callback != null && activity != null) {
                    activity.runOnUiThread(new SubscriberWifiRunnable(callback));
                }
            } else {
                // Without an activity the fallback runs inline on the calling thread, as in the
                // agent branch.
                if (activity != null) {
                    activity.runOnUiThread(new SubscriberFallbackRunnable(callback));
                } else if (callback != null) {
                    new SubscriberFallbackRunnable(callback).run();
                }
            }
        }
    }

    /**
     * Fills the passed dialog with the token error title and message, and shows it with a null
     * tag. A null listener leaves the click listener untouched by this method.
     */
    public static void showTokenError(FragmentActivity activity, OkDialogFragment errorDialog, View.OnClickListener listener) {
        // Below API 16 the DialogOk style is applied explicitly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            errorDialog.setStyle(0, R.style.DialogOk);
        }
        errorDialog.setDialogTitle(activity.getResources().getString(R.string.dear_customer));
        errorDialog.setMessage(activity.getResources().getString(R.string.he_error_getting_token_wrong_networki));
        if(listener != null) {
            errorDialog.setClickListener(listener);
        }
        errorDialog.show(activity.getSupportFragmentManager(), null);
    }
}
