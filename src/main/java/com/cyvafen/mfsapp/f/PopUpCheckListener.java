/*
 * Receives replies to the requests started by PopUpBanners.showBannersForScreen and decides
 * between showing a popup banner and letting the screen continue. A subscriptions reply triggers a
 * popup request only when at least one subscription is inactive. A popup reply with banners is
 * handed to a BannerConfigTask, which picks one and shows it as a confirm dialog. An empty popup
 * reply, no inactive subscriptions or a failed request report onResult(screenName, true). For a
 * BaseFragment the progress indicator is hidden when a reply arrives, not on error.
 */
package com.cyvafen.mfsapp.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.PopUpResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SubscriptionsResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.model.Subscription;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

final class PopUpCheckListener implements ApiRequestManager.ResponseListener {

    final Fragment fragment;
    final String screenName;
    /**
     * May be null; each onResult call in this class checks it first.
     */
    final PopUpBanners.PopUpCallback callback;

    PopUpCheckListener(Fragment fragment, String screenName, PopUpBanners.PopUpCallback callback) {
        this.fragment = fragment;
        this.screenName = screenName;
        this.callback = callback;
    }

    @Override
    public void onResponseReceived(final ApiRequestManager requestManager, final RequestContext context) {
        // The manager calls back on the request's thread; the reply touches views and fragments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters this method on the main looper with the same arguments and returns, so the
            // body below runs only there.
            new Handler(Looper.getMainLooper()).post(() -> onResponseReceived(requestManager, context));
            return;
        }
        ArrayList<AdBanner> banners;
        if(context instanceof PopUpResponse) {
            banners = ((PopUpResponse) context).getBanners();
            if(banners != null && banners.size() > 0) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).hideProgress();
                }
                // A detached fragment stops here: no task starts and the callback is not called.
                if (fragment.getActivity() == null) {
                    return;
                }
                final Context appContext = fragment.getActivity().getApplicationContext();
                // screenName becomes the task's prefKey, so rotation state is kept per screen; the
                // fragment must be a ResultAwareFragment or the cast throws ClassCastException.
                PopUpBanners.BannerConfigTask pp = new PopUpBanners.BannerConfigTask(appContext,
                        screenName, banners, (ResultAwareFragment) fragment, callback);
                // updateConfig runs in the background; each banner it publishes arrives in
                // onProgressUpdate on the main thread.
                pp.execute();
            } else {    // No banners, treat as success
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).hideProgress();
                }
                if(callback != null)
                    callback.onResult(screenName, true);
            }
        } else if (context instanceof SubscriptionsResponse) {
            final ArrayList<Subscription> subscriptions = ((SubscriptionsResponse) context).getSubscriptions();
            int numInactive = 0;
            // A null or empty list counts no inactive entries, so the screen simply continues.
            if(subscriptions != null && subscriptions.size() > 0) {
                for(int i = 0; i < subscriptions.size(); i++) {
                    if(!subscriptions.get(i).isActive()) {
                        numInactive++;
                    }
                }
            }
            Logger.debug("POPUP CHECK IF NO ACTIVE SUBSCRIPTIONS "+ (subscriptions != null ? subscriptions.size() : 0)+" have "+numInactive);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).hideProgress();
            }
            // Request the popup only if some subscription is inactive
            if(numInactive > 0) {
                requestManager.getPopUpBannerFromView(MfsApp.getInstance().getSessionToken(),
                        screenName);
            } else {
                if(callback != null)
                    callback.onResult(screenName, true);
            }
        }
    }

    @Override
    public void onRequestError(final ApiRequestManager requestManager, final BaseRequest originRequest) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onRequestError(requestManager, originRequest));
            return;
        }
        // Any failed request lets the screen continue as if no banner applied.
        if(callback != null)
            callback.onResult(screenName, true);
    }
}
