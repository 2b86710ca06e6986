/*
 * Shows the terms and conditions as HTML text in a dialog with no title and a transparent frame. A
 * single button dismisses the dialog. The text resource is chosen from the application package
 * name, and the button is wired to a listener that holds this fragment.
 */
package com.cyvafen.mfsapp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;

public class TermsDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Request no title (even though by default legacy dialog has a title)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the background of the inflated layout show in place
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_terms_and_conditions, null);

        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setTextColor(Color.BLACK);
        // The checks run in order and each later match overrides the earlier ones, so a package
        // name containing both "bo" and "gt" gets the "gt" text. If none of the substrings match,
        // the default text stays.
        int termsAndConditions = R.string.terms_and_conditions;
        if(MfsApp.getInstance().getPackageName().contains("hn")) {
            termsAndConditions = R.string.terms_and_conditions_hn;
        }
        if(MfsApp.getInstance().getPackageName().contains("bo")) {
            termsAndConditions = R.string.terms_and_conditions_bo;
        }
        if(MfsApp.getInstance().getPackageName().contains("gt")) {
            termsAndConditions = R.string.terms_and_conditions_gt;
        }
        textView.setText(Html.fromHtml(getString(termsAndConditions)));

        Button okButton = (Button) v.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new TermsCloseListener(this));

        return v;
    }

}
