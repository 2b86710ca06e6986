/*
 * TypeToken subclass that captures ArrayList<Pin> for Gson serialisation; owner is stored but not
 * used here.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.reflect.TypeToken;
import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.ArrayList;

class PinListTypeToken extends TypeToken<ArrayList<Pin>> {
	final MapsFindNearestResponse owner;

	PinListTypeToken(MapsFindNearestResponse owner) {
		this.owner = owner;
	}
}
