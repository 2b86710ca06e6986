/*
 * Jumps the dialog's contact list to the first contact of the tapped index letter and highlights
 * that letter.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;
import android.widget.AdapterView;

class DialogIndexItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsDialogFragment.DialogContactIndexAdapter adapter;

    DialogIndexItemClickListener(ContactsDialogFragment.DialogContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Obtain the position where the contact with this letter starts and scroll to it
        int itemPosition = adapter.getPositionForSection(position);

        // The tapped row number serves as the section number because the side list is built from
        // getSections in order.
        adapter.contactList.requestFocusFromTouch();
        adapter.contactList.setSelection(itemPosition);
        adapter.sectionAdapter.setSelectedPosition(position);
    }
}
