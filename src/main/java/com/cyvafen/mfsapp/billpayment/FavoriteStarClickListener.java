/*
 * Handles a tap on a favourite row's star. It asks the user to confirm deletion, and
 * FavoriteRemovalCallback gets this listener with its adapter, position and holder.
 */
package com.cyvafen.mfsapp.billpayment;

import android.view.View;

import com.cyvafen.mfsapp.R;

class FavoriteStarClickListener implements View.OnClickListener {
    final CompaniesFragment.CompanyAdapter adapter;
    final int position;
    final CompaniesFragment.CompanyAdapter.CompanyViewHolder holder;

    FavoriteStarClickListener(CompaniesFragment.CompanyAdapter adapter, int position, CompaniesFragment.CompanyAdapter.CompanyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.showConfirm(R.string.dear_customer, R.string.favorites_delete, true, new FavoriteRemovalCallback(this));
    }
}
