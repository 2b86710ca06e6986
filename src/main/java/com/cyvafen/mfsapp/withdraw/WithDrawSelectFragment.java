/*
 * Menu screen offering two withdraw routes, cash-out at an agent or voucher transfer, each opening
 * its own input fragment. It makes no requests, so its request and response hooks are empty, and
 * isActionValid returns false.
 */
package com.cyvafen.mfsapp.withdraw;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

public class WithDrawSelectFragment extends ResultAwareFragment {

	private Button transferButton, cashOutButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_with_draw_money_select, container, false);

		cashOutButton = (Button) view.findViewById(R.id.withDraw_btn_cashout);
		transferButton = (Button) view.findViewById(R.id.withDraw_btn_transfer);

		bindClickListener(cashOutButton);
		bindClickListener(transferButton);

		return view;
	}

	@Override
	public void onClick(View view) {

		// The clicked view is compared by reference with the buttons found in onCreateView. After
		// navigating, this fragment removes itself in a separate fragment transaction.
		if (view == cashOutButton) {
			WithDrawCashOutFragment nextFrag = new WithDrawCashOutFragment();
			((MsfMainActivity) getActivity()).navigateTo(nextFrag);

			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		} else if (view == transferButton) {
			WithDrawMoneyTransferFragment nextFrag = new WithDrawMoneyTransferFragment();
			((MsfMainActivity) getActivity()).navigateTo(nextFrag);

			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public String getHeaderMessage() {
		return "WithDrawMoneySelect";
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.with_draw_money_menu_name);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {

	}

	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {

	}

	@Override
	protected boolean isActionValid() {
		return false;
	}

}
