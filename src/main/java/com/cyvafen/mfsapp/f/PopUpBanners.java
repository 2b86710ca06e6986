package com.cyvafen.mfsapp.f;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods to show popups and decide when to show when not
 */
public class PopUpBanners {

    /**
     * Name of the private preferences file; each screen name is a key in it, holding that screen's
     * banner rotation state as a JSON string.
     */
    private static final String PREFS_NAME = "PopUpBannerConfig";


    /**
     * Show a banner on a screen. The screen and position on screen must be defined
     * by the view configuration, so if there's no valid banner this methods will
     * call the screen success action
     * @param fragment The fragment where we can show the banner
     * @param screenName The menu item ID / screen
     * @param callback Callback to run if any action
     */
    public static void showBannersForScreen(Fragment fragment, String screenName, PopUpCallback callback) {
        if(fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).showProgress();
        }
        // A new manager per call, so the listener below only sees responses to this one request
        // chain.
        ApiRequestManager requestManager = new ApiRequestManager();
        requestManager.setListener(new PopUpCheckListener(fragment, screenName, callback));
        /*
            Special case for send Money: the subscriptions are checked
            before the popup is requested
         */
        if(screenName.equals(AppPrefs.MenuItem2.SendMoney.toString())) {
            // For send money only the subscriptions are fetched; PopUpCheckListener requests the
            // popup afterwards if some subscription is inactive.
            requestManager.fetchSubscriptions(MfsApp.getInstance().getSessionToken());
        } else {
            requestManager.getPopUpBannerFromView(
                    MfsApp.getInstance().getSessionToken(), screenName);
        }
    }


    /**
     * Picks which banner to show for one screen, stores the rotation state in preferences off the
     * main thread, and shows the chosen banner as a yes/no popup through publishProgress.
     */
    static class BannerConfigTask extends AsyncTask<Void, AdBanner, Void> {

        private final Context context;
        private final ArrayList<AdBanner> banners;
        final ResultAwareFragment fragment;
        final String prefKey;
        final PopUpCallback callback;

        public BannerConfigTask(Context context, String prefKey, ArrayList<AdBanner> banners,
                                ResultAwareFragment fragment, PopUpCallback callback) {
            this.context = context;
            this.prefKey = prefKey;
            this.banners = banners;
            this.fragment = fragment;
            this.callback = callback;
        }

        /* Set the option of the current configuration, find the correct
         * option or if option has too much times reset to point 1 */
        protected Void updateConfig(Void... params) {
            // Ends as the list index of the stored current banner, or banners.size() - 1 when its
            // id is not in the list.
            int activeBanner = -1;
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String optionJs = prefs.getString(this.prefKey, null);
            if(optionJs != null) {   // we have a stored config
                try {
                    JSONObject config = new JSONObject(optionJs);
                    // See which one was the last active option
                    int currentBanner = config.optInt(BannerKeys.KEY_CURRENT_BANNER, -1);
                    // Example: ids [7, 9, 12] with current 9 gives activeBanner 1; current 5 gives
                    // 2, the last index, because the loop never breaks.
                    for(AdBanner b : banners) {
                        activeBanner++;
                        if(currentBanner == b.getId())
                            break;
                    }
                    Logger.debug("POPUP_BANNER Right side of list :" + activeBanner);
                    // See if 'right' side of list has one active
                    boolean firstDone = false;
                    int i = activeBanner;
                    // Scanning starts at the current banner's index, but tryShowBanner rejects
                    // that banner while it is still current, so in effect the next one is chosen.
                    for(; i < banners.size(); i++) {
                        firstDone = tryShowBanner(config, banners.get(i), currentBanner);
                        if(firstDone)
                            break;
                    }
                    if (!firstDone) {
                        Logger.debug("POPUP_BANNER Left side of list needed :" + activeBanner);
                        // See if 'left' side has one active
                        for(int k = 0; k < activeBanner; k++) {  // leftside of list
                            firstDone = tryShowBanner(config, banners.get(k), currentBanner);
                            if(firstDone)
                                break;
                        }
                        if(!firstDone) {
                            Logger.debug("POPUP_BANNER Not active banners, trying default :" + activeBanner);
                            // Retry the current banner without excluding it as the current one
                            config.getJSONObject(BannerKeys.bannerKey(currentBanner));
                            // Passing -1 lifts the "not the current banner" exclusion, so the
                            // current banner can be shown again while it is under its view limit.
                            tryShowBanner(config, banners.get(activeBanner), -1);
                        }
                    }
                    Logger.debug("POPUP_BANNER Updated banner config " + prefKey + "=" + config.toString());
                    // Write config
                    prefs.edit().putString(this.prefKey, config.toString()).commit();

                } catch(JSONException e) {
                    e.printStackTrace();
                }
            } else {    // We have no options set, fill with default and start with option 1
                try {
                    JSONObject config = new JSONObject();
                    // First run: every banner starts with a view count of 0, then the first one is
                    // shown and its count set to 1.
                    for (int i = 0; i < banners.size(); i++) {
                        addBannerEntry(config, banners.get(i));
                    }
                    // Use the first banner as active
                    if(banners.size() > 0) {
                        JSONObject bannerElement = config.getJSONObject(BannerKeys.bannerKey(banners.get(0).getId()));
                        recordView(config, bannerElement, banners.get(0), 1);
                    }
                    Logger.debug("POPUP_BANNER New banner config created " + prefKey + "=" + config.toString());
                    // Write config
                    prefs.edit().putString(this.prefKey, config.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        // Option was shown, update counter and publish progress
        private void recordView(JSONObject allBanners, JSONObject bannerElement, AdBanner banner, int numResponses) throws JSONException {
            // The shown banner becomes the current one, so the next call starts rotating from it.
            allBanners.put(BannerKeys.KEY_CURRENT_BANNER, banner.getId());
            bannerElement.put(BannerKeys.KEY_NUM_VIEWS, numResponses);
            Logger.debug("POPUP_BANNER config update " + bannerElement.toString());
            allBanners.put(BannerKeys.bannerKey(banner.getId()), bannerElement);
            // Send banner to update event
            publishProgress(banner);
            AnalyticsTracker.sendAdBannerEvent(MfsApp.getInstance().getApplicationContext(), "AdPopUp",
                    "DisplayedOnView", banner.getId(),
                    prefKey,
                    banner.getDisplayedTimes(),
                    banner.getSessionID(),
                    0,
                    0,
                    1);
        }

        // Show offer action popup and config if needed, return if could be shown
        // ensures we dont keep showing ALWAYS the same option O(∩_∩)O~
        private boolean tryShowBanner(JSONObject allBanners, AdBanner banner, int currentBanner) throws JSONException {
            boolean shown;
            JSONObject bannerEntry = allBanners.optJSONObject(BannerKeys.bannerKey(banner.getId()));
            if(bannerEntry != null) {    // If enabled, get details
                int numViews = bannerEntry.optInt(BannerKeys.KEY_NUM_VIEWS, 0);
                Logger.debug("POPUP_BANNER item " + banner.getId() + " count " + numViews + "numviews "
                        +banner.getNumberOfViews() + " current " + currentBanner);
                // A negative getNumberOfViews means no view limit.
                if((banner.getNumberOfViews() < 0 || numViews < banner.getNumberOfViews()) && currentBanner != banner.getId()) {
                    // really show the banner
                    shown = true;
                    recordView(allBanners, bannerEntry, banner, numViews+1);
                } else
                    shown = false; // view limit reached or it is the current banner
            } else {
                // A banner with no stored entry, for example one added after the config was
                // written, is shown at once with a count of 1.
                addBannerEntry(allBanners, banner);
                bannerEntry = allBanners.getJSONObject(BannerKeys.bannerKey(banner.getId()));
                shown = true;
                recordView(allBanners, bannerEntry, banner, 1);
            }
            return shown;
        }

        private void addBannerEntry(JSONObject allBanners, AdBanner b) throws JSONException {
            JSONObject bannerEntry = new JSONObject();
            bannerEntry.put(BannerKeys.KEY_NUM_VIEWS, 0);
            allBanners.put(BannerKeys.bannerKey(b.getId()), bannerEntry);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return updateConfig(params);
        }

        /**
         * Runs on the main thread through onProgressUpdate; only the first banner of each update
         * is shown.
         */
        protected void showPopUp(AdBanner... values) {
            super.onProgressUpdate(values);
            AdBanner banner = values[0];
            Logger.debug("Prepare banner popup " + banner.getId());
            BannerClickListener yesNoListener = new BannerClickListener(this, banner);
            // The yes button carries the banner's action text; no continues the transaction.
            fragment.showConfirm(null, banner.getBannerText().getDefaultDescription(), true,
                    yesNoListener,
                    banner.getActionText().getDefaultDescription(),
                    context.getResources().getString(R.string.popup_banners_continue_transaction));
        }

        @Override
        protected void onProgressUpdate(AdBanner... values) {
            showPopUp(values);
        }
    }
    /**
     * Content to be displayed on the pop up
     */
    public static class PopUpContent {

        private String title;
        private String message;
        private String acceptLabel;
        private String cancelLabel;
        private Intent intent;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public String getAcceptLabel() {
            return acceptLabel;
        }

        public void setAcceptLabel(String acceptLabel) {
            this.acceptLabel = acceptLabel;
        }

        public String getCancelLabel() {
            return cancelLabel;
        }

        public void setCancelLabel(String cancelLabel) {
            this.cancelLabel = cancelLabel;
        }
    }

    /**
     * Callback to receive updates
     */
    public static interface PopUpCallback {

        /**
         * successAction true means the screen should carry on with its own action; false means the
         * user was sent elsewhere.
         */
        public void onResult(String actionId, boolean successAction);
    }

    // Map for local storage of banner configuration
    public static class BannerKeys {
        /**
         * Example: banner id 42 is stored under "banner_42".
         */
        private static final String BANNER_KEY_FORMAT = "banner_%d";
        // Counter of times the banner was shown
        public static final String KEY_NUM_VIEWS = "NumVistas";
	    public static final String KEY_CURRENT_BANNER = "currentBanner";

	    public static String bannerKey(int offId) {
		    return String.format(BANNER_KEY_FORMAT, offId);
	    }
    }
}
