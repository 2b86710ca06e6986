/*
 * Click handler that leaves the entry screen and opens a subscription list built with no data, so
 * the list screen shows its no-items message.
 */
package com.cyvafen.mfsapp.subscription;

import android.view.View;

import com.cyvafen.mfsapp.main.MsfMainActivity;

class ReturnToListClickListener implements View.OnClickListener {

    final SubscriptionEntryFragment entryFragment;

    ReturnToListClickListener(SubscriptionEntryFragment entryFragment){
    this.entryFragment = entryFragment;
    }

    @Override
    public void onClick(View v) {
        SubscriptionListFragment fragment = new SubscriptionListFragment();
        // The entry fragment navigates back first, then its activity, cast to MsfMainActivity,
        // shows the new list.
        entryFragment.navigateBack();
        ((MsfMainActivity) entryFragment.getActivity()).showFragment(fragment);
    }
}
