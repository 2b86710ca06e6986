package com.cyvafen.mfsapp.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Auto trim: strips leading and trailing whitespace from the field as it is typed or pasted.
 */
class EditTextWatcher implements TextWatcher {
	final BaseCustomEditText editText;

	EditTextWatcher(BaseCustomEditText editText) {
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
		// Only the ends are trimmed: "  12 34 " becomes "12 34". A space typed at the end is
		// removed at once, so spaces can only go between characters.
		String text = s.toString();
		String trimmed = text.trim();
		// Only replaces when something was trimmed; the replace calls this watcher again, which
		// then finds nothing left to trim.
		if (!trimmed.equals(text)) {
			s.replace(0, s.length(), trimmed);
		}
	}
}
