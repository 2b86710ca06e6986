/*
 * Shows the details of one pin. The pin arrives as Gson JSON in the arguments and is only parsed
 * in onCreateView, while which rows become visible depends on the keys of the first pin stored in
 * the "MAP_PINS" preference. Once the activity exists, a location client is built and connected,
 * and either its connect callback or its failure callback fills the views through bindPin, so the
 * distance text is computed with that client. The call and map buttons lead back into openDialer
 * and openMap, which both work from the parsed pin. openMap passes the pin on to a map fragment as
 * JSON.
 */
package com.cyvafen.mfsapp.maps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.maps.Pin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinDetailFragment extends ResultAwareFragment implements
		ConnectionCallbacks, OnConnectionFailedListener {
	 /**
	  * Argument key under which the list screen passes the selected pin as Gson JSON.
	  */
	 public static final String DETAIL_OBJECT_KEY = "DETAIL_OBJECT_KEY";
	 private TextView nameText;
	 private TextView distanceText;
	 private TextView addressText;
	 private TextView contactNameText;
	 private TextView emailText;
	 private TextView accountText;
	 private TextView statusText;
	 private TextView descriptionText;
	 private TextView cityText;
	 private TextView stateText;
	 private Button callButton;

	 private Button viewMapButton;
	 /**
	  * Set true only for an "AGENT_KEY" type argument. It picks agent or merchant requests and
	  * titles, and with no TYPE_KEY it keeps its default of false.
	  */
	 private boolean agentMode;
	 private int typeCode;	 
	 private Pin pin;
	 /**
	  * Key used for the saved state and for handing the pin JSON on to the map fragment.
	  */
	 public static final String DETAIL_KEY = "DETAIL_KEY";
	 /**
	  * Built in onActivityCreated and disconnected in onDestroyView; its callbacks trigger
	  * bindPin.
	  */
	 private GoogleApiClient apiClient;


	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Needed so that onCreateOptionsMenu is called, where the menu is cleared.
		 setHasOptionsMenu(true);
	 }
	 
	 @Override
	 public void onStop() {		 
		 // Sets the action bar title back to the agencies title when this screen stops. The cast
		 // runs only when the host is an ActionBarActivity.
		 String agenciesTitle = getString(R.string.tigo_agencies_title);
		 if(agenciesTitle != null && getActivity() instanceof ActionBarActivity) {
			 ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(agenciesTitle);
		 }		 
		 super.onStop();
	 }
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View view =  inflater.inflate(R.layout.fragment_map_pin_detail, container,false);
				 
		 nameText = (TextView) view.findViewById(R.id.text_desc_name);
		 distanceText = (TextView) view.findViewById(R.id.text_desc_dist);
		 addressText = (TextView) view.findViewById(R.id.text_desc_address);
		 contactNameText = (TextView) view.findViewById(R.id.text_desc_contact_name);
		 emailText = (TextView) view.findViewById(R.id.text_desc_email);
		 accountText = (TextView) view.findViewById(R.id.text_desc_n_acount);
		 descriptionText = (TextView) view.findViewById(R.id.text_desc_description);
		 statusText = (TextView) view.findViewById(R.id.text_desc_status);
		 cityText = (TextView) view.findViewById(R.id.text_desc_city);
		 stateText = (TextView) view.findViewById(R.id.text_desc_state);
		 callButton = (Button) view.findViewById(R.id.button_desc_call);
		 viewMapButton = (Button) view.findViewById(R.id.button_desc_view_map);
		 
		 // The views are looked up before this call because applyVisibility switches some of them
		 // to visible.
		 applyVisibility(view);
		 
		 
		 // TYPE_KEY is matched without regard to case, and any value other than the two known keys
		 // leaves agentMode as it was.
		 if(getArguments() != null){
			 if(getArguments().containsKey("TYPE_KEY")){
					Log.d("MAPDEBUG", getClass().getName() + "> Parameter received TYPE_KEY: " +  getArguments().getString("TYPE_KEY"));
				
				  if("AGENT_KEY".equalsIgnoreCase(getArguments().getString("TYPE_KEY"))){
					 this.agentMode = true;
				  }else if("MERCHANT_KEY".equalsIgnoreCase(getArguments().getString("TYPE_KEY"))){
					 this.agentMode = false;
				  }
				}
			 // The pin is only parsed here. Binding waits for a callback from the location client,
			 // because the distance needs that client.
			 if (getArguments().containsKey(DETAIL_OBJECT_KEY)) {
				 String string = getArguments().getString(DETAIL_OBJECT_KEY);
				 Gson gson = new Gson();
				 this.pin = gson.fromJson(string, Pin.class);
			 } 
		 }
	 	return view;
	 }

	 private void applyVisibility(View fragmentView) {
			// Rows are only ever switched to VISIBLE, never hidden, so when the preference is
			// missing the layout's default visibility stays.
			String pinList = AppPrefs.getPreferences().getString("MAP_PINS", null);
			if (pinList != null) {
				try {
					JSONArray agencies= new JSONArray(pinList);
					if(pinList.length() > 0){
						JSONObject agency = agencies.getJSONObject(0);
						if(agency.has("NamePOS")){
							this.nameText.setVisibility(View.VISIBLE);
						}
						if(agency.has("ContactPOS")){
							this.contactNameText.setVisibility(View.VISIBLE);
						}
						if(agency.has("Address")){
							fragmentView.findViewById(R.id.text_desc_address_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("notavailable")){
							fragmentView.findViewById(R.id.text_desc_email_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("notavailable")){
							fragmentView.findViewById(R.id.text_desc_n_acount_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("notavailable")){
							fragmentView.findViewById(R.id.text_desc_description_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("notavailable")){
							fragmentView.findViewById(R.id.text_desc_status_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("City")){
							fragmentView.findViewById(R.id.text_desc_city_container).setVisibility(View.VISIBLE);
						}
						if(agency.has("State")){
							fragmentView.findViewById(R.id.text_desc_state_container).setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					// Parse errors are only printed. Rows already made visible before the error
					// stay visible, and the method returns normally.
					e.printStackTrace();
				}
			}
		}
	 
	 @Override
 	 public void onActivityCreated(Bundle savedInstanceState) {
 		super.onActivityCreated(savedInstanceState);
		// The client is built after the views exist, because its callbacks bind the pin into them.
		connectApiClient();
 	 }

	private void connectApiClient() {
		// Built on the application instance; this fragment registers itself for both the
		// connection callback and the failure callback.
		apiClient = new GoogleApiClient.Builder(MfsApp.getInstance())		
				.addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
		// connect returns at once; onConnected or onConnectionFailed runs later and calls bindPin.
		apiClient.connect();
	}

	 @Override
	 public void onDestroyView() {
		 if (apiClient != null) {
			 // Pairs with the connect in onActivityCreated. The field is not cleared, and a
			 // recreated view builds a new client.
			 apiClient.disconnect();
		 }
		 super.onDestroyView();
	 }
	 
	 @Override
	 public void onSaveInstanceState(Bundle outState) {
		 Gson gson = new Gson();
		 // Gson writes a null pin as the JSON literal null.
		 outState.putString(DETAIL_KEY, gson.toJson(pin));
		 super.onSaveInstanceState(outState);
	 }

	 @Override
	 public void onBundleReceived(Bundle arg0) {

	 }
	
	 @Override
	 protected void onRequestStart(ApiRequestManager m) {
		 // Picks the agent or merchant fetch from agentMode, passing the session token and
		 // typeCode.
		 String token = MfsApp.getInstance().getSessionToken();
		 if(agentMode){
			 m.fetchAgent(token, this.typeCode);
		 }else{
			 m.fetchMerchant(token, this.typeCode);
		 }
	 }

	 @Override
	 public void handleResponse(ApiRequestManager request, RequestContext context) {
		 
	 }

	 private void bindPin() {
		 // Without a pin no view is filled and no button listener is set.
		 if (pin != null) {
			 nameText.setText(pin.getNamePOS());
			 // The distance comes from the pin through the location client. An empty result hides
			 // both the value and its label; otherwise both are shown.
			 distanceText.setText(pin.getFormattedDistanceFromPoint(apiClient));
			 if(TextUtils.isEmpty(pin.getFormattedDistanceFromPoint(apiClient))){
				 	distanceText.setVisibility(View.GONE);
				 	// The label lookup is guarded because getView may return null when this
				 	// callback runs.
				 	if(getView() != null){
					 	View vLabel = getView().findViewById(R.id.text_desc_dist_label);
					 	if(vLabel != null){
					 		vLabel.setVisibility(View.GONE);
					 	}
				 	}
			 }else{
				 	distanceText.setVisibility(View.VISIBLE);
				 	if(getView() != null){
					 	View vLabel = getView().findViewById(R.id.text_desc_dist_label);
					 	if(vLabel != null){
					 		vLabel.setVisibility(View.VISIBLE);
					 	}
				 	}
			 }
			 addressText.setText(pin.getAddress());

			 contactNameText.setText(pin.getOwner());
			 accountText.setText(pin.getContactNumber());
			 statusText.setText(pin.getStatus());
			 descriptionText.setText(pin.getDescription());
			 cityText.setText(pin.getCity());
			 stateText.setText(pin.getState());
			 // The call button appears only when there is a contact number. INVISIBLE keeps its
			 // space in the layout, which GONE would not.
			 if(!TextUtils.isEmpty(pin.getContactNumber())){
				 callButton.setVisibility(View.VISIBLE);
				 callButton.setText(getString(R.string.call_detail) + " " +  pin.getContactNumber());
				 callButton.setOnClickListener(new DialClickListener(this));
		     }else{
				 callButton.setVisibility(View.INVISIBLE);
		     }
			 
			 // The map button gets its listener whenever a pin is bound, even without a contact
			 // number.
			 viewMapButton.setOnClickListener(new MapClickListener(this));
		 }
	 }
	 
	/**
	 * Opens the dialer with the pin's contact number without placing the call.
	 */
	protected void openDialer() {
		// Depends on pin being set: DialClickListener is attached only in bindPin, for a non-null
		// pin with a non-empty number. ACTION_DIAL fills in the number without calling.
		String uri = "tel:" + this.pin.getContactNumber();
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
	}

	/**
	 * Does nothing without a pin. Otherwise it builds a map fragment whose arguments carry the pin
	 * JSON under DETAIL_KEY and the incoming TYPE_KEY, flags detail and agent mode on it, and
	 * shows it.
	 */
	final void openMap() {
		if (this.pin != null) {
			MapFragment mapFragment = new MapFragment();

			Bundle args = new Bundle();
			Gson gson = new Gson();
			String json = gson.toJson(this.pin);
			args.putString(DETAIL_KEY, json);
			Log.d("MAPDEBUG", getClass().getName() + " Args to map: " + json);

			// getArguments is non-null here, because pin is only ever assigned from the arguments.
			args.putString("TYPE_KEY", getArguments().getString("TYPE_KEY"));

			mapFragment.setArguments(args);
			mapFragment.setDetailMode(true);
			mapFragment.setAgentsMode(this.agentMode);
			
			
			showFragment(mapFragment);
		}
	}
	 
	 @Override
	public void showFragment(Fragment fragment) {
		// Uses the main activity's own navigation when it can. Otherwise it replaces the fragment
		// in the content root and adds the change to the back stack, so Back returns here.
		if(getActivity() instanceof MsfMainActivity){
			((MsfMainActivity)getActivity()).showFragment(fragment);
		}else{
			getActivity().getSupportFragmentManager()
			.beginTransaction()
			.replace(getActivity().findViewById(android.R.id.content).getId(), fragment)
			.addToBackStack((String) null).commit();		
		}
	}
	 
	 @Override
	 protected boolean isActionValid() {
		 return false;
	 }

	@Override
	public boolean isBalanceVisible() {
		return false;
	}

	@Override
	public String getTitle() {
				
		// The merchant detail title is the default, and it is replaced only in agentMode.
		String pinTiltle = getString(R.string.merchants_title_detail);
		if(this.agentMode){
			pinTiltle = getString(R.string.agencies_title_detail);
		}
		
		return pinTiltle;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Binds once the client is connected, so a distance can be computed.
		bindPin();
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// On failure the pin is still bound, so the details appear without a connected client. The
		// failure result is then shown as text in a long toast.
		bindPin();
		Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void updateBalanceHeader() {
	}
	
	
	 @Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {      
		 if(menu != null) {
			 // Removes every menu item while this screen is shown.
			 menu.clear();
		 }
	 }

 }
