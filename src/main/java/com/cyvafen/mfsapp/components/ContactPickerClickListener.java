/*
 * Opens the contact picker dialog on a click and attaches a ContactPickListener, so the contact
 * picked there flows back into the edit text.
 */
package com.cyvafen.mfsapp.components;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.ContactsDialogFragment;

class ContactPickerClickListener implements View.OnClickListener {
    final ContactsAutocompleteCustomEditText editText;

    ContactPickerClickListener(ContactsAutocompleteCustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // The edit text's context must be a FragmentActivity, or this cast throws.
        FragmentManager fm =  ((FragmentActivity)this.editText.getContext()).getSupportFragmentManager();
        ContactsDialogFragment frag = new ContactsDialogFragment();

        // Only below Jelly Bean does the dialog get the DialogOk style; newer versions keep the
        // fragment's own style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            frag.setStyle(0, R.style.DialogOk);
        }
        frag.setListener(new ContactPickListener(this,frag));
        frag.show(fm, null);
    }
}
