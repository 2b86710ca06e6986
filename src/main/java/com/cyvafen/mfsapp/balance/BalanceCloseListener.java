/*
 * Closes the balance popup by popping the hosting activity's fragment back stack. BalanceFragment
 * attaches it to the close view only in popup mode.
 */
package com.cyvafen.mfsapp.balance;

import android.view.View;

class BalanceCloseListener implements View.OnClickListener {
    final BalanceFragment balanceFragment;

    BalanceCloseListener(BalanceFragment fragment)
    {
        balanceFragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        balanceFragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
