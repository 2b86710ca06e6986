/*
 * Shows agents or merchants on a Google map. After setupMap prepares the map in onResume, the
 * visible bounds go to the server, and each response's clusters and pins become markers.
 * reloadIfBoundsChanged starts a new load only when the visible area differs from lastBounds, and
 * loadingMarks keeps it to one load at a time until handleResponse clears that flag. The received
 * pin list is kept so the two toggle buttons can redraw pins without a request, and markerPins
 * links each pin marker to its Pin. Outside detail mode it centres once on the user's fused
 * location and saves the camera to preferences in onStop for setupMap to restore; with DETAIL_KEY
 * it shows one pin given as JSON instead.
 */
package com.cyvafen.mfsapp.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.MapsFindNearestResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.maps.Cluster;
import com.cyvafen.mfsapp.model.maps.GetMarksParam;
import com.cyvafen.mfsapp.model.maps.Pin;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MapFragment extends ResultAwareFragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    private SupportMapFragment mapFragment;
    private ToggleButton agentsButton;
    private ToggleButton merchantsButton;
    /**
     * Chooses the request type, "agents" or "merchants", and the detail titles; setupMap may
     * override it from the TYPE_KEY argument on every resume.
     */
    private boolean agentsMode;
    /**
     * Request code handled in onActivityResult, where a result carrying it starts a new location
     * request whatever its resultCode.
     */
    static final int REQUEST_ENABLE_LOCATION = 1;
    /**
     * Play services client for fused location; each requestLocation call builds a new one and
     * disconnects the previous one first.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * Last pin list received, kept by addPinMarkers so redrawPins can rebuild markers after a
     * filter toggle without a network call; null until the first response.
     */
    private ArrayList<Pin> pins;
    /**
     * Visible region at the last load; stays null until setupMap finishes, which keeps
     * reloadIfBoundsChanged from starting anything before then.
     */
    private LatLngBounds lastBounds;
    /**
     * Set when reloadIfBoundsChanged starts a load and cleared only in handleResponse, so camera
     * moves during a load start no second request.
     */
    private boolean loadingMarks;
    View rootView;
    /**
     * Zoom used when centring on the user's location or on a detail pin.
     */
    final int zoomLevel = Parameters.getDefault().getZoomInMaps();
    /**
     * Set by a failed request or a nonzero status code and never cleared in this class, so every
     * later dismissAlert navigates back.
     */
    private boolean hasError;
    /**
     * Links each pin marker on the map to its Pin; cluster markers are never entered here.
     */
    final HashMap<Marker, Pin> markerPins = new HashMap<>();
    private LocationManager locationManager;
    /**
     * Whether home-as-up was on when attached, so restoreActionBar can put it back after
     * showSearchBar turns it off.
     */
    private boolean homeEnabled;
    private View progressView;
    /**
     * Preference key for the camera position stored as Gson JSON, written in onStop and read back
     * in setupMap.
     */
    public static final String CAMERA_POSITION_KEY = "CAMERA_POSITION";
    /**
     * True when one given pin is shown: hides the filters and the search menu item, changes the
     * titles and skips saving the camera.
     */
    boolean detailMode = false;
    boolean pendingRefresh;
    private static final long MIN_UPDATE_INTERVAL_MS = 400;
    private static final float MIN_DISTANCE_METERS = 1000;


    public boolean isDetailMode() {
        return detailMode;
    }


    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }


    /**
     * Only a starting value: setupMap resets it whenever the arguments carry TYPE_KEY with the
     * agent or merchant value.
     */
    public void setAgentsMode(boolean agentsMode){
        this.agentsMode = agentsMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is usable here because onAttach has already run, so the GPS prompt and
        // location request start before the layout exists.
        checkLocationServices();
        // Needed so onCreateOptionsMenu is called and the search item can be added.
        setHasOptionsMenu(true);
    }


    private void requestLocation() {
        Toast.makeText(getActivity(), R.string.determining_your_location, Toast.LENGTH_LONG).show();
        // Disconnecting the old client first leaves only one client delivering updates when this
        // runs again from onActivityResult.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        // Built on the application context; this fragment serves as both the connection callback
        // and the failure listener.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(MfsApp.getInstance())
                .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
        // The client is connected immediately; onConnected then subscribes to location updates once the
        // connection completes.
        apiClient.connect();
    }

    @Override
    public void onDetach() {
        // Rebuilds the host menu so the search item added in onCreateOptionsMenu goes away once
        // this fragment leaves; the support call is used below Honeycomb.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            getActivity().supportInvalidateOptionsMenu();
        } else {
            getActivity().invalidateOptionsMenu();
        }

        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the host to be an ActionBarActivity; with no action bar, homeEnabled stays
        // false. The masked display options equal DISPLAY_HOME_AS_UP only when that flag bit is
        // set.
        if (((ActionBarActivity)activity).getSupportActionBar() != null) {
            this.homeEnabled = (((ActionBarActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == ActionBar.DISPLAY_HOME_AS_UP;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is detached first; if inflation below
        // fails, that old, now detached view is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try{
            rootView = inflater.inflate(
                    R.layout.fragment_map_view, container, false);

        } catch (android.view.InflateException e){
            e.printStackTrace();
        }

        progressView = rootView.findViewById(R.id.map_view_progress);
        // The map is looked up among this fragment's child fragments, as declared in
        // fragment_map_view.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.content_map_view);
        // Get a handle to the Map Fragment

        agentsButton = (ToggleButton)rootView.findViewById(R.id.buttonAgents);
        // Both toggles only restyle themselves and redraw already loaded pins; neither starts a
        // server request.
        agentsButton.setOnCheckedChangeListener(new AgentsToggleListener(this));
        merchantsButton = (ToggleButton)rootView.findViewById(R.id.buttonMerchants);
        merchantsButton.setOnCheckedChangeListener(new MerchantsToggleListener(this));

        Log.d("MAPS_DEBUG", "Parameters.getDefault().isHideFiltersInMaps() " + Parameters.getDefault().isHideFiltersInMaps());

        // Filters are also hidden in detail mode, where only one pin is shown.
        if (Parameters.getDefault().isHideFiltersInMaps() || detailMode) {
            rootView.findViewById(R.id.mapFilterView).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.mapFilterView).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Clears the whole map before re-adding pins, so cluster markers disappear until the next
     * response; does nothing before the first response, while pins is null.
     */
    protected void redrawPins() {
        if (pins != null) {
            googleMap.clear();
            addPinMarkers(pins);
        }
    }

    /**
     * Null until setupMap gets a map; assigned again on every resume.
     */
    com.google.android.gms.maps.GoogleMap googleMap;



    /**
     * Starts a load only when setupMap has set lastBounds, the region differs from it and no load
     * is running; for example, a pan while a response is pending is ignored, and that area is
     * compared again on the next call.
     */
    final void reloadIfBoundsChanged() {
        if (googleMap != null) {
            final LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            if (lastBounds != null && !lastBounds.equals(bounds) && !loadingMarks) {
                Logger.debug("GetData");
                loadingMarks = true;

                // Recording the new bounds before the request means a later call with the same
                // view does nothing.
                lastBounds = bounds;

                performAction();
            }
        }
    }





    @Override
    public void onResume() {
        super.onResume();

        // setupMap runs on every resume, so listeners, arguments and the saved camera are applied
        // again each time the fragment returns.
        setupMap();
        if (detailMode) {
            String title = getString(R.string.merchants_title_detail);
            if (agentsMode)
                title = getString(R.string.agencies_title_detail);
            getActivity().setTitle(title);
        }
    }

    private void setupMap() {
        // getMap can give null when the map is not ready; then none of the setup below happens and
        // code that checks googleMap stays inactive.
        googleMap = mapFragment.getMap();
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener(this));

            // With no arguments bundle, no type, saved camera or detail pin is applied and no load
            // starts here.
            if (getArguments() != null) {
                if(getArguments().containsKey(MapTabsFragment.TYPE_KEY_ARG)){
                    Log.d("MAPS_DEBUG", this.getClass().getName() + "> Parameter received TYPE_KEY: " + getArguments().getString(MapTabsFragment.TYPE_KEY_ARG) );
                    // Matches ignoring case; any other value leaves agentsMode unchanged.
                    if (MapTabsFragment.AGENT_KEY_ARG.equalsIgnoreCase(getArguments().getString(MapTabsFragment.TYPE_KEY_ARG))){
                        agentsMode= true;
                    }else if(MapTabsFragment.MERCHANT_KEY_ARG.equalsIgnoreCase(getArguments().getString(MapTabsFragment.TYPE_KEY_ARG))){
                        agentsMode= false;
                    }
                }
                // Restores the camera saved in onStop; a stored position without a target is
                // ignored.
                if (AppPrefs.getPreferences().contains(MapFragment.CAMERA_POSITION_KEY)){
                    String jsoncamera = AppPrefs.getPreferences().getString(MapFragment.CAMERA_POSITION_KEY,null);
                    Log.d("MAPS_DEBUG", this.getClass().getName() + "> Parameter received CAMERA_POSITION: " + jsoncamera);

                    final Gson gson = new Gson();
                    if (jsoncamera!= null){
                        CameraPosition cameraPosition = gson.fromJson(jsoncamera,CameraPosition.class);

                        if(cameraPosition != null && cameraPosition.target != null){
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                }

                if (getArguments().containsKey("DETAIL_KEY")) {
                    final Gson gson = new Gson();
                    String json = getArguments().getString("DETAIL_KEY");
                    Log.d("MAPS_DEBUG", this.getClass().getName() + "DETAIL_KEY Args to map: " + json);

                    final Pin pin = gson.fromJson(json, Pin.class);

                    final MarkerOptions options = new MarkerOptions().position(new LatLng(pin.getLatitude(), pin.getLongitude())).title(String.valueOf(pin.getNamePOS()));
                    options.snippet(pin.getNeighborhood());

                    // Unlike addPinMarkers, this adds the detail pin even when its toggle is
                    // unchecked, keeping the default marker icon; only the exact "AGENT" counts as
                    // an agent.
                    if (pin.getTypePOS().equals("AGENT")) {
                        if (agentsButton.isChecked())
                            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    }
                    else {
                        if (merchantsButton.isChecked())
                            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    }

                    // Clearing first leaves this single marker as the only one on the map.
                    googleMap.clear();
                    final Marker marker = googleMap.addMarker(options);

                    markerPins.put(marker, pin);
                    // Centres on the pin first, then animates the zoom to zoomLevel.
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(options.getPosition()));
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoomLevel));

                } else {
                    // Loads the markers for the visible area
                    performAction();
                }
            }

            googleMap.setOnCameraChangeListener(new MapCameraChangeListener(this));
            googleMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener(this));
            googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
            // Set last, so only a later change of view makes reloadIfBoundsChanged load again.
            lastBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        }
    }



    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Removes the map fragment by its id through the activity's manager, so the next inflation
        // of the layout finds no earlier fragment under that id.
        SupportMapFragment f = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content_map_view);
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
    }

    @Override
    public void onDestroy() {
        // The client is made in onCreate, so it is released here.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void checkLocationServices() {
        // Skipped for a detail pin, as in onConnected, since that view centres on the pin instead
        // of on the user.
        if (getArguments() == null || !getArguments().containsKey("DETAIL_KEY")) {
            this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // The prompt does not block: requestLocation runs whether GPS is on or off and
            // whatever the user answers.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DialogInterface.OnClickListener listener = new GpsDialogListener(this);

                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.please_turn_on_gps)
                        .setPositiveButton(R.string.yes, listener)
                        .setNegativeButton(R.string.no, listener)
                        .show();
            }

            requestLocation();
        }
    }

    @Override
    public void showProgress() {
        // Needs onCreateView to have run first, unlike hideProgress, which checks for null.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void onBundleReceived(Bundle s) {

    }

    /**
     * Builds the nearest-points query from the visible region's north-east and south-west corners
     * plus the layer type; nothing is sent while there is no map.
     */
    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        final String sessionToken = MfsApp.getInstance().getSessionToken();

        if (googleMap != null) {
            double latTopRight = googleMap.getProjection().getVisibleRegion().latLngBounds.northeast.latitude;
            double lonTopRight = googleMap.getProjection().getVisibleRegion().latLngBounds.northeast.longitude;
            double latBottomLeft = googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.latitude;
            double lonBottomLeft = googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.longitude;

            final int height = MfsApp.getInstance().getScreenSize().y;
            final int width = MfsApp.getInstance().getScreenSize().x;

            // Takes the shorter screen side, for example 720 on a 1280 by 720 screen.
            final int smallerSide = height >= width ? width : height;
            final double sixteen = 0.0846;

            // The shorter side goes through Utils.convertDpToPixel and is then scaled by 0.0846;
            // if that call returned 1000, minScreenSide would be 84.6.
            final double minScreenSide = Utils.convertDpToPixel(smallerSide, getActivity()) * sixteen;
            final GetMarksParam param = new GetMarksParam();
            param.getNE().setLat(latTopRight);
            param.getNE().setLng(lonTopRight);
            param.getSW().setLat(latBottomLeft);
            param.getSW().setLng(lonBottomLeft);

            if (agentsMode)
                param.setType("agents");
            else
                param.setType("merchants");

            param.setMinScreenSide(minScreenSide);
            requestManager.findNearest(sessionToken, param);
        }
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {
        // Cleared before the type check, so any response, even one of another type, lets
        // reloadIfBoundsChanged start a new load.
        loadingMarks = false;
        if (requestContext instanceof MapsFindNearestResponse) {

            // Old markers and their pin links are dropped together, so markerPins only holds
            // markers now on the map.
            googleMap.clear();
            markerPins.clear();
            if (requestContext != null) {
                addClusterMarkers((MapsFindNearestResponse) requestContext);
            }
            hideProgress();
        }
    }

    /**
     * Draws one numbered marker per cluster, then the single pins; a response without a cluster
     * list adds no pins either.
     */
    private void addClusterMarkers(MapsFindNearestResponse requestContext) {
        if (requestContext != null && requestContext.getClusters() != null) {
            for (int i = 0; requestContext.getClusters().size() > i; i++) {
                final Cluster cluster = requestContext.getClusters().get(i);
                final MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(cluster.getCoord().getLat(),
                                cluster.getCoord().getLng()))
                        .title(String.valueOf(cluster.getNumberOfPins()));

                // Each cluster icon is a 100 by 100 pixel bitmap: drop_icon_plus drawn at the
                // top-left, with the count in white bold 35px text at x 18, baseline y 30.
                Bitmap bitmap = Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                paint.setTextSize(35);
                paint.setColor(android.graphics.Color.WHITE);
                paint.setTypeface(Typeface.create("", Typeface.BOLD));

                canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.drop_icon_plus), 0,0, paint);
                canvas.drawText(cluster.getNumberOfPins() + "", 18, 30, paint);

                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                // Cluster markers are not put in markerPins, so no Pin stands behind them.
                googleMap.addMarker(options);
                
            }
            addPinMarkers(requestContext.getPins());
        }
    }

    /**
     * The whole list is stored before filtering, so pins hidden by an unchecked toggle are still
     * there for redrawPins.
     */
    private void addPinMarkers(ArrayList<Pin> pins) {
        this.pins = pins;

        if (pins != null) {
            for (int i = 0; pins.size() > i; i++) {
                final Pin pin = pins.get(i);
                // Pins that are null or lack a latitude or longitude are skipped.
                if (pin != null && pin.getLatitude() != null && pin.getLongitude()!= null) {
                    final MarkerOptions options = new MarkerOptions().position(new LatLng(pin.getLatitude(), pin.getLongitude())).title(String.valueOf(pin.getNamePOS()));
                    boolean canAdd = false;
                    // An exact "AGENT" gives a red agent marker; any other type, null included,
                    // counts as a merchant with a green marker. Each is added only while its
                    // toggle is checked.
                    if (pin.getTypePOS() != null && pin.getTypePOS().equals("AGENT")){
                        if (agentsButton.isChecked()){
                            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                            canAdd = true;
                        }
                    }else{
                        if (merchantsButton.isChecked()){
                            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                            canAdd = true;
                        }
                    }

                    if (canAdd) {
                        options.snippet(pin.getNeighborhood());
                        Marker marker = googleMap.addMarker(options);
                        markerPins.put(marker, pin);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public String getTitle() {
        String message = getString(R.string.tigo_agencies_title);
        if(detailMode){
            message = getString(R.string.merchants_title_detail);
            if (agentsMode){
                message = getString(R.string.agencies_title_detail);
            }

        }
        return message;
    }

    @Override
    public void onResponseReceived(ApiRequestManager client, RequestContext requestContext) {
        super.onResponseReceived(client, requestContext);

        if (requestContext.getStatusCode() != 0) {
            hasError = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest baseRequest) {
        Logger.debug("Error received in maps " + baseRequest.getPath());
        super.onRequestError(requestManager, baseRequest);
        hasError = true;
    }

    /**
     * After an error, closing the alert also leaves the map.
     */
    @Override
    public void dismissAlert() {
        super.dismissAlert();
        if (hasError)
            navigateBack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // Adds the search item only outside detail mode, when nothing is visible in the menu yet,
        // no search bar is showing, and neither the fragment nor the activity is going away, which
        // avoids duplicate items.
        if (!detailMode && !menu.hasVisibleItems() && actionBar.getCustomView() == null && !isRemoving()
                && !getActivity().isFinishing())
            inflater.inflate(R.menu.menu_action_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is handled only if the base class did not consume the event; the method
        // returns false in every case.
        boolean fromSuper = super.onOptionsItemSelected(item);

        if (!fromSuper) {
            final int id = item.getItemId();

            if (id == R.id.action_search) {
                showSearchBar(item);
            }
        }

        return false;
    }

    /**
     * Replaces the action bar title, logo, icon and up button with the search_edit_bar layout and
     * hides the search item; restoreActionBar undoes these changes.
     */
    private void showSearchBar(MenuItem item) {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(0);

        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.
                search_edit_bar, null);

        actionBar.setCustomView(customNav);

        item.setVisible(false);
        item.setEnabled(false);

        final ClearableAutoTextView search = (ClearableAutoTextView) customNav.findViewById(R.id.search_autocomplete);
        search.setOnKeyListener(new SearchKeyListener(this));
        search.setSelectionListener(new SearchSelectionListener(this));
        // Focus is taken before showSoftInput so the keyboard opens for the search field.
        search.requestFocus();
        search.setOnEditorActionListener(new SearchEditorListener(this));

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Restores the action bar that showSearchBar changed, putting up-navigation back as recorded
     * in onAttach, then rebuilds the menu so onCreateOptionsMenu can add the search item again now
     * that no custom view is set; skipped when detached.
     */
    final void restoreActionBar() {
        if (getActivity() != null) {
            final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(homeEnabled);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setCustomView((View) null);

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                getActivity().supportInvalidateOptionsMenu();
            } else {
                getActivity().invalidateOptionsMenu();
            }
        }
    }



    /**
     * Both constants name the same selector drawable, so either branch sets the same background
     * resource.
     */
    static class FilterStyles {
        static final int SELECTED_BG = R.drawable.mapview_filter_selector;
        static final int UNSELECTED_BG = R.drawable.mapview_filter_selector;

        public static void applyFilterStyle(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                button.setBackgroundResource(SELECTED_BG);
            } else {
                button.setBackgroundResource(UNSELECTED_BG);
            }

        }
    }

    @Override
    public void onStop() {
        // Runs first so a search bar left open does not stay in the action bar after the fragment
        // stops.
        restoreActionBar();
        if(!detailMode && googleMap != null){
            // The camera position is only saved when setupMap found a map.
            CameraPosition cameraPostion = googleMap.getCameraPosition();
            final Gson gson = new Gson();
            String json = gson.toJson(cameraPostion);
            // commit writes synchronously, so the value is ready for setupMap on the next resume.
            AppPrefs.getPreferences().edit().putString(CAMERA_POSITION_KEY, json).commit();
        }
        super.onStop();
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("Location updated " + location.toString());
        // Centres on the user at zoomLevel; the fix is dropped if there is no map.
        final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel);
        if (googleMap != null)
            googleMap.animateCamera(update);
        // Updates are removed after the first fix, so each requestLocation moves the camera to the
        // user at most once.
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Uses the same DETAIL_KEY check as checkLocationServices.
        if (getArguments() == null || !getArguments().containsKey("DETAIL_KEY")){
            final LocationRequest request = new LocationRequest();
            // A 1 ms interval asks for a fix as soon as possible; onLocationChanged then stops the
            // updates.
            request.setInterval(1L);
            request.setPriority(102);
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ENABLE_LOCATION:
                requestLocation();
                break;

            default:
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows the raw ConnectionResult text; no retry is made.
        Toast.makeText(getActivity(), connectionResult.toString(), Toast.LENGTH_LONG).show();
    }
}
