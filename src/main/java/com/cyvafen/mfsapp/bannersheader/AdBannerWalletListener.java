/*
 * Passes the result of a banner request to the broadcast receiver's listener, tagged with the
 * given tag. A BannersResponse with status 0 yields onBannersObtained; any other type or a
 * non-zero status yields onError with that status. Request errors and a null listener produce no
 * callback. The listener is read when the response arrives, not when this object is built.
 */
package com.cyvafen.mfsapp.bannersheader;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BannersResponse;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RequestContext;

class AdBannerWalletListener implements ApiRequestManager.ResponseListener {

    final AdBannersManager.BannerLocalBroadcastReceiver receiver;
    final String tag;

    AdBannerWalletListener(AdBannersManager.BannerLocalBroadcastReceiver receiver, String tag)
    {
        this.receiver = receiver;
        this.tag = tag;
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest request) {}

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext response)
    {
        if ((receiver.listener != null) && ((response instanceof BannersResponse)) && (response.getStatusCode() == 0)) {
            receiver.listener.onBannersObtained(((BannersResponse)response).getBanners(), tag);
        } else if (receiver.listener != null) {
            receiver.listener.onError(response.getStatusCode(), tag);
        }
    }
}
