/*
 * Opens a pin detail screen when a map marker's info window is tapped. It finds the tapped marker
 * in the fragment's markerPins map and serializes that pin to JSON in a Bundle with a type tag. It
 * then passes a new PinDetailFragment to MapFragment.showFragment.
 */
package com.cyvafen.mfsapp.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.maps.Pin;

class MapInfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
	
	final MapFragment mapFragment;
	
	MapInfoWindowClickListener(MapFragment mf) {
		mapFragment = mf;
	}

	@Override
	public void onInfoWindowClick(Marker mark) {
		
		Pin pinNode = mapFragment.markerPins.get(mark);
		
		// A refresh is marked pending on every info window tap, even when the marker has no pin.
		mapFragment.pendingRefresh = true;
		
		if (pinNode != null) {

			pinNode.getIdPDV();
			
			Bundle b = new Bundle();
			b.putString("DETAIL_OBJECT_KEY", new Gson().toJson(pinNode));
			
			String pos = pinNode.getTypePOS();
			
			// This is a substring test: a type whose upper case lies inside "AGENT_KEY", such as
			// "agent", yields AGENT_KEY, while null or any other value yields MERCHANT_KEY.
			b.putString("TYPE_KEY",
					(pos != null && "AGENT_KEY".contains(pos.toUpperCase())) ? "AGENT_KEY" : "MERCHANT_KEY");
	
			PinDetailFragment pdf = new PinDetailFragment();
			pdf.setArguments(b);
			
			mapFragment.showFragment((Fragment) pdf);
		}
	}
}
