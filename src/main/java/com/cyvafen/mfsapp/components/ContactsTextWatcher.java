package com.cyvafen.mfsapp.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops a picked contact once the text no longer shows its name, so getText returns what was
 * typed rather than the stale contact's phone.
 */
class ContactsTextWatcher implements TextWatcher {
	final ContactsAutocompleteCustomEditText editText;

	ContactsTextWatcher(ContactsAutocompleteCustomEditText editText) {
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
		// The pickers set the name as text before they store the phone, so a pick is never
		// cleared by its own text change.
		if (editText.selectedPhone != null
				&& (editText.contactName == null || !editText.contactName.equals(s.toString()))) {
			// Both are cleared together, so a name never stays without its phone. Typing the name
			// again later does not restore the pick.
			editText.selectedPhone = null;
			editText.contactName = null;
		}
	}
}
