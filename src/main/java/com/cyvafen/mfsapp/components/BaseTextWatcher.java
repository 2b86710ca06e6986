package com.cyvafen.mfsapp.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Returns the field to its normal look whenever its text changes, which clears an error state and
 * switches the left icon between its plain and typing variants.
 */
class BaseTextWatcher implements TextWatcher {
	final BaseCustomEditText editText;

	BaseTextWatcher(BaseCustomEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every change, including setText from code, so an error shown before a text
		// change is cleared by it.
		editText.setNormalConfiguration();
	}
}
