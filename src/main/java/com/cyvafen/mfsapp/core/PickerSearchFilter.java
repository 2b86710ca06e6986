package com.cyvafen.mfsapp.core;

import android.widget.Filter;

/**
 * Filter with no effect; it is returned by getNumberFilter.
 */
class PickerSearchFilter extends Filter {

    final ContactPickerFragment.ContactIndexAdapter adapter;

    PickerSearchFilter(ContactPickerFragment.ContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }

    //The contact list is not filtered ever, so we will return null
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        return null;
    }
}
