/*
 * Maps the position picked in the pending-transactions spinner to a nested page and shows it by
 * replacing whatever sits in the layout_nested_fragment container, through the owning fragment's
 * child fragment manager. Positions 0, 1 and 2 open cash-in confirmation, cash-out confirmation
 * and the merchant payment list; any other position leaves the current page in place.
 */
package com.cyvafen.mfsapp.ac;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.cashin.confirmation.CashInConfirmationFragment;
import com.cyvafen.mfsapp.cashout2.CashOutConfirmationFragment;
import com.cyvafen.mfsapp.merchantpayment.MerchantPaymentListFragment;

class TransactionTypeSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Owning screen; its child fragment manager holds the nested pages.
     */
    final PendingTransactionsFragment fragment;

    TransactionTypeSelectionListener(PendingTransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection builds a fresh fragment, so picking a type again starts that page anew,
        // and replace removes the page that was in the container.
        switch (position) {
            case 0:
                CashInConfirmationFragment cashInConfirmationFragment =
                        new CashInConfirmationFragment();
                fragment.getChildFragmentManager().
                        beginTransaction()
                        .replace(R.id.layout_nested_fragment,
                                cashInConfirmationFragment).commit();

                break;

            case 1:
                CashOutConfirmationFragment cofragment = new CashOutConfirmationFragment();
                fragment.getChildFragmentManager().
                        beginTransaction()
                        .replace(R.id.layout_nested_fragment,
                                cofragment).commit();
                break;

            case 2:
                MerchantPaymentListFragment mpfragment = new MerchantPaymentListFragment();
                fragment.getChildFragmentManager().
                        beginTransaction()
                        .replace(R.id.layout_nested_fragment,
                                mpfragment).commit();
                break;
            default:

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
