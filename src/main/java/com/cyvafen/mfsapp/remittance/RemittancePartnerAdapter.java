/*
 * Binds a list of remittance partners to rows that each show one partner's name, reusing row views
 * through a view holder kept in each row's tag. The owner sets the list with setPartners and must
 * then notify the adapter. Items are looked up by position, since every item id is 0.
 */
package com.cyvafen.mfsapp.remittance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.RemittancePartner;

import java.util.ArrayList;

public class RemittancePartnerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stays null until setPartners runs; getCount and getPartner read it directly, so the list
     * must be set before the adapter is attached to a view.
     */
    private ArrayList<RemittancePartner> partners;

    public RemittancePartnerAdapter(Context context) {
        this.context = context;
    }

    public void release() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its TextView looked up once; a recycled row takes its holder
        // from the tag, which skips findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.international_remittance_company_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.internationalremittanceCompanyItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RemittancePartner currentTheme = getPartner(position);

        viewHolder.nameView.setText(currentTheme.getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return this.partners.size();
    }

    public RemittancePartner getPartner(int position) {
        return this.partners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getPartner(position);
    }

    /**
     * Stores the caller's list by reference without notifying observers; the list fragment calls
     * notifyDataSetChanged itself after attaching the adapter.
     */
    public void setPartners(ArrayList<RemittancePartner> PARTER) {
        this.partners = PARTER;
    }

    public static class ViewHolder {
        public TextView nameView;
    }
}
