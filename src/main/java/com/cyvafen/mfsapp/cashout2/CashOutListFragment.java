/*
 * Routes the user into the cash-out flow without showing a list of its own. On creation it turns
 * auto-loading off and starts the request at once. When unified cash-outs are enabled it fetches
 * pending cash-outs with the session token; otherwise it opens the confirmation screen directly
 * with no initial items. A non-empty result opens the confirmation screen marked as having initial
 * confirmations, and an empty one opens the first cash-out step. Each path pops this fragment with
 * navigateBack before showing the next one, and the host activity must be a MsfMainActivity.
 */
package com.cyvafen.mfsapp.cashout2;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.PendingCashoutTransactionsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.cashout.CashOutStep1Fragment;
import com.cyvafen.mfsapp.core.SimpleListFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;

import java.util.ArrayList;

public class CashOutListFragment extends SimpleListFragment {

	private boolean hasTransactions = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setAutoLoad(false);
		this.performAction();
		super.onCreate(savedInstanceState);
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
	public void onBundleReceived(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {
		
		if (Parameters.getDefault().isShowUnifiedCashouts()) {
			showProgress();
			apiRequestManager.setListener(this);
			apiRequestManager.fetchPendingCashouts(MfsApp.getInstance().getSessionToken());
			
		} else {
			this.showConfirmations((ArrayList<Transaction>)null);
		}
	}
	@Override
	public void handleResponse(ApiRequestManager request, RequestContext requestContext) {
		
		if (requestContext instanceof PendingCashoutTransactionsResponse) {
			PendingCashoutTransactionsResponse pendingTransactions = (PendingCashoutTransactionsResponse)requestContext;
			// getTransactions() must not be null here; an empty list leads to the first cash-out
			// step.
			hasTransactions = pendingTransactions.getTransactions().size() > 0;
			if (hasTransactions) {
				this.showConfirmations(pendingTransactions.getTransactions());
			} else {
				this.showCashOutStep1();
			}
			hideProgress();
		}
		
	}
	
	private void showConfirmations(ArrayList<Transaction> confirmations) {
		navigateBack();
		CashOutConfirmationFragment confirmationFragment = new CashOutConfirmationFragment();
		// The flag is set only for a non-empty list, so the null passed when unified cash-outs are
		// off leaves it unset.
		if (confirmations != null && confirmations.size() > 0) {
			confirmationFragment.setHasInitialConfirmations(true);
		}
		((MsfMainActivity) getActivity()).showFragment(confirmationFragment);
	}
	
	private void showCashOutStep1() {
		navigateBack();
		CashOutStep1Fragment cashOutStep1Fragment = new CashOutStep1Fragment();
		((MsfMainActivity) getActivity()).showFragment(cashOutStep1Fragment);
	}
	
	
	@Override
	public String getTitle() {
		return getString(R.string.subscriptions_title);
	}
}
