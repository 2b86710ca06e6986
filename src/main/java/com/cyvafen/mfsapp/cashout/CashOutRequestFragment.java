/*
 * Sends the PIN-confirmed agent cash-out, records the agent among the recent agents when a
 * response is handled, and builds the success message. CashOutStep1Fragment sets msisdn, amount,
 * fee, description and tigoName before it shows this screen. The PIN field, text views and
 * response flow come from TransactionConfirmFragment.
 */
package com.cyvafen.mfsapp.cashout;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Agent;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

public class CashOutRequestFragment extends TransactionConfirmFragment {
    
	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		String token = MfsApp.getInstance().getSessionToken();
		String walletId = AppPrefs.getSelectedWallet().getId();
		
		// When the parameters say not to ask for a description, the value passed in by the
		// previous step is blanked and is not sent.
		if(!Parameters.getDefault().isShouldAskDescriptionInTxs()) description = "";
		
        requestManager.agentCashOut(token,pinEdit.getText().toString(), msisdn, description ,walletId, amount);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The header shows tigoName, which the step-one screen sets to the role category and which
		// stays null when agent lookup is disabled. The detail line shows the agent number.
		this.nameText.setText(this.tigoName);
		this.detailText.setText(msisdn);
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext response) {
	    
	    boolean contains = false;
	    // Searches the recent agents by number, one by one. A match skips the insert, so each
	    // number is stored at most once.
	    for(Agent agent: Agent.getRecents()) {
	    	if(agent.getMsisdn().equals(msisdn)) {
	    		contains = true;
	    		break;
	    	}
	    }
	    
	    if(!contains) { 
	    	// The name is taken from the detail text, which onActivityCreated filled with msisdn,
	    	// so the new agent's number and name are the same string.
	    	Agent agent = new Agent(msisdn, this.detailText.getText().toString());
	    	Agent.getRecents().add(agent);
	    	// The recent list is saved before the superclass handles the response.
	    	Agent.SaveAll();
	    }
		
		super.handleResponse(requestManager, response);
	}

	@Override
	protected String buildConfirmationText(String transId) {
		String message = "";
		
		// The package name picks the message. One format adds the selected wallet's name and its
		// formatted balance. The other puts the transaction id first and ends with the agent
		// number.
		if(MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
			String moneroCode = AppPrefs.getSelectedWallet().getName();
			String balance = Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance());
			
			message = getResources().getString(
				R.string.cash_out_transaction_succeded_detail_sv, 
				Utils.moneyFormaterWithSymbol(amount), 
				Utils.moneyFormaterWithSymbol(fee), 
				moneroCode,
				balance,
				transId
			);
		} else {
			message = getResources().getString(
				R.string.cash_out_transaction_succeded_detail, 
				transId,
				Utils.moneyFormaterWithSymbol(amount), 
				Utils.moneyFormaterWithSymbol(fee), 
				msisdn
			);
		}
		
		return message;
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	protected EcommerceProduct getProduct() {
		return new EcommerceProduct("Cash Out", "CashOut");
	}
	
}
