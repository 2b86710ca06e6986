/*
 * Handles the favorite dialog's decline button: it closes the dialog and then sends the target
 * fragment back, if it is a BaseFragment.
 */
package com.cyvafen.mfsapp.dialog;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvafen.mfsapp.core.BaseFragment;

class FavoriteDialogCancelListener implements View.OnClickListener {
    final FavoriteDialogFragment dialog;

    FavoriteDialogCancelListener(FavoriteDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Fragment fragment = dialog.getTargetFragment();
        // A target of any other type, or no target at all, only closes the dialog.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).navigateBack();
        }
    }
}
