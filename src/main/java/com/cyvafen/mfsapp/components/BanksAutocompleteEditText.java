/*
 * Autocomplete field for choosing a favorite bank. The adapter is stored first and attached only
 * by setAutocompleteBanks, which also wires the item click listener and the key and text
 * listeners, each given this view.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.BankFavoriteEntry;
import com.cyvafen.mfsapp.adapters.FavoriteBankAdapter;

public class BanksAutocompleteEditText extends AutocompleteCustomEditText {

	BankFavoriteEntry selectedBank;
	BankListener listener;
	private FavoriteBankAdapter bankAdapter;

	public BanksAutocompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FavoriteBankAdapter getAdapter() {
		return bankAdapter;
	}
	/**
	 * Only stores the adapter; call setAutocompleteBanks afterwards to attach it to the dropdown.
	 */
	public void setAdapter(FavoriteBankAdapter bankAdapter) {
		this.bankAdapter = bankAdapter;
	}

	public void setAutocompleteBanks() {
		AutoCompleteTextView autocomplete = ((AutoCompleteTextView) getEditText());
		
		autocomplete.setAdapter(bankAdapter);
		autocomplete.setOnItemClickListener(new BankItemClickListener(this));
		// A single listener object serves as both the key listener and the text watcher.
		BankKeyListener keyListener = new BankKeyListener(this);
		autocomplete.setOnKeyListener(keyListener);
		autocomplete.addTextChangedListener(keyListener);

	}

	


	public BankFavoriteEntry getSelected() {
		return selectedBank;
	}

	public void setSelected(BankFavoriteEntry newbank) {
		selectedBank = newbank;
	}

	public BankListener getListener() {
		return listener;
	}

	public void setListener(BankListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears the text and restores the bank hint; once banks are set up, clearing the text also
	 * clears selectedBank.
	 */
	public void resetBankField() {
		getEditText().setText("");
		getEditText().setHint(R.string.bank_hint);
	}

	/**
	 * Callbacks for when a bank is chosen or the field is cleared.
	 */
	public interface BankListener {

		public void onBankSelected();

		public void onBankCleared();
	}

}
