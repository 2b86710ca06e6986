/*
 * Opens the screen for the chosen balance menu entry by matching the item's text,
 * case-insensitively, against the strings setupMenu put in the menu. Each match maps to a fragment
 * class that is created and opened through MsfMainActivity.
 */
package com.cyvafen.mfsapp.balance;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.forms.PinPromptFragment;
import com.cyvafen.mfsapp.forms.MiniStatementPinFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

class BalanceMenuItemListener implements AdapterView.OnItemClickListener {
    final BalanceFragment fgm;

    BalanceMenuItemListener(BalanceFragment balanceFragment)
    {
        fgm = balanceFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Class<?> fragmentClass = null;
        // The popup is dismissed before the text is matched, so a click on an unmatched item still
        // closes it.
        fgm.mPopupMenu.dismiss();
        String item = (String)adapterView.getItemAtPosition(position);

        if (item.equalsIgnoreCase(fgm.getString(R.string.left_activity)))
        {
            fragmentClass = PinPromptFragment.class;

        } else if (item.equalsIgnoreCase(fgm.getString(R.string.left_mini)))
        {
            fragmentClass = MiniStatementPinFragment.class;
        }

        // Nothing opens unless the text matched and the host is an MsfMainActivity.
        if ((fragmentClass != null) && ((fgm.getActivity() instanceof MsfMainActivity))) {

            try
            {
                ((MsfMainActivity) fgm.getActivity()).openFragment((Fragment)fragmentClass.newInstance());

            }
            catch (Exception ignored) {}
        }
    }
}
