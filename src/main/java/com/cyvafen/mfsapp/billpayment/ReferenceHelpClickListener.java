/*
 * Shows the company's reference help image in a dialog. A WebView loads the payment logos base
 * URL, a "/", and the image name, and it becomes the dialog's only content.
 */
package com.cyvafen.mfsapp.billpayment;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.cyvafen.mfsapp.model.Parameters;

class ReferenceHelpClickListener implements View.OnClickListener {

	final BillPaymentFragment2 fragment;

	ReferenceHelpClickListener(BillPaymentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        String basePaymentLogosUrl = Parameters.getDefault().getBasePaymentLogosUrl();
        WebView wv = new WebView(fragment.getActivity());
        wv.loadUrl(basePaymentLogosUrl + "/" + fragment.company.getReferneceNumberHelpImageName());

        AlertDialog.Builder popup = new AlertDialog.Builder(fragment.getActivity());
        popup.setView(wv);
        popup.show();
	}
}
