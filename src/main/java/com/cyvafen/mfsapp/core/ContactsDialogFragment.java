/*
 * Shows the contacts loaded by ContactAdapter in a dialog, with a side list of initial letters,
 * and reports a tapped contact to a ContactSelectionListener. onCreateView builds a
 * DialogContactIndexAdapter, whose constructor starts loadContacts. DialogIndexCallback then fills
 * sectionIndex and sectionTitles and calls setupIndexList to fill the side list.
 * DialogIndexItemClickListener jumps to a letter, DialogScrollListener moves the letter highlight,
 * and DialogItemClickListener forwards contact taps. These helpers all read and write the
 * adapter's package-private fields directly.
 */
package com.cyvafen.mfsapp.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.ContactAdapter;
import com.cyvafen.mfsapp.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsDialogFragment extends DialogFragment {

    private ContactPickerFragment contactPicker;

    /**
     * Set in onCreateView, and setupIndexList reads the section titles through this field.
     */
    private DialogContactIndexAdapter adapter;

    class DialogContactIndexAdapter extends ContactAdapter implements SectionIndexer {

        final ListView indexList;

        /**
         * Maps each uppercase initial to the position of the first contact that has it, in order
         * of first appearance. It is null until DialogIndexCallback.onLoaded runs.
         */
        HashMap<String, Integer> sectionIndex;
        ArrayList<String> sectionTitleList;
        /**
         * Holds the same initials sorted ascending. A section number is an index into this array.
         */
        String[] sectionTitles;

        final ListView contactList;

        DialogSectionAdapter sectionAdapter;

        public DialogContactIndexAdapter(ListView contactList, ListView indexList) {
            super(ContactsDialogFragment.this.getActivity());

            this.indexList = indexList;
            this.contactList = contactList;

            // The callback fills the section fields and then calls setupIndexList, so the side
            // list stays empty until loading finishes.
            loadContacts(new DialogIndexCallback(this, ContactsDialogFragment.this));
        }

        @Override
        protected int getItemLayout() {
            return R.layout.contact_row_indexed;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            return new DialogNoOpFilter(this);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);

            View header = v.findViewById(R.id.contact_row_header);
            // Each contact name must be non-empty, since its first character is taken with
            // substring(0, 1).
            Contact contact = (Contact)getItem(position);

            // Initial letter of the contact in uppercase
            String currentLetter = contact.getContactName().toUpperCase().substring(0, 1);
            // Holds the whole uppercased previous name, not one letter; the header test only needs
            // it to start with the current initial.
            String previousLetter = null;

            if (position != 0) {
                Contact prevContact = (Contact)getItem(position - 1);
                previousLetter = prevContact.getContactName().toUpperCase();
            }

            // Display a separator if the first letter of the contact is different from the previous one
            boolean showHeader = previousLetter == null || !previousLetter.startsWith(currentLetter);

            // For the names Adam then alice, position 1 gives currentLetter A and previousLetter
            // ADAM, so the header is hidden; position 0 has no previous name and shows its header.
            if(showHeader){
                header.setVisibility(View.VISIBLE);
                TextView section = (TextView)v.findViewById(R.id.contact_row_indexed_text);
                section.setText(currentLetter);
            } else {
                header.setVisibility(View.GONE);
            }

            // Sets the list's scroll listener again each time a row is built, so the letter
            // highlight follows this adapter's sections.
            contactList.setOnScrollListener(new DialogScrollListener(this));
            return v;
        }

        @Override
        public int getPositionForSection(int i) {
            // Turns an index into the sorted titles into the first contact position for that
            // letter. It needs onLoaded to have run, since sectionIndex starts out null.
            return sectionIndex.get(sectionTitles[i]);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Counts the groups in sectionIndex's insertion order up to the last one that starts
            // at or before the position. With {A=0, B=3, C=7}, position 4 counts A and B, stops at
            // C and returns 1. With no sections it also returns 1.
            int section = 1;

            if (sectionIndex != null && sectionIndex.size() > 0) {
                section = -1;
                for(Integer sec : sectionIndex.values()) {
                    if(section > -1 && sec > position) {
                        break;
                    }
                    section++;
                }
            }
            return section;
        }

        @Override
        public Object[] getSections() {
            return sectionTitles;
        }

        protected void setupIndexList() {

            sectionAdapter = new DialogSectionAdapter(ContactsDialogFragment.this.getActivity(), android.R.layout.simple_list_item_single_choice, ContactsDialogFragment.this.adapter.getSections());
            indexList.setAdapter(sectionAdapter);
            indexList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The transparent selector leaves the highlight to the row backgrounds that
            // DialogSectionAdapter paints.
            indexList.setSelector(new ColorDrawable(0));
            indexList.setOnItemClickListener(new DialogIndexItemClickListener(this));
        }

        final class DialogSectionAdapter extends ArrayAdapter<Object> {

            /**
             * Starts at 0, so the first letter is highlighted before any scroll or tap.
             */
            private int selectedPosition;

            private DialogSectionAdapter(Context context, int resId, Object[] objects) {
                super(context, resId, objects);
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {

                if(v == null) {
                    LayoutInflater lf = LayoutInflater.from(getContext());
                    v = lf.inflate(R.layout.contact_list_index_item, null);
                }

                TextView sectionText = (TextView)v.findViewById(R.id.contact_list_index_text);
                View background = (View)v.findViewById(R.id.contact_list_index_bg);

                if(position == selectedPosition) {
                    background.setBackgroundResource(R.drawable.contact_list_index_background);
                } else {
                    background.setBackgroundColor(0);
                }
                sectionText.setText(this.getItem(position).toString());

                return v;
            }

            public void setSelectedPosition(int position) {
                // Rows are repainted only when the selection changes, because onScroll calls this
                // on every scroll event.
                boolean forceRefresh = selectedPosition != position;
                selectedPosition = position;

                if (forceRefresh) {
                    int firstvisiblePosition = indexList.getFirstVisiblePosition();
                    int lastvisiblePosition = indexList.getLastVisiblePosition();

                    // Clears every visible row, since the previously highlighted row may be among
                    // them.
                    for (int i = 0; i < indexList.getChildCount(); i++) {
                        View v = indexList.getChildAt(i);
                        View vh = v.findViewById(R.id.contact_list_index_bg);
                        vh.setBackgroundColor(0);
                    }

                    if (position >= firstvisiblePosition
                            || position <= lastvisiblePosition) {
                        // Converts the adapter position to a child index. With first visible
                        // position 2 and position 5, child 3 is highlighted; rows off screen get
                        // their colour later from getView.
                        int ix = position - firstvisiblePosition;
                        if (ix >= 0 && ix < indexList.getChildCount()) {
                            View v = indexList.getChildAt(ix);
                            View vh = v.findViewById(R.id.contact_list_index_bg);
                            vh.setBackgroundResource(R.drawable.contact_list_index_background);
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup wrapper = (ViewGroup)inflater.inflate(R.layout.contacts_dialog, null);

        View content = inflater.inflate(R.layout.contact_list, null);

        ListView listView = (ListView)content.findViewById(R.id.list_view);

        // The second ListView from the same layout becomes the side list of letters.
        adapter = new DialogContactIndexAdapter(listView, (ListView)content.findViewById(R.id.contact_list_index_list));
        listView.setAdapter(adapter);
        // DialogItemClickListener passes a tapped contact to listener and does nothing while
        // listener is null.
        listView.setOnItemClickListener(new DialogItemClickListener(this));

        wrapper.addView(content);

        return wrapper;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.select_subscriber);
        return dialog;
    }

    ContactPickerFragment.ContactSelectionListener listener;

    /** Set the object that should receive the selection event.
     *
     * @param listener the object that implements the contact selection callback
     */
    public void setListener(ContactPickerFragment.ContactSelectionListener listener) {
        this.listener = listener;
    }

    public ContactPickerFragment.ContactSelectionListener getListener() {
        return listener;
    }
}
