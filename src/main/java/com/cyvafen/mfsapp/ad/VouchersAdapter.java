/*
 * Adapts a list of PendingVouchers to rows showing id, formatted date and currency-formatted
 * amount. It keeps the list object passed to setVouchers rather than a copy, so the owner can
 * refill that list and call notifyDataSetChanged; setVouchers must run before the list view asks
 * for getCount.
 */
package com.cyvafen.mfsapp.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.PendingVouchers;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class VouchersAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<PendingVouchers> vouchers;

    @Override
    public Object getItem(int position) {
        return getVoucher(position);

    }

    /**
     * Holds a row's three TextViews in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView idText;
        public TextView dateText;
        public TextView amountText;
    }

    public void setVouchers(ArrayList<PendingVouchers> vouchers) {
        this.vouchers = vouchers;
    }

    public VouchersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.pending_vouchers_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.idText = (TextView) convertView.findViewById(R.id.pending_voucher_id);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.pending_voucher_date);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.pending_voucher_amount);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PendingVouchers voucher = getVoucher(position);

        // The date from Utils.dateformater gets a literal " HRS" suffix, and the amount from
        // Utils.moneyFormater is prefixed with the currency symbol from Parameters, with no space
        // between them.
        viewHolder.dateText.setText(Utils.dateformater(voucher.getVoucherDateTime(), getContext()) + " HRS");
        viewHolder.idText.setText(voucher.getVoucherID());
        viewHolder.amountText.setText(Parameters.getDefault().getCurrencySymbol() + Utils.moneyFormater(voucher.getAmount()));

        return convertView;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    public PendingVouchers getVoucher(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }
}
