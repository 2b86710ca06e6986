/*
 * Handles the keyboard search action in the map's search field: it accepts the first suggestion as
 * if the user had picked it, then hides the soft keyboard.
 */
package com.cyvafen.mfsapp.maps;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final MapFragment fragment;

    SearchEditorListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            final ClearableAutoTextView searchView = (ClearableAutoTextView) view;
            // With no adapter or an empty list, and for any other action, false is returned so the
            // default editor handling applies.
            if (searchView.getAdapter() != null && searchView.getAdapter().getCount() > 0) {
                // Both setText and selectSuggestion receive the suggestion's text.
                final ClearableAutoTextView.SuggestionItem item = (ClearableAutoTextView.SuggestionItem) searchView.getAdapter().getItem(0);
                searchView.setText(item.getText());
                searchView.selectSuggestion(item.getText());
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }
}
