/*
 * Compound view that inflates autocomplete_bank_row into itself when it is built from code.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;


public class BankItem extends RelativeLayout{


	public BankItem(final Context context) {
		super(context);
	    final LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    infl.inflate(R.layout.autocomplete_bank_row, this);	
	}
	
	/**
	 * This constructor does not inflate the layout, so a BankItem declared in XML starts with no
	 * children.
	 */
	public BankItem(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
}
