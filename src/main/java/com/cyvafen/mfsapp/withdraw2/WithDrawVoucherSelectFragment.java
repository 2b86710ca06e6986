/*
 * Offers two withdrawal choices, cash-out or sending to a subscriber, and replaces itself with the
 * chosen screen. Each button opens its fragment through MsfMainActivity.showFragment and then
 * removes this fragment in a separate transaction. The request, response and bundle methods do
 * nothing, and isActionValid always returns false.
 */
package com.cyvafen.mfsapp.withdraw2;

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

public class WithDrawVoucherSelectFragment extends ResultAwareFragment {

    private Button cashoutButton;
    private Button sentSubscriberButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_draw_voucher_select, container, false);

        cashoutButton = (Button) view.findViewById(R.id.withDraw_btn_cashout);
        sentSubscriberButton = (Button) view.findViewById(R.id.withDraw_btn_sent_subscriber);

        bindClickListener(cashoutButton);
        bindClickListener(sentSubscriberButton);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the two fields set in onCreateView, and any
        // other view is ignored.
        if(v == cashoutButton){
            WithDrawVoucherCashOutFragment withDrawVouchercashoutFragment = new WithDrawVoucherCashOutFragment();

            ((MsfMainActivity)getActivity()).showFragment(withDrawVouchercashoutFragment);

            // The removal is committed after showFragment is called, in its own transaction.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        else if(v == sentSubscriberButton){
            WithdrawVoucherWalletFragment withdrawVoucherRecipientFragment = new WithdrawVoucherWalletFragment();

            ((MsfMainActivity)getActivity()).showFragment(withdrawVoucherRecipientFragment);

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
    public void handleResponse(ApiRequestManager requestManager, RequestContext responseContext) {
    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public String getHeaderMessage() {
        return "WithDrawVoucherSelect";
    }

    @Override
    public String getTitle() {
        return getString(R.string.with_draw_voucher_menu_name);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
