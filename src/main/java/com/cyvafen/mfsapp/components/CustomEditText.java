/*
 * Supplies a plain EditText as the input view for the BaseCustomEditText parent, created on first
 * request, and carries a free-form type string alongside it.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends BaseCustomEditText {

    private EditText editText;
    private String typeEditText;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public EditText getEditText() {
        // Builds the EditText lazily on the first call, so later calls return the same instance
        // unless setEditText swaps it.
        if(editText==null){
            editText = new EditText(getContext());
            editText.setClickable(true);
            editText.setFocusable(true);
        }
        return editText;
    }

    public void setFilters(InputFilter [] filters) {
        this.editText.setFilters(filters);

    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public String getTypeEditText() {
        return typeEditText;
    }

    public void setTypeEditText(String typeEditText) {
        this.typeEditText = typeEditText;
    }
}
