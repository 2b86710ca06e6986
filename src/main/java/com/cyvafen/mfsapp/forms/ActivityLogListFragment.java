/*
 * Shows the paged activity log for the PIN found in its arguments. The first onActivityCreated
 * that finds no list creates one at page 0 and starts a request; onRequestStart fetches the
 * current page with the session token, and handleResponse appends each returned page to the list
 * the adapter wraps. When the adapter reports its last row, NextPageListener increments page and
 * requests again, until a response marked as the last page removes that listener. A failed request
 * or a non-zero status sets needsReload, and dismissing the resulting alert then navigates back.
 */
package com.cyvafen.mfsapp.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ActivityLogResponse;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.components.ActivityLogItem;
import com.cyvafen.mfsapp.model.ActivityLogInfo;

import java.util.ArrayList;

public class ActivityLogListFragment extends ResultAwareFragment {
	
	private ActivityLogAdapter adapter;
	private ListView listView;
	private View progressView;
	/**
	 * Set by either error path and read only in dismissAlert.
	 */
	private boolean needsReload;
	
	/**
	 * Each row view is cast to ActivityLogItem, so the row layout's root must be that component
	 * for clicks to work.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick( AdapterView<?> parent,  View view,  int position,  long id) {
			((ActivityLogItem)view).toggleDetails();
			
		}
		
	}
	
	/**
	 * Zero-based page sent with each fetch; it is package-visible so the end listener can advance
	 * it before requesting again.
	 */
	int page;
	/**
	 * Backing list shared with the adapter; appending to it and then notifying the adapter is how
	 * new rows appear.
	 */
	ArrayList<ActivityLogInfo> activityLogs;
	private String pincode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_activity_log, container, false);
		listView = (ListView)fragmentView.findViewById(R.id.activity_log_list);
		progressView = fragmentView.findViewById(R.id.activity_log_progress);
		return fragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle args = getArguments();
		// With no arguments or no PIN key, the requests are sent with an empty PIN.
		if(args != null && args.containsKey(StatementTabsFragment.pincodeArgKey)){
			pincode = args.getString(StatementTabsFragment.pincodeArgKey);
		}
		else
			pincode = "";
		
		// An existing list on this instance is reused as is, with no new request and no page
		// reset.
		if(activityLogs == null){
			activityLogs = new ArrayList<ActivityLogInfo>();
			page = 0;
			performAction();
		}
		
		adapter =  new ActivityLogAdapter(
	      getActivity(),
	      R.layout.activity_log_item,
	      R.id.activityLogDetailText,
	      activityLogs);
		
		adapter.setOnEndReachedListener(new NextPageListener(this));
		
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setAdapter(adapter);
		
	}
	
	@Override
	public void showProgress(){
		progressView.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideProgress(){
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
		
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiManager) {
		String sessionToken = MfsApp.getInstance().getSessionToken();
		apiManager.fetchActivityLog(sessionToken, this.pincode, page);
	}

	@Override
	public void handleResponse( ApiRequestManager apiManager,
			 RequestContext requestContext) {
		 
		if(requestContext instanceof ActivityLogResponse){
		
			ActivityLogResponse response = (ActivityLogResponse)requestContext;
			
			// Removing the listener stops any further page requests for this log.
			if(response.isLastPage()){
				adapter.setOnEndReachedListener((ActivityLogAdapter.OnEndReachedListener)null);
			}
			
			ArrayList<ActivityLogInfo> activityLogList = response.getActivities();
			
			appendLogs(activityLogList);		
			
			hideProgress();
			//do not trigger request
			adapter.disableLoadMore();
			adapter.notifyDataSetChanged();
			// The flag is restored right after notifying, so a later bind of the last row can
			// request the next page.
			adapter.enableLoadMore();
		}
		 
	}
	
	private void appendLogs(ArrayList<ActivityLogInfo> activityLogs2) {
		// replaceLogs can run before onActivityCreated has created the list, so it is created here
		// when needed.
		if(activityLogs == null){
			activityLogs = new ArrayList<ActivityLogInfo>();
		}
		
		for(ActivityLogInfo aLog : activityLogs2){
			activityLogs.add(aLog);
		}
		
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}
	
	/**
	 * The page counter is reset to 0 and existing entries are replaced by the given logs.
	 */
	public void replaceLogs(ArrayList<ActivityLogInfo> activityLogs, String pincode){
		this.page = 0;
		this.pincode = pincode;
		// Clearing is skipped when the caller passes the backing list itself, because clearing it
		// first would empty the source before it is appended.
		if(this.activityLogs != null && this.activityLogs != activityLogs){
			this.activityLogs.clear();
		}
		appendLogs(activityLogs);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.my_activity);
	}

	@Override
	public void onResponseReceived( ApiRequestManager apiManager,
			RequestContext requestContext) {
		super.onResponseReceived(apiManager, requestContext);
		// Any status other than 0 is treated as a failure here.
		if(requestContext.getStatusCode() != 0)
			needsReload = true;
	}

	@Override
	public void onRequestError( ApiRequestManager apiManager,  BaseRequest request) {
		super.onRequestError(apiManager, request);
		needsReload = true;
		
	}

	@Override
	public void dismissAlert() {
		super.dismissAlert();
		if(needsReload)
			navigateBack();
	}

	
}
