/*
 * Lists stored pins sorted by distance and opens a detail screen for a tapped pin. Pins are read
 * from the "MAP_PINS" preference in onActivityCreated, then a location client is connected, and
 * either connection callback builds the adapter through setupList, so sorting can use that client.
 * The adapter's load-more hook advances pageCount and calls performAction. Pins from a
 * MapPinsResponse handled in handleResponse are appended to the same list the adapter shows. A
 * request error or a nonzero status code sets needsRefresh, and dismissing the alert then
 * navigates back.
 */
package com.cyvafen.mfsapp.maps;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.MapPinsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.ArrayList;
import java.util.Collections;

public class PinListFragment extends ResultAwareFragment implements ConnectionCallbacks, OnConnectionFailedListener {
	private ListView listView;
	private PinAdapter adapter; 
	/**
	 * Package-visible for the comparator and the click runnable. After setupList the adapter holds
	 * this same list object, so new pins are added to it rather than assigned as a new list.
	 */
	ArrayList<Pin> pins = new ArrayList<Pin>();
	private View progressView;	
	private String pinCode; 
	/**
	 * Set by ItemClickRunnable just before openDetailFragment reads it.
	 */
	Pin selectedPin; 
	/**
	 * Set by the response and error callbacks and checked in dismissAlert.
	 */
	private boolean needsRefresh;
	private static final String PINS_KEY = "PINS_KEY";
	
	private boolean agentMode;
	GoogleApiClient apiClient;
	/**
	 * Page counter, advanced by LoadMoreListener; it starts at zero.
	 */
	int pageCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
		listView = (ListView) rootView.findViewById(R.id.list_view_map);
		progressView = rootView.findViewById(R.id.list_view_progress);
		
		// TYPE_KEY is matched without regard to case; an unknown value or a missing key leaves
		// agentMode false.
		if(getArguments() != null){
			if(getArguments().containsKey("TYPE_KEY")){
				Log.d("MAPDEBUG", getClass().getName() + "> Parameter received TYPE_KEY: " +  getArguments().getString("TYPE_KEY"));
				
			  if("AGENT_KEY".equalsIgnoreCase(getArguments().getString("TYPE_KEY"))){
				  this.agentMode = true;
			  }else if("MERCHANT_KEY".equalsIgnoreCase(getArguments().getString("TYPE_KEY"))){
				  this.agentMode = false;
			  }
			}
			
		}
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle b = getArguments();
		// A missing ARG_PINCODE becomes the empty string.
		if (b != null && b.containsKey("ARG_PINCODE")) {
			pinCode = b.getString("ARG_PINCODE");
		} else {
			pinCode = "";
		}
		
		String pinList = AppPrefs.getPreferences().getString("MAP_PINS", null);
		if (pinList != null) {
			Gson gson = new Gson();
			// Gson needs the TypeToken subclass to keep the generic ArrayList<Pin> type at
			// runtime.
			pins = gson.fromJson(pinList, new PinListTypeToken(this).getType());
		}else{
			pins = new ArrayList<Pin>();
		}
		
		// The status text is hidden only when stored pins exist. getView is non-null here because
		// onCreateView has returned the root view.
		if(pins.size() >0)
			getView().findViewById(R.id.mapStatusText).setVisibility(View.GONE);
		
		// This only builds and connects a location client; the list is set up from its connect or
		// failure callback.
		connectApiClient();
	}
	
	private void connectApiClient() {
		apiClient = new GoogleApiClient.Builder(MfsApp.getInstance())
				.addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
		apiClient.connect();
	}
	
	@Override
	public void onDestroyView() {
		if (apiClient != null) {
			apiClient.disconnect();
			// Nulled after disconnecting, so a recreated view connects a fresh client.
			apiClient = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Runs from either connection callback. It hides progress, sorts with the client, wraps the
	 * same pins list in the adapter, and then starts a request through performAction.
	 */
	private void setupList() {
		hideProgress();
		sortPins();
		adapter = new PinAdapter(getActivity(), R.layout.list_map_item, R.id.textItemDesc, pins);
		adapter.setLoadMoreListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(new PinItemClickListener());
		listView.setAdapter(adapter);
		performAction();
	}
	
	class PinItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// runOnUiThread runs the task at once when already on the UI thread. The position
			// indexes pins directly, because the adapter wraps that list.
			getActivity().runOnUiThread(new ItemClickRunnable(PinListFragment.this, position));
			
		}
	}
	
	private void sortPins(){
		// Sorts in place before the adapter exists, so the first rows appear nearest first. Pins
		// appended later by addPins are not re-sorted.
		Collections.sort(this.pins, new DistanceComparator(this));
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		setupList();		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		setupList();	
		// The list is still built when the connection fails, and then the failure text is shown in
		// a long toast.
		Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_LONG).show();
	}
	
	final void openDetailFragment() {
		Bundle args = new Bundle();
		Gson gson = new Gson();
		args.putString(PinDetailFragment.DETAIL_OBJECT_KEY, gson.toJson(selectedPin));
		
		// typePOS in upper case is tested as a substring of "AGENT_KEY". For example, "agent"
		// becomes "AGENT", which is contained, so the detail opens in agent mode; "merchant" is
		// not contained, and null also falls to "MERCHANT_KEY".
		String typePOS =  this.selectedPin.getTypePOS();
		args.putString("TYPE_KEY", (typePOS != null && "AGENT_KEY".contains(typePOS.toUpperCase())) ? "AGENT_KEY" : "MERCHANT_KEY" );
    
		PinDetailFragment pinDetailFragment = new PinDetailFragment();
		pinDetailFragment.setArguments(args);
		showFragment(pinDetailFragment);
	}
	
	
	@Override
	public void showProgress() {
		
	}

	@Override
	public void hideProgress() {
		// progressView comes from onCreateView; showProgress is empty, so the view is only ever
		// hidden.
		progressView.setVisibility(View.GONE);		
	}
	
	@Override
	public void onBundleReceived(Bundle arg0) {
		
	}

	@Override
	protected void onRequestStart(ApiRequestManager m) {
		MfsApp.getInstance().getSessionToken();
	}
	
	@Override
	public void handleResponse(ApiRequestManager request, RequestContext context) {
		// Only MapPinsResponse contexts are handled. The status text is hidden only when more than
		// one pin arrives, so a single pin leaves it showing.
		if (context instanceof MapPinsResponse) {
			MapPinsResponse rsp = (MapPinsResponse) context;
			if(rsp.getPins().size() > 1)				
				getView().findViewById(R.id.mapStatusText).setVisibility(View.GONE);
			addPins(rsp.getPins());
		}
		
	}
	
	private void addPins(ArrayList<Pin> morePins) {
		// adapter is used below, so this relies on setupList having already run.
		if (pins == null) {
			pins = new ArrayList<Pin>();
		}
		for (Pin pin : morePins) {
			pins.add(pin);
		}
		// Notifying redraws the rows. Reaching the new last row lets the adapter's count check ask
		// for the next page.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}	
	
	 @Override
	 public String getTitle() {
		 return getString(R.string.tigo_agencies_title);
	 }
	 
	 


		@Override
		public void onResponseReceived(ApiRequestManager manager, RequestContext context) {
			super.onResponseReceived(manager, context);
			
			// Any nonzero status code marks the screen to leave after the alert is dismissed.
			if(context.getStatusCode() != 0){
				needsRefresh = true;
			}
		}

		@Override
		public void onRequestError(ApiRequestManager manager, BaseRequest request) {
			super.onRequestError(manager, request);
			// Every request error marks the screen as well, after the base handling.
			needsRefresh = true;
		}
		
		@Override
		public void dismissAlert() {		
			super.dismissAlert();
			
			// The base dismissal always runs first, and navigation happens only when a callback
			// has set the flag.
			if(needsRefresh) {
				navigateBack();
			}
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			Gson gson = new Gson();
			// The list is copied into an array so the state holds a plain JSON array; an empty
			// list gives "[]".
			Pin[] pinArray = new Pin[pins.size()];
			for (int i = 0; i < pins.size(); i++) {
				pinArray[i] = pins.get(i);
			}
			outState.putString(PINS_KEY, gson.toJson(pinArray));
			super.onSaveInstanceState(outState);
		}
}
