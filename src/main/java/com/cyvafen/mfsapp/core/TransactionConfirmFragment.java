/*
 * Shows the confirmation step of a money transaction: the amount, fee, total and resulting wallet
 * balance, a four-digit PIN entry, and then the outcome of the server reply. Callers fill amount,
 * fee, msisdn, name, description and title through the setters before the view is built, because
 * onCreateView and onActivityCreated read them once; fee, amount and title also survive a state
 * save. Flags from Parameters.getDefault() decide which lines show and whether a PIN is checked.
 * handleResponse reads the transaction id and new wallet balances from the reply, can send a
 * purchase hit through AnalyticsTracker, and shows a success message; status codes 1 and 4 get
 * their own error alerts.
 */
package com.cyvafen.mfsapp.core;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.dialog.FavoriteDialogFragment;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionConfirmFragment extends ResultAwareFragment{

	/**
	 * Bundle key for the fee when state is saved and restored; public, unlike the amount and title
	 * keys.
	 */
	public final static String FEE_KEY    = "FEE_KEY";
	protected static final String SV_PACKAGE = "sv.tigo.mfsapp";
	protected static final String HN_PACKAGE = "hn.tigo.mfsapp";
	private static final String AMOUNT_KEY = "AMOUNT_KEY";
	private static final String TITLE_KEY = "TITLE_KEY";

	protected TextView titleText;

	/**
	 * String resource for the title; 0 keeps the layout's own title text.
	 */
	private int titleResId;
	protected LinearLayout dynamicParamsLayout;

	public String  description  = "";
	protected ImageView  avatarView;
	protected Button buttonConfirm;
	/**
	 * Null until set; while null, the amount line and the total are left untouched and no amount
	 * is saved with the state.
	 */
	protected Float amount;
	/**
	 * Unboxed when the total is computed and when a purchase hit is sent, so it must be set before
	 * either.
	 */
	protected Float fee;
	/**
	 * Starts at 0 and is recomputed only when amount is set; the resulting balance subtracts it,
	 * and a purchase hit sends it as revenue.
	 */
	protected Float total = 0f;
	protected String  msisdn;
	protected String  tigoName;
	/** Labels of msisdn and tigoName in the success text, for a subclass that holds other values there. */
	protected int msisdnLabel = R.string.transaction_confirmation_fields_MSISDN;
	protected int tigoNameLabel = R.string.transaction_confirmation_fields_TIGONAME;

	protected TextView nameText;
	protected TextView detailText;
	protected TextView amountText;
	protected TextView feeText;
	protected TextView totalText;
	protected TextView descriptionText;
	protected PinCustomEditText pinEdit;

	/**
	 * When set, the success message goes into this dialog instead of a plain alert.
	 */
	private FavoriteDialogFragment confirmDialog2;

	/**
	 * A subclass can change this before the view is created, but the layout must still hold every
	 * view id that onCreateView looks up.
	 */
	protected int layoutId=R.layout.transaction_confirm;
	/**
	 * Only when true does updateVisibility hide the detail text and avatar.
	 */
	private boolean fieldsVisible=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(layoutId, container, false);

		// Restores the values written in onSaveInstanceState. Missing keys fall back to 0,
		// except a missing amount, which stays unset.
		if (savedInstanceState != null) {
			titleResId      = (int)savedInstanceState.getInt(TITLE_KEY, 0);
			fee             = savedInstanceState.getFloat(FEE_KEY, 0f);
			if (savedInstanceState.containsKey(AMOUNT_KEY)) {
				amount      = savedInstanceState.getFloat(AMOUNT_KEY, 0f);
			}
		}

		titleText  = (TextView)view.findViewById(R.id.transaction_confirm_title);
		if (titleResId > 0) {
			titleText.setText(titleResId);
		}

		pinEdit	     	= (PinCustomEditText)view.findViewById(R.id.topup_edit_pincode);
		       // Caps PIN entry at four characters; isActionValid separately checks for full
		       // length and digits only.
		       InputFilter[] filterArray = new InputFilter[1];
			   filterArray[0] = new InputFilter.LengthFilter(4);
	    pinEdit.getEditText().setFilters(filterArray);
		nameText 		= (TextView)view.findViewById(R.id.transaction_confirm_name);
		detailText 		= (TextView)view.findViewById(R.id.transaction_confirm_detail);
		buttonConfirm 	= (Button)view.findViewById(R.id.button_topup_confirm);
		amountText	 	= (TextView)view.findViewById(R.id.topup_text_amount);
		feeText	 		= (TextView)view.findViewById(R.id.topup_text_fee);
		totalText 		= (TextView)view.findViewById(R.id.topup_text_total);
		descriptionText	= (TextView)view.findViewById(R.id.transaction_description_text);
		dynamicParamsLayout	= (LinearLayout)view.findViewById(R.id.transaction_dynamic_params_layout);
		avatarView = (ImageView)view.findViewById(R.id.transaction_confirm_avatar);

		if (amount != null) {
			amountText.setText(Utils.moneyFormaterWithSymbol(amount));
			// A negative fee is shown but left out of the total: amount 10 with fee -1 gives total
			// 10, while fee 2 gives 12.
			if(fee<0){
				total=amount;}
			else{
				total = amount + fee;
			}
		}

		feeText.setText(Utils.moneyFormaterWithSymbol(fee));
		totalText.setText(Utils.moneyFormaterWithSymbol(total));
		
		if (description != null && description.length() > 0) {
			descriptionText.setText(description);
		}

		bindClickListener(buttonConfirm);
		hideFeeLine(view);
		hideTotalLine(view);
		// Runs after the total is computed above, since the resulting balance is the wallet
		// balance minus that total.
		setupBalanceView(view);
		hidePinSection(view);
		hideDescriptionLine(view);
		updateVisibility();
		
		return view;
	}
	
	/**
	 * Shows name, number and avatar only when both values are known and the name differs from the
	 * number. Otherwise the name is hidden, and the number and avatar are hidden too only if
	 * fieldsVisible is set; else they keep the layout's visibility.
	 */
	protected  void updateVisibility(){
		if (msisdn != null && tigoName != null && !msisdn.equals(tigoName)) {
			nameText.setVisibility(View.VISIBLE);
			detailText.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.VISIBLE);
		}
		else {
			nameText.setVisibility(View.GONE);
			if(fieldsVisible){
				detailText.setVisibility(View.GONE);
				avatarView.setVisibility(View.GONE);
			}
		}
	}

	protected void hideTotalLine(View view) {
		if(!Parameters.getDefault().isShowTransactionTotalAmount()){
			View totalLine = view.findViewById(R.id.transaction_total_line);
			View totalSeparator = view.findViewById(R.id.transaction_total_line_separator);
			totalLine.setVisibility(View.GONE);
			totalSeparator.setVisibility(View.GONE);
		}
	}

	protected void hideDescriptionLine(View view) {
		if(!Parameters.getDefault().isShouldAskDescriptionInTxs()){
			View descriptionSeparator = view.findViewById(R.id.transaction_description_line_separator);
			View descriptionText = view.findViewById(R.id.transaction_description_line);
			descriptionSeparator.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
		}
	}

	/**
	 * The same flag also decides whether the fee appears in the confirmation text.
	 */
	protected void hideFeeLine(View view) {
		if(!Parameters.getDefault().isShowFeeOnTransactions()){
			View feeLine  = view.findViewById(R.id.transaction_fee_line);
			View feeSeparator = view.findViewById(R.id.transaction_fee_line_separator);
			feeLine.setVisibility(View.GONE);
			feeSeparator.setVisibility(View.GONE);
		}
	}

	protected void hidePinSection(View view) {
		// Hides the PIN box under exactly the condition isActionValid uses to skip PIN checks; the
		// two must stay in step, or a hidden PIN would still be required.
		if(!Parameters.getDefault().isAskPinOnTransactions() && Parameters.getDefault().isLoginRequired()){
			view.findViewById(R.id.pincode_window).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The views already exist here because onCreateView has run; the name is set only when
		// non-empty, the number whenever it is not null.
		if (nameText != null && tigoName != null && tigoName.length() > 0) {
			nameText.setText(tigoName);
		}

		if (detailText != null && msisdn != null) {
			detailText.setText(msisdn);
		}

	}

	protected void setupBalanceView(View view) {
		// An override from setOverrideShouldShowResultingBalance wins over the parameter flag.
		boolean show = overrideShouldShowResultingBalance != null
				? overrideShouldShowResultingBalance : Parameters.getDefault().isShowResultingBalance();
		if(!show){
			view.findViewById(R.id.transaction_balance_layout).setVisibility(View.GONE);
		}else{
			// Example: a selected wallet balance of 100 and a total of 12 show 88, formatted with
			// the currency symbol.
			String balance = Utils.moneyFormaterWithSymbol(Float.valueOf(AppPrefs.getSelectedWallet().getBalance() - total.floatValue()));
			Resources res = getResources();
			String textBalance = res.getString(R.string.your_new_balance_is);
			TextView balanceTransaction = (TextView) view.findViewById(R.id.transaction_text_balance);
			String sTotal = textBalance + " " + balance;
			SpannableStringBuilder str = new SpannableStringBuilder(sTotal);
			// Colors from the end of the label to the end of the text, so with a 10-character
			// label, characters 10 onward (the space and the amount) take the color.
			str.setSpan(new ForegroundColorSpan(res.getColor(R.color.backgroud_tigo_orange)),			           
					textBalance.length(),
					sTotal.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			balanceTransaction.setText(str);
		}
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiManager) {
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Fee is unboxed here, so it may not be null when state is saved. A null amount is not saved.
		outState.putFloat(FEE_KEY, fee);
		if (amount != null) {
			outState.putFloat(AMOUNT_KEY, amount);
		}
		outState.putInt(TITLE_KEY, titleResId);
		super.onSaveInstanceState(outState);
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	/**
	 * Id of the last successful transaction; handleResponse replaces it only when a reply carries
	 * a non-empty one.
	 */
	private String transactionId = "";

	/** The reply's key that holds the transaction id. */
	private String transactionIDKeyName = "TransactionID";

	/** When set, decides instead of the parameters whether the resulting balance shows. */
	private Boolean overrideShouldShowResultingBalance;

	public void setTransactionIDKeyName(String transactionIDKeyName) {
		this.transactionIDKeyName = transactionIDKeyName;
	}

	/**
	 * The setter takes a primitive, so once set the override cannot go back to null and hand the
	 * decision back to the parameter flag.
	 */
	public void setOverrideShouldShowResultingBalance(boolean show) {
		this.overrideShouldShowResultingBalance = show;
	}

	@Override
	public void handleResponse(ApiRequestManager apiManager, RequestContext response) {

		// Replies that are not ApiResponse are ignored: no id, no balances and no message.
		if (!(response instanceof ApiResponse)) {
			return;
		}

		JSONObject jsonResponse = ((ApiResponse)response).getRawJson();

		// The id is read from the top level, before the reply is narrowed to its "0" object below,
		// so an id nested there is not seen.
		String transactionId = "";
		if (jsonResponse != null && jsonResponse.has(transactionIDKeyName)) {
			try {
				transactionId = jsonResponse.getString(transactionIDKeyName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (transactionId != null && transactionId.length() > 0) {
			setTransactionId(transactionId);
		}
		
		if (jsonResponse != null) {
			// When the reply wraps its data in a "0" object, balances are read from inside it; if
			// that entry is not an object, the exception is printed and the top level is kept.
			if(jsonResponse.has("0")){
				try {
					jsonResponse = jsonResponse.getJSONObject("0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		if (jsonResponse != null && jsonResponse.has("Balance")) {
			try {
				JSONArray jsBals = jsonResponse.getJSONArray("Balance");
				// Each configured wallet takes the Balance of every entry with a matching
				// WalletID, so with duplicates the last entry wins. A malformed entry stops the
				// rest of the matching.
				for (Wallet wallet : Parameters.getDefault().getWallets()) {
					for (int i = 0; i < jsBals.length(); i++) {
						JSONObject bal2;
						bal2 = jsBals.getJSONObject(i);
						if(bal2.getString("WalletID").equals(wallet.getId())){
							wallet.setBalance((float)bal2.getDouble("Balance"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs whenever the reply had a Balance key, even after a parse error, so the totals
			// reflect the wallets that were updated.
			Utils.updateTotalWallets();
		}

		String title  = getSuccessTitle();
		// The message uses the stored id, which keeps an earlier value when this reply had none;
		// the purchase hit below uses this reply's id, which may be empty.
		String message= buildConfirmationText(getTransactionId());

		// Only a subclass that returns a product sends a purchase hit. Revenue is the total, price
		// is the amount and tax is the fee, for example 12, 10 and 2; amount and fee are unboxed
		// here.
		if(getProduct()!=null){
			trackPurchase(transactionId, getProduct(), total, amount, fee);
		}
		
		// Without a preset dialog, the success alert gets ConfirmClickListener, which closes it
		// and navigates back; a preset dialog is reused with only its message replaced.
		if (confirmDialog2 == null) {
			showAlert(title, message, new ConfirmClickListener(this));
		}
		else {
			confirmDialog2.setMessage(message);
			confirmDialog2.show(getFragmentManager(), null);
		}

	}

	private void trackPurchase(final String transactionId, final EcommerceProduct product, final double revenue, double price, double tax) {
		AnalyticsTracker.trackPurchase(
				getActivity(),
				transactionId,
				product.getName(),
				product.getSku(),
				revenue,
				price,
				tax
				);
	}

	/**
	 * Returns null here, so the base class never tracks a purchase; a subclass overrides this to
	 * send one.
	 */
	protected EcommerceProduct getProduct() {
		return null;
	}

	/**
	 * Builds label and value pairs in display order: number, then the name only with subscriber
	 * lookup on and a non-empty name, then the amount, then the fee only when fees are shown, then
	 * the id. DetailFormatter turns the pairs into the message.
	 */
	protected String buildConfirmationText(String transactionId) {
		ArrayList<DetailFormatter.LabelValue> fields = new ArrayList<DetailFormatter.LabelValue>();
		fields.add(new DetailFormatter.LabelValue(msisdnLabel, msisdn));
		if(Parameters.getDefault().isSubscribersLookupEnabled()){
			if(tigoName!=null&&tigoName.length()>0){
				fields.add(new DetailFormatter.LabelValue(tigoNameLabel, tigoName));
			}
		}
		fields.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_AMOUNT,     Utils.moneyFormaterWithSymbol(amount)));
		if(Parameters.getDefault().isShowFeeOnTransactions()){
			fields.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_FEE,        Utils.moneyFormaterWithSymbol(fee)));
		}

		fields.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID, transactionId));
		
		if(MfsApp.getInstance().getPackageName().contains(SV_PACKAGE) || !MfsApp.getInstance().getPackageName().contains(HN_PACKAGE)){
		}

		return DetailFormatter.formatItems(getActivity(), fields);
	}

	protected String getSuccessTitle() {
		return getResources().getString(R.string.transaction_succeded_title);
	}

	@Override
	protected boolean isActionValid() {
		boolean isActionValid = true;
		// No PIN is checked when PIN entry is off but login is required, matching hidePinSection.
		// An empty PIN only marks the field, while a short or non-numeric one also raises an
		// alert.
		if(!Parameters.getDefault().isAskPinOnTransactions() && Parameters.getDefault().isLoginRequired()){
		}else if("".equals(pinEdit.getText().toString())){
			pinEdit.setErrorConfiguration(R.string.pincode_error_hint,R.drawable.ico_key_error);
			isActionValid = false;
		}else if(!(pinEdit.hasFullPinLength() && (pinEdit.isNumericDataOnly2())) ){
			pinEdit.setErrorConfiguration(R.string.pincode_error_hint,R.drawable.ico_key_error);
			showAlert(R.string.dear_customer, R.string.error_invalid_pin_message, null);
			isActionValid = false;
		}
		return isActionValid;
	}

	public void setTigoName(String tigoName) {
		this.tigoName = tigoName;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void handleDefaultError(ApiRequestManager apiManager, RequestContext response) {
		// Status 1 shows the invalid-PIN alert and status 4 the invalid-target alert, each with a
		// button that only closes it; other codes go to the superclass.
		switch (response.getStatusCode()) {
		case 1: {
			showInvalidPin(apiManager, response);
			break;
		}

		case 4: {
			showInvalidTarget(apiManager, response);
			break;
		}

		default:
			super.handleDefaultError(apiManager, response);
		}
	}

	private void showInsufficientFunds(ApiRequestManager apiManager,	RequestContext response) {
		showAlert(R.string.error_insufficient_founds_title, R.string.error_insufficient_founds_message, new InsufficientFundsClickListener(this));
	}

	protected void showInvalidTarget(ApiRequestManager apiManager,	RequestContext response) {
		showAlert(R.string.error_invalid_target_title, R.string.error_invalid_target_message, new InvalidTargetClickListener(this));
	}

	private void showInvalidPin(ApiRequestManager apiManager, RequestContext response) {
		showAlert(R.string.error_invalid_pin_title, R.string.error_invalid_pin_message, new InvalidPinClickListener(this));
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}


	public void setConfirmDialog(FavoriteDialogFragment confirmDialog) {
		this.confirmDialog2 = confirmDialog;
	}


	public TextView getAmountText() {
		return amountText;
	}


	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getFee() {
		return fee;
	}

	public void setFee(Float fee) {
		this.fee = fee;
	}

	public boolean isFieldsVisible() {
		return fieldsVisible;
	}

	public void setFieldsVisible(boolean fieldsVisible) {
		this.fieldsVisible = fieldsVisible;
	}


}
