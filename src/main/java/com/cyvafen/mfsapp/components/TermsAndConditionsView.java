/*
 * Compound view that inflates the terms layout into itself, shows a lead-in sentence followed by a
 * tappable terms link, and exposes the acceptance checkbox for reading, checking and error
 * display.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

public class TermsAndConditionsView extends LinearLayout {

    private TextView  termsText;
    private CheckBox  acceptCheckBox;

    public TermsAndConditionsView(Context context) {
        super(context);
        initViews();
    }

    public TermsAndConditionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // This view is the root, so the child lookups below search inside the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.terms_and_conditions,this);
        acceptCheckBox = (CheckBox) findViewById(R.id.accept_terms_checkbox);
        termsText = (TextView) findViewById(R.id.accept_terms_textview);

        String textPart1 = getContext().getString(R.string.terms_and_conditions_text);
        String terms     = getContext().getString(R.string.terms_and_conditions_link);

        SpannableString str = new SpannableString(terms);
        // The span covers the whole link string, and TermsLinkSpan opens the terms dialog when it
        // is tapped.
        str.setSpan(new TermsLinkSpan(this),0,terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span receives no taps unless LinkMovementMethod is set.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The plain sentence and a space come first, then append adds the spanned link, so only
        // the link part is tappable.
        termsText.setText(textPart1 + " ");
        termsText.append(str);
    }

    public boolean isAccepted(){
        return acceptCheckBox.isChecked();
    }

    public void setError(String error){
        // The error appears on the checkbox, not on the text.
        acceptCheckBox.setError(error);
    }

    public void setChecked(boolean checked){
        acceptCheckBox.setChecked(checked);
    }

}
