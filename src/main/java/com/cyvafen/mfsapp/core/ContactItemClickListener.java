package com.cyvafen.mfsapp.core;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Contact;

/**
 * Passes the tapped contact to the picker's listener, if one is set.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactPickerFragment fragment;

    ContactItemClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    //Callback to notify interested objects that a user has taped on a Contact
    @Override
    public void onItemClick(AdapterView<?> item, View view, int position, long id) {
        // A tap with no listener set is ignored.
        if(fragment.listener != null) {
            //Retrieve selected Contact and deliver it to listener
            Contact selectedContact = (Contact)item.getItemAtPosition(position);
            fragment.listener.onContactSelected(selectedContact);
        }
    }
}
