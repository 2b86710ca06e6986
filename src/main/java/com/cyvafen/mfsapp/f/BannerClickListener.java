/*
 * Reacts to the user's yes or no on a popup banner dialog opened by BannerConfigTask.showPopUp.
 * Each answer is sent to analytics with the banner's id, display count and session id, then the
 * owning task's callback gets the task's prefKey and a flag. Yes opens the banner's redirect
 * screen, if any, and passes false so the screen's own action does not run; no passes true so it
 * continues.
 */
package com.cyvafen.mfsapp.f;

import android.os.Bundle;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.navigation.ScreenNavigator;
import com.cyvafen.mfsapp.utils.Logger;

/*
 Classes for user decided if to continue with popup banner or not
  */
class BannerClickListener implements YesNoDialogFragment2.YesNoListener {

    /**
     * Task that showed the dialog; it provides prefKey, the fragment to navigate from and the
     * callback.
     */
    final PopUpBanners.BannerConfigTask owner;
    final AdBanner banner;

    BannerClickListener(PopUpBanners.BannerConfigTask owner, AdBanner banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onAnswer(boolean answer) {
        if(answer) {
            // Redirect to banner default route
            AnalyticsTracker.sendAdBannerEvent(MfsApp.getInstance().getApplicationContext(),
                    "AdPopUp",
                    "Click_GoToActionScreen",
                    banner.getId(),
                    owner.prefKey,
                    banner.getDisplayedTimes(),
                    banner.getSessionID(),
                    0,
                    1,
                    2);

            String action = banner.getRedirectTo();
            // With no redirect target nothing opens, yet the callback below still reports false.
            if(action != null) {
                Bundle b = new Bundle();
                Gson gson = new Gson();
                String sessionID = gson.toJson(banner);
                Logger.debug("Action on banner! "+sessionID);
                b.putString("Banner_On_Screen_Session_ID", sessionID);
                ScreenNavigator.openScreen(owner.fragment.getActivity(), action, null);
            }
            owner.callback.onResult(owner.prefKey, false);
        } else {
            AnalyticsTracker.sendAdBannerEvent(MfsApp.getInstance().getApplicationContext(),
                    "AdPopUp",
                    "Click_UserClosedBanner",
                    banner.getId(),
                    owner.prefKey,
                    banner.getDisplayedTimes(),
                    banner.getSessionID(),
                    0,
                    1,
                    3);
            // Declining is the continue-transaction button, so the caller's flow goes on.
            owner.callback.onResult(owner.prefKey, true);
        }
    }
}
