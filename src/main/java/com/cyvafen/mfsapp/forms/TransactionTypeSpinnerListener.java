package com.cyvafen.mfsapp.forms;

import android.view.View;
import android.widget.AdapterView;


class TransactionTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MiniStatementFilterFragment owner;

    TransactionTypeSpinnerListener(MiniStatementFilterFragment owner){this.owner = owner;}
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only stores the chosen type name; unlike the wallet listener, no reload is triggered here, so
        // the filter takes effect on the next request.
        owner.selectedTransactionType = (String) adapterView.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
