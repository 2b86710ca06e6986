package com.cyvafen.mfsapp.core;

import android.widget.Filter;

/**
 * Filter that returns null from filtering and publishes nothing, so the list always stays
 * unfiltered.
 */
class DialogNoOpFilter extends Filter {

    final ContactsDialogFragment.DialogContactIndexAdapter adapter;

    DialogNoOpFilter(ContactsDialogFragment.DialogContactIndexAdapter adapter) {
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
