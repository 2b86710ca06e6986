package com.cyvafen.mfsapp.banktransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.BankFavoriteEntry;
import com.cyvafen.mfsapp.adapters.FavoriteBankAdapter;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BankTransferFeeResponse;
import com.cyvafen.mfsapp.api.BanksResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.common.SavedBank;
import com.cyvafen.mfsapp.components.AmountEditText;
import com.cyvafen.mfsapp.components.BanksAutocompleteEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.EncryptedStorge;
import com.cyvafen.mfsapp.utils.FavoriteManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bank transfer form. It loads the banks and the saved bank favorites, lets the user pick a bank
 * (a favorite also fills its account number), fetches the fee and opens
 * BankTransferConfirmFragment. The bank adapter calls back here to confirm a favorite's removal.
 */
public class DialogHelper extends ResultAwareFragment implements BanksAutocompleteEditText.BankListener {

	/**
	 * Storage key of the saved favorites, shared with the adapter's removal.
	 */
	private static final String FAVORITES_KEY = "BANK_TRANSFER_FAVORITE";

	private BanksAutocompleteEditText bankInput;
	private CustomEditText accountInput;
	private AmountEditText amountInput;
	private TextView descriptionLabel;
	private CustomEditText descriptionInput;
	private FavoriteBankAdapter bankAdapter;

	/**
	 * The first request of the screen loads the banks; once they are in, requests fetch the fee.
	 */
	private boolean banksLoaded = false;

	/**
	 * The account number a picked favorite wrote into the account field, so dropping the favorite
	 * also drops it.
	 */
	private String favoriteAccount;
	/**
	 * Parsed in onRequestStart and reused for the confirm bundle when the fee arrives, so the
	 * amount confirmed is the one the fee was asked for.
	 */
	private Float amount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bank_transfer_layout, container, false);
		bankInput = (BanksAutocompleteEditText) view.findViewById(R.id.bank_transfer_bank);
		accountInput = (CustomEditText) view.findViewById(R.id.bank_transfer_account);
		amountInput = (AmountEditText) view.findViewById(R.id.bank_transfer_amount);
		descriptionLabel = (TextView) view.findViewById(R.id.text_transaction_description);
		descriptionInput = (CustomEditText) view.findViewById(R.id.edit_transaction_description);
		// With descriptions off the hidden field cannot be typed in, so the confirm screen gets
		// its initial empty text.
		if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
			descriptionLabel.setVisibility(View.GONE);
			descriptionInput.setVisibility(View.GONE);
		}

		bankAdapter = new FavoriteBankAdapter(getActivity());
		bankAdapter.setDialog(this);
		bankInput.setAdapter(bankAdapter);
		// Picking and clearing a bank reach onBankSelected and onBankCleared.
		bankInput.setListener(this);
		bankInput.setAutocompleteBanks();
		// Tapping the empty bank field lists the favorites.
		bankInput.getEditText().setOnClickListener(new FavoritesListClickListener());

		Button nextButton = (Button) view.findViewById(R.id.bank_transfer_next);
		bindClickListener(nextButton);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views exist by now, so the bank list can be filled when it arrives.
		if (!banksLoaded) {
			performAction();
		}
	}

	/**
	 * The form takes nothing from a bundle; it always starts blank.
	 */
	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		String sessionToken = MfsApp.getInstance().getSessionToken();
		// While the banks are not loaded, an action only requests them. The fee is never asked for
		// before the bank list exists.
		if (!banksLoaded) {
			requestManager.fetchBanks(sessionToken);
			return;
		}
		// isActionValid has already rejected unparsable amounts before this runs.
		amount = Float.parseFloat(amountInput.getText().toString());
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			// With fees hidden no fee is asked for; an empty fee response (fee 0) moves on. No
			// response arrives to hide the progress, so it is hidden here.
			hideProgress();
			handleResponse(requestManager, new BankTransferFeeResponse());
		} else {
			// The selected bank is not null here, because isActionValid requires one.
			requestManager.fetchBankTransferFee(sessionToken, getWalletId(), bankInput.getSelected().getCode(),
					amount, "fee");
		}
	}

	/**
	 * The selected wallet, or null to let the server use its default.
	 */
	static String getWalletId() {
		// A selected wallet with a null ID counts as no wallet.
		if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null) {
			return AppPrefs.getSelectedWallet().getId();
		}
		return null;
	}

	/**
	 * Two replies are handled. The bank list starts the favorites load, and the fee opens the
	 * confirm screen. Any other reply is ignored.
	 */
	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext response) {
		if (response instanceof BanksResponse) {
			bankAdapter.setBanks(parseBanks(((BanksResponse) response).getBanks()));
			// Set even when the list came back empty, so the banks are requested only once for
			// this fragment.
			banksLoaded = true;
			// Favorites are matched against the bank list, so they are loaded after it.
			FavoriteManager.getInstance().getAll(SavedBank.class, FAVORITES_KEY, new FavoritesLoadedListener());
		} else if (response instanceof BankTransferFeeResponse) {
			// The bundle carries the bank and account as they stand now, the amount parsed for the
			// fee request, and the fee from this reply.
			BankFavoriteEntry bank = bankInput.getSelected();
			Bundle bundle = new Bundle();
			bundle.putString(BankTransferConfirmFragment.KEY_BANK_CODE, bank.getCode());
			bundle.putString(BankTransferConfirmFragment.KEY_BANK_NAME, bank.getName());
			bundle.putString(BankTransferConfirmFragment.KEY_ACCOUNT_NUMBER, accountInput.getText().toString());
			bundle.putFloat(BankTransferConfirmFragment.KEY_AMOUNT, amount);
			bundle.putFloat(BankTransferConfirmFragment.KEY_FEE, ((BankTransferFeeResponse) response).getFee());

			BankTransferConfirmFragment confirm = new BankTransferConfirmFragment();
			// The fields are handed over by calling onBundleReceived directly; no arguments are
			// set on the fragment.
			confirm.onBundleReceived(bundle);
			confirm.setTitleResId(R.string.bank_transfer);
			confirm.setDescription(descriptionInput.getText().toString());
			showFragment(confirm);
		}
	}

	/**
	 * Each bank object gives name, code, logo and secondary info. A null array (failed parse)
	 * gives an empty list; objects that are not JSON objects are skipped.
	 */
	private static ArrayList<BankFavoriteEntry> parseBanks(JSONArray json) {
		ArrayList<BankFavoriteEntry> banks = new ArrayList<BankFavoriteEntry>();
		if (json == null) {
			return banks;
		}
		for (int i = 0; i < json.length(); i++) {
			JSONObject bank = json.optJSONObject(i);
			if (bank != null) {
				// optString gives "" for a missing key, so every entry has a non-null name and
				// code.
				banks.add(new BankFavoriteEntry(bank.optString("Name"), bank.optString("Code"),
						bank.optString("Logo"), bank.optString("SecondaryInfo")));
			}
		}
		return banks;
	}

	@Override
	protected boolean isActionValid() {
		boolean valid = true;
		// Every check runs, so all bad fields show their error at once, not only the first.
		if (bankInput.getSelected() == null) {
			bankInput.setErrorConfiguration(R.string.bank_hint, R.drawable.ico_user_error);
			valid = false;
		}
		if (accountInput.getText().toString().trim().length() == 0) {
			accountInput.setErrorConfiguration(R.string.hint_enter_number, R.drawable.ico_phone_error);
			valid = false;
		}

		Float value;
		try {
			// An empty or non-numeric amount, such as "" or "1,234", counts as 0 and gets the
			// invalid-amount error.
			value = Float.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException nfe) {
			value = 0f;
		}
		// Zero and negative amounts are refused: "-5" parses but fails here. With a balance of
		// 100, 100 passes and 100.01 fails.
		if (value <= 0) {
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.amount_ico_error);
			valid = false;
		} else if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getBalance() >= 0
				&& value > AppPrefs.getSelectedWallet().getBalance()) {
			// Same balance check as the other transfer forms; a negative balance means unknown.
			amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.amount_ico_error);
			showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
			valid = false;
		}
		return valid;
	}

	/**
	 * Asks a yes/no question; the bank adapter uses it before removing a favorite.
	 */
	public void showYesNoDialog(int title, int message, boolean highlightNo,
			YesNoDialogFragment2.YesNoListener listener) {
		showConfirm(title, message, highlightNo, listener);
	}

	@Override
	public void onBankSelected() {
		BankFavoriteEntry bank = bankInput.getSelected();
		// The dropdown wrote the entry's toString into the field; the bank name replaces it.
		bankInput.getEditText().setText(bank.getName());
		((AutoCompleteTextView) bankInput.getEditText()).dismissDropDown();
		// A favorite carries its saved account number.
		if (bank.getAccountNumber() != null) {
			// A plain bank has no account number and leaves the typed account alone.
			favoriteAccount = bank.getAccountNumber();
			accountInput.setText(favoriteAccount);
		}
	}

	@Override
	public void onBankCleared() {
		// The account is cleared only while it still shows the favorite's number. A number the
		// user edited is kept.
		if (favoriteAccount != null && favoriteAccount.equals(accountInput.getText().toString())) {
			accountInput.setText("");
		}
		favoriteAccount = null;
	}

	@Override
	public String getTitle() {
		return getString(R.string.bank_transfer);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	private class FavoritesListClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Only a tap on an empty field, with at least one favorite saved, opens the list.
			if (bankInput.getText().length() == 0 && FavoriteBankAdapter.getFavorites().size() > 0) {
				bankAdapter.getNumberFilter().filter(null);
				((AutoCompleteTextView) bankInput.getEditText()).showDropDown();
			}
		}
	}

	private class FavoritesLoadedListener implements EncryptedStorge.TaskAllResult {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(ArrayList<? extends EncryptedStorge.Encryptable> result) {
			// The items were loaded with SavedBank.class, so they are SavedBank.
			bankAdapter.setSavedFavorites((ArrayList<SavedBank>) result);
			// Built after the saved items are set, so they can be matched against the bank list
			// loaded before them.
			bankAdapter.buildFavorites();
		}

		@Override
		public void onFail() {
			// The transfer still works without favorites; the user is only told they are missing.
			if (getActivity() != null) {
				// The load may finish after the fragment left its activity, and then no toast is
				// shown.
				Toast.makeText(getActivity(), R.string.favorite_load_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
