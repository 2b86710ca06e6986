/*
 * Feeds pending cash-in transactions to a ListView, one row each. A row shows the transaction id,
 * the formatted date followed by HRS, and the currency symbol with the formatted amount. The
 * adapter keeps the list it is given instead of a copy, so the owner can refill that list and call
 * notifyDataSetChanged.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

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
	/**
	 * Must be set before the ListView calls getCount, which reads this list's size.
	 */
	private ArrayList<Transaction> transactions;

	@Override
	public Object getItem(int position) {
		return getTransaction(position);
	}

	public void setTransactions(ArrayList<Transaction> transactions) {
		this.transactions = transactions;
	}

	public TransactionAdapter(Context context) {
		this.context = context;
	}

	public void reset() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutResourceId = R.layout.cashoutconfirmation_item;

		ViewHolder holder = null;

		// A new row is inflated and its three TextViews are cached in a ViewHolder tag. A recycled
		// row reuses that holder and skips findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();

			holder.operationText = (TextView) convertView
					.findViewById(R.id.operationCashOutConfirmationText);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.dateCashOutConfirmationText);
			holder.feeText = (TextView) convertView
					.findViewById(R.id.feeCashOutConfirmationText);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Transaction transaction = getTransaction(position);
		holder.dateText
				.setText(Utils.dateformater(transaction.getDate(),
						getContext()) + " HRS");
		holder.operationText.setText(transaction.getTxnId());
		// The amount string is parsed with Float.valueOf, so it must hold a number.
		holder.feeText.setText(Parameters.getDefault().getCurrencySymbol()
				+ Utils.moneyFormater(Float.valueOf(transaction.getAmount())));
		return convertView;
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
		return 0;
	}

	public static class ViewHolder {
		public TextView operationText;
		public TextView dateText;
		public TextView feeText;
	}

}
