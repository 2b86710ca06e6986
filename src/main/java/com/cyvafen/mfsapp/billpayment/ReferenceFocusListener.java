/*
 * Checks the reference field when it loses focus, in the same order as validateField: invalid
 * number, then too long, then too short. It only marks the field with an error hint and icon and
 * shows no alert. The checks use whatever key the fragment holds at that moment.
 */
package com.cyvafen.mfsapp.billpayment;

import android.view.View;
import android.widget.EditText;

import com.cyvafen.mfsapp.R;

class ReferenceFocusListener implements View.OnFocusChangeListener {

	final BillPaymentFragment2 fragment;

	ReferenceFocusListener(BillPaymentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && v != null && v instanceof EditText) {
			EditText et = (EditText) v;
			String number = et.getText().toString();

			if (BillPaymentFragment2.TYPE_NUMBER.equals(fragment.referenceNumberKey.getType()) && fragment.isInvalidNumber(number)) {
				fragment.referenceNumberInput.setErrorConfiguration(R.string.hint_enter_number, R.drawable.smart_card_red);
			} else if (fragment.isTooLong(number)) {
				fragment.referenceNumberInput.setErrorConfiguration(R.string.hint_enter_number, R.drawable.smart_card_red);
			} else if (fragment.isTooShort(number)) {
				fragment.referenceNumberInput.setErrorConfiguration(R.string.hint_too_short, R.drawable.smart_card_red);
			}
		}
	}
}
