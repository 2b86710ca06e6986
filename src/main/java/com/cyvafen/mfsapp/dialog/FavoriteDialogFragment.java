/*
 * Dialog asking the user to name a favorite. The caller sets title, message, confirm listener and
 * input state before showing it, and onCreateView applies them. After confirming, the caller reads
 * the name with getFavorite and can mark it with showFavoriteError. Declining is handled by
 * FavoriteDialogCancelListener.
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
import com.cyvafen.mfsapp.components.CustomEditText;

public class FavoriteDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private TextView messageView;
    private CustomEditText favoriteInput;
    private Button continueButton;
    private Button cancelButton;

    private View.OnClickListener confirmListener;
    /**
     * Remembers the requested input state so a call made before the view exists still applies when
     * onCreateView runs.
     */
    private boolean enabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title and message are read from fields only here, so setters called after the view
        // exists do not change the shown text.
        getDialog().setTitle(title);
        // setCancelable(false) is called before the view is built, as in the other dialogs here.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_favorites, null);
        messageView = (TextView) view.findViewById(R.id.textView);
        messageView.setText(message);

        favoriteInput = (CustomEditText) view.findViewById(R.id.edit_favorite_dialog);
        favoriteInput.setEnabled(enabled);

        continueButton = (Button) view.findViewById(R.id.continue_button);
        // The dialog stores no confirm logic of its own. A null listener leaves the continue
        // button without an action.
        continueButton.setOnClickListener(confirmListener);

        cancelButton = (Button) view.findViewById(R.id.nothanks);
        cancelButton.setOnClickListener(new FavoriteDialogCancelListener(this));
        return view;
    }

    /**
     * Updates the live field when there is one, and always stores the value for later view
     * creation.
     */
    public void setInputEnabled(boolean enabled) {
        if(favoriteInput != null) {
            favoriteInput.setEnabled(enabled);
        }

        this.enabled = enabled;
    }

    public String getFavorite() {
        return favoriteInput.getText().toString();
    }

    public void showFavoriteError() {
        favoriteInput.setErrorConfiguration(R.string.hint_enter_favorite,R.drawable.star_red_backg);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
