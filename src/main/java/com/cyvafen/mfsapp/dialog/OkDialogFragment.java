/*
 * Single-button message dialog. Title, message and the button's click listener must be set before
 * the view is built, because onCreateView copies them then.
 */
package com.cyvafen.mfsapp.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

public class OkDialogFragment extends DialogFragment {

    private String title;
    private String message;

    private TextView messageView;
    private Button okButton;

    private View.OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(title);
        // Back presses and outside touches do not close it, so closing is left to the supplied
        // click listener.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_ok, null);
        messageView = (TextView) view.findViewById(R.id.textView);
        messageView.setText(message);

        okButton = (Button) view.findViewById(R.id.ok_button);
        // Any dismissing is up to this listener, because the dialog attaches no handler of its
        // own.
        okButton.setOnClickListener(clickListener);
        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
