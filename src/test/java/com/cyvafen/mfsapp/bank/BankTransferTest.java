package com.cyvafen.mfsapp.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.BanksAutocompleteEditText;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 2: wallet to bank from the grid's Bank transfer: the backend's banks, account and amount,
 * the backend's fee, the PIN; the backend takes amount and fee from the wallet, and the header
 * shows its new balance. (No screen of the app saves a bank account, so the favorites list stays
 * empty.)
 */
@RunWith(AppTestRunner.class)
public class BankTransferTest {

    private static MsfMainActivity openBankTransfer(Runnable setUp) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Bank transfer");
        AppDriver.waitForView(main, R.id.bank_transfer_next);
        return main;
    }

    /** Types into the bank field and taps the first bank the dropdown offers, as the user does. */
    private static void pickBank(MsfMainActivity main, String typed) throws Exception {
        AutoCompleteTextView field = (AutoCompleteTextView) ((BanksAutocompleteEditText)
                main.findViewById(R.id.bank_transfer_bank)).getEditText();
        AppDriver.waitUntil("the banks", () -> {
            field.setText(typed);
            return field.getAdapter().getCount() == 1;
        });
        field.showDropDown();
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static void fill(MsfMainActivity main, String amount) {
        AppDriver.type(main, R.id.bank_transfer_account, "1021130045678");
        AppDriver.type(main, R.id.bank_transfer_amount, amount);
        AppDriver.click(main, R.id.bank_transfer_next);
    }

    private static void confirm(MsfMainActivity main, String pin) {
        AppDriver.type(main, R.id.topup_edit_pincode, pin);
        AppDriver.click(main, R.id.button_topup_confirm);
    }

    @Test
    public void walletToBank() throws Exception {
        MsfMainActivity main = openBankTransfer(() -> { });
        pickBank(main, "gcb");
        AppDriver.type(main, R.id.edit_transaction_description, "Rent");
        fill(main, "100");
        AppDriver.waitForText(main, "GCB Bank\n1021130045678\nAmount\nGHS100.00\nFee\nGHS1.50\n"
                + "Total\nGHS101.50\nRent");
        confirm(main, "1357");
        AppDriver.waitForText(main, "Transaction successful\nAccount number : 1021130045678\nBank : GCB Bank");
        assertEquals("148.50", AppDriver.balance("0271234567", 0));
        JsonArray records = Backend.state().section("Transactions");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("banktransfer -101.50 To GCB 1021130045678", record.get("Service").getAsString()
                + " " + record.get("Amount").getAsString() + " " + record.get("Description").getAsString());
        // The header shows the new balance from the backend's reply.
        AppDriver.pressOk(main);
        AppDriver.waitForText(main, "Mobile Money\nGHS148.50");
    }

    @Test
    public void emptyFieldsWrongPinAndPastTheBalance() throws Exception {
        // The grid's WalletToBank entry opens the same screen.
        MsfMainActivity main = openBankTransfer(() -> {
            JsonArray items = Backend.state().parameters().getAsJsonArray("VisibleMenuItems");
            items.set(5, new JsonPrimitive("WalletToBank"));
        });
        AppDriver.click(main, R.id.bank_transfer_next);
        assertEquals("Select a bank", AppDriver.hint(main, R.id.bank_transfer_bank));
        assertEquals("Please enter: ", AppDriver.hint(main, R.id.bank_transfer_account));
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.bank_transfer_amount));

        // A bank picked, then its name typed over with the on-screen keyboard: the pick is dropped.
        pickBank(main, "gcb");
        AppDriver.type(main, R.id.bank_transfer_bank, "Fid");
        assertNull(((BanksAutocompleteEditText) main.findViewById(R.id.bank_transfer_bank)).getSelected());

        pickBank(main, "fidel");
        fill(main, "5000");
        AppDriver.waitForText(main, "You do not have enough balance for this transaction.");
        AppDriver.pressOk(main);

        // 250 and the fee of 2.25 are more than the wallet's 250: the backend refuses.
        AppDriver.type(main, R.id.bank_transfer_amount, "250");
        AppDriver.click(main, R.id.bank_transfer_next);
        AppDriver.waitForText(main, "Fidelity Bank\n1021130045678\nAmount\nGHS250.00\nFee\nGHS2.25");
        confirm(main, "2468");
        AppDriver.waitForText(main, "The mobile number or PIN is not correct.");
        AppDriver.pressOk(main);
        confirm(main, "1357");
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        assertEquals("250.00", AppDriver.balance("0271234567", 0));
    }
}
