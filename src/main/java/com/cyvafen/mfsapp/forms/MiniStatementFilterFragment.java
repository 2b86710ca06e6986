/*
 * Collects the mini statement filters (from and to dates, transaction type, wallet and phone) and
 * opens the statement with them. onCreateView connects the date fields to picker dialogs, fills
 * the type spinner from the default parameters, preselects the stored wallet, and hands the
 * generate button to the base class. onRequestStart packs the field text and the choices into a
 * bundle, gives it to a new MiniStatementFragment along with this fragment's arguments, and shows
 * it. It calls nothing on the API manager, and handleResponse is empty.
 */
package com.cyvafen.mfsapp.forms;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectWalletEdit;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MiniStatementFilterFragment extends ResultAwareFragment {

	CustomEditText fromDateEdit;
	CustomEditText toDateEdit;
	private Spinner transactionTypeSpinner;
	private SelectWalletEdit walletEdit;
	private Button generateButton;
	/**
	 * Shared with both date click listeners, which replace it with a new dialog on every click.
	 */
	DatePickerDialog datePickerDialog ;
	String selectedTransactionType;
	String selectedWallet;
	private CustomEditText phoneEdit;
	
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,	Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_mini_statement_filter, container, false);
		fromDateEdit = (CustomEditText)fragmentView.findViewById(R.id.mini_statement_filter_from);
		toDateEdit = (CustomEditText)fragmentView.findViewById(R.id.mini_statement_filter_to);
		transactionTypeSpinner = (Spinner)fragmentView.findViewById(R.id.mini_statement_filter_transaction_type);
		walletEdit = (SelectWalletEdit)fragmentView.findViewById(R.id.mini_statement_filter_wallet);
		phoneEdit = (CustomEditText)fragmentView.findViewById(R.id.mini_statement_filter_transaction_phone);
		generateButton = (Button)fragmentView.findViewById(R.id.button_generate_statement);
		
		ArrayList<String> transactionTypes = Parameters.getDefault().getTransactionsTypes();
		// Each transaction type string is shown in the text1 view of the platform's simple
		// expandable list item layout.
		ArrayAdapter<String> transactionTypeAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_expandable_list_item_1,android.R.id.text1,transactionTypes); ;
		fromDateEdit.getEditText().setOnClickListener(new FromDateClickListener(this));
		toDateEdit.getEditText().setOnClickListener(new ToDateClickListener(this));
		selectedWallet = AppPrefs.getSelectedWallet().getId();
		walletEdit.setOnItemSelectedListener(new WalletSpinnerListener(this));
		
		transactionTypeSpinner.setAdapter(transactionTypeAdapter);
		transactionTypeSpinner.setOnItemSelectedListener(new TransactionTypeSpinnerListener(this));
		
		setShowProgress(false);
		bindClickListener(generateButton);
		return fragmentView;
	}
	
	@Override
	public void onBundleReceived(Bundle bundle) {
		
	}
	/**
	 * Builds the filter bundle from the current field text and spinner choices and passes it to
	 * the new fragment before showing it. The type stays null until its listener sets it; the
	 * wallet starts as the selected one.
	 */
	@Override
	protected void onRequestStart(ApiRequestManager apiManager) {
		//show results
		MiniStatementFragment fragment = new MiniStatementFragment();
		Bundle fragmentBundle = new Bundle();
		String from = fromDateEdit.getText().toString();
		String to = toDateEdit.getText().toString();
		String phones = phoneEdit.getText().toString();
	
		fragmentBundle.putString("PARAM_DATE_FROM", from);
		fragmentBundle.putString("PARAM_DATE_TO", to);
		fragmentBundle.putString("PARAM_TRANSACTION_TYPE", selectedTransactionType);
		fragmentBundle.putString("PARAM_WALLET", selectedWallet);
		// The key includes trailing spaces, so whoever reads it must use exactly the same string.
		fragmentBundle.putString("PARAM_TRANSACTION_PHONE   ", phones);
		// The filters are passed by a direct call; the arguments set below carry this tab's own
		// arguments.
		fragment.onBundleReceived(fragmentBundle);
		// The PIN given to this tab goes on to the statement as its ARG_PINCODE.
		fragment.setArguments(getArguments());
		((MsfMainActivity)getActivity()).showFragment(fragment);
		
	}

	/** Shows the statement again for the newly chosen wallet, with the current filters. */
	void reload() {
		// Runs the same path as the generate button, so the statement is rebuilt from the current
		// field text and choices.
		performAction();
	}

	@Override
	public void handleResponse( ApiRequestManager apiManager,  RequestContext requestContext) {
		
	}

	@Override
	protected boolean isActionValid() {
		return true;
	}
	
	/**
	 * Scans the picker's declared fields for either of two internal names, makes each match
	 * accessible and hides that view. Only fields declared on the picker's runtime class are
	 * checked, so if neither name is found nothing changes. The caught exceptions are ignored, and
	 * the dialog then opens with the year still visible.
	 */
	void hideYearPicker(DatePicker datePicker){
		try {
			 java.lang.reflect.Field f[] = datePicker.getClass().getDeclaredFields();
			
			    for (java.lang.reflect.Field field : f) {
			         if (field.getName().equals("mYearPicker") || field.getName().equals("mYearSpinner")) {
			             field.setAccessible(true);
			             Object yearPicker = new Object();
			             yearPicker = field.get(datePicker);
			             ((View) yearPicker).setVisibility(View.GONE);
			         }

			   }

		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

	}
}
