/*
 * Orders pins by the distance each reports through the list fragment's location client, nearest
 * first, with pins that have no distance placed last.
 */
package com.cyvafen.mfsapp.maps;

import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.Comparator;

class DistanceComparator implements Comparator{
	final PinListFragment fragment;
	DistanceComparator(PinListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public int compare(Object one, Object other) {	
		return compareDistance((Pin) one, (Pin) other);
	}
	
	public int compareDistance(Pin one, Pin other) {
		int result = 0;
		Float oneDit = one.getRealDistance(fragment.apiClient);
		Float otherDit= other.getRealDistance(fragment.apiClient);
		// Two null distances compare equal; for example null against 3.5 gives 1, so the pin
		// without a distance sorts after the other.
		if((oneDit != null || otherDit != null)){
			if((oneDit == null && otherDit != null )){
				result = 1;
			}else if((oneDit != null && otherDit == null  )){
				result = -1;
			}else if( oneDit > otherDit  ){
				result = 1;
			}else if( oneDit < otherDit  ){
				result = -1;
			}else{
				result = 0;
			}
		}else{
			result = 0;
		}
		return result;
	}
}
