/*
 * Handles a tap on a contact suggestion row whose item is a map: the name fills the text view with
 * the cursor at its end, and the phone becomes the edit text's selected phone.
 */
package com.cyvafen.mfsapp.components;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.Map;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsAutocompleteCustomEditText editText;
    final AutoCompleteTextView textView;

    ContactItemClickListener(ContactsAutocompleteCustomEditText editText, AutoCompleteTextView textView) {
        this.editText = editText;
        this.textView = textView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Values are read by the keys "PARAM_NAME" and "PARAM_PHONE"; the name must be present,
        // since its length sets the cursor position.
        Map<String,Object> item        = (Map<String, Object>) parent.getItemAtPosition(position);
        editText.contactName    = (String) item.get("PARAM_NAME");
        textView.setText(editText.contactName);
        textView.setSelection(editText.contactName.length());
        editText.selectedPhone = new SpannableStringBuilder((CharSequence) item.get("PARAM_PHONE"));
    }
}
