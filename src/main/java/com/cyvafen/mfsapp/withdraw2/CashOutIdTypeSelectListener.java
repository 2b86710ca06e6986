/*
 * Records the ID type picked in a spinner into the idTypeName field of the cash-out fragment. It
 * reads the selected item from the adapter view rather than using the position argument.
 */
package com.cyvafen.mfsapp.withdraw2;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.IdType;

class CashOutIdTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final WithDrawVoucherCashOutFragment cashOutFragment;

    CashOutIdTypeSelectListener(WithDrawVoucherCashOutFragment cashOutFragment) {
        this.cashOutFragment = cashOutFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the spinner's adapter to hold IdType items.
        IdType idType = (IdType) parent.getSelectedItem();
        cashOutFragment.idTypeName = idType.getName();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
