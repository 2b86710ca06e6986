/*
 * The filter returned by ContactIndexAdapter.getNameFilter; it produces no results and publishes
 * nothing, so the picker list is left unchanged.
 */
package com.cyvafen.mfsapp.core;

import android.widget.Filter;

class PickerNumberFilter extends Filter {

    final ContactPickerFragment.ContactIndexAdapter adapter;

    PickerNumberFilter(ContactPickerFragment.ContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return null;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

    }
}
