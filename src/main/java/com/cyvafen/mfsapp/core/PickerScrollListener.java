package com.cyvafen.mfsapp.core;

import android.widget.AbsListView;

/**
 * Keeps the side index highlight in step with the first visible contact.
 */
class PickerScrollListener implements AbsListView.OnScrollListener {

    final ContactPickerFragment.ContactIndexAdapter adapter;

    PickerScrollListener(ContactPickerFragment.ContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    //When the list of Contacts is scrolled, update the selection
    //of the current section being displayed at the side index
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int selectedIndex = adapter.getSectionForPosition(firstVisibleItem);

        // Skips out-of-range results and any call made before the index adapter is set.
        if(adapter.indexList.getAdapter() != null && selectedIndex >= 0 && selectedIndex < adapter.indexList.getAdapter().getCount() ) {
            adapter.sectionAdapter.setSelectedPosition(selectedIndex);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
