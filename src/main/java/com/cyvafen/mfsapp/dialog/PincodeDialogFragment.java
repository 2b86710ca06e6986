/*
 * PIN entry dialog. It may show a fee line under the field and reports a valid PIN through
 * PincodeConfirmClickListener. onCreateDialog sets the title and restores the fee and currency.
 * onCreateView builds the field, buttons and fee text. The setters for title, prompt, fee,
 * currency, callback and extra listener are meant to run before showing. Only the fee and currency
 * survive recreation; the title and prompt fall back to their defaults.
 */
package com.cyvafen.mfsapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

public class PincodeDialogFragment extends DialogFragment {

    public static final String PINCODE_EXTRA = "PINCODE";
    private static final String FEE_VALUE_KEY = "FEE_VALUE";
    private static final String CURRENCY_SYMBOL_KEY = "CURRENCY_SYMBOL";

    /**
     * Left package-visible so the click listeners can read and flag it directly.
     */
    PinCustomEditText pinInput;
    private Button nextButton;
    private View dialogView;
    private TextView balanceText;
    private Button cancelButton;
    private Float feeValue;
    private String currencySymbol = "";
    private String message = "";
    private String title = null;
    private TextView promptText;

    PincodeCallback callback;

    View.OnClickListener nextClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (savedInstanceState != null) {
            // The fee and currency are restored here because onCreateDialog runs before
            // onCreateView, which uses them in updateBalanceText.
            feeValue = savedInstanceState.getFloat(FEE_VALUE_KEY);
            currencySymbol = savedInstanceState.getString(CURRENCY_SYMBOL_KEY);
        }
        // A null title uses the default PIN title. Any title passed to setDialogTitle is kept
        // instead.
        if (title == null) {
            dialog.setTitle(R.string.pin_code);
        } else {
            dialog.setTitle(title);
        }

        // Unlike the other dialogs, this one can be closed by back press or an outside touch
        // without reporting a PIN.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fee and currency are saved only when a fee was set, so a dialog without a fee
        // restores none.
        if (feeValue != null) {
            outState.putFloat(FEE_VALUE_KEY, feeValue);
            outState.putString(CURRENCY_SYMBOL_KEY, currencySymbol);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.dialog_pincode, container, false);

        pinInput = (PinCustomEditText) dialogView.findViewById(R.id.edit_pincode);
        nextButton = (Button) dialogView.findViewById(R.id.button_pincode_next);
        cancelButton = (Button) dialogView.findViewById(R.id.button_pincode_cancel);
        balanceText = (TextView) dialogView.findViewById(R.id.balance_text);
        promptText = (TextView) dialogView.findViewById(R.id.pincode_dialog_text);
        // An empty prompt keeps the layout's own text.
        if (message.length() > 0) {
            promptText.setText(message);
        }

        Logger.debug("Fee amount validator: " + (feeValue != null));

        updateBalanceText();

        nextButton.setOnClickListener(new PincodeConfirmClickListener(this));

        cancelButton.setOnClickListener(new PincodeCancelClickListener(this));

        return dialogView;
    }

    private void updateBalanceText() {
        // The fee line appears only for a positive fee. Example: fee 2.5 with symbol "$" shows the
        // label, then "$" followed by moneyFormater("2.5"). A zero or null fee leaves the line as
        // the layout has it.
        if (feeValue != null && feeValue > 0) {
            balanceText.setText("* " + getResources().getString(R.string.balance_pincode_dialog_text)
                            + " " + currencySymbol + Utils.moneyFormater(feeValue.toString())
            );
            balanceText.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(PincodeCallback callback) {
        this.callback = callback;
    }

    public interface PincodeCallback {
        public void onPincodeEntered(String pincode);
    }

    public void setNextClickListener(View.OnClickListener nextClickListener) {
        this.nextClickListener = nextClickListener;
    }

    public CustomEditText getPinInput() {
        return pinInput;
    }

    /**
     * Affects the display only if called before onCreateView, because the text is built once
     * there.
     */
    public void setFeeValue(Float feeValue) {
        Logger.debug("Fee value " + feeValue);
        this.feeValue = feeValue;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Changes the shown prompt if the dialog exists and stores the text for a later onCreateView.
     */
    public void setPromptText(String promptText) {
        if (this.promptText != null && getDialog() != null) {
            this.promptText.setText(promptText);
        }
        this.message = promptText;
    }

    /**
     * Retitles a live dialog at once. The stored title is used by onCreateDialog when the dialog
     * is next built.
     */
    public void setDialogTitle(String title) {
        if (this != null && getDialog() != null) {
            getDialog().setTitle(title);
        }

        this.title = title;
    }
}
