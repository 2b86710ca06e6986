/*
 * Hosts a tab bar with a map tab and a list tab, both created through the child fragment manager
 * with this fragment's own arguments, so both see the same type and detail keys. On each resume it
 * records Play services availability in AppPrefs and lets the library show its error dialog;
 * cancelling that dialog finishes the activity. Tab titles use a custom indicator layout, and
 * TabHighlightListener restyles them whenever the tab changes.
 */
package com.cyvafen.mfsapp.maps;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.BaseFragment;

public class MapTabsFragment extends BaseFragment {
    FragmentTabHost tabHost;
    public static final String ACTIVE_TAB_ARG = "ACTIVE_TAB";
    /**
     * Values stored under TYPE_KEY_ARG; MapFragment matches them ignoring case to choose agents or
     * merchants.
     */
    public static final String AGENT_KEY_ARG = "AGENT_KEY";
    public static final String MERCHANT_KEY_ARG = "MERCHANT_KEY";
    public static final String TYPE_KEY_ARG = "TYPE_KEY";
    @Override
    public void onResume() {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        // A nonzero result marks services as unavailable.
        if (result != 0) {
            AppPrefs.setPlayServicesAvailable(false);
        }else{
            AppPrefs.setPlayServicesAvailable(true);
        }

        // Called on every resume whatever the result; FinishOnCancelListener closes the activity
        // if the dialog is cancelled.
        googleAPI.showErrorDialogFragment(getActivity(), result, 1000, new FinishOnCancelListener(this));
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabHost = new FragmentTabHost(getActivity());
        inflater.inflate(R.layout.map_tabs_view, tabHost);
        // setup must run before addTab; tab content goes into the framework's tabcontent container
        // from map_tabs_view.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        final Bundle args = getArguments();
        if (args!= null){
            Log.d("MAPS_DEBUG", this.getClass().getName() + "> Parameter received TYPE_KEY: " + args.getString(TYPE_KEY_ARG) );
        }
        
        tabHost.addTab(tabHost.newTabSpec("map").setIndicator(createTabIndicator(getString(R.string.map),inflater)),
                MapFragment.class,getArguments());
        tabHost.addTab(tabHost.newTabSpec("list").setIndicator(createTabIndicator(getString(R.string.list),inflater)),
                PinListFragment.class,getArguments());
        ((FragmentTabHost) tabHost).getTabWidget().setDividerDrawable(null);

        ((FragmentTabHost) tabHost).setOnTabChangedListener(new TabHighlightListener(this));
        // The change listener only fires on a switch, so the first tab, selected at start, is
        // highlighted here by hand.
        View view = ((FragmentTabHost) tabHost).getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_title);
        if (view != null) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) view)
                    .setTextColor(getResources().getColor(R.color.background_tigo_green));

        }
        return tabHost;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View createTabIndicator(String tv_label, LayoutInflater inflator) {
        View tabIndicator = inflator.inflate(R.layout.tab_view_custom, null);
        TextView title = ((TextView) tabIndicator.findViewById(R.id.tab_title));
        title.setText(tv_label);

        return tabIndicator;
    }
}
