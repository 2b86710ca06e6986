/*
 * Opens the balance popup menu at half the screen width, for example 540 pixels on a 1080-pixel
 * display, after refreshing the adapter that setupMenu may have refilled.
 */
package com.cyvafen.mfsapp.balance;

import android.view.View;

class BalanceMenuClickListener implements View.OnClickListener {
    final BalanceFragment fgm;

    BalanceMenuClickListener(BalanceFragment fragment)
    {
        fgm = fragment;
    }

    @Override
    public void onClick(View view)
    {
        int width = fgm.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        fgm.mPopupMenu.setContentWidth(width / 2);
        fgm.mMenuAdapter.notifyDataSetChanged();
        fgm.mPopupMenu.show();
    }
}
