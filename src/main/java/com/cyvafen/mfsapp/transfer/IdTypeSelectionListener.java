/*
 * Copies the spinner's selected ID type string into the step 2 fragment's package-private
 * selectedIdType field, from which handleResponse puts it into step 3's bundle.
 */
package com.cyvafen.mfsapp.transfer;

import android.view.View;
import android.widget.AdapterView;

class IdTypeSelectionListener implements AdapterView.OnItemSelectedListener {
	final AnyoneToAnyoneTransferStep2Fragment fragment;

	IdTypeSelectionListener(AnyoneToAnyoneTransferStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The cast relies on the spinner's adapter holding strings, as the ArrayAdapter<String>
		// set in step 2 does.
		fragment.selectedIdType = (String) parent.getItemAtPosition(pos);
	}

	/**
	 * Leaving this empty keeps the last selected ID type.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}
}
