/*
 * Does the same dial action as DialClickListener but reaches the fragment through a
 * ShowLoginCheckListener. It builds a "tel:" URI from the representative number, opens the dialer
 * with it filled in and dismisses the alert.
 */
package com.cyvafen.mfsapp.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvafen.mfsapp.model.Parameters;

/* package */ class DialRepresentativeClickListener implements View.OnClickListener {
    final ShowLoginCheckListener parentListener;

    /* package */ DialRepresentativeClickListener(ShowLoginCheckListener parent) {
        parentListener = parent;
    }

    @Override
    public void onClick(View v) {
        String uri = String.format( "tel:%s", Parameters.getDefault().getPhoneCustomerRepresentative() );
        Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse(uri) );
        parentListener.fragment.startActivity(intent);
        parentListener.fragment.dismissAlert();
    }
}
