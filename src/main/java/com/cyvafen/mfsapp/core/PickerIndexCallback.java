/*
 * Builds the picker adapter's letter index once ContactAdapter has loaded its contacts, fills the
 * side index list, and then shows the picker again.
 */
package com.cyvafen.mfsapp.core;

import android.annotation.SuppressLint;

import com.cyvafen.mfsapp.adapters.ContactAdapter;
import com.cyvafen.mfsapp.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

class PickerIndexCallback implements ContactAdapter.ContactsLoadedCallback {

    final ContactPickerFragment.ContactIndexAdapter adapter;
    final ContactPickerFragment fragment;

    PickerIndexCallback(ContactPickerFragment.ContactIndexAdapter adapter, ContactPickerFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    //Called when the contacts are loaded by ContactAdapter
    @SuppressLint("DefaultLocale")
    @Override
    public void onLoaded() {

        // Group the contacts according to their initials
        adapter.sectionIndex = new LinkedHashMap<String, Integer>();
        // Reads ContactAdapter's static list of all contacts, so the stored numbers are positions
        // in that list.
        int size = ContactAdapter.getAllContacts().size();
        for (int i = 0; i < size; i++) {
            String currentName = ((Contact) ContactAdapter.getAllContacts().get(i)).getContactName();
            String ch = currentName.substring(0, 1).toUpperCase();

            // Only the first contact with each initial is recorded. For the names bob, Ann, Bea
            // the map becomes {B=0, A=1}.
            if (!adapter.sectionIndex.containsKey(ch))
                adapter.sectionIndex.put(ch, i);
        }

        // Sort contact groups by their initial letter
        Set<String> keys = adapter.sectionIndex.keySet();
        adapter.sectionTitleList = new ArrayList<String>(keys);
        // Sorting gives the titles [A, B], so getPositionForSection(0) looks up A and returns 1,
        // while the map itself keeps its insertion order.
        Collections.sort(adapter.sectionTitleList);
        adapter.sectionTitles = new String[adapter.sectionTitleList.size()];
        adapter.sectionTitleList.toArray(adapter.sectionTitles);

        //With this data, fill the index ListView
        adapter.setupIndexList();
        // Makes the picker view visible again after onActivityCreated hid it through showProgress
        // before loading began.
        fragment.hideProgress();
    }
}
