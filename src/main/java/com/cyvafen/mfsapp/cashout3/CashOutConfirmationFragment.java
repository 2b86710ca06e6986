/*
 * Lists the user's pending cash out transactions, reloads that list on a timer while the fragment
 * is started, and opens a confirmation screen when a row is tapped. Loads are started with
 * performAction from onActivityCreated, onViewStateRestored and the refresh timer, and the request
 * itself is built in onRequestStart. handleResponse copies the returned rows into the list it
 * shares with the adapter, then shows either the list or the empty message. A failed or non-zero
 * response sets needsReload, so dismissing the alert goes back a screen. An expired session sets
 * sessionExpired, which skips timed reloads and sends the alert's button to the login check.
 */
package com.cyvafen.mfsapp.cashout3;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.PendingTransactionsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages pending cash out confirmations for the logged user.
 */
public class CashOutConfirmationFragment extends ResultAwareFragment {

	/**
	 * Recreated in each startRefreshTimer, because a TimerTask cannot be scheduled again once its
	 * timer has been cancelled.
	 */
	TimerTask refreshTask;

	/**
	 * Timer callbacks post through this handler, so the reload runs on the handler's thread
	 * instead of the timer thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Set when the server reports an expired session and cleared after the login check. While it
	 * is true, timed reloads are skipped and dismissing an alert does not navigate back.
	 */
	boolean sessionExpired = false;

	/**
	 * Replaced in startRefreshTimer and cancelled in onStop.
	 */
	Timer refreshTimer = new Timer();

	private TransactionAdapter adapter;
	/**
	 * The adapter holds this same list reference, and replaceTransactions refills it in place.
	 */
	ArrayList<Transaction> transactions;
	private ListView listView;
	private View progressView;
	private TextView emptyView;
	/**
	 * Set by a non-zero status or a request error, and read by dismissAlert.
	 */
	private boolean needsReload;
	/**
	 * Non-null only between a row tap and the end of openTransactionConfirmation. It also decides
	 * which request onRequestStart sends.
	 */
	private Transaction selectedTransaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			// Hide the progress bar
			setShowProgress(false);
		}

		View rootView = inflater.inflate(
				R.layout.fragment_cash_out_confirmation_list,
				container, false);

		listView = (ListView) rootView
				.findViewById(R.id.cash_out_confirmation_list);
		progressView = rootView
				.findViewById(R.id.cash_out_confirmation_progress);
		emptyView = (TextView) rootView
				.findViewById(R.id.textViewNoElements);

		TextView infoView = (TextView) rootView
				.findViewById(R.id.textView1);

		infoView.setText(R.string.confirmations_info_text);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set up the adapter and populate it with the transactions
		if (transactions == null && !sessionExpired) {
			transactions = new ArrayList<Transaction>();
		}

		adapter = new TransactionAdapter(getActivity().getApplicationContext());

		adapter.setTransactions(transactions);

		performAction();

		listView.setOnItemClickListener(new ItemClickListener());

		listView.setAdapter(adapter);

	}

	public void onTransactionsLoaded(ArrayList<Transaction> transactions) {

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long rowId) {

			// Row positions map directly to indexes in the adapter's list.
			selectedTransaction = adapter.getTransaction(position);

			openTransactionConfirmation();

		}

	}

	/**
	 * Opens the confirmation screen for the tapped transaction.
	 */
	private void openTransactionConfirmation() {

		final TransactionConfirmationFragment transactionFrag = new TransactionConfirmationFragment();

		transactionFrag.setTransaction(selectedTransaction);

		// Both the numbers and the preformatted texts are passed on, so the confirmation screen
		// can fall back to the texts when a number is null or negative.
		transactionFrag.setAmount(Float.valueOf(selectedTransaction.getAmount()));
		transactionFrag.setAmountText(selectedTransaction.getTextAmount());
		transactionFrag.setReferenceText(selectedTransaction.getType());
		transactionFrag.setFeeText(selectedTransaction.getTextFee());
		
		transactionFrag.setFee(Float.valueOf(selectedTransaction.getFee()));
		
		// An agent name longer than one character is shown together with the agent code. Otherwise
		// the transaction id is shown in that place.
		if (selectedTransaction.getAgentName() != null && selectedTransaction.getAgentName().length() > 1) {
			transactionFrag.setTigoName(selectedTransaction.getAgentName());
			transactionFrag.setMsisdn(selectedTransaction.getAgentCode());
		} else {
			transactionFrag.setTigoName(null);
			// Puts a space after the last dot. For "ABC.123" the last dot is at index 3, which is
			// below the length minus one (6), so the id becomes "ABC. 123". An id such as "ABC."
			// or one with no dot stays unchanged.
			int lastIndex = selectedTransaction.getTxnId().lastIndexOf(".");
			String tmpTransactionID = selectedTransaction.getTxnId();
			if(lastIndex != -1 && lastIndex < tmpTransactionID.length() -1){
				tmpTransactionID = selectedTransaction.getTxnId().substring(0, lastIndex + 1) + " " + selectedTransaction.getTxnId().substring(lastIndex + 1, selectedTransaction.getTxnId().length());
			}
			transactionFrag.setMsisdn(tmpTransactionID);
		}

		transactionFrag.setTransactionIDKeyName("TxnId");
		// DISABLE RESULT BALANCE CONFIRMATION TRANSACTIONS
		transactionFrag.setOverrideShouldShowResultingBalance(false);

		transactionFrag
				.setTitleResId(R.string.confirmations_transaction_title);

		((MsfMainActivity) getActivity()).showFragment(transactionFrag);
		// Cleared once the screen is shown, so later requests from this fragment fetch the list
		// again rather than a fee.
		selectedTransaction = null;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Timed reloads run only between onStart and onStop.
		startRefreshTimer();
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		performAction();
	}

	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
		// No bundle needed

	}

	@Override	
	protected void onRequestStart(ApiRequestManager manager) {

		String sessionToken = MfsApp.getInstance().getSessionToken();
		// With no selected transaction the list is requested; while a tapped row is still selected,
		// the cash out fee for that row is requested instead.
		if (selectedTransaction == null) {
			showProgress();
			manager.requestConfirmationsList(sessionToken);
		} else {
			showProgress();
			manager.fetchCashoutFee(sessionToken, selectedTransaction.getMsisdn(),
					selectedTransaction.getAmount(), "fee");
		}

	}

	@Override
	public void handleResponse(ApiRequestManager manager,
			RequestContext response) {

		if (response instanceof PendingTransactionsResponse) {

			PendingTransactionsResponse pendingTransactions = (PendingTransactionsResponse) response;

			hideProgress();

			// A response with a null list is only logged, and the current rows and views stay as
			// they were.
			if (pendingTransactions != null && pendingTransactions.getTransactions() != null) {
				if (pendingTransactions.getTransactions().size() > 0) {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// Removes the row dividers.
					listView.setDivider(null);
					replaceTransactions(pendingTransactions.getTransactions());
					adapter.notifyDataSetChanged();
				} else {
					// INVISIBLE keeps the list's space in the layout while the empty message is
					// shown.
					listView.setVisibility(View.INVISIBLE);
					emptyView.setVisibility(View.VISIBLE);
				}

			} else {
				Logger.debug("Something went wrong");
			}

			hideProgress();
		}

	}
	
	/**
	 * Clears and refills the existing list instead of assigning a new one, so the adapter, which
	 * holds that reference, reads the new rows after notifyDataSetChanged. A null list is created
	 * first.
	 */
	private void replaceTransactions(ArrayList<Transaction> transactions2) {
		if(transactions == null){
			transactions = new ArrayList<Transaction>();
		}
		transactions.clear();
		Logger.debug("Adding co,mp " + transactions2.size());
		for(Transaction tmpTransaction : transactions2){
			transactions.add(tmpTransaction);	
		}
		
	}

	@Override
	protected boolean isActionValid() {
		return false;
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.confirmations_title);
	}

	@Override
	public void onResponseReceived(ApiRequestManager manager, RequestContext response) {

		super.onResponseReceived(manager, response);

		// Any status other than 0 marks the screen to be left once its alert is dismissed.
		if (response.getStatusCode() != 0) {
			needsReload = true;
		}
	}

	@Override
	public void onRequestError(ApiRequestManager manager, BaseRequest request) {
		super.onRequestError(manager, request);
		needsReload = true;
	}

	@Override
	public void dismissAlert() {
		super.dismissAlert();
		// After a failed load, closing the alert leaves this screen. The exception is an expired
		// session, where the login check takes over.
		if (needsReload && !sessionExpired) {
			navigateBack();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopRefreshTimer();
	}

	private void startRefreshTimer() {

		refreshTask = new RefreshTask(this);
		// A stored interval of 0 is replaced with 10000 before scheduling. That gives a first run
		// after 10000 ms and then one run every 10000 ms.
		if (Parameters.getDefault().getRefreshTimeCashOut() == 0) {
			Parameters.getDefault().setRefreshTimeCashOut(10000);
		}
		// A new daemon Timer is created on each start, because a cancelled Timer cannot accept new
		// tasks.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(refreshTask, Parameters.getDefault().getRefreshTimeCashOut(), Parameters
				.getDefault().getRefreshTimeCashOut());
	}

	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	@Override
	public void handleSessionExpired(ApiRequestManager manager,
			RequestContext response) {

		Logger.debug("Cashouts invalid session error");
		// Set before the alert is shown, so timed reloads stop and LoginClickListener sees the
		// session as expired.
		sessionExpired = true;
		// Session expired
		showAlert(R.string.dear_customer,
				R.string.your_session_has_expired, new LoginClickListener(this, manager));
	}

}
