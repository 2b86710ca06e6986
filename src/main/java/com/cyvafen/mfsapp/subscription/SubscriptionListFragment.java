/*
 * Shows subscriptions through SubscriptionAdapter and opens the detail screen for the tapped one.
 * It is built either with the list from the entry screen or with no data, in which case it only
 * shows the no-items message. It sends no request of its own, so its request and response hooks do
 * nothing.
 */
package com.cyvafen.mfsapp.subscription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Subscription;

import java.util.ArrayList;

public class SubscriptionListFragment extends ResultAwareFragment implements
		OnItemClickListener {

	private ListView listView;
	/**
	 * Null when built with the no-argument constructor; onCreateView checks this before building
	 * the adapter.
	 */
	private final ArrayList<Subscription> subscriptions;

	@SuppressLint("ValidFragment")
	public SubscriptionListFragment(ArrayList<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}

	public SubscriptionListFragment(){
		this.subscriptions = null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.subscriptions_list, null);

		listView = (ListView) layout
				.findViewById(R.id.subscriptions_list);
		
		// With no data, neither an adapter nor a click listener is set, so there are no rows to
		// tap.
		if(subscriptions!=null){
			// The adapter gets the application context, which it uses to inflate rows and read the
			// device locale.
			SubscriptionAdapter adapter = new SubscriptionAdapter(subscriptions, getActivity().getApplicationContext());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);	
		} else {
			((TextView)layout.findViewById(R.id.TextView01)).setText(R.string.subscriptions_no_avaiable_items);
		}

		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item is read back from the adapter by position, so it is the same Subscription the
		// row was drawn from; its detail screen opens without navigating back from this list.
		Subscription s = (Subscription) parent.getAdapter().getItem(position);
		
		SubscriptionDetailFragment detail = new SubscriptionDetailFragment(s);

		((MsfMainActivity) getActivity()).showFragment(detail);
	}

	@Override
	protected void onRequestStart(ApiRequestManager manager) {
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	public void handleResponse(ApiRequestManager manager,
			RequestContext response) {
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.subscriptions_title);
	}
}
