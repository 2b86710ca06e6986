/*
 * Second step of a bank-to-wallet transfer. It shows the bank name and amount passed from the form
 * step along with the stored MSISDN, and submits the deposit once a PIN is entered. The arguments
 * are kept in args, which ConfirmClickListener reads when the button is pressed; PaymentCallback
 * handles the response.
 */
package com.cyvafen.mfsapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.utils.Utils;

public class BankToWalletConfirmFragment extends BaseFragment {
	Bundle args;

	public static BankToWalletConfirmFragment newInstance(Bundle args) {
		BankToWalletConfirmFragment fragment = new BankToWalletConfirmFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments may be null; in that case onViewCreated leaves the bank and amount fields
		// empty, and ConfirmClickListener depends on args being set.
		args = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bank_to_wallet_form_confirmation, container,false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView tvBankName = (TextView) view.findViewById(R.id.bank_to_wallet_confirm_bank_name);
		TextView tvAmount = (TextView) view.findViewById(R.id.bank_to_wallet_confirm_amount);
		TextView tvPhoneNumber = (TextView) view.findViewById(R.id.transaction_confirm_detail);
		TextView tvTotalAmount = (TextView) view.findViewById(R.id.bank_to_wallet_confirm_total);
		if (args != null) {
			tvBankName.setText(args.getString(BankToWalletFormFragment.KEY_BANK_NAME));
			tvAmount.setText(Utils.moneyFormaterWithSymbol(args.getString(BankToWalletFormFragment.KEY_PAYMENT_AMOUNT)));
			// The total shows the same amount as the amount row; no fee is added on this screen.
			tvTotalAmount.setText(	Utils.moneyFormaterWithSymbol(args.getString(BankToWalletFormFragment.KEY_PAYMENT_AMOUNT)));
		}
		// The phone line shows the stored MSISDN, with an empty string as the default.
		tvPhoneNumber.setText(AppPrefs.getMsisdn(""));
		final PinCustomEditText pinEdit = (PinCustomEditText) view.findViewById(R.id.bank_to_wallet_confirm_pincode);
		// The PIN field is given to the listener, which reads its text at click time.
		view.findViewById(R.id.bank_to_wallet_confirm_btn).setOnClickListener(new ConfirmClickListener(BankToWalletConfirmFragment.this,pinEdit));
	}

	@Override
	public String getTitle() {
		return getString(R.string.bank_to_wallet_title);
	}
	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	/**
	 * Only one request is sent per call. The listener and the progress are in place before the
	 * send, so a quick response still reaches the listener and hides the progress.
	 */
	void submitPayment(String sessionToken, String partyNboId,
			String amount, String cashTagId, String pin) {
		ApiRequestManager requestManager = new ApiRequestManager();
		requestManager.setListener(new PaymentCallback(this));
		showProgress();
		// When called from ConfirmClickListener, partyNboId is the bank nick name and cashTagId is
		// the comments text.
		requestManager.deposit(sessionToken, partyNboId, amount, cashTagId, pin);
	}

}
