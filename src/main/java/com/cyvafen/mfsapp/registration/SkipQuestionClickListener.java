/*
 * Click handler for the skip button: it ends the question step through notifyDone without sending
 * an answer, then updates the fragment's progress indicator.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

class SkipQuestionClickListener implements View.OnClickListener {

	final SecurityQuestionFragment owner;
	
	SkipQuestionClickListener(final SecurityQuestionFragment owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(View view) {
		owner.notifyDone();
		owner.setShowProgress(false);
		owner.showProgress();
	}
}
