/*
 * Collects an amount, checks it against the selected wallet balance when the balance header is
 * shown, and then fetches a service amount using the session token. handleResponse builds a bundle
 * from the typed amount (as text) and the fetched service amount (as a float), hands it to step 2
 * and shows that fragment. The typed text is kept in enteredAmount so that onCreateView can put it
 * back whenever the view is created again.
 */
package com.cyvafen.mfsapp.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.AnyToAnyAmountResponse;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class AnyoneToAnyoneTransferStep1Fragment extends ResultAwareFragment {

	Button nextButton;
	CustomEditText amountField;
	String enteredAmount;
	/**
	 * Kept as a field, so each response writes into the same bundle and overwrites the same two
	 * keys.
	 */
	Bundle transferArgs = new Bundle();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.anyone_to_anyone_transfer_step1_layout, container, false);
		amountField = (CustomEditText) rootView.findViewById(R.id.edit_anyone_amount);
		nextButton = (Button) rootView.findViewById(R.id.anyone_next_button);
		bindClickListener(nextButton);
		restoreSavedAmount();

		return rootView;
	}

	/**
	 * enteredAmount is set only in onRequestStart, so on the first creation the field is left as
	 * the layout defines it.
	 */
	void restoreSavedAmount() {
		if (enteredAmount != null) {
			amountField.setText(enteredAmount);
		}

	}

	@Override
	public String getHeaderMessage() {
		return "AnyoneToAnyoneTransfer";
	}

	@Override
	public void onBundleReceived(Bundle arguments) {

	}

	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {
		// Saved before the request so that restoreSavedAmount can refill the field if the view is
		// rebuilt.
		enteredAmount = amountField.getText().toString();
		String sessionToken = MfsApp.getInstance().getSessionToken();
		apiRequestManager.fetchAnyToAnyAmount(sessionToken);
	}

	@Override
	public void handleResponse(ApiRequestManager apiRequestManager, RequestContext response) {

		AnyoneToAnyoneTransferStep2Fragment step2Fragment = new AnyoneToAnyoneTransferStep2Fragment();
		transferArgs.putString(AnyoneToAnyoneTransferStep2Fragment.KEY_AMOUNT, amountField.getText().toString());
		// The response is cast without a check, so any response reaching this method must be an
		// AnyToAnyAmountResponse.
		transferArgs.putFloat(AnyoneToAnyoneTransferStep2Fragment.KEY_AMOUNT_SERVICE,  ((AnyToAnyAmountResponse)response).getAmount());
		step2Fragment.onBundleReceived(transferArgs);
		((MsfMainActivity) getActivity()).showFragment(step2Fragment);
		
	}

	@Override
	protected boolean isActionValid() {
		boolean result = false;

		// Text that does not parse keeps 0 and is rejected just below. For example, "abc" gives 0,
		// which shows the invalid-amount error.
		Float amountValue = 0f;
		try {
			amountValue = Float.valueOf(amountField.getText().toString());
		} catch (NumberFormatException e) {
			// not a number: treated as zero
		}

		// Empty or non-positive amounts fail here. For example, "-5" parses to -5, which is at
		// most 0, so result stays false.
		if ("".equals(amountField.getText().toString()) || amountValue <= 0) {
			amountField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_amount_to_transfer_invalid, R.drawable.ico_phone_error);
		} else {

			try {
				Parameters p = Parameters.getDefault();
				// The balance limit applies only when the header is shown, a wallet is selected
				// and its balance is not negative. For example, with a balance of 100 and an
				// amount of 150, the user sees the insufficient-funds alert and the method returns
				// false.
				if (p.isShowBalanceHeader()) {
					if (AppPrefs.getSelectedWallet() != null) {
						if (AppPrefs.getSelectedWallet().getBalance() >= 0) {
							if (amountField.getText().toString().length() > 0) {

								float totalAmount = Float.valueOf(amountField.getText().toString());

								if (totalAmount > AppPrefs.getSelectedWallet().getBalance()) {
									showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
									amountField.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);

									return false;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception while reading parameters, the wallet or the amount marks the
				// amount invalid and stops validation.
				e.printStackTrace();
				amountField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_amount_to_transfer_invalid, R.drawable.ico_phone_error);
				return false;
			}
			try {
				if (amountField.getText().toString().length() > 0) {
					Float.parseFloat(amountField.getText().toString());
				}
				// Reached only when the text parses. For example, "12.5" with enough balance makes
				// the method return true.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
					showAlert(R.string.dear_customer, R.string.anyone_to_anyone_transfer_amount_to_transfer_invalid, null);
					amountField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_amount_to_transfer_invalid, R.drawable.ico_phone_error);

			}
		}

		return result;
	}

	@Override
	public String getTitle() {
		return getString(R.string.anyone_to_anyone_transfer_menu_name);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

}
