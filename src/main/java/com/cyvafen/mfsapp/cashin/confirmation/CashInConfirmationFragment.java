/*
 * Lists pending cash-in transactions that await the user's approval and opens a detail screen for
 * the one tapped. A single request path serves both steps. onRequestStart fetches the pending list
 * while selectedTransaction is null and otherwise asks for the fee. handleResponse either refills
 * the shared transactions list or builds the detail fragment. A Timer started in onStart and
 * cancelled in onStop posts a refresh through handler at a configured interval, and closing an
 * error alert after a failed request navigates back.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.CashoutFeeResponse;
import com.cyvafen.mfsapp.api.PendingCashinTransactionsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CashInConfirmationFragment extends ResultAwareFragment {

	private TransactionAdapter adapter;
	private ListView listView;
	private View progressView;
	private Transaction selectedTransaction;
	ArrayList<Transaction> transactions;
	/**
	 * Created with the fragment, so timer refreshes are posted back to the thread that built it
	 * instead of running on the Timer thread.
	 */
	final Handler handler = new Handler();
	TimerTask refreshTask;
	private TextView emptyText;
	/**
	 * Set by a non-zero status or by a request error; dismissAlert checks it to decide whether to
	 * leave the screen.
	 */
	private boolean pendingRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			setShowProgress(false);
		}

		final View rootView = inflater.inflate(
				R.layout.fragment_cash_in_confirmation_list, container, false);

		listView = (ListView) rootView
				.findViewById(R.id.cash_in_confirmation_list);

		progressView = rootView
				.findViewById(R.id.cash_in_confirmation_progress);
		this.emptyText=(TextView)rootView.findViewById(R.id.textViewNoElements);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is created and first fetched only when none exists yet. On later calls the
		// existing list is kept, and the new adapter receives that same list object.
		if (transactions == null) {
			transactions = new ArrayList<Transaction>();
			performAction();
		}
		adapter = new TransactionAdapter(getActivity().getApplicationContext());
		// The adapter holds this very list, so setTransactions below refills it in place and
		// notifyDataSetChanged shows the new rows.
		adapter.setTransactions(transactions);

		listView.setOnItemClickListener(new TransactionClickListener());
		listView.setAdapter(adapter);

	}

	private class TransactionClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// Remembering the tap switches the next request from the list fetch to the fee lookup.
			selectedTransaction = adapter.getTransaction(pos);
			requestFee();
		}
	}

	private void requestFee() {
		performAction();
	}

	@Override
	public void onStart() {
		super.onStart();
		startRefreshTimer();
		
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

	}

	@Override
	protected void onRequestStart(ApiRequestManager manager) {
		final String sessionToken = MfsApp.getInstance().getSessionToken();
		// Example: before any tap, the list is fetched. After a tap with fees hidden, a fee
		// response is built here without a network call and handled at once.
		if (selectedTransaction == null) {
			manager.fetchPendingTransactions(sessionToken);
		} else {
			if (!Parameters.getDefault().isShowFeeOnTransactions()) {
				handleResponse(null, new CashoutFeeResponse());
			} else {
				manager.fetchCashoutFee(sessionToken,
						selectedTransaction.getMsisdn(),
						Float.valueOf(selectedTransaction.getAmount()), "fee");

			}
		}
	}

	@Override
	public void handleResponse(ApiRequestManager manager, RequestContext response) {
		if (response instanceof PendingCashinTransactionsResponse) {
			final PendingCashinTransactionsResponse pendingTransations = (PendingCashinTransactionsResponse) response;
			hideProgress();
			// A missing transaction list ends here, with progress hidden and the views left as
			// they were.
			if (pendingTransations == null
					|| pendingTransations.getTransactions() == null) {
				return;
			}
			// An empty list replaces the list view with the no-elements text.
			if(pendingTransations.getTransactions().size()>0){
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				setTransactions(pendingTransations.getTransactions());
				adapter.notifyDataSetChanged();
			}
			else{
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			
			
		} else if (response instanceof CashoutFeeResponse) {

			if (selectedTransaction != null) {
				final CashoutFeeResponse cashoutResponse = (CashoutFeeResponse) response;
				final float fee = cashoutResponse.getFee();

				CashInConfirmationDetailFragment detailFragment = new CashInConfirmationDetailFragment();
				detailFragment.setTransaction(selectedTransaction);
				detailFragment.setAmount(Float
						.valueOf(selectedTransaction.getAmount()));
				// The detail screen's msisdn and name come from the agent fields, not from the
				// transaction msisdn used for the fee lookup.
				detailFragment.setMsisdn(selectedTransaction
						.getAgentCode());
				detailFragment.setTigoName(selectedTransaction
						.getAgentName());
				detailFragment.setFee(Float.valueOf(fee));
				detailFragment.setTitleResId(R.string.you_will_cashin);

				((MsfMainActivity) getActivity())
						.showFragment(detailFragment);

				// Clearing the selection makes the next request, such as a timer refresh, fetch
				// the list again.
				selectedTransaction = null;
			}
		}
	}

	private void setTransactions(ArrayList<Transaction> pendingTransations) {
		if (transactions == null) {
			transactions = new ArrayList<Transaction>();
		}
		// The list is refilled in place instead of replaced, which keeps the adapter's reference
		// to it valid.
		transactions.clear();
		for (Transaction transaction : pendingTransations) {
			transactions.add(transaction);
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
		return getString(R.string.cash_in_confirmation_approvals);
	}

	@Override
	public void onResponseReceived(ApiRequestManager manager,
			RequestContext response)  {
		super.onResponseReceived(manager, response);
		if (response.getStatusCode() != 0) {
			this.pendingRefresh = true;
		}
	}

	@Override
	public void onRequestError(ApiRequestManager manager, BaseRequest request) {
		super.onRequestError(manager, request);
		this.pendingRefresh = true;
	}

	@Override
	public void dismissAlert() {
		super.dismissAlert();
		if (this.pendingRefresh) {
			navigateBack();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopRefreshTimer();
	}

	private void startRefreshTimer() {
		// A TimerTask cannot be scheduled twice and a cancelled Timer cannot be reused, so both
		// are made fresh on each start.
		refreshTask = new RefreshTask(this);
		// Falls back to a 10 second interval when none is configured
		if (Parameters.getDefault()
				.getRefreshTimeCashOut() == 0) {
			// The fallback is written into the shared Parameters default, so later starts also use
			// it.
			Parameters.getDefault().setRefreshTimeCashOut(10000);
		}
		refreshTimer = new Timer(true);
		// The first run waits one interval and then repeats every interval. With 10000 the list
		// refreshes at 10 s, 20 s, 30 s and so on, on a daemon Timer thread.
		refreshTimer.schedule(refreshTask, Parameters.getDefault()
				.getRefreshTimeCashOut(), Parameters
				.getDefault().getRefreshTimeCashOut());
	}

	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	Timer refreshTimer = new Timer();

}
