/*
 * Shows the interest payment options from the server and posts the one the user confirms. Both
 * server calls go through onRequestStart: it posts the payment when pendingAction equals
 * REQUEST_PIN and fetches the option list otherwise. handleResponse fills the list or shows a
 * success alert, depending on the response type. A row's confirm button reaches
 * onPaymentIdSelected, which sets pendingAction and posts right away, or first opens the PIN
 * dialog whose ConfirmClickListener does the same. Request errors and non-zero status codes set
 * needsReload, so dismissing the alert leaves the screen.
 */
package com.cyvafen.mfsapp.interestpayment;

import com.cyvafen.mfsapp.R;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.InterestPaymentGetResponse;
import com.cyvafen.mfsapp.api.NoOpResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.InterestPaymentItem;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.InterestPaymentInfo;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;

/**
 * Fragment to choose an interest payment option.
 */
public class InterestPaymentFragment extends ResultAwareFragment implements
		InterestPaymentAdapter.OnPaymentSelectedListener {
	private InterestPaymentAdapter adapter;

	private boolean needsReload;

	private View progressView;
	private ListView listView;
	/**
	 * The adapter is built over this same list, so options that addPayments appends appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<InterestPaymentInfo> payments;
	/**
	 * A value of 0 means fetch the options, and REQUEST_PIN means post the payment; onRequestStart
	 * resets it to 0 after posting.
	 */
	int pendingAction = 0;
	PincodeDialogFragment payDialog;
	private String selectedPaymentId = "";
	protected static final int REQUEST_PIN = 1;
	private String currentSelectedId = "";
	String pin = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_interest_payment,
				container, false);

		listView = (ListView) v.findViewById(R.id.interest_payment_list);
		progressView = v.findViewById(R.id.interest_payment_progress);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Options are fetched only when the list does not exist yet; later calls rebuild the
		// adapter over the list already held.
		if (payments == null) {

			payments = new ArrayList<InterestPaymentInfo>();
			performAction();
		}
		adapter = new InterestPaymentAdapter(getActivity(),
				R.layout.interest_payment_item,
				R.id.interestPaymentDescriptionText, payments);
		adapter.setListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setAdapter(adapter);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			((InterestPaymentItem) view).toggleDetails();
		}
		
	}
	
	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
		super.showProgress();
	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.GONE);
		super.hideProgress();
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiManager) {
		String sessionToken = MfsApp.getInstance().getSessionToken();
		if (this.pendingAction == REQUEST_PIN) {
			apiManager.postInterestPayment(sessionToken, this.pin,
					this.selectedPaymentId);
			this.pendingAction = 0;
		} else {
			apiManager.fetchInterestPayments(sessionToken);
		}
	}

	@Override
	public void handleResponse(ApiRequestManager apiManager,
			RequestContext requestContext) {

		if (requestContext instanceof InterestPaymentGetResponse) {
			InterestPaymentGetResponse getResponse = (InterestPaymentGetResponse) requestContext;
			this.currentSelectedId = getResponse.getSelection();
			this.addPayments(getResponse.getOptions());
			this.hideProgress();
		}

		if (requestContext instanceof NoOpResponse) {
			hideProgress();
			showSuccessDialog();
		}
	}

	/**
	 * Appends options and never replaces earlier ones. It flags the option whose id matches the
	 * server selection, ignoring case: with selection "A2", an option with id "a2" is marked
	 * selected and its row shows the confirmed label.
	 */
	private void addPayments(ArrayList<InterestPaymentInfo> options) {
		if (this.payments == null) {
			this.payments = new ArrayList<InterestPaymentInfo>();
		}
		for (InterestPaymentInfo interestPaymentInfo : options) {
			if (this.currentSelectedId.equalsIgnoreCase(interestPaymentInfo
					.getId())) {
				interestPaymentInfo.setSelected(true);
			}
			this.payments.add(interestPaymentInfo);
		}
		// The response can arrive before onActivityCreated builds the adapter; the list still
		// holds the data when the adapter is created.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}

	@Override
	public String getTitle() {
		return getString(R.string.interest_payment_title);
	}

	@Override
	public void onResponseReceived(ApiRequestManager apiManager,
			RequestContext requestContext) {
		super.onResponseReceived(apiManager, requestContext);
		// Any status code other than 0 is treated as a failure.
		if (requestContext.getStatusCode() != 0) {
			needsReload = true;
		}
	}

	@Override
	public void onRequestError(ApiRequestManager apiManager,
			BaseRequest request) {
		super.onRequestError(apiManager, request);
		needsReload = true;
	}

	@Override
	public void dismissAlert() {
		super.dismissAlert();
		if (needsReload) {
			navigateBack();
		}
	}

	@Override
	public void onPaymentIdSelected(String id) {
		this.selectedPaymentId = id;
		this.startPayment();
	}

	/**
	 * Sends the selected option right away or asks for the PIN first
	 */
	protected void startPayment() {
		// if login is required AND the transactions don't need the pin again
		if (Parameters.getDefault().isLoginRequired()
				&& !Parameters.getDefault().isAskPinOnTransactions()) {
			// The post uses whatever pin holds, which is the empty string unless a dialog confirm
			// set it earlier.
			this.pendingAction = REQUEST_PIN;
			this.performAction();
		} else {
			payDialog = new PincodeDialogFragment();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				payDialog.setStyle(0, R.style.DialogOk);
			} else {
				payDialog.setStyle(0, R.style.CommonDialog);
			}
			payDialog.setTargetFragment(this, REQUEST_PIN);
			payDialog.show(getActivity().getSupportFragmentManager(), null);

			payDialog.setNextClickListener(new ConfirmClickListener(this));
		}
	}

	/**
	 * The alert's button goes through RetryClickListener, which dismisses the alert and navigates
	 * back.
	 */
	private void showSuccessDialog() {
		showAlert(getResources().getString(R.string.transaction_succeded_title),
				getResources().getString(R.string.interest_payment_confirm_ok), new RetryClickListener(this));
	}
}
