/*
 * Base for autocomplete fields: supplies an AutoCompleteTextView as the edit text, anchors its
 * dropdown to this view and sets the Done action.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public class AutocompleteCustomEditText extends BaseCustomEditText {
	private AutoCompleteTextView autoCompleteView;
	private final int selectedIndex;

	public AutocompleteCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedIndex = -1;
		autoCompleteView
				.setDropDownAnchor(getId());
		autoCompleteView.setImeOptions(EditorInfo.IME_ACTION_DONE);

	}

	@Override
	public EditText getEditText() {
		// Created lazily because the base constructor calls getEditText before this class's
		// constructor body runs. The field has no initializer, so the view created then survives.
		if (autoCompleteView == null) {
			autoCompleteView = new AutoCompleteTextView(getContext());
		}
		return autoCompleteView;
	}
	
	public void setAdapter(ArrayAdapter<?> adapter){
		((AutoCompleteTextView) getEditText()).setAdapter(adapter);
	}

	public int getSelectedIndex() {
		return -1;
	}
	@Override
	public void setNormalConfiguration() {
		super.setNormalConfiguration();
		autoCompleteView.setTextColor(Color.BLACK);
	}
	
	

}
