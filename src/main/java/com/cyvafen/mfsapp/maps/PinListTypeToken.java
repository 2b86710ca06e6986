/*
 * Captures ArrayList<Pin> as a full generic type so Gson can parse the stored pin list.
 */
package com.cyvafen.mfsapp.maps;

import com.google.gson.reflect.TypeToken;
import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.ArrayList;

class PinListTypeToken extends TypeToken<ArrayList<Pin>>{
	final PinListFragment owner;
	PinListTypeToken(PinListFragment owner){
		this.owner = owner;
	}
}
