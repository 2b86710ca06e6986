package com.cyvafen.mfsapp.maps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Hosts the map screen outside the main activity, for the banner screens' store finder: the map
 * and list tabs of agents, placed in the activity's content view. Screens opened from it (pin
 * details) go on the back stack there, so back returns to the tabs and then leaves.
 */
public class MapsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tabs itself.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // This host always opens the tabs for agents.
            args.putString(MapTabsFragment.TYPE_KEY_ARG, MapTabsFragment.AGENT_KEY_ARG);
            MapTabsFragment fragment = new MapTabsFragment();
            fragment.setArguments(args);
            // Placed straight into the activity's root content view, so the activity sets no
            // layout of its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
