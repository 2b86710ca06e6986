/*
 * Lists the user's pending cash-outs and turns a tapped one into a confirmation screen. One
 * performAction path serves both requests. With no selection, onRequestStart fetches the list.
 * With a selection, it fetches the fee, or handles an empty fee response directly when fees are
 * hidden. handleResponse then either fills the list or opens CashOutConfirmationFragment2 and
 * clears the selection. A timer runs between onStart and onStop and reloads the list through
 * RefreshTask on the fragment's handler, skipping while sessionExpired is set. Failed responses
 * set needsRefresh, so a later alert dismissal navigates back.
 */
package com.cyvafen.mfsapp.cashout2;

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
import com.cyvafen.mfsapp.api.CashoutFeeResponse;
import com.cyvafen.mfsapp.api.PendingCashoutTransactionsResponse;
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

public class CashOutConfirmationFragment extends ResultAwareFragment {


    private TransactionAdapter adapter;


    private ListView listView;
    private View progressView;
    /**
     * Set by any non-zero status or request error and never cleared here. Once it is set, each
     * alert dismissal navigates back unless the session has expired.
     */
    private boolean needsRefresh;

    /**
     * Picks which request onRequestStart sends. It is set on tap and cleared after the fee
     * response opens the next screen.
     */
    private Transaction selectedTransaction;
    private TextView emptyText;

    /**
     * Created with the fragment, on the thread that constructs it. The timer tasks post to it so
     * that refreshes run there and not on the timer thread.
     */
    final Handler handler = new Handler();
    Timer timer = new Timer();
    TimerTask refreshTask;
    /**
     * The adapter holds this same list. populateList refills it in place when it exists, so the
     * adapter sees the new rows.
     */
    ArrayList<Transaction> transactions;
    
    /**
     * Set by handleSessionExpired and cleared by the login callbacks. While it is set, timer
     * refreshes are skipped and dismissAlert does not navigate back.
     */
    boolean sessionExpired = false;

    /**
     * Set when the screen is opened for pending transactions already known to exist.
     */
    private boolean hasInitialConfirmations = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	if(!Parameters.getDefault().isShowFeeOnTransactions()) setShowProgress(false);
    		
        View view = inflater.inflate(R.layout.fragment_cash_out_confirmation_list, container, false);
        listView = (ListView)view.findViewById(R.id.cash_out_confirmation_list);
        progressView = view.findViewById(R.id.cash_out_confirmation_progress);
        
        emptyText = (TextView) view.findViewById(R.id.textViewNoElements);
        
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.cash_out_confirmation_approvals);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created and loaded only when none exists yet and the session is valid.
        if (transactions == null && !sessionExpired) {
        	transactions = new ArrayList<Transaction>();
        	refreshTransactions();
        }

        adapter = new TransactionAdapter(getActivity().getApplicationContext());
        adapter.setTransactions(transactions);

        listView.setOnItemClickListener(new ItemClickListener());
        listView.setAdapter(adapter);
        // Without known pending transactions the empty list stays hidden until a load fills it.
        if (!hasInitialConfirmations && (transactions == null || transactions.isEmpty())) {
            listView.setVisibility(View.GONE);
        }
    }

    public void setHasInitialConfirmations(boolean hasInitialConfirmations) {
        this.hasInitialConfirmations = hasInitialConfirmations;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Periodic reloads run only while the fragment is started.
        startRefreshTimer();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Each view-state restore sends another list load. On first creation this comes after the
        // one from onActivityCreated.
        refreshTransactions();
    }

    private void requestFee() {
        refreshTransactions();
    }

    /**
     * Runs the request through performAction: the list without a selection, the fee with one.
     */
    void refreshTransactions() {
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
    protected void onRequestStart(ApiRequestManager requestManager) {
        String token = MfsApp.getInstance().getSessionToken();
        // With no selection the request is a list load, shown with the progress view.
        if (selectedTransaction == null) {
            showProgress();
            requestManager.fetchPendingCashouts(token);
        } else {
            if(!Parameters.getDefault().isShowFeeOnTransactions()){
            	// With fees hidden, no request is sent. An empty CashoutFeeResponse goes straight
            	// to handleResponse with a null manager, so the fee is whatever that object
            	// returns by default.
            	handleResponse(null, new CashoutFeeResponse());
            } else {
            	requestManager.fetchCashoutFee(token, selectedTransaction.getMsisdn(),
                        selectedTransaction.getAmount(), "fee"); 
            }
        }
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext response) {
        if (response instanceof PendingCashoutTransactionsResponse) {
            PendingCashoutTransactionsResponse pending = (PendingCashoutTransactionsResponse) response;
            hideProgress();
            // A null transaction list leaves both views as they are. An empty list hides the list
            // and shows the empty text.
            if (pending != null && pending.getTransactions() != null) {
                if (pending.getTransactions().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter's list is refilled first, then notifyDataSetChanged redraws the
                    // rows.
                    populateList(pending.getTransactions());
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
            hideProgress();
        } else if (response instanceof CashoutFeeResponse && selectedTransaction != null) {
            float fee = ((CashoutFeeResponse) response).getFee();
            CashOutConfirmationFragment2 confirm = new CashOutConfirmationFragment2();
            
            confirm.setTransaction(selectedTransaction);
            confirm.setAmount(selectedTransaction.getAmount());
            // The next screen receives the agent code as its msisdn and the agent name as its
            // tigoName.
            confirm.setMsisdn(selectedTransaction.getAgentCode());
            confirm.setTigoName(selectedTransaction.getAgentName());
            confirm.setFee(fee);
            confirm.setTitleResId(R.string.you_will_cashout);
            
            ((MsfMainActivity) getActivity()).showFragment(confirm);
            // Clearing the selection makes the next refresh a list load again.
            selectedTransaction = null;
        }
    }

    private void populateList(ArrayList<Transaction> list) {
    	// The list is created only when it is missing. An existing list is cleared and refilled so
    	// the adapter's reference stays valid.
    	if (transactions == null) {
    		transactions = new ArrayList<Transaction>();
		}
    	
    	transactions.clear();
    	
        for (Transaction transaction : list) {
        	transactions.add(transaction);
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes the adapter's list directly.
            selectedTransaction = adapter.getTransaction(position);
            // This only calls refreshTransactions, which with a selection starts the fee request.
            requestFee();
        }
    }

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext response) {
        super.onResponseReceived(requestManager, response);
        // Any non-zero status code counts as a failure, and the user is sent back once the alert
        // closes.
        if (response.getStatusCode() != 0) {
            needsRefresh = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest request) {
        super.onRequestError(requestManager, request);
        needsRefresh = true;
    }

    @Override
    public void dismissAlert() {
        super.dismissAlert();
        if (needsRefresh && !sessionExpired) navigateBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshTimer();
    }

    private void startRefreshTimer() {
        // A new task is made on each start because a TimerTask that has been scheduled cannot be
        // scheduled again.
        refreshTask = new RefreshTask(this);
        // A zero interval is replaced with 10000 ms in the shared parameters. The first reload
        // then comes 10 s after start and repeats every 10 s.
        if(Parameters.getDefault().getRefreshTimeCashOut() == 0) Parameters.getDefault().setRefreshTimeCashOut(10000); 
        // A fresh daemon Timer is made on each start because a cancelled Timer cannot schedule new
        // tasks.
        timer = new Timer(true);
        timer.schedule(refreshTask, Parameters.getDefault().getRefreshTimeCashOut(), Parameters.getDefault().getRefreshTimeCashOut()); 
    }

    private void stopRefreshTimer() {
        if(this.timer != null) {
        	// Cancelling the timer drops every scheduled refresh.
        	this.timer.cancel();
        }
    }

	@Override
	public void handleSessionExpired(ApiRequestManager requestManager, RequestContext response) {
		Logger.debug("Cashouts invalid session error");
        // The flag is set before the alert, so timer refreshes stop and dismissing the alert does
        // not navigate back. The alert button opens the login dialog.
        sessionExpired = true;
        showAlert(R.string.dear_customer, R.string.your_session_has_expired, new RetryLoginClickListener(this, requestManager));
	}

}
