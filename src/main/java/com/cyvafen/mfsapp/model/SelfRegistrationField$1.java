/*
 * Stores a dropdown's selected position as an Integer tag on the AdapterView, so the chosen index
 * can be read from the view itself.
 */
package com.cyvafen.mfsapp.model;

import android.view.View;
import android.widget.AdapterView;

final class SelfRegistrationField$1 implements AdapterView.OnItemSelectedListener{

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		parent.setTag( Integer.valueOf( position ) );
	}// onItemSelected

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		// With no selection, index 0 is used only if the adapter has items; an empty adapter keeps
		// the previous tag.
		if( parent.getAdapter().getCount() > 0 )
			parent.setTag( Integer.valueOf( 0 ) );
	}// onNothingSelected

}// SelfRegistrationField$1
