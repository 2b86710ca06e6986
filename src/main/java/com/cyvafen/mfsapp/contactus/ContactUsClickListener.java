/*
 * Forwards a tap on the contact button to the owning fragment, which opens the phone dialer.
 */
package com.cyvafen.mfsapp.contactus;

import android.view.View;

class ContactUsClickListener implements View.OnClickListener
{
	final ContactUsFragment owner;
	
	ContactUsClickListener(ContactUsFragment owner) { this.owner = owner; }

	@Override
	public void onClick(View v) 
	{
		owner.openDialer();
	}
}
