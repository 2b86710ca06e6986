/*
 * Runs the PIN prompt flow but opens the statement tabs at index 1, the mini statement tab.
 */
package com.cyvafen.mfsapp.forms;

public class MiniStatementPinFragment extends PinPromptFragment {
	@Override
	public int getActiveTab(){
		return 1;
	}
}
