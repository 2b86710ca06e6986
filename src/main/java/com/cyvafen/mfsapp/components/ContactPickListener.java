/*
 * Receives the contact chosen in the contacts dialog and writes it into the owning edit text, as
 * visible text, as contact name and as selected phone, then closes the dialog.
 */
package com.cyvafen.mfsapp.components;

import android.text.SpannableStringBuilder;

import com.cyvafen.mfsapp.core.ContactPickerFragment;
import com.cyvafen.mfsapp.core.ContactsDialogFragment;
import com.cyvafen.mfsapp.model.Contact;

class ContactPickListener implements ContactPickerFragment.ContactSelectionListener {
    final ContactPickerClickListener parent;
    final ContactsDialogFragment dialog;

    ContactPickListener(ContactPickerClickListener parent, ContactsDialogFragment dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * The list finishing its load has no effect here.
     */
    @Override
    public void onListReady(){
    }

    @Override
    public void onContactSelected(Contact contact) {
        this.parent.editText.setText(contact.getContactName());
        this.parent.editText.setPhoneSelected(new SpannableStringBuilder(contact.getContactPhone()));
        this.parent.editText.setContactName(contact.getContactName());
        // The dialog is dismissed only after all three values are written.
        this.dialog.dismiss();
    }
}
