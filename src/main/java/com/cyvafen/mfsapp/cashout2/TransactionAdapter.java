/*
 * Renders pending cash-out transactions as rows showing the transaction id, the formatted date and
 * the amount with the currency symbol. It keeps a reference to the list passed to setTransactions,
 * not a copy. The owner refills that list and calls notifyDataSetChanged to update the rows. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.cyvafen.mfsapp.cashout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {

    /**
     * Caches the three text views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView operationText;
        public TextView dateText;
        public TextView feeText;
    }


    private final Context context;
    /**
     * Must be set before the list view asks for a count, because getCount reads its size directly.
     */
    private ArrayList<Transaction> transactions;

    public void setTransactions(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
    }

    public TransactionAdapter(Context context) {
        this.context = context;
    }


    public void refresh() {
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return getTransaction(position);
    }

    public Transaction getTransaction(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated against the parent without attaching, and the holder is stored for
        // reuse. Recycled rows fetch their holder from the tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cashoutconfirmation_item, parent, false);

            holder = new ViewHolder();
            holder.operationText =(TextView) convertView.findViewById(R.id.operationCashOutConfirmationText);
            holder.dateText =(TextView) convertView.findViewById(R.id.dateCashOutConfirmationText);
            holder.feeText =(TextView) convertView.findViewById(R.id.feeCashOutConfirmationText);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Transaction trx  = getTransaction(position);

        // A date of length 0 or 1 shows blank. A longer one is formatted by Utils and followed by
        // " HRS".
        if(trx.getDate() !=null && trx.getDate().length()>1){
            holder.dateText.setText(Utils.dateformater(trx.getDate(), getContext()) + " HRS");
        }else{
            holder.dateText.setText("");
        }
        holder.operationText.setText(trx.getTxnId());
        // The fee view shows the transaction amount, with the currency symbol prepended and no
        // space.
        holder.feeText.setText(Parameters.getDefault().getCurrencySymbol() + Utils.moneyFormater(trx.getAmount()));
        

        return convertView;
    }


    private Context getContext() {
    	return this.context;
	}

}
