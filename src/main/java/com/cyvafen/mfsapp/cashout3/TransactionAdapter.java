/*
 * Binds pending transactions to list rows, reusing recycled row views through a ViewHolder kept in
 * each row's tag. Each row shows the formatted date, the agent name or the transaction id, and the
 * amount with the currency symbol. setTransactions must be called with a list before the ListView
 * asks for a count. The list is read live, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.cyvafen.mfsapp.cashout3;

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

	private final Context context;
	private ArrayList<Transaction> transactions;

	public void setTransactions(ArrayList<Transaction> transactions2) {
		transactions = transactions2;
		
	}

	public TransactionAdapter(Context c) {
		this.context = c;
	}

	public void reset() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View rowView;
		// A null convertView means no recycled row is available. One is inflated, and its text
		// views are looked up once and stored as the tag; recycled rows reuse that holder.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.cashoutconfirmation_item, parent, false);
			holder = new ViewHolder();
			holder.operationText = (TextView) rowView.findViewById(R.id.operationCashOutConfirmationText);
			holder.dateText = (TextView) rowView.findViewById(R.id.dateCashOutConfirmationText);
			holder.feeText = (TextView) rowView.findViewById(R.id.feeCashOutConfirmationText);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		Transaction transaction = getTransaction(position);
		// A date of one character or less is shown as empty text. Longer dates are formatted and
		// get " HRS" appended.
		if(transaction.getDate() != null && transaction.getDate().length() > 1){
			holder.dateText.setText(Utils.dateformater(transaction.getDate(), getContext()) + " HRS");	
		} else {
			holder.dateText.setText("");
		}
		
		// An agent name longer than one character is preferred; otherwise the transaction id is
		// shown.
		if (transaction.getAgentName() != null && transaction.getAgentName().length() > 1) {
			holder.operationText.setText(transaction.getAgentName());
		} else {
			holder.operationText.setText(transaction.getTxnId());
		}
		// This view shows the currency symbol and the amount, not the fee.
		holder.feeText.setText(Parameters.getDefault().getCurrencySymbol() + Utils.moneyFormater(Float.valueOf(transaction.getAmount())));
		return rowView;
	}

	private Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return transactions.size();
	}

	public Transaction getTransaction(int position) {
		return transactions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getTransaction(position);
	}

	public static class ViewHolder {
		public TextView operationText;
		public TextView dateText;
		public TextView feeText;
	}

}
