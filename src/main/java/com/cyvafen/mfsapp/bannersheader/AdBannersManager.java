/*
 * Chooses which header banner to show on a given screen and binds it to an AdBannerWidget.
 * Selection runs in a background AsyncTask that reads a JSON state from shared preferences, walks
 * the server-supplied list round-robin from the banner last shown on this screen, skips banners
 * that have reached their view limit, and writes the updated state back. The chosen banner is
 * published to the UI thread, bound to the widget and reported through the BannerEventListener.
 * The nested broadcast receiver turns local broadcasts into banner requests; callers build a
 * manager with a list, then call startLoading, or cancelLoading to abandon it.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BannersResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannersManager {

    /**
     * Preference file holding the whole rotation state as one JSON string under the key
     * GLOBAL_CONFIG_ADBANNER.
     */
    private static final String PREFS_NAME = "AdsBannerConfig";
    private Context context;
    private String screenId;
    private AdBannerWidget widget;
    /**
     * The one task this manager tracks; startLoading cancels any earlier one before replacing it.
     */
    private LoadBannersTask loadTask;
    private final BannerLocalBroadcastReceiver.BannerEventListener listener;
    /**
     * List order defines the rotation order; selection works by index positions in this list.
     */
    private ArrayList<AdBanner> banners;

    public AdBannersManager(Context context, String screenId, AdBannerWidget widget, ArrayList<AdBanner> banners, BannerLocalBroadcastReceiver.BannerEventListener listener) {
        this.context = context;
        this.screenId = screenId;
        this.widget = widget;
        this.banners = banners;
        this.listener = listener;
    }

    /**
     * Always returns true. An empty list is reported straight to the listener and no task starts,
     * so processBanners only ever runs with at least one banner, which its final fallback lookup
     * by index depends on.
     */
    public boolean startLoading() {
        if (banners.size() > 0) {
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            loadTask = new LoadBannersTask();
            loadTask.execute();
        } else {
            listener.onNoBannerAvailable(screenId);
        }


        return true;
    }

    public void cancelLoading() {
        if (loadTask != null) {
            // Dropping the reference after cancel(true) means a later startLoading creates a fresh
            // task; once cancelled, AsyncTask's publishProgress stops posting, so this task binds
            // no further banner.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Builds an AdBannerConfigLoader for the activity and calls its run method directly on the
     * calling thread.
     */
    public static void runActivityBanner(Activity activity) {
        AdBannerConfigLoader activityLoader = new AdBannerConfigLoader(activity);
        activityLoader.run();
    }

    private String createSessionId(int bannerId) {
        String toreturn = "" + bannerId + System.currentTimeMillis();

        Random r = new Random();
        toreturn += String.format("%d%d%d", r.nextInt(100), r.nextInt(100), r.nextInt(100));

        return null;
    }

    /**
     * Removes this screen from the AppearOn map of every banner entry, so the marks written during
     * the coming pass describe only this pass. An entry without an AppearOn object makes
     * getJSONObject throw, which aborts the whole pass in processBanners.
     */
    private void clearAppearOn(String screenId, JSONObject root) throws JSONException {
        JSONObject bannerCount = root.getJSONObject(BannerConfigKeys.KEY_BANNER_COUNT);
        if (bannerCount != null) {
            for (Iterator<String> iter = bannerCount.keys(); iter.hasNext(); ) {
                String bannerKey = iter.next();
                JSONObject bannerStatus = bannerCount.getJSONObject(bannerKey);
                if (bannerStatus != null) {
                    JSONObject  appearOn = bannerStatus.getJSONObject(BannerConfigKeys.KEY_APPEAR_ON);
                    appearOn.remove(screenId);
                }
            }
        }
    }

    /**
     * Ensures the given root holds both top-level objects, BannerCount and BannerOrder, adding
     * empty ones where missing and leaving existing content untouched.
     */
    static void initConfig(JSONObject initialize) throws JSONException {

        if (initialize == null) {
            initialize = new JSONObject();
        }
        if(!initialize.has(BannerConfigKeys.KEY_BANNER_COUNT)){
            initialize.put(BannerConfigKeys.KEY_BANNER_COUNT,new JSONObject());
        }

        if(!initialize.has(BannerConfigKeys.KEY_BANNER_ORDER)){
            initialize.put(BannerConfigKeys.KEY_BANNER_ORDER,new JSONObject());
        }
        Logger.debug("ADBANNERS inialized root config "+initialize.toString());

    }

    /**
     * Stores the banner id as the last one shown on this manager's screen, e.g.
     * {"BannerOrder":{"home":249}}; the next pass reads it back as alreadybeenshown.
     */
    private void saveBannerOrder(JSONObject root, int idBanner) throws JSONException{
        JSONObject bannerorder = root.getJSONObject(BannerConfigKeys.KEY_BANNER_ORDER);
        if (bannerorder != null) {
            bannerorder.put(screenId,idBanner);
            root.put(BannerConfigKeys.KEY_BANNER_ORDER,bannerorder);
        }
        Logger.debug("ADBANNERS Created config " + bannerorder.toString());

    }

    /**
     * Creates the banner's entry with an empty AppearOn map if absent, then sets its view count
     * and marks the screen. Example: key banner_44, screen home, views 2 gives
     * {"AppearOn":{"home":true},"NumberOfViews":2}.
     */
    private void updateBannerCount(JSONObject root, String bannerKey, String screenId, int views) throws JSONException{
        JSONObject bannersCount = root.getJSONObject(BannerConfigKeys.KEY_BANNER_COUNT);
        JSONObject countBanner = new JSONObject();
        countBanner.put(BannerConfigKeys.KEY_APPEAR_ON, new JSONObject());

        if(!bannersCount.has(bannerKey)){
            bannersCount.put(bannerKey, countBanner);
        }


        JSONObject bannerCounts = bannersCount.getJSONObject(bannerKey);
        bannerCounts.put(BannerConfigKeys.KEY_NUMBER_OF_VIEWS, views);
        if(bannerCounts.has(BannerConfigKeys.KEY_APPEAR_ON)){
            JSONObject appearsOn = bannerCounts.getJSONObject(BannerConfigKeys.KEY_APPEAR_ON);
            appearsOn.put(screenId,true);
        }

        bannersCount.put(bannerKey,bannerCounts);
        root.put(BannerConfigKeys.KEY_BANNER_COUNT,bannersCount);

        Logger.debug("ADBANNERS Created count " + bannerCounts.toString());

    }

    /**
     * Receives local broadcasts: a request action with a screen id starts a header-banner fetch
     * for that screen, and the disable action reports that no banner is available.
     */
    public static class BannerLocalBroadcastReceiver extends BroadcastReceiver {

        public static final String ACTION_REQUEST_IF_BANNERS_EXISTS = "Action_request_if_banners_exists";
        /**
         * Used as the name of the intent extra carrying the screen id, not as an action.
         */
        public static final String ACTION_REQUEST_SCREEN_ID = "Action_request_screen_id";
        public static final String ACTION_DISABLE_BANNERS = "Action_disable_banners";

        final BannerEventListener listener;
        public interface BannerEventListener {
            void onBannersObtained(ArrayList<AdBanner> banners, String incomingScreenId);
            void onBannerReadyToShow(String incomingScreenId);
            void onNoBannerAvailable(String incomingScreenId);
            void onError(int errorcode, String incomingScreenId);
            void onScreenChanged(String incomingScreenId);
        }

        public BannerLocalBroadcastReceiver(BannerEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("ADBANNER Broadcast: " + intent.getAction());

            // Null when the broadcast carries no screen extra; a request without one is ignored.
            String incomingScreenId = intent.getStringExtra(ACTION_REQUEST_SCREEN_ID);
            if (intent.getAction().equalsIgnoreCase(ACTION_REQUEST_IF_BANNERS_EXISTS)) {

                if (incomingScreenId != null) {
                    if (listener != null) {
                        // Announced before the request is sent so the listener switches to the new
                        // screen id and shows loading before any result can arrive for it.
                        listener.onScreenChanged(incomingScreenId);
                    }

                    ApiRequestManager requestManager = new ApiRequestManager();
                    // The callback object gets this receiver and the requested screen id, so
                    // results stay tied to the screen they were asked for.
                    requestManager.setListener(new AdBannerWalletListener(this, incomingScreenId));
                    requestManager.getBannersOnHeader(MfsApp.getInstance().getSessionToken(), incomingScreenId);
                }
            } else if (intent.getAction().equalsIgnoreCase(ACTION_DISABLE_BANNERS)) {
                listener.onNoBannerAvailable(incomingScreenId);
            }

        }



        private void loadTestBanners(String incomingScreenId) {


            BannersResponse response = new BannersResponse();

            JSONObject root = null;

            String jsonraw = "{ \"Banners\": [ " +
                    "{ " +
                    "\"Id\":249, " +
                    "\"Image\":\"MainMenu55c2667f49f17.png\", " +
                    "\"BannerText\":{ " +
                    "\"en\":\"Test banner\", " +
                    "\"es_SV\":\"Banner de prueba\" " +
                    "}, " +
                    "\"NumberOfViews\":null, " +
                    "\"Position\":1, " +
                    "\"ActionText\":{ " +
                    "\"en\":\"Okay\", " +
                    "\"es_SV\":\"Okay\" " +
                    "}, " +
                    "\"RedirectTo\":\"Subscriptions\" " +
                    "}, " +

                    "{ " +
                    "\"Id\":302, " +
                    "\"Image\":\"TopUp55c266b891779.png\", " +
                    "\"BannerText\":{ " +
                    "\"en\":\"Deleted Image\", " +
                    "\"es_SV\":\"Imagen eliminada\" " +
                    "}, " +
                    "\"NumberOfViews\":0, " +
                    "\"Position\":2, " +
                    "\"ActionText\":{ " +
                    "\"en\":\"\", " +
                    "\"es_SV\":\"\" " +
                    "}, " +
                    "\"RedirectTo\":null " +
                    "}, " +

                    "{ " +
                    "\"Id\": 44, " +
                    "\"Image\": null, " +
                    "\"BannerText\": { " +
                    "\"es_SV\":\"Banner de prueba 1\", " +
                    "\"en\":\"Banner test 1\" " +
                    "}, " +
                    "\"NumberOfViews\": null, " +
                    "\"Position\": 2, " +
                    "\"ActionText\": { " +
                    "\"es_SV\":\"Click aquí\", " +
                    "\"en\":\"click me\" " +
                    "}, " +
                    "\"RedirectTo\": \"TopUp\" " +
                    "}, " +

                    "{ " +
                    "\"Id\": 23, " +
                    "\"Image\": \"merchantx1.png\", " +
                    "\"BannerText\": { " +
                    "\"es_SV\":\"Banner de prueba 2\", " +
                    "\"en\":\"Banner test 2\" " +
                    "}, " +
                    "\"NumberOfViews\": null, " +
                    "\"Position\": 1, " +
                    "\"ActionText\": { " +
                    "\"es_SV\":\"Click aquí 2\", " +
                    "\"en\":\"click me 2\" " +
                    "}, " +
                    "\"RedirectTo\": \"Settings\" " +
                    "}, " +

                    "{ " +
                    "\"Id\": 13, " +
                    "\"Image\": \"billerx1.png\", " +
                    "\"BannerText\": { " +
                    "\"es_SV\":\"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Aenean commodo ligula eget dolorAenean m 3\", " +
                    "\"en\":\"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Aenean commodo ligula eget dolor. Aenean 3\" " +
                    "}, " +
                    "\"NumberOfViews\": null, " +
                    "\"Position\": 3, " +
                    "\"ActionText\":null, " +
                    "\"RedirectTo\": null " +
                    "} " +
                    "] " +
                    "}";

            try {
                root = new JSONObject(jsonraw);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            response.parse(root, true);

            if (listener != null) {
                listener.onBannersObtained(response.getBanners(), incomingScreenId);
            }
        }
    }

    /**
     * Key names of the stored JSON: BannerCount maps banner keys to their view count and AppearOn
     * screens, and BannerOrder maps screen ids to the last banner id shown there.
     */
    public static class BannerConfigKeys {
        public static final String KEY_NUMBER_OF_VIEWS = "NumberOfViews";
        public static final String KEY_BANNER_ORDER = "BannerOrder";
        public static final String KEY_BANNER_COUNT = "BannerCount";
        public static final String KEY_APPEAR_ON = "AppearOn";
        public static final String KEY_SESSION_ID = "Banner_On_Screen_Session_ID";
        private static final String BANNER_KEY_FORMAT = "banner_%d";

        /**
         * Builds the per-banner key inside BannerCount; for example, id 249 gives "banner_249".
         */
        public static String bannerKey(int bannerId) {
            return String.format(BANNER_KEY_FORMAT, bannerId);
        }
    }


    /**
     * Runs the selection off the main thread in doInBackground and binds the chosen banner on the
     * UI thread through onProgressUpdate.
     */
    class LoadBannersTask extends AsyncTask<Void, AdBanner, Void> {

        /**
         * Applies one chosen banner: remembers it as last shown for the screen, stores its new
         * view count, hands it to the UI thread for binding and sends an analytics display event.
         */
        private void showBanner(JSONObject root, AdBanner adBanner, int numberOfViews) throws JSONException {
            adBanner.setDisplayedTimes(numberOfViews);
            saveBannerOrder(root, adBanner.getId());
            updateBannerCount(root, BannerConfigKeys.bannerKey(adBanner.getId()), screenId, numberOfViews);
            publishProgress(adBanner);
            AnalyticsTracker.sendAdBannerEvent(context, "AdBanners", "DisplayedOnView", adBanner.getId(), screenId, numberOfViews, adBanner.getSessionID(),0, 0, 1);
        }

        /**
         * Returns true when it shows the banner. A banner with no stored entry is shown as its
         * first view. A stored banner is shown when its limit is negative (unlimited) or its
         * stored count is below the limit, and it is not the banner last shown here. Example:
         * limit 3, stored 2, shows with count 3; on the next pass 3 < 3 fails, so it is skipped.
         */
        private boolean tryBanner(JSONObject root, AdBanner test, int alreadybeenshown) throws JSONException {
            boolean moreTests = true;

            JSONObject bannerCount = root.optJSONObject(BannerConfigKeys.KEY_BANNER_COUNT);
            JSONObject bannerInfo  = bannerCount.optJSONObject(BannerConfigKeys.bannerKey(test.getId()));
            if (bannerInfo != null) {
                int numberofviews = bannerInfo.optInt(BannerConfigKeys.KEY_NUMBER_OF_VIEWS, 0);

                Logger.debug("ADBANNER item " + test.getId() + " count " + numberofviews + "numviews " + test.getNumberOfViews() + " current " + alreadybeenshown);
                test.setSessionID(createSessionId(test.getId()));
                if (((test.getNumberOfViews() < 0) || (numberofviews < test.getNumberOfViews())) &&
                        alreadybeenshown != test.getId()) {
                        showBanner(root, test, numberofviews + 1);
                        moreTests = false;
                } else {
                    // A skipped banner is still marked as having appeared on this screen in the
                    // current pass.
                    JSONObject appearsOn = bannerInfo.getJSONObject(BannerConfigKeys.KEY_APPEAR_ON);
                    appearsOn.put(screenId, true);
                }
            } else {
                // A banner with no entry yet gets one with count 0 first; showBanner then raises
                // it to 1.
                updateBannerCount(root, BannerConfigKeys.bannerKey(test.getId()), screenId, 0);
                showBanner(root, test, 1);
                moreTests = false;
            }
            return !moreTests;
        }

        /**
         * Two paths. With stored state, it rotates from the last shown banner and persists the
         * result. Without stored state, it seeds an entry for every banner and shows the first
         * one. JSON errors are printed and nothing is saved for that pass.
         */
        protected Void processBanners(Void... voids) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String config = preferences.getString("GLOBAL_CONFIG_ADBANNER", null);
            if (config != null) {
                try {
                    JSONObject root = new JSONObject(config);
                    initConfig(root);
                    // Must follow initConfig so BannerCount exists before its entries are walked.
                    clearAppearOn(screenId, root);
                    JSONObject banneroder = root.getJSONObject(BannerConfigKeys.KEY_BANNER_ORDER);
                    int alreadybeenshown = -1;
                    if (banneroder != null) {
                        // -1 means nothing has been shown on this screen yet; no banner id is
                        // expected to equal it.
                        alreadybeenshown = banneroder.optInt(screenId, -1);
                    }

                    //Find banner in values that match last shown; the last index if none matches
                    int startingatindex = -1;
                    // Example: ids [10,20,30] with last shown 20 stop at index 1. With last shown
                    // 99, or -1, the loop runs to the end and leaves index 2.
                    for (AdBanner test : banners) {
                        startingatindex++;
                        if (alreadybeenshown == test.getId()) {
                            break;
                        }
                    }
                    Logger.debug("ADBANNER Right side of list :" + startingatindex);
                    boolean offrightlist = false;
                    // Starts at the last shown banner itself; tryBanner rejects it by id, so
                    // rotation effectively resumes at the next one.
                    for (int index = startingatindex; index < banners.size(); index++) {
                        offrightlist = tryBanner(root, banners.get(index), alreadybeenshown);
                        if (offrightlist) {
                            break;
                        }
                    }

                    if (!offrightlist) {
                        Logger.debug("ADBANNER Left side of list needed :" + startingatindex);
                        // Wraps around to the banners before the starting index, giving one full
                        // cycle through the list.
                        for (int index = 0; index < startingatindex; index++) {
                            offrightlist = tryBanner(root, banners.get(index), alreadybeenshown);
                            if (offrightlist) {
                                break;
                            }
                        }

                        if (!offrightlist) {
                            Logger.debug("ADBANNER Not active banners, trying default :" + startingatindex);
                            //Retry the banner at the starting index without excluding the last shown one

                            if (!tryBanner(root, banners.get(startingatindex), -1)) {
                                // Reached only when even the starting banner is at its limit, so
                                // nothing is shown for this screen.
                                if (listener != null) {
                                    listener.onNoBannerAvailable(screenId);

                                }
                            }
                        }
                    }
                    Logger.debug("ADBANNER Updated banner config \"GLOBAL_CONFIG\"=" + root.toString());
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the task's worker thread.
                    preferences.edit().putString("GLOBAL_CONFIG_ADBANNER", root.toString()).commit();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    JSONObject root = new JSONObject();
                    initConfig(root);

                    // Every banner is seeded with count 0 and marked as appearing on this screen.
                    for (int index = 0; index < banners.size(); index++) {
                        AdBanner test = banners.get(index);
                        updateBannerCount(root, BannerConfigKeys.bannerKey(test.getId()), screenId, 0);
                    }

                    //Showing first banner
                    if (banners.size() > 0) {
                        // The first banner in list order opens the rotation with a count of 1.
                        showBanner(root, banners.get(0), 1);
                    }

                    Logger.debug("ADBANNER New banner config created " + screenId + "=" + root.toString());

                    preferences.edit().putString("GLOBAL_CONFIG_ADBANNER", root.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;

        }

        /**
         * Runs on the UI thread. It fills the widget from the banner's default texts, loads the
         * icon through Picasso from the banners base URL, and notifies the listener that the
         * widget is ready.
         */
        protected void bindBanner(AdBanner... adBanners) {
            super.onProgressUpdate(adBanners);

            AdBanner banner = adBanners[0];

            Logger.debug("Prepare banner " + banner.getId());
            widget.setMessage(banner.getBannerText().getDefaultDescription());
            Logger.debug("Image " + banner.getImage());
            // A null or empty image name hides the icon instead of loading anything.
            if (banner.getImage() != null && !banner.getImage().isEmpty()) {

                final String baseURL = Parameters.getDefault().getBaseBannersURL();
                final String url = baseURL + banner.getImage();
                // The icon is resized to a square of 50dp converted to pixels; the launcher icon
                // stands in while loading and on error.
                final int dp = (int) Utils.convertDpToPixel(50, context);

                Picasso.with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .resize(dp, dp)
                        .into(widget.getIcon());

                widget.getIcon().setVisibility(View.VISIBLE);
            } else {
                widget.getIcon().setVisibility(View.GONE);
            }

            // A banner without action text hides the bold action view rather than leaving old text
            // visible.
            if (banner.getActionText() != null) {
                widget.setActionBoldString(banner.getActionText().getDefaultDescription());
                widget.getActionBoldText().setVisibility(View.VISIBLE);
            } else {
                widget.getActionBoldText().setVisibility(View.GONE);
            }

            // The widget's tag holds the bound banner, so code holding the widget can recover
            // which banner it shows.
            widget.setTag(banner);

            widget.setScreen_id(screenId);

            // Fired only after every view has been set, so the listener reveals a fully bound
            // widget.
            if (listener != null) {
                listener.onBannerReadyToShow(screenId);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            processBanners(voids);

            return null;
        }

        @Override
        protected void onProgressUpdate(AdBanner[] values) {

            bindBanner(values);
        }
    }

}
