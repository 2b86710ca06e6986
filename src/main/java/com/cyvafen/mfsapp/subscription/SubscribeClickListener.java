/*
 * Click handler that only tells the held detail fragment to navigate back; the detail screen puts
 * it on its OK button when a subscription is already active.
 */
package com.cyvafen.mfsapp.subscription;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {

    final SubscriptionDetailFragment fragment;

    SubscribeClickListener(SubscriptionDetailFragment actualFragment){
        this.fragment = actualFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.navigateBack();
    }
}
