/*
 * PIN entry field built on CustomEditText. Its EditText takes phone-class input, masks the
 * characters, and is capped at the configured PIN length by a length filter added after any
 * existing filters, with auto-trim turned on. Two checks report whether the text is digits only
 * and whether it has exactly the PIN length.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;

import com.cyvafen.mfsapp.model.Parameters;

/**
 * This class is responsible for managing the behaviour for the input of the PIN.
 *
 */
public class PinCustomEditText extends CustomEditText {



    public PinCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Five is used only in the layout editor. At run time the length comes from the default
        // Parameters.
        int maxLength=5;
        if(!isInEditMode())
            maxLength=Parameters.getDefault().getPinCodeDigits();
        InputFilter[] FilterArray;

        InputFilter[] filters= getEditText().getFilters();
        if(filters==null){
            FilterArray = new InputFilter[1];
        }
        else{
            FilterArray = new InputFilter[filters.length+1];
            for (int i = 0; i < filters.length; i++) {
                FilterArray[i] = filters[i];
            }
        }

        // the PIN length limit is appended to the existing filters
        FilterArray[FilterArray.length-1] =  new InputFilter.LengthFilter(maxLength);
        getEditText().setFilters(FilterArray);
        setAutoTrimFeature(true);
    }

    public boolean isNumericDataOnly2()
    {
        boolean isNumeric=false;

        if(getText().toString()!=null)
            isNumeric=  getText().toString().matches("[0-9]*");

        Log.d("PINDEV", "isNumericDataOnly() : " + isNumeric);
        return isNumeric;
    }

    public boolean hasFullPinLength(){
        // Only an exact match counts: with 4 PIN digits configured, "123" gives false.
        return getText() != null && getText().toString().length()==Parameters.getDefault().getPinCodeDigits();
    }
}
