/*
 * First step of a bank-to-wallet transfer, collecting amount and comments. When FormClickListener
 * finds both filled, openConfirmStep builds a new bundle and shows the confirmation fragment. That
 * bundle holds those two values plus the bank name and nick name carried over from this fragment's
 * own arguments.
 */
package com.cyvafen.mfsapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

public class BankToWalletFormFragment extends BaseFragment {
	
	/**
	 * Keys shared with BankToWalletConfirmFragment and ConfirmClickListener; bank name and nick
	 * name come in through the arguments, while amount and comments come from the form.
	 */
	public static final String KEY_PAYMENT_AMOUNT = "payment_amount";
	public static final String KEY_BANK_NAME = "bank_name";
	public static final String KEY_COMMENTS = "bank_comments";
	public static final String KEY_NICK_NAME = "bank_nick_name";

	CustomEditText amountField;
	CustomEditText commentsField;
	private PinCustomEditText pinField;

	public static BankToWalletFormFragment newInstance(Bundle args) {
		BankToWalletFormFragment fragment = new BankToWalletFormFragment();
		fragment.setArguments(args);
		return fragment;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bank_to_wallet_form,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		amountField = (CustomEditText) view
				.findViewById(R.id.bank_to_wallet_amount);
		commentsField = (CustomEditText) view
				.findViewById(R.id.bank_to_wallet_comments);
		
		view.findViewById(R.id.bank_to_wallet_ok_btn).setOnClickListener(new FormClickListener(BankToWalletFormFragment.this));
	}

	final void openConfirmStep() {
		Bundle args = new Bundle();
		args.putString(KEY_PAYMENT_AMOUNT, amountField.getText().toString());

		// Requires this fragment's arguments to be set, as newInstance does when it is given a
		// bundle.
		args.putString(KEY_BANK_NAME, getArguments().getString(KEY_BANK_NAME));

		args.putString(KEY_COMMENTS, commentsField.getText().toString());

		// Switching screens requires the host activity to be an MsfMainActivity.
		args.putString(KEY_NICK_NAME, getArguments().getString(KEY_NICK_NAME));
		((MsfMainActivity) getActivity())
				.showFragment(BankToWalletConfirmFragment
						.newInstance(args));
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}



}
