/*
 * Typing in the field makes the adapter's filter ask the Geocoder, off the main thread, for up to
 * five places for the text, keeping only those with coordinates; the results then replace the
 * adapter's list on the main thread. Tapping a row passes only that row's text to
 * selectSuggestion, which looks the item up again by text and hands the first match to the
 * listener. A text watcher shows the clear icon only while the field holds text, and onTouchEvent
 * treats touches over that icon as a request to empty the field.
 */
package com.cyvafen.mfsapp.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.cyvafen.mfsapp.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Search field of the map's action bar: its suggestions are the places that Android's Geocoder
 * finds for the typed text, and a clear button at its end empties it. Choosing a suggestion, from
 * the list or through selectSuggestion, is passed to the selection listener.
 */
public class ClearableAutoTextView extends AutoCompleteTextView {

    /** Told which suggestion was chosen. */
    public interface SelectionListener {
        /**
         * Receives the field itself and the first current suggestion whose text equals the chosen
         * text.
         */
        void onSuggestionSelected(ClearableAutoTextView view, SuggestionItem item);
    }

    /** One place found for the typed text: its address as shown, and where it is. */
    public static class SuggestionItem {
        private final String text;
        private final double latitude;
        private final double longitude;

        /**
         * Only the adapter's filter creates items, so every item's coordinates come from a
         * Geocoder address that had both.
         */
        SuggestionItem(String text, double latitude, double longitude) {
            this.text = text;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getText() {
            return text;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * ArrayAdapter's default row shows an item's toString, so each dropdown row shows the
         * address text.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * This is the most the Geocoder is asked for; addresses without coordinates are dropped, so
     * fewer can be shown.
     */
    private static final int MAX_SUGGESTIONS = 5;

    private Drawable clearIcon;
    private SelectionListener selectionListener;

    public ClearableAutoTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 1.5 times the text size, so 16 px text gives a 24 px square. The bounds must
        // be set because setCompoundDrawables draws with the bounds as given.
        int size = (int) (getTextSize() * 1.5f);
        clearIcon.setBounds(0, 0, size, size);
        // This makes the icon match any text the field already has when it is created.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setAdapter(new SuggestionAdapter(getContext()));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(position);
                // The lookup goes by text, so if two suggestions share the same text, the first
                // one is chosen.
                selectSuggestion(item.getText());
            }
        });
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Chooses the current suggestion with the given text, if any, and tells the selection listener.
     */
    public void selectSuggestion(String text) {
        // The dropdown closes even when the text is null or matches no suggestion.
        dismissDropDown();
        if (getAdapter() == null || text == null) {
            return;
        }
        for (int i = 0; i < getAdapter().getCount(); i++) {
            SuggestionItem item = (SuggestionItem) getAdapter().getItem(i);
            if (text.equals(item.getText())) {
                if (selectionListener != null) {
                    selectionListener.onSuggestionSelected(this, item);
                }
                return;
            }
        }
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the end drawable changes; the other three are kept as they were.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the clear button, at the end of the field, empties it.
        if (length() > 0 && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // The down event is consumed as well, so the field does not react to it, and the text
            // is cleared only on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Returning true for the down event is what makes the matching up event arrive here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Suggestions from the Geocoder; filtering runs off the main thread, as the lookup blocks. */
    private static class SuggestionAdapter extends ArrayAdapter<SuggestionItem> {
        /**
         * getCount and getItem read this list instead of ArrayAdapter's own storage, so only the
         * filter's results are ever shown.
         */
        private final List<SuggestionItem> items = new ArrayList<SuggestionItem>();

        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SuggestionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<SuggestionItem> found = new ArrayList<SuggestionItem>();
                    // With no text, or with no Geocoder service on the device, the result is an
                    // empty list.
                    if (constraint != null && Geocoder.isPresent()) {
                        try {
                            List<Address> addresses = new Geocoder(getContext())
                                    .getFromLocationName(constraint.toString(), MAX_SUGGESTIONS);
                            if (addresses != null) {
                                for (Address address : addresses) {
                                    if (address.hasLatitude() && address.hasLongitude()) {
                                        found.add(new SuggestionItem(describe(address),
                                                address.getLatitude(), address.getLongitude()));
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // A failed lookup is logged and gives no suggestions rather than an
                            // error.
                            Logger.debug("Place search failed: " + e.getMessage());
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The old suggestions are always dropped, so a failed or empty search clears
                    // the list.
                    items.clear();
                    if (results != null && results.values != null) {
                        items.addAll((List<SuggestionItem>) results.values);
                    }
                    if (items.isEmpty()) {
                        notifyDataSetInvalidated();
                    } else {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // The text put into the field when a row is chosen is the same text that
                    // selectSuggestion later matches against.
                    return ((SuggestionItem) resultValue).getText();
                }
            };
        }

        /** The address lines joined with commas, or the feature name when there are none. */
        static String describe(Address address) {
            StringBuilder text = new StringBuilder();
            // When the address has no lines the maximum index is -1 and the loop is skipped; the
            // lines "1 Main St" and "Springfield" give "1 Main St, Springfield".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(address.getAddressLine(i));
            }
            // String.valueOf turns a missing feature name into the text "null".
            return text.length() > 0 ? text.toString() : String.valueOf(address.getFeatureName());
        }
    }
}
