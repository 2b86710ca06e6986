/*
 * Opens a new CashOutStep1Fragment through the confirmation fragment's activity. That activity
 * must be an MsfMainActivity, or the cast throws.
 */
package com.cyvafen.mfsapp.cashout2;

import android.view.View;

import com.cyvafen.mfsapp.cashout.CashOutStep1Fragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

class OpenCashOutClickListener implements View.OnClickListener {

	final CashOutConfirmationFragment fragment;
	
	OpenCashOutClickListener(CashOutConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CashOutStep1Fragment fragment = new CashOutStep1Fragment();

        MsfMainActivity activity = (MsfMainActivity) this.fragment.getActivity();
        activity.showFragment(fragment);
    }

}
