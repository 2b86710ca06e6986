/*
 * Hosts the header banner widget and its progress bar and acts as the banner event listener. While
 * resumed, it registers a receiver for the request and disable broadcasts. A screen-changed event
 * shows the spinner and records the new screen id; banners obtained for that screen start a fresh
 * AdBannersManager; ready, none-available and error events show or hide the banner. Each event is
 * compared against the recorded screen id, so results meant for an earlier screen are ignored.
 * Visibility changes are posted to the UI thread because some callbacks arrive from the manager's
 * background thread.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.bannersheader.AdBannersManager.BannerLocalBroadcastReceiver;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

public class BannersFragment extends Fragment implements AdBannersManager.BannerLocalBroadcastReceiver.BannerEventListener {

    AdBannerWidget bannerWidget;
    ProgressBar progressBar;
    /**
     * Created once with this fragment as its listener and reused across every register and
     * unregister cycle.
     */
    BannerLocalBroadcastReceiver receiver = new BannerLocalBroadcastReceiver(this);
    private AdBannerWidget.AdBannerWidgetListener listener;
    /**
     * Starts empty, so no incoming id matches until the first screen-changed event sets it.
     */
    private String screenId = "";
    AdBannersManager manager;



    /**
     * When the widget already exists, the listener is applied at once; otherwise onResume applies
     * it.
     */
    public void setListener(AdBannerWidget.AdBannerWidgetListener listener){
        this.listener = listener;

        if(bannerWidget!=null){
            bannerWidget.setListener(this.listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup fragmentLayout = (ViewGroup) inflater.inflate(R.layout.adbanner_inheader_layout, null);
        progressBar = (ProgressBar)fragmentLayout.findViewById(R.id.progressBar2);
        bannerWidget = (AdBannerWidget) fragmentLayout.findViewById(R.id.ad_bannerwidget);


        return fragmentLayout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister call in onPause, so broadcasts reach the fragment only while
        // it is resumed.
        registerReceivers();


        bannerWidget.setListener(this.listener);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext()).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onBannersObtained(ArrayList<AdBanner> banners, String incomingScreenId) {
        Logger.debug("onAdBannersObtained " + incomingScreenId);

        // Starts loading only when the list is non-empty and belongs to the current screen;
        // anything else hides the banner.
        if (banners.size() > 0 && screenId.equalsIgnoreCase(incomingScreenId) ) {
            if (manager != null) {
                // Stops the previous manager's task before replacing it, so only one selection
                // pass writes to the widget.
                manager.cancelLoading();
            }
            manager = new AdBannersManager(MfsApp.getInstance().getApplicationContext(), incomingScreenId, bannerWidget, banners, this);
            manager.startLoading();
        }else{
            hideBanner();
        }
    }

    @Override
    public void onBannerReadyToShow(String incomingScreenId) {
        Logger.debug("onBannerReadyToShow "+incomingScreenId);

        if (screenId.equalsIgnoreCase(incomingScreenId)) {
            showBanner();
        }
    }

    @Override
    public void onNoBannerAvailable(String incomingScreenId) {
        Logger.debug("NoBannerAvaiableToShow "+incomingScreenId);

        // Runs before the screen check, so the widget records even ids that do not match. A null
        // id from a disable broadcast never matches, because equalsIgnoreCase returns false for
        // null.
        bannerWidget.setScreen_id(incomingScreenId);
        if (screenId.equalsIgnoreCase(incomingScreenId)) {

            hideBanner();
        }
    }

    @Override
    public void onError(int errorcode, String incomingScreenId) {

        Logger.debug("Error loading ad " + errorcode+" "+incomingScreenId);
        if(screenId.equalsIgnoreCase(incomingScreenId)) {
            hideBanner();
        }
    }

    @Override
    public void onScreenChanged(String incomingScreenId) {

        showLoading();

        // Set after the spinner request is posted; events arriving later are matched against this
        // id.
        screenId = incomingScreenId;
    }


    public void showLoading() {
        Logger.debug("ADBANNER LOADING");
        final Activity activity = getActivity();

        if (activity != null) {
            // Posted through runOnUiThread because this and the other visibility helpers can be
            // called from the manager's worker thread; nothing happens once the fragment is
            // detached.
            activity.runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    public void showBanner(){

        Logger.debug("ADBANNER SHOW");
        final Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new ShowBannerRunnable(this));
        }

    }

    /**
     * Registers the same receiver for two filters; the single unregisterReceiver call in onPause
     * removes both.
     */
    private void registerReceivers() {
        final MfsApp app = MfsApp.getInstance();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app.getApplicationContext());

        IntentFilter intf = new IntentFilter(BannerLocalBroadcastReceiver.ACTION_REQUEST_IF_BANNERS_EXISTS);
        manager.registerReceiver(receiver, intf);

        intf = new IntentFilter(BannerLocalBroadcastReceiver.ACTION_DISABLE_BANNERS);
        manager.registerReceiver(receiver, intf);
    }

    public void hideBanner() {

        Logger.debug("ADBANNER HIDE "+screenId+" "+bannerWidget.getScreenId());
        final Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new HideBannerRunnable(this));
        }
    }


}
