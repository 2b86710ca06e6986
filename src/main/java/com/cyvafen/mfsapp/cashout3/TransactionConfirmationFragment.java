/*
 * Shows one pending cash out transaction and lets the user approve or deny it. The list screen
 * fills in the numeric and text values through setters before showing it. The binding overrides
 * use a number when it is non-negative, else the text, else they hide the line. A confirm or deny
 * tap stores the choice in confirmed and calls performAction, and onRequestStart sends that choice
 * with the transaction id, the fee and an optional pin. The same flag picks the success title and
 * the id shown in the result text, while status 39 opens a deny alert that closes the screen.
 */
package com.cyvafen.mfsapp.cashout3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.DetailFormatter;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

/**
 * Manages the confirmation of Pending Cashout Transactions.
 */
public class TransactionConfirmationFragment extends TransactionConfirmFragment {
  /**
   * Set from the transaction type by the list screen.
   */
  private String referenceText;
  /**
   * Preformatted fee, used when the numeric fee is negative.
   */
  private String feeText3;
  /**
   * Preformatted amount, used when the numeric amount is null or negative.
   */
  private String amountText2;

  private Button denyButton;
  /**
   * True after the confirm button and false after the deny button. It is read when the request is
   * sent and when the result is built.
   */
  private boolean confirmed;

  private Transaction transaction;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Set before the base onCreateView runs, so that call sees this layout id.
    layoutId = R.layout.cashoutconfirmation_transaction;
    View view = super.onCreateView(inflater, container, savedInstanceState);
    denyButton = (Button) view.findViewById(R.id.button_cashout_confirmation_deny);
    avatarView.setImageResource(R.drawable.ico_placeholder_contact);
    // Bind the listeners to the screen components
    bindClickListener(denyButton);
    return view;
  }

  @Override
  public void onClick(View view) {
    // Taps are ignored unless isActionValid allows them. A null view, or any id other than the two
    // buttons, does nothing.
    if (isActionValid()) {
      if (view != null) {
        if (view.getId() == R.id.button_topup_confirm) {
          confirmed = true;
          performAction();
        } else if (view.getId() == R.id.button_cashout_confirmation_deny) {
          confirmed = false;
          performAction();

        }
      }
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.confirmations_title);
  }

  /**
   * Returns the pending transaction shown on this screen.
   */
  public Transaction getTransaction() {

    return transaction;

  }

  public void setTransaction(Transaction transaction) {
    this.transaction = transaction;
  }

  @Override
  protected String getSuccessTitle() {

    return (confirmed ? this.getResources().getString(R.string.transaction_succeded_title)
        : this.getResources().getString(R.string.cash_out_confirmation_deny_title));
  }

  @Override
  protected String buildConfirmationText(String txnId) {
    String amount = Utils.moneyFormaterWithSymbol(Float.valueOf(transaction.getAmount()));

    String amount2 = Utils.moneyFormaterWithSymbol(fee);

    ArrayList<DetailFormatter.LabelValue> labels = new ArrayList<DetailFormatter.LabelValue>();

    // The incoming id is replaced: a confirmed transaction shows its own id, and a denied one
    // shows an empty string.
    txnId = (confirmed ? transaction.getTxnId() : "");

    // When the package name contains that string, amount, fee and id are always listed, even if
    // the id is empty. Otherwise the id is shown only when it is longer than one character, and
    // the fee only when the settings show fees.
    if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
      labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_AMOUNT, amount));
      labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_FEE, amount2));
      labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID, txnId));
    } else {
      if (txnId != null && txnId.length() > 1) {
        labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID, txnId));
      }
      labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_AMOUNT, amount));
      if (Parameters.getDefault().isShowFeeOnTransactions()) {
        labels.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_FEE, amount2));
      }
    }

    return DetailFormatter.formatItems(this.getActivity(), labels);
  }

  /**
   * An amount that is set and non-negative, such as 50.0, is formatted with the symbol. A null or
   * negative amount such as -1 falls back to the preformatted text. With no text, the amount block
   * is hidden.
   */
  protected void bindAmount(View view) {
    // Labels
    if (amount != null && amount > -1) {
      amountText.setText(Utils.moneyFormaterWithSymbol(amount));
    } else if (amountText2 != null) {
      amountText.setText(amountText2);

    } else {
      view.findViewById(R.id.amount_wrapper).setVisibility(View.GONE);
    }
  }

  @Override
  protected void hideFeeLine(View view) {
    // The checks run in order. If the setting is off, the line is hidden whatever the fee is.
    // Otherwise a fee of 0 or more is formatted, then the preformatted text is tried, and failing
    // both the line is hidden.
    if (!Parameters.getDefault().isShowFeeOnTransactions()) {
      View feeLine = view.findViewById(R.id.transaction_fee_line);
      View feeLineSeparator = view.findViewById(R.id.transaction_fee_line_separator);
      feeLine.setVisibility(View.GONE);
      feeLineSeparator.setVisibility(View.GONE);
    } else if (fee > -1) {
      feeText.setText(Utils.moneyFormaterWithSymbol(fee));

    } else if (feeText3 != null) {
      feeText.setText(feeText3);

    } else {
      View feeLine = view.findViewById(R.id.transaction_fee_line);
      View feeLineSeparator = view.findViewById(R.id.transaction_fee_line_separator);
      feeLine.setVisibility(View.GONE);
      feeLineSeparator.setVisibility(View.GONE);
    }
  }

  @Override
  protected void hideTotalLine(View view) {
    if (!Parameters.getDefault().isShowTransactionTotalAmount()) {
      View totalLineSeparator = view.findViewById(R.id.transaction_total_line);
      View viewIdRes = view.findViewById(R.id.transaction_total_line_separator);
      totalLineSeparator.setVisibility(View.GONE);
      viewIdRes.setVisibility(View.GONE);
    } else if (amount != null && fee != null && amount > -1 && fee > -1) {
      total = amount + fee;
      totalText.setText(Utils.moneyFormaterWithSymbol(total));
    } else {
      View totalLine = view.findViewById(R.id.transaction_total_line);
      View totalLineSeparator = view.findViewById(R.id.transaction_total_line_separator);
      totalLine.setVisibility(View.GONE);
      totalLineSeparator.setVisibility(View.GONE);
    }
  }

  @Override
  protected void setupBalanceView(View view) {
    // The resulting balance is never shown on this screen.
    view.findViewById(R.id.transaction_balance_layout).setVisibility(View.GONE);
  }

  @Override
  protected void onRequestStart(ApiRequestManager apiRequest) {
    setShowProgress(true);
    String sessionToken = MfsApp.getInstance().getSessionToken();
    String pincode = "";
    // The pin field is read only when the settings ask for a pin or login is not required;
    // otherwise an empty pin is sent. Only the pin's length is logged.
    if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired()) {
      pincode = pinEdit.getText().toString();
      Logger.debug("Confirmations pincode " + pincode.length());
    }
    apiRequest.approveTransaction(sessionToken, transaction.getTxnId(), confirmed, fee,
        pincode);
  }

  @Override
  public boolean isBalanceVisible() {
    return true;
  }

  @Override
  public void handleDefaultError(ApiRequestManager manager, RequestContext response) {

    switch (response.getStatusCode()) {

    // Status 39 opens the deny alert instead of the default error handling.
    case 39:

      showDenyDialog();

      break;
    default:
      super.handleDefaultError(manager, response);
      break;

    }
  }

  private void showDenyDialog() {

    showAlert(R.string.cash_out_confirmation_deny_title,
        R.string.cash_out_confirmation_deny_detail, new DenyClickListener(this));

  }

  @Override
  protected EcommerceProduct getProduct() {
    return new EcommerceProduct("Cash Out", "CashOut");
  }

  public void setReferenceText(String type) {
    referenceText = type;

  }

  public String getReferenceText() {
    return referenceText;
  }

  public void setFeeText(String textFee) {
    feeText3 = textFee;

  }

  public void setAmountText(String textAmount) {
    amountText2 = textAmount;

  }

}
