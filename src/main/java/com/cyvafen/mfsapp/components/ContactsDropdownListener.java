/*
 * Callback for the contact adapter's load event; onLoaded is empty, so a finished load changes
 * nothing in the edit text.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.adapters.ContactAdapter;

class ContactsDropdownListener implements ContactAdapter.ContactsLoadedCallback {
    final ContactsAutocompleteCustomEditText editText;

    ContactsDropdownListener(ContactsAutocompleteCustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onLoaded(){
    }

}
