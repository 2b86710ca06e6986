/*
 * Jumps the picker's contact list to the first contact of the tapped index letter and highlights
 * that letter.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;
import android.widget.AdapterView;

class PickerIndexItemClickListener implements AdapterView.OnItemClickListener {

    final ContactPickerFragment.ContactIndexAdapter adapter;

    PickerIndexItemClickListener(ContactPickerFragment.ContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Obtain the position where the contact with this letter starts and scroll to it
        int itemPosition = adapter.getPositionForSection(position);

        adapter.contactList.requestFocusFromTouch();
        adapter.contactList.setSelection(itemPosition);
        adapter.sectionAdapter.setSelectedPosition(position);
    }
}
