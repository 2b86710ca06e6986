/*
 * Turns a list of Commission objects into rows of the commission statement layout, reusing row
 * views through a ViewHolder kept in each row's tag. The list must be given with setCommissions
 * before the ListView asks for the count, because getCount and getCommission dereference it. The
 * adapter holds the caller's list by reference, so the caller can change its contents and then
 * call notifyDataSetChanged to redraw.
 */
package com.cyvafen.mfsapp.commission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Commission;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class CommissionAdapter extends BaseAdapter {
	

	
	private final Context context;
	private ArrayList<Commission> commissions;
	
	public void setCommissions(ArrayList<Commission> commissions) {
		this.commissions = commissions;
	}
	
	 public CommissionAdapter(Context context) {
		 this.context = context;
		 
	 }
	 
	 public void release() {
		 
	 }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Reuse?
		ViewHolder holder;
		
		// A new row is inflated and its four text views are looked up once; recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			// Not created yet
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.commission_statement_item, parent, false);

			holder = new ViewHolder();
			// Fill views
			
			holder.transactionIdText = (TextView) convertView.findViewById(R.id.commissionTransactionIDText);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.commissionTransactionDescText);
			holder.dateText = (TextView) convertView.findViewById(R.id.commissionTransactionDateText);
			holder.amountText = (TextView) convertView.findViewById(R.id.commissionTransactionAmountText);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Commission commission = getCommission(position);
		
		// The formatted date gets a literal " HRS" suffix.
		holder.dateText.setText(Utils.dateformater(commission.getTransactionDate(), getContext())+" HRS");
		holder.transactionIdText.setText(commission.getTransactionID());
		holder.descriptionText.setText(commission.getTransactionDescription());
		// The currency symbol from the default Parameters goes directly before the formatted
		// amount, with no space between them.
		holder.amountText.setText(Parameters.getDefault().getCurrencySymbol()+
				Utils.moneyFormater(commission.getTransactionCommission()));

		
		return convertView;
	}


	private Context getContext() {
		return context;
	}

	public Commission getCommission(int position) {
		return commissions.get(position);
	}

	public static class ViewHolder {
		
		public TextView transactionIdText;
		public TextView descriptionText;
		public TextView dateText;
		public TextView amountText;
		
	}


	@Override
	public int getCount() {
		return commissions.size();
	}


	@Override
	public Object getItem(int position) {
		return getCommission(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
}
