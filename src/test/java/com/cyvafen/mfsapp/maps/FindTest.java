/*
 * Drives the find-merchants map end to end with Robolectric's location manager shadow. Both
 * providers are enabled before the map opens. A simulated fix must then move the camera to its
 * point and load the backend's nearby pins. The list tab shows the same places ordered by
 * distance, and a row's details screen fires a dial intent for its number. mapFragment and titles
 * read the map's state for the waits.
 */
package com.cyvafen.mfsapp.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 4: the customer's "Find merchants" opens the map, which follows the device location and
 * shows the backend's nearest agents and merchants; the list tab sorts them by distance, and a
 * pin's details dial its number.
 */
@RunWith(AppTestRunner.class)
public class FindTest {

    @Test
    public void mapFollowsLocationListSortsByDistanceDetailDials() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Find merchants");

        // The simulated fix is sent only after this, once the fragment and its map object both
        // exist.
        AppDriver.waitUntil("the map", () -> mapFragment(main) != null
                && mapFragment(main).googleMap != null);
        MapFragment map = mapFragment(main);
        Location osu = new Location(LocationManager.NETWORK_PROVIDER);
        osu.setLatitude(5.5560);
        osu.setLongitude(-0.1820);
        osu.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(osu);
        // The camera target must match the fix's latitude within 1e-6 degrees, and the sorted pin
        // titles must be exactly the four nearby places.
        AppDriver.waitUntil("the camera on the device and the pins around it", () ->
                Math.abs(map.googleMap.getCameraPosition().target.latitude - 5.5560) < 1e-6
                        && titles(map).equals(Arrays.asList("Boateng Mobile Money", "Kaneshie Cash Point",
                                "Makola Fresh Mart", "Osu Cash Point")));

        // The map's parent fragment has the tab host as its root view, and tab 1 is the list.
        FragmentTabHost tabs = (FragmentTabHost) map.getParentFragment().getView();
        tabs.setCurrentTab(1);
        AppDriver.waitUntil("the list tab", () -> main.findViewById(R.id.list_view_map) != null
                && ((ListView) main.findViewById(R.id.list_view_map)).getAdapter() != null);
        ListView list = (ListView) main.findViewById(R.id.list_view_map);
        // Rows join each place's name and area and run nearest first from the fix, unlike the
        // alphabetic pin titles.
        assertEquals(Arrays.asList("Osu Cash Point Osu", "Makola Fresh Mart Makola",
                "Kaneshie Cash Point Kaneshie", "Boateng Mobile Money Kejetia"), AppDriver.rows(list));

        // Position 1 is the second nearest place, and its details screen shows that place's street
        // text.
        list.performItemClick(null, 1, 0);
        AppDriver.waitForText(main, "Makola Market");
        AppDriver.click(main, R.id.button_desc_call);
        // The call button must start a dial intent rather than place a call, carrying the place's
        // number as a tel URI.
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0501112233", dial.getDataString());
    }

    /**
     * Null until the content frame holds the tab fragment. The map lives in that fragment's child
     * manager under the tag "map", and the cast passes null through while the tag is not found.
     */
    private static MapFragment mapFragment(MsfMainActivity main) {
        android.support.v4.app.Fragment tabs = main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        return tabs == null ? null
                : (MapFragment) tabs.getChildFragmentManager().findFragmentByTag("map");
    }

    /**
     * The markers come from a map's key set, whose order is not fixed here, so the titles are
     * sorted before comparing with a sorted list.
     */
    private static List<String> titles(MapFragment map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.markerPins.keySet()) {
            titles.add(marker.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }
}
