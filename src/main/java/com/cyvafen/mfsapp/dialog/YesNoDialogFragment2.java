/*
 * Asks a yes/no question in a dialog that cannot be cancelled and reports the choice through
 * YesNoListener. Callers set the title, message, labels, highlight flag and listener before the
 * view is created, and onCreateView reads those fields. The yes and no listeners in this package
 * read the package-private listener field, call onAnswer with true or false, and then dismiss the
 * dialog.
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

public class YesNoDialogFragment2 extends DialogFragment {

    public interface YesNoListener {
        void onAnswer(boolean answer);
    }
    
    private String noLabel;
    private String yesLabel;
    private Button noButton;
    private TextView messageView;
    private String message;
    private String title;
    private Button yesButton;
    /**
     * This field is package-private so the click listener classes can read it. It may stay null,
     * in which case either button only dismisses the dialog.
     */
    YesNoListener listener;
    
    private Boolean highlightNo = false;

    public YesNoDialogFragment2() {
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title is read only when the view is created, so setTitle2 must be called before the
        // dialog is shown to take effect.
        getDialog().setTitle(title);
        this.setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_yesno, null);
        
        messageView = (TextView) v.findViewById(R.id.textView);
        messageView.setText(message);
        
        yesButton = (Button) v.findViewById(R.id.yes_button);
        yesButton.setOnClickListener(new YesClickListener(this));
        // A null label leaves the layout's default button text.
        if(yesLabel != null) {
        	yesButton.setText(yesLabel);
        }
         
        noButton = (Button) v.findViewById(R.id.no_button);
        if(noLabel != null) {
        	noButton.setText(noLabel);
        }
        noButton.setOnClickListener(new NoClickListener(this));
        
        // Highlighting happens here because highlightNoButton needs noButton, which exists only
        // after the view has been inflated.
        if(highlightNo) {
        	highlightNoButton();
        }
        
        return v;
    }
 
    public void setListener(YesNoListener listener) {
    	this.listener = listener;
    }

    public YesNoListener getListener() {
        return listener;
    }
    
    public void setTitle2(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
    	this.message = message;
    }
    
    public void highlightNoButton() {
    	noButton.setBackgroundResource(R.drawable.rounded_square_white_with_border);
    	noButton.setTextColor(getResources().getColor(R.color.backgroud_tigo_blue));
    }
    
    public void setHighlightNo(Boolean highlightNo) {
    	this.highlightNo = highlightNo;
    }
    
    public void setNoLabel(String noLabel) {
    	this.noLabel = noLabel;
    }

    /**
     * Also updates the button when the view already exists.
     */
    public void setYesLabel(String yesLabel) {
    	if(yesButton != null && yesLabel != null) {
    		yesButton.setText(yesLabel);
    	}
    	this.yesLabel = yesLabel;
    }
}
