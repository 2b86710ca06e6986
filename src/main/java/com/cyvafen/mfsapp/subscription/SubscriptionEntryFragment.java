/*
 * Entry point of the subscription flow: on creation it calls the inherited performAction, and its
 * onRequestStart registers this fragment as listener and fetches the subscriptions for the
 * session. handleResponse then leaves this screen for a list when more than one subscription comes
 * back, for the detail screen when exactly one does, and shows an alert when none do.
 */
package com.cyvafen.mfsapp.subscription;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SubscriptionsResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Subscription;

public class SubscriptionEntryFragment extends ResultAwareFragment {
	private boolean multipleSubscriptions = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		performAction();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	public boolean isBackHandled() {
		return true;
	}
	
	@Override
	protected void onRequestStart(ApiRequestManager manager) {

		manager.setListener(this);
		manager.fetchSubscriptions(MfsApp.getInstance().getSessionToken());
	}

	@Override
	public void handleResponse(ApiRequestManager manager, RequestContext response) {
		// Responses of any other type are ignored.
		if (response instanceof SubscriptionsResponse) {
			SubscriptionsResponse subsResponse = (SubscriptionsResponse) response;
			// Example: two items open the list, one opens its detail directly, and zero shows the
			// alert, whose button opens the empty list.
			multipleSubscriptions = (subsResponse.getSubscriptions().size() > 1);

			if (multipleSubscriptions) {

				SubscriptionListFragment fragment = new SubscriptionListFragment(
						subsResponse.getSubscriptions());
				// In both branches navigateBack runs before the next screen is shown.
				navigateBack();
				((MsfMainActivity) getActivity()).showFragment(fragment);

			} else if (subsResponse.getSubscriptions().size() > 0) {
				SubscriptionDetailFragment fragment = new SubscriptionDetailFragment(
						(Subscription) subsResponse.getSubscriptions().get(0));
				navigateBack();
				((MsfMainActivity) getActivity()).showFragment(fragment);
			} else
				showAlert(
						R.string.subscriptions_no_avaiable_items_title,
						R.string.subscriptions_no_avaiable_items,
						new ReturnToListClickListener(this));
		}

	}

	@Override
	public String getTitle() {
		return getString(R.string.subscriptions_title);
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

}
