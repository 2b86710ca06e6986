/*
 * Turns a list of Bank objects into rows of the bank_to_wallet_row layout. Recycled row views are
 * reused through a BankViewHolder stored as each view's tag. Each row shows the bank's nickname,
 * the ussd_code string followed by the last four characters of the account number, and a fixed
 * bank-to-wallet drawable as its logo.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.model.Bank;

import java.util.List;

public class BankAdapter extends ArrayAdapter<Bank> {

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; bank records
     * the item the row was last bound to.
     */
    public static class BankViewHolder {
        public Bank bank;
        public ImageView logoView;
        public TextView nameView;
        public TextView ussdView;
    }
	private final Context context;
	public BankAdapter(Context context, int textViewResourceId, List<Bank> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    BankViewHolder holder = null;

        // A new row is inflated only when the list has no recycled view to offer. Its holder is
        // attached with setTag so the else branch can fetch it back later.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bank_to_wallet_row, parent, false);
            holder = new BankViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.bank_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.bank_name);
            holder.ussdView = (TextView) convertView.findViewById(R.id.bank_ussd_code);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }
        
        Bank bank = getItem(position);
        
        holder.nameView.setText(bank.getNickName());
        // The account number must have at least four characters. For example, "0123456789" has
        // length 10, so substring(6, 10) gives "6789" and the row reads as the ussd_code text, a
        // space, then "6789".
        holder.ussdView.setText(context.getResources().getString(R.string.ussd_code)+" "+bank.getBankAccountNumber().substring(bank.getBankAccountNumber().length() - 4, bank.getBankAccountNumber().length()));
        holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bank_to_wallet));
        holder.bank = bank;
        return convertView;
	}

}
