/*
 * Lets the user choose between a person-to-person transfer and generating a voucher. Each button
 * opens the matching form fragment through the main activity and then removes this fragment. The
 * fragment sends no requests, so its request hooks are empty.
 */
package com.cyvafen.mfsapp.sendmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

public class SendMoneySelectFragment extends ResultAwareFragment {

	private Button sendMoneyButton;
	private Button generateVoucherButton;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_money_select, container, false);
		sendMoneyButton = (Button) view.findViewById(R.id.sendMoney_btn_sendMoney);
		generateVoucherButton = (Button) view.findViewById(R.id.sendMoney_btn_generateVoucher);
		
		bindClickListener(sendMoneyButton);
		bindClickListener(generateVoucherButton);		
				
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks are matched against the stored button references rather than view ids, so any
		// other view falls through with no action.
		if(v == sendMoneyButton) {
			
			SendMoneyP2pFormFragment sendMoneyFragment = new SendMoneyP2pFormFragment();
			((MsfMainActivity) getActivity()).showFragment(sendMoneyFragment);
			// The new form is shown first, and then this fragment is removed in its own committed
			// transaction.
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			
		}else if(v == generateVoucherButton) {
	
			SendMoneyVoucherFormFragment generateVoucherFormFragment = new SendMoneyVoucherFormFragment();
			((MsfMainActivity) getActivity()).showFragment(generateVoucherFormFragment);
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
				
		}
	}
	
	
	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,
			RequestContext context) {
	}
		
	@Override
	protected boolean isActionValid() {
		// This always returns false. The onClick here does not consult it.
		return false;
	}

	@Override
	public String getHeaderMessage() {
		return "SendMoneySelect";
	}

	@Override
	public String getTitle() {
		return getString(R.string.send_money_menu_name);
	}
	
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
	

}
