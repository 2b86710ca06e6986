/*
 * Binds merchant payment records to list rows and tells a listener when the last row is drawn so
 * more records can be loaded. The hosting list fragment hands over its list with setItems and
 * keeps changing that same list; getView reads it by position. Rows reuse the ViewHolder stored in
 * each recycled view's tag. Calling pause() before notifyDataSetChanged and resume() after it
 * holds back end-of-list notices while the refresh is being applied.
 */
package com.cyvafen.mfsapp.merchantpayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.MerchantPaymet;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class MerchantPaymentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Must be set through setItems before the adapter is attached, because getCount and getPayment
     * read it directly.
     */
    private ArrayList<MerchantPaymet> items;

    private boolean paused;

    /**
     * List size at the last end-of-list notice. It makes the notice fire once per size: with 20
     * items, drawing row 19 sets it to 20, and scrolling back to row 19 fires nothing more until
     * the list grows past 20.
     */
    private int lastNotifiedCount;

    private OnEndReachedListener listener;
    public static class ViewHolder{
        public TextView operationText;
        public TextView dateText;
        public TextView feeText;
    }

    public MerchantPaymentAdapter(Context ctx){
        this.context = ctx;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View view;
        MerchantPaymentAdapter.ViewHolder holder;
        // With no view to recycle, a new row is inflated and its three TextViews are looked up
        // once and kept in the tag; recycled rows take them back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cashoutconfirmation_item, parent,
                    false);
            holder = new MerchantPaymentAdapter.ViewHolder();
            holder.operationText = (TextView)view.findViewById(R.id.operationCashOutConfirmationText);
            holder.dateText = (TextView)view.findViewById(R.id.dateCashOutConfirmationText);
            holder.feeText = (TextView)view.findViewById(R.id.feeCashOutConfirmationText);

            view.setTag(holder);
        }
        else{
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        MerchantPaymet item = getPayment(position);

        holder.dateText.setText(item.getTransactionDatetime());
        holder.operationText.setText(item.getMerchantID());
        // The fee column shows the payment amount, formatted with the default currency symbol in
        // front.
        holder.feeText.setText(Parameters.getDefault().getCurrencySymbol()+Utils.moneyFormater(item.getAmount()));


        // Tell the listener when the end of the list is reached, so additional records can be loaded
        if (position == getCount() - 1 && listener != null && !paused && lastNotifiedCount < getCount()) {
            lastNotifiedCount = getCount();
            listener.onEndReached();
        }

        return view;
    }

    private Context getContext(){

        return context;
    }

    public void setOnEndReachedListener(OnEndReachedListener listener){

        this.listener = listener;
    }

    public OnEndReachedListener getOnEndReachedListener(){

        return listener;
    }


    public void reset() {
    }


    public void pause(){

        paused = true;
    }


    public void resume(){

        paused = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {

        return getPayment(position) ;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public MerchantPaymet getPayment(int index){

        return items.get(index) ;
    }

    /**
     * The adapter keeps this list reference and does not copy it, so later changes made by the
     * caller show up after notifyDataSetChanged.
     */
    public void setItems(ArrayList<MerchantPaymet> items) {
        this.items = items;
    }

    public interface OnEndReachedListener{
        public void onEndReached();
    }
}
