/*
 * Turns a list of bills into ListView rows. Each row shows the reference number, the formatted due
 * date, and the amount with the currency symbol in front. A selector image appears only on the
 * selected row. The owning fragment supplies the list through setBills. It moves the mark with
 * setSelectedPosition or clearSelection, and both redraw the list. When the last row is drawn, an
 * optional load-more listener is called once for each growth in item count, unless startLoading
 * has set the loading flag.
 */
package com.cyvafen.mfsapp.billpayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Bill;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter {

    private final Context context;
    private OnLoadMoreListener loadMoreListener;
    /**
     * While true, drawing the last row does not call the load-more listener.
     */
    private boolean loading;
    /**
     * Item count at the last load-more call. Another call needs the count to grow past it.
     * Example: with 10 bills, drawing row 9 sets this to 10 and fires the listener. Redrawing row
     * 9 fires nothing until the list holds more than 10.
     */
    private int loadedCount;
    private ArrayList<Bill> bills;
    /**
     * -1 matches no position, so every selector is hidden.
     */
    private int selectedPosition = -1;

    public BillAdapter(Context context) {
        this.context = context;
    }

    public Object getItem(int i) {
        return getBill(i);
    }

    public void setBills(ArrayList<Bill> bills) {
        this.bills = bills;
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell bills apart.
        return 0L;
    }

    public void onDataChanged() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final BillViewHolder holder;

        // Child views are looked up only for a freshly inflated row and cached in its tag.
        // Recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.bill_payment_payments_item, parent, false);
            holder = new BillViewHolder();

            holder.referenceView = (TextView) view.findViewById(R.id.textViewReference);
            holder.dateView = (TextView) view.findViewById(R.id.textViewDateTime);
            holder.dateLayout = view.findViewById(R.id.linearLayoutDateTime);
            holder.amountView = (TextView) view.findViewById(R.id.textViewAmount);
            holder.selectorView = (ImageView) view.findViewById(R.id.selector_image);

            view.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }

        Bill bill = getBill(position);
        // A due date containing the text "null" is treated as missing and its row is hidden.
        // Rows with a due date show the date again, so a recycled view does not keep it hidden.
        if (bill.getDueDate() == null || bill.getDueDate().trim().contains("null")) {
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateView.setText(Utils.dateformater(bill.getDueDate(), getContext()) + " HRS");
        }

        // Both branches set visibility because a recycled row keeps its old state. INVISIBLE keeps
        // the image's space, so rows do not shift width.
        if (position == selectedPosition) {
            holder.selectorView.setVisibility(View.VISIBLE);
        } else {
            holder.selectorView.setVisibility(View.INVISIBLE);
        }

        String referenceNumber = bill.getReferenceNumber();
        holder.referenceView.setText(referenceNumber);
        holder.amountView.setText(Parameters.getDefault().getCurrencySymbol() + Utils.moneyFormater(bill.getAmountToPay()));

        // Fires only for the last row, with a listener set, not loading, and more items than at
        // the last call.
        if (position == getCount() - 1 && loadMoreListener != null && !loading && loadedCount < getCount()) {
            loadedCount = getCount();
            loadMoreListener.onLoadMore();
        }

        return view;
    }

    private Context getContext() {
        return context;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setBills.
        return bills != null ? bills.size() : 0;
    }

    public void clearSelection() {
        selectedPosition = -1;
        // The redraw hides every selector.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selection) {
        selectedPosition = selection;
        notifyDataSetChanged();
    }

    public Bill getBill(int index) {
        // Expects setBills to have been given a list that holds this index.
        return bills.get(index);
    }

    public static interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class BillViewHolder {
        public TextView referenceView;
        public TextView dateView;
        public TextView amountView;
        public View dateLayout;
        public ImageView selectorView;

        public BillViewHolder() {
        }
    }
}
