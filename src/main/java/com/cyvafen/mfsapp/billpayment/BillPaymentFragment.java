/*
 * Confirmation screen for paying a company bill by reference number. The company, reference,
 * amount and favorite fields come in through onBundleReceived, and saved state can replace them in
 * onActivityCreated. That method then shows the company logo and the bill's dynamic parameter rows
 * and starts loading stored bill favorites. onRequestStart sends the payment with the computed
 * total. After success, the favorite dialog lets the user store this payment; the listeners in
 * this package read and write the fragment's package-private fields directly.
 */
package com.cyvafen.mfsapp.billpayment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.DetailFormatter;
import com.cyvafen.mfsapp.core.DetailFormatter.LabelValue;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.dialog.FavoriteDialogFragment;
import com.cyvafen.mfsapp.model.Bill;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.FavoriteManager;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentFragment extends TransactionConfirmFragment {

	/**
	 * Keys shared by the arguments bundle and the saved-instance bundle; the two _JSON keys appear
	 * only in saved state, where company and bill are kept as Gson strings.
	 */
	public static final String KEY_SELECTED_COMPANY = "PARAM_SELECTED_COMPANY";
	public static final String KEY_SELECTED_COMPANY_JSON = "PARAM_SELECTED_COMPANY_JSON";
	public static final String KEY_SELECTED_BILL_JSON = "PARAM_SELECTED_BILL_JSON";
	public static final String KEY_SELECTED_REFERENCE_NUMBER = "PARAM_SELECTED_REFERENCE_NUMBER";
	public static final String KEY_SELECTED_AMOUNT = "PARAM_SELECTED_AMOUNT";
	public static final String KEY_SELECTED_REFERENCE_TYPE = "PARAM_SELECTED_REFERENCE_TYPE";

	/**
	 * These favorite keys are read only when present, so both fields stay null when absent; their
	 * values are copied into a saved BillFavorite.
	 */
	public static final String KEY_FAVORITE_TYPE_REFERENCE_NUMBER = "PARAM_FAVORITE_TYPE_REFERENCE_NUMBER";
	public static final String KEY_FAVORITE_REFERENCE_NUMBER = "PARAM_FAVORITE_REFERENCE_NUMBER";

	/**
	 * Amount as passed in the bundle, empty string by default; it goes into new favorites and
	 * saved state, while the payment itself uses total.
	 */
	String amount2 = "";
	String favoriteTypeReferenceNumber;
	String favoriteReferenceNumber;
	Company company;
	private Bill bill;
	private String referenceType;
	private String referenceNumber;

	/**
	 * Stays null until FavoritesLoadListener fills it from storage; SaveFavoriteClickListener
	 * appends to it and saves the whole list.
	 */
	ArrayList<BillFavorite> favorites;


	/**
	 * Dialog shown after a successful payment; its input is enabled only once the favorites have
	 * loaded.
	 */
	FavoriteDialogFragment confirmDialog5;

	@Override
	public void onBundleReceived(Bundle bundle) {
		// Company arrives here as a Parcelable, but after recreation it is rebuilt from JSON in
		// onActivityCreated.
		company = bundle.getParcelable(KEY_SELECTED_COMPANY);
		referenceNumber = bundle.getString(KEY_SELECTED_REFERENCE_NUMBER);
		// The reference number is also stored in the inherited msisdn field.
		msisdn = referenceNumber;
		// Optional keys are checked first, so a missing key keeps the field's default instead of
		// overwriting it with null.
		if (bundle.containsKey(KEY_SELECTED_AMOUNT))
			amount2 = bundle.getString(KEY_SELECTED_AMOUNT);
		if (bundle.containsKey(KEY_SELECTED_REFERENCE_TYPE))
			referenceType = bundle.getString(KEY_SELECTED_REFERENCE_TYPE);
		if (bundle.containsKey(KEY_FAVORITE_REFERENCE_NUMBER))
			favoriteReferenceNumber = bundle
					.getString(KEY_FAVORITE_REFERENCE_NUMBER);
		if (bundle.containsKey(KEY_FAVORITE_TYPE_REFERENCE_NUMBER))
			favoriteTypeReferenceNumber = bundle
					.getString(KEY_FAVORITE_TYPE_REFERENCE_NUMBER);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Saved values override those from onBundleReceived, one key at a time; bill is replaced
		// only when its JSON was saved.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_SELECTED_COMPANY_JSON))
				company = new Gson().fromJson(
						savedInstanceState.getString(KEY_SELECTED_COMPANY_JSON),
						Company.class);

			if (savedInstanceState.containsKey(KEY_SELECTED_BILL_JSON))
				bill = new Gson().fromJson(
						savedInstanceState.getString(KEY_SELECTED_BILL_JSON),
						Bill.class);

			if (savedInstanceState.containsKey(KEY_SELECTED_REFERENCE_NUMBER))
				referenceNumber = savedInstanceState
						.getString(KEY_SELECTED_REFERENCE_NUMBER);

			if (savedInstanceState.containsKey(KEY_SELECTED_AMOUNT))
				amount2 = savedInstanceState.getString(KEY_SELECTED_AMOUNT);

			if (savedInstanceState.containsKey(KEY_SELECTED_REFERENCE_TYPE))
				referenceType = savedInstanceState
						.getString(KEY_SELECTED_REFERENCE_TYPE);

			if (savedInstanceState.containsKey(KEY_FAVORITE_REFERENCE_NUMBER))
				favoriteReferenceNumber = savedInstanceState
						.getString(KEY_FAVORITE_REFERENCE_NUMBER);

			if (savedInstanceState
					.containsKey(KEY_FAVORITE_TYPE_REFERENCE_NUMBER))
				favoriteTypeReferenceNumber = savedInstanceState
						.getString(KEY_FAVORITE_TYPE_REFERENCE_NUMBER);

		}

		// company must be set by this point, either from the arguments or from the saved JSON.
		nameText.setText(company.getCompanyName());
		nameText.setTypeface(null, Typeface.BOLD);

		// A fixed 40 by 40 size in raw pixels, since RelativeLayout.LayoutParams takes pixels
		// rather than dp.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				40, 40);
		avatarView.setLayoutParams(params);

		// Logo URL is the configured base payment-logos URL followed by the company's logo name;
		// the launcher icon shows while loading and on error.
		Picasso.with(getActivity().getBaseContext())
				.load(Parameters.getDefault().getBasePaymentLogosUrl()
						+ company.getLogoName())
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher).into(avatarView);

		// Only the first RNK entry is used. With no entries, or with null confirmation parameters,
		// no rows are added and total is not recomputed here.
		if (company.getRNK().length > 0) {
			String[] confirmationParameters = company.getRNK()[0]
					.getConfirmationParameters();
			LayoutInflater vi;
			if (confirmationParameters != null) {
				dynamicParamsLayout.setVisibility(View.VISIBLE);
				for (String param : confirmationParameters) {
					// A listed parameter missing from the bill's map shows as 0.0; for example, a
					// listed key absent from the bill is formatted as a zero amount.
					float paramValue = bill.getDynamicParameters()
							.containsKey(param) ? bill.getDynamicParameters()
							.get(param) : 0.0f;
					vi = (LayoutInflater) getActivity().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					// Each row is inflated without a parent, then added to dynamicParamsLayout.
					View viewHolder = vi.inflate(
							R.layout.transaction_dynamic_params, null,
							false);

					TextView labelText = (TextView) viewHolder
							.findViewById(R.id.transaction_text_label_dynamic);
					TextView valueText = (TextView) viewHolder
							.findViewById(R.id.transaction_text_value_dynamic);

					labelText.setText(param);
					valueText.setText(Utils.moneyFormaterWithSymbol(paramValue));

					if (dynamicParamsLayout != null)
						dynamicParamsLayout.addView(viewHolder);
				}
				// Total is amount plus fee; for example, 100.00 and 2.50 give 102.50, and
				// onRequestStart sends this value as the payment amount.
				total = getAmount() + getFee();
				totalText.setText(Utils.moneyFormaterWithSymbol(total));
			}
		}

		confirmDialog5 = new FavoriteDialogFragment();
		// Below Jelly Bean the dialog uses the DialogOk style; on newer versions it uses
		// CommonDialog.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			confirmDialog5.setStyle(0,
					R.style.DialogOk);
		} else {
			confirmDialog5.setStyle(0,
					R.style.CommonDialog);
		}

		confirmDialog5.setDialogTitle(getString(R.string.transaction_succesful));
		confirmDialog5.setTargetFragment(this, 0);
		setConfirmDialog(confirmDialog5);
		// keep the input disabled until the favorites have been loaded

		confirmDialog5.setInputEnabled(false);

		// get favorites for bill payments
		FavoriteManager.getInstance().getAll(BillFavorite.class,
				"BILL_PAYMENT_FAVORITE",
				new FavoritesLoadListener(this));

		// The save handler is attached now, but clicks reach it only after FavoritesLoadListener
		// enables input.
		confirmDialog5.setConfirmListener(new SaveFavoriteClickListener(this));

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// Requires a selected wallet, because its id is read without a null check.
		String walletId = AppPrefs.getSelectedWallet().getId();
		String sessionToken = MfsApp.getInstance().getSessionToken();
		// The PIN is sent as an empty string unless login is required.
		String pin = "";
		if (Parameters.getDefault().isLoginRequired()) {
			pin = pinEdit.getText().toString();
		}
		// Stays null when there is no bill or the bill has no dynamic parameters.
		String extraParams = null;
		if (bill != null && bill.getDynamicParameters() != null) {
			try {
				// The parameters string is reparsed so that an existing amount key is replaced by
				// getAmount(); all other keys pass through unchanged, and no amount key is added
				// if absent.
				JSONObject json = new JSONObject(bill.getDynParamsString());
				if (json.has("amount"))
					json.put("amount", getAmount());
				extraParams = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				// If the string is not valid JSON, it is sent unchanged.
				extraParams = bill.getDynParamsString();
			}
		}
		// When the configuration does not ask for a description, it is cleared.
		if (!Parameters.getDefault().isShouldAskDescriptionInTxs())
			description = "";
		// The amount argument is this.total as a string, and the fee is passed separately as its
		// own argument.
		requestManager.payCompanyReference(
				MfsApp.getInstance().getSessionToken(),
				company.getId(), referenceNumber, String.valueOf(this.total),
				walletId, pin, referenceType, extraParams, description,
				fee);
	}

	@Override
	protected String buildConfirmationText(String responseString) {
		// Falls back to an empty wallet name when there is no selected wallet or it has no name.
		String activeWallet = "";
		if (AppPrefs.getSelectedWallet() != null
				&& AppPrefs.getSelectedWallet().getName() != null)
			activeWallet = AppPrefs.getSelectedWallet().getName();

		if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
			getResources()
					.getString(
							R.string.bill_payment_transaction_succeded_detail_sv,
							company.getCompanyName(), company
							.getReferneceDescription()
							.getDefaultDescription(
									getString(R.string.reference_number)),
							referenceNumber, amount, feeText.getText(),
							activeWallet);
		} else {
			String feeCharge = getResources()
					.getString(
							R.string.bill_payment_transaction_succeded_detail);
			// With fees hidden, the service-charge line is removed from the template in both its
			// English and Spanish forms, which removes that placeholder too.
			if (!Parameters.getDefault().isShowFeeOnTransactions()) {
				feeCharge = feeCharge.replace("\nService Charge: %s", "");
				feeCharge = feeCharge.replace("\nCargo por Servicio: %s", "");
				String.format(feeCharge, responseString,
								Utils.moneyFormaterWithSymbol(this.amount),
								company.getCompanyName(),
								company.getReferneceDescription().getDefaultDescription(
										getString(R.string.reference_number)),
								referenceNumber);
			} else {
				String.format(feeCharge, responseString,
								Utils.moneyFormaterWithSymbol(this.amount),
								Utils.moneyFormaterWithSymbol(this.fee),
								company.getCompanyName(),
								company.getReferneceDescription().getDefaultDescription(
										getString(R.string.reference_number)),
								referenceNumber);
			}
		}

		// The returned text is built from these label and value rows in order: transaction id,
		// amount, fee only when fees are shown, company, then reference.
		ArrayList<LabelValue> fieldValue = new ArrayList<LabelValue>();
		fieldValue
				.add(new LabelValue(
						R.string.transaction_confirmation_fields_TRANSACTION_ID,
						responseString));
		fieldValue.add(new LabelValue(
				R.string.transaction_confirmation_fields_AMOUNT, Utils.moneyFormaterWithSymbol(this.amount)));
		if (Parameters.getDefault().isShowFeeOnTransactions()) {
			fieldValue.add(new LabelValue(
					R.string.transaction_confirmation_fields_FEE, Utils.moneyFormaterWithSymbol(this.fee)));
		}
		fieldValue.add(new LabelValue(
				R.string.transaction_confirmation_fields_TO,
				company.getCompanyName()));
		// The reference row is labelled by the company's reference description, with the generic
		// reference-number string passed as its default.
		fieldValue.add(new LabelValue(company.getReferneceDescription()
				.getDefaultDescription(
						getString(R.string.reference_number)),
				referenceNumber));
		return DetailFormatter.formatItems(getActivity(), fieldValue);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	public Bill getBill() {
		return bill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	/**
	 * Company and bill are saved as Gson JSON, matching the restore in onActivityCreated; a null
	 * bill is not written, so restore leaves bill untouched.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Gson gson = new Gson();

		outState.putString(KEY_SELECTED_COMPANY_JSON, gson.toJson(company));

		if (bill != null)
			outState.putString(KEY_SELECTED_BILL_JSON, gson.toJson(bill));

		// Null strings are stored as they are; because containsKey is then true, onActivityCreated
		// restores them as null.
		outState.putString(KEY_SELECTED_AMOUNT, amount2);

		outState.putString(KEY_SELECTED_REFERENCE_TYPE, referenceType);

		outState.putString(KEY_SELECTED_REFERENCE_NUMBER, referenceNumber);

		outState.putString(KEY_FAVORITE_REFERENCE_NUMBER,
				favoriteReferenceNumber);
		outState.putString(KEY_FAVORITE_TYPE_REFERENCE_NUMBER,
				favoriteTypeReferenceNumber);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected EcommerceProduct getProduct() {
		// A fixed product name and id for this transaction type.
		return new EcommerceProduct("Bill Payment", "BillPayment");
	}

}
