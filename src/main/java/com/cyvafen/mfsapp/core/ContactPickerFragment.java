package com.cyvafen.mfsapp.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.ContactAdapter;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;

/** This fragment will show a list with the full contact list on the device, and notify interested
 * parts via a listener when one is selected.
 *
 */
public class ContactPickerFragment extends FilterableListFragment {

    public interface ContactSelectionListener {

        /** Called when a contact is selected.
         *
         * @param selected the selected contact
         */
        public void onContactSelected(Contact selected);

        /**
         * Meant to tell the listener the list is ready; nothing in this class calls it.
         */
        public void onListReady();

    }

    /**
     * Package-visible so ContactItemClickListener can read it; may be null.
     */
    ContactSelectionListener listener;
    private ContactIndexAdapter indexAdapter;

    /** Overridden to implement this callback used by the superclass. Does nothing.
     *
     * @param manager unused
     * @param context unused
     */
    @Override
    public void handleDefaultError(ApiRequestManager manager, RequestContext context) {
    }

    /** Overridden to implement this callback used by the superclass. Does nothing.
     *
     * @param manager unused
     * @param context unused
     */
    @Override
    public void handleResponse(ApiRequestManager manager, RequestContext context) {
    }

    /** Overridden to implement this callback used by the superclass. Does nothing.
     *
     * @param manager unused
     * @param context unused
     */
    @Override
    public void onResponseReceived(ApiRequestManager manager, RequestContext context) {
    }

    /** Overridden to implement this callback used by the superclass. Does nothing.
     *
     * @param manager unused
     */
    @Override
    protected void onRequestStart(ApiRequestManager manager) {
    }

    /** Overridden to implement this callback used by the superclass.
     *
     * @return always true
     */
    @Override
    protected boolean isActionValid() {
        return true;
    }

    /** Overridden to implement this callback used by the superclass. Does nothing.
     *
     * @param loginBundle unused
     */
    @Override
    public void onBundleReceived(Bundle loginBundle) {
    }

    /** Overridden to implement this callback used by the superclass.
     *
     * @return the resource of the contact list layout
     */
    @Override
    protected int getLayoutId() {
        // Supplies the fragment's layout resource to the superclass.
        return R.layout.contact_list;
    }

    /** Overridden to implement this callback used by the superclass. Sets up the UI elements for
     * the layout.
     *
     * @param data the saved state, passed on to the superclass
     */
    @Override
    public void onActivityCreated(Bundle data) {
        super.onActivityCreated(data);

        // Progress is shown right away; PickerIndexCallback hides it once the contacts and index
        // are ready.
        setShowProgress(false);
        showProgress();

        // getView() must already exist here, which is why this runs in onActivityCreated rather
        // than earlier.
        indexAdapter = new ContactIndexAdapter(getListView(), (ListView)getView().findViewById(R.id.contact_list_index_list));

        // The adapter has to be created before setupFilters, since getFilterableAdapter returns
        // it.
        setupFilters();
        setOnItemClickListener(new ContactItemClickListener(this));
    }

    /** Returns the adapter to be used when filtering the list.
     *
     * @return the "index filterable" adapter implemented by this fragment
     */
    @Override
    public ListAdapter getFilterableAdapter() {
        return indexAdapter;
    }

    /** Sets the object that will be notified of contact selection through callbacks.
     *
     * @param listener the object that implements the ContactSelectionListener interface
     */
    public void setListener(ContactSelectionListener listener) {
        this.listener = listener;
    }

    /** Returns the object that is being notified of contact selection.
     *
     * @return the object that implements the ContactSelectionListener interface
     */
    public ContactSelectionListener getListener() {
        return listener;
    }

    /** Hides the list contents while progress is shown.
     */
    @Override
    public void showProgress() {
        // The view is hidden before the superclass shows progress, so a half-built list never
        // appears.
        getView().setVisibility(View.INVISIBLE);
        super.showProgress();
    }

    /** Shows the list contents again once progress is hidden.
     */
    @Override
    public void hideProgress() {
        super.hideProgress();
        getView().setVisibility(View.VISIBLE);
    }


    /**
     * Indexed contact adapter for this fragment, also offering the ContactFilterable hooks.
     */
    class ContactIndexAdapter extends ContactAdapter implements SectionIndexer, ContactFilterable {

        final ListView indexList;

        HashMap<String, Integer> sectionIndex;
        ArrayList<String> sectionTitleList;
        String[] sectionTitles;

        final ListView contactList;

        SectionChoiceAdapter sectionAdapter;

        public ContactIndexAdapter(ListView contactList, ListView indexList) {
            super(ContactPickerFragment.this.getActivity());

            this.indexList = indexList;
            this.contactList = contactList;

            loadContacts(new PickerIndexCallback(this, ContactPickerFragment.this));
        }

        @Override
        protected int getItemLayout() {
            return R.layout.contact_row_indexed;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public Filter getFilter() {
            // None of the filters given here do any filtering; each one returns null and publishes
            // nothing.
            return new PickerNameFilter(this);
        }

        @Override
        public String[] getFilterKeys() {
            // No filter keys, so there are no filter options to offer.
            return new String[0];
        }

        @Override
        public Filter createFilter(int position, String prefix) {
            return null;
        }

        @Override
        public Filter getNameFilter() {
            // The name filter getter returns a PickerNumberFilter and the number getter returns a
            // PickerSearchFilter; all of them do nothing.
            return new PickerNumberFilter(this);
        }

        @Override
        public Filter getNumberFilter() {
            return new PickerSearchFilter(this);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);

            View header = v.findViewById(R.id.contact_row_header);
            Contact contact = (Contact)getItem(position);

            // Initial letter of the contact in uppercase
            String currentLetter = contact.getContactName().toUpperCase().substring(0, 1);
            String previousLetter = null;

            if (position != 0) {
                Contact prevContact = (Contact)getItem(position - 1);
                previousLetter = prevContact.getContactName().toUpperCase();
            }

            // Display a separator if the first letter of the contact is different from the previous one
            boolean showHeader = previousLetter == null || !previousLetter.startsWith(currentLetter);

            if(showHeader){
                header.setVisibility(View.VISIBLE);
                TextView section = (TextView)v.findViewById(R.id.contact_row_indexed_text);
                section.setText(currentLetter);
            } else {
                header.setVisibility(View.GONE);
            }

            // Set again on every bind; each call replaces the previous listener.
            contactList.setOnScrollListener(new PickerScrollListener(this));

            return v;
        }

        @Override
        public int getPositionForSection(int i) {
            // Valid only after PickerIndexCallback has filled both fields.
            return sectionIndex.get(sectionTitles[i]);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns 1 before any section data exists.
            int section = 1;

            if (sectionIndex != null && sectionIndex.size() > 0) {
                section = -1;
                // Section starts follow insertion order. With starts 0, 5, 9 and position 6, the
                // result is 1.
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

            // Reads sections through the fragment's indexAdapter field, which must already be
            // assigned when loading completes.
            sectionAdapter = new SectionChoiceAdapter(ContactPickerFragment.this.getActivity(), android.R.layout.simple_list_item_single_choice, indexAdapter.getSections());
            indexList.setAdapter(sectionAdapter);
            indexList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            indexList.setSelector(new ColorDrawable(0));
            indexList.setOnItemClickListener(new PickerIndexItemClickListener(this));
        }

        final class SectionChoiceAdapter extends ArrayAdapter<Object> {

            private int selectedPosition;

            private SectionChoiceAdapter(Context context, int resId, Object[] objects) {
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
                // Skips repainting when the selection is unchanged.
                boolean forceRefresh = selectedPosition != position;
                selectedPosition = position;

                if (forceRefresh) {
                    int firstvisiblePosition = indexList.getFirstVisiblePosition();
                    int lastvisiblePosition = indexList.getLastVisiblePosition();

                    for (int i = 0; i < indexList.getChildCount(); i++) {
                        View v = indexList.getChildAt(i);
                        View vh = v.findViewById(R.id.contact_list_index_bg);
                        vh.setBackgroundColor(0);
                    }

                    // The "||" makes this almost always true; the ix check is what keeps painting
                    // inside the visible rows.
                    if (position >= firstvisiblePosition
                            || position <= lastvisiblePosition) {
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
}
