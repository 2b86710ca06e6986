package com.cyvafen.mfsapp.core;

import android.widget.AbsListView;

/**
 * Keeps the side index highlight in step with the top visible contact.
 */
class DialogScrollListener implements AbsListView.OnScrollListener {

    final ContactsDialogFragment.DialogContactIndexAdapter adapter;

    DialogScrollListener(ContactsDialogFragment.DialogContactIndexAdapter adapter) {
        this.adapter = adapter;
    }

    //When the list of Contacts is scrolled, update the selection
    //of the current section being displayed at the side index
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int selectedIndex = adapter.getSectionForPosition(firstVisibleItem);

        // The bounds check also drops the value 1 returned before loading when it is not a valid
        // index row, and skips any call made before the index adapter exists.
        if(adapter.indexList.getAdapter() != null && selectedIndex >= 0 && selectedIndex < adapter.indexList.getAdapter().getCount() ) {
            adapter.sectionAdapter.setSelectedPosition(selectedIndex);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
