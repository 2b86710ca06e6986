/*
 * Decides how the statement tabs are reached. When login is required and PINs are not asked for
 * transactions, it pops the back stack and opens the tabs with an empty PIN. Otherwise it shows a
 * PIN dialog targeted at itself and opens the tabs with the entered PIN when an OK result comes
 * back. Subclasses choose the starting tab through getActiveTab.
 */
package com.cyvafen.mfsapp.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class PinPromptFragment extends BaseFragment {
	/**
	 * Passed to the dialog as the target request code and matched in onActivityResult to recognise
	 * the PIN dialog's result.
	 */
	private static final int requestCode= 1;
	private static final String pinDialogTag = "DIALOG_PINCODE";
	private PincodeDialogFragment pinDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(Parameters.getDefault().isLoginRequired() && !Parameters.getDefault().isAskPinOnTransactions()){
			// The back stack is popped before the tabs fragment is shown.
			getActivity().getSupportFragmentManager().popBackStack();
			showStatementTab(getActiveTab(), "");
		}else{
			pinDialog = new PincodeDialogFragment();
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
				pinDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogOk);
			}
			else{
				pinDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
			}
			pinDialog.setTargetFragment(this, requestCode);
			pinDialog.show(getActivity().getSupportFragmentManager(), pinDialogTag);
		}
	}
	
	@Override
	public String getHeaderMessage() {
		return "Activity_Log";  
	}
	
	// index of the tab shown first
	public int getActiveTab(){
		return 0;
	}
	
	@Override
	public boolean isBackHandled() {
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==PinPromptFragment.requestCode)
		{
			// Any other result code leaves the screen as it is and opens nothing.
			if(resultCode== Activity.RESULT_OK){
				String pincode = data.getStringExtra("PINCODE");
				showStatementTab(getActiveTab(), pincode);
			}
		}
	}
	
	
	/**
	 * The tabs fragment reads both values from its arguments; the PIN then passes on to each tab.
	 */
	private void showStatementTab(int activeTab,String pincode){
		StatementTabsFragment fragment = new StatementTabsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(StatementTabsFragment.pincodeArgKey, pincode);	
		bundle.putInt(StatementTabsFragment.activeTabArgKey, activeTab);	
		fragment.setArguments(bundle);
		showFragment(fragment);
	}
}
