/*
 * Carries everything needed for a two-button alert and builds it when run;
 * CreatePaymentRequestFragment.showChoiceDialog posts it to the UI thread. The builder comes from
 * the owner fragment, and the message text is centred after the dialog is shown.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

class ShowImageDialogRunnable implements Runnable
{
	final CreatePaymentRequestFragment owner;
	final Activity activity;
	final String title;
	final String message;
	/**
	 * Passed to setCancelable, which decides whether the back key can dismiss the dialog.
	 */
	final boolean cancelable;
	final String positiveLabel;
	final DialogInterface.OnClickListener positiveListener;
	final String negativeLabel;
	final DialogInterface.OnClickListener negativeListener;
	
	ShowImageDialogRunnable( 
			CreatePaymentRequestFragment owner,
			Activity activity,
            String title, 
            String message, 
            boolean cancelable, 
            String positiveLabel, 
            DialogInterface.OnClickListener positiveListener, 
            String negativeLabel, 
            DialogInterface.OnClickListener negativeListener ) 
    { 
		this.owner = owner;
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.cancelable = cancelable;
		this.positiveLabel = positiveLabel;
		this.positiveListener = positiveListener;
		this.negativeLabel = negativeLabel;
		this.negativeListener = negativeListener;
    }
	
	@Override
	public void run() 
	{
		// Built against the activity passed in, which must still be alive when this runs.
		AlertDialog.Builder alertDialogBuilder = owner.createDialogBuilder( activity );

        // Setting Dialog Title
        alertDialogBuilder.setTitle( title );

        // Setting Dialog Message
        alertDialogBuilder.setMessage( message );
        alertDialogBuilder.setCancelable( cancelable );

        // Set buttons
        alertDialogBuilder.setPositiveButton( positiveLabel, positiveListener );
        alertDialogBuilder.setNegativeButton( negativeLabel, negativeListener );

        // show() creates and displays the dialog, and the message view only exists after that, so
        // the centring has to come last.
        AlertDialog alertDialog = alertDialogBuilder.show();

        // Center text on alert
        TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);
        textView.setGravity( Gravity.CENTER );
	}
}
