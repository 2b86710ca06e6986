/*
 * Sends a peer-to-peer transfer once the user confirms it. The request carries the session token,
 * the PIN where one is required, the recipient msisdn, the id of the selected wallet, the amount,
 * the description and the fee. The screen shows the recipient's number and name. When the package
 * name contains SV_PACKAGE_NAME, it builds its own receipt text instead of the base receipt.
 */
package com.cyvafen.mfsapp.sendmoney2;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

/**
 *  Confirmation screen for the peer to peer transactions.
 */
public class PeerTransferConfirmFragment extends TransactionConfirmFragment {

	/**
	 * The PIN stays an empty string unless onRequestStart reads it from pinEdit.
	 */
	private String pin = "";

    @Override
    protected void onRequestStart(ApiRequestManager requester) {
    	
    	// The PIN is read only when transactions ask for it or login is not required; in every
    	// other case the empty string is sent.
    	if (Parameters.getDefault().isAskPinOnTransactions()
    			|| !Parameters.getDefault().isLoginRequired()) {
    		pin = pinEdit.getText().toString();
    	}
    	// The debit wallet is whichever wallet is selected when the request starts.
    	String debitPocketId = AppPrefs.getSelectedWallet().getId();
    	if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
    		// The description is cleared when transactions don't ask for one, so text set earlier
    		// is not sent.
    		description = "";
    	}
    	requester.sendMoney(MfsApp.getInstance().getSessionToken(), pin, 
    			this.msisdn, debitPocketId, this.amount, description, this.fee);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The msisdn and name come from the setters that PeerTransferFragment called before
        // showing this screen.
        detailText.setText(this.msisdn);
        nameText.setText(this.tigoName);
        titleText.setText(R.string.you_will_send_money);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    protected String buildConfirmationText(String folio) {
        String message;
        // A package-name check chooses the receipt wording.
        if (MfsApp.getInstance().getPackageName().contains(PeerTransferFragment.SV_PACKAGE_NAME)) {
            String origin = AppPrefs.getSelectedWallet().getName();
            String balance = Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance());
            // The arguments are, in order: msisdn, amount, fee, wallet name, wallet balance and
            // folio, with each money value formatted with a currency symbol.
            message = getResources().getString(R.string.peer2peer_transaction_succeded_detail_sv, msisdn,
                Utils.moneyFormaterWithSymbol(amount), Utils.moneyFormaterWithSymbol(fee), origin, balance, folio);

        } else {
            message = super.buildConfirmationText(folio);
        }
        return message;
    }

    @Override
    protected EcommerceProduct getProduct() {
        // The product label attached to this transaction.
        return new EcommerceProduct("Send Money", "SendMoney");
    }
}
