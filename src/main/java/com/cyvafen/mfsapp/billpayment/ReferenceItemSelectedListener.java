/*
 * When a document type is picked, the fragment's referenceNumberKey becomes the key at that
 * position of the list that also backs the adapter. The label and hint are updated, and
 * configureReferenceInput runs again so the keyboard and length filter match the new key. The
 * choice is not copied into selectedTypeRefNumber.
 */
package com.cyvafen.mfsapp.billpayment;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;

import java.util.ArrayList;

class ReferenceItemSelectedListener implements AdapterView.OnItemSelectedListener {

	 final BillPaymentFragment2 fragment;
	final ArrayList referenceKeys;

	ReferenceItemSelectedListener(BillPaymentFragment2 fragment, ArrayList referenceKeys) {
		this.fragment = fragment;
		this.referenceKeys = referenceKeys;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.referenceNumberKey = ((ReferenceNumberKey) referenceKeys.get(position));

		fragment.referenceLabelView.setText(fragment.referenceNumberKey.getDefaultDescription(fragment.getString(R.string.reference_number)));
		fragment.referenceNumberInput.setHint(fragment.getString(R.string.enter) + " " + fragment.referenceNumberKey.getDefaultDescription(fragment.getString(R.string.reference_number)));

		fragment.configureReferenceInput();

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
