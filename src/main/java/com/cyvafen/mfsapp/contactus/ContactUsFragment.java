/*
 * Builds the contact screen and chooses between a call button and a message that quotes a service
 * number, based on the device's phone type. onCreateView inflates the layout, finds both views,
 * wires the button to a ContactUsClickListener and then calls updateCallVisibility. A later tap on
 * the button comes back through openDialer, which hands a tel: Uri for the customer representative
 * number to the dialer.
 */
package com.cyvafen.mfsapp.contactus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class ContactUsFragment extends BaseFragment {

	private Button callButton;
	private TextView noCallMessage;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters from the container are not applied to the
		// root.
		View root = inflater.inflate(R.layout.contact_us, null);

		callButton = (Button) root.findViewById(R.id.contact_us_button);
		callButton.setOnClickListener(new ContactUsClickListener(this));

		noCallMessage = (TextView) root.findViewById(R.id.contact_us_no_call);

		// Must run after both views are looked up, because it changes their visibility and the
		// message text.
		updateCallVisibility();

		return root;
	}

	@Override
	public String getHeaderMessage() {
		return "Contact_Us";
	}

	private void updateCallVisibility () {
		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();

		// PHONE_TYPE_NONE means the device has no telephony radio, so the button is hidden and the
		// message is shown instead.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {

			// Not able to make calls, show message
			callButton.setVisibility(View.GONE);
			noCallMessage.setVisibility(View.VISIBLE);
			Parameters params = Parameters.getDefault();

			String serviceNumber = params.getServiceNumberWithAsterisk();
			// A null or empty service number falls back to the customer representative number, so
			// the message always gets some number.
			if (serviceNumber == null || (serviceNumber != null && serviceNumber.length() < 1))
				serviceNumber = Parameters.getDefault().getPhoneCustomerRepresentative();

			String template = getResources().getString(R.string.this_device_is_not_able_to_make_calls);
			// The number fills the format placeholder in the string resource.
			String message = String.format(template, serviceNumber);
			noCallMessage.setText(message);

		} else {

			// Able to make calls, show button
			callButton.setVisibility(View.VISIBLE);
			noCallMessage.setVisibility(View.GONE);
		}
	}

	protected void openDialer() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		String uri = "tel:" + Parameters.getDefault().getPhoneCustomerRepresentative();
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		startActivity(i);
	}

	@Override
	public String getTitle() {
		return getString(R.string.left_contact);
	}
}
