package com.cyvafen.mfsapp.sendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.ContactsDialogFragment;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.statement.ActivityLogTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/**
 * Job 1: money to a wallet from the grid's "Send money": a contact from the phone book, amount and
 * description, the fee from the backend, the PIN, the new balance, and the send in the mini
 * statement under its type.
 */
@RunWith(AppTestRunner.class)
public class SendMoneyTest {

    private static MsfMainActivity openSendMoney() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        // The phone book is filled after login, because LoginSteps leaves it empty.
        phoneBook("Ama O.", "024 400 0111");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Send money");
        AppDriver.waitForView(main, R.id.edit_peer2peer_contact);
        return main;
    }

    /** The device's phone book now holds one contact (LoginSteps left it empty). */
    static void phoneBook(String name, String number) {
        // getColumnIndex returns a position in this list, and getString reads the row by that same
        // index, so the two must stay in the same order.
        List<String> columns = Arrays.asList(Phone.DISPLAY_NAME, Phone.CONTACT_ID, Phone.NUMBER,
                Phone.TYPE);
        String[] row = {name, "1", number, String.valueOf(Phone.TYPE_MOBILE)};
        BaseCursor cursor = new BaseCursor() {
            private int position = -1;

            @Override
            public boolean moveToNext() {
                // There is only one row: the first call after a rewind returns true, and every
                // later call returns false.
                return ++position == 0;
            }

            @Override
            public int getColumnIndex(String column) {
                return columns.indexOf(column);
            }

            @Override
            public String getString(int column) {
                return row[column];
            }

            @Override
            public void close() {
                // Each query gets the same cursor: it is rewound for the next one.
                position = -1;
            }
        };
        // Every query of Phone.CONTENT_URI gets this one cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Phone.CONTENT_URI, cursor);
    }

    /** The list of the contacts dialog that the app opened. */
    private static ListView contactList(MsfMainActivity main) {
        // The dialog fragment appears some time after the click, so the test waits for it before
        // reading its list.
        AppDriver.waitUntil("the contacts dialog", () -> main.getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof ContactsDialogFragment));
        return (ListView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactsDialogFragment).findFirst().get()
                .getView().findViewById(R.id.list_view);
    }

    @Test
    public void sendsMoneyToAWallet() {
        MsfMainActivity main = openSendMoney();
        // The contact field's browse icon opens the phone book; a tap on the contact fills it in.
        main.findViewById(R.id.edit_peer2peer_contact).findViewById(R.id.button_right_image)
                .performClick();
        ListView contacts = contactList(main);
        AppDriver.waitUntil("the phone book", () -> AppDriver.rows(contacts).equals(
                Arrays.asList("A Ama O. 0244000111")));
        contacts.performItemClick(null, 0, 0);
        AppDriver.type(main, R.id.edit_peer2peer_amount, "20");
        AppDriver.type(main, R.id.edit_transaction_description, "Rent");
        AppDriver.click(main, R.id.button_peer2peer_next);
        AppDriver.waitForText(main, "You will send money\nAma O.\n0244000111\nAmount\nGHS20.00\n"
                + "Fee\nGHS0.70\nTotal\nGHS20.70\nRent\nYour new balance is GHS229.30");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful\nMobile number : 0244000111\n"
                + "Registered name : Ama O.\nAmount : GHS20.00\nFee : GHS0.70\nTransaction ID : TX");
        assertEquals("229.30", AppDriver.balance("233271234567", 0));
        // The recipient's seeded 75.50 plus 20.00 gives 95.50.
        assertEquals("95.50", AppDriver.balance("233244000111", 0));
        AppDriver.pressOk(main);
        // After the OK, the main screen shows the new balance.
        AppDriver.waitForText(main, "Mobile Money\nGHS229.30");

        // The mini statement lists the send under the settings' type "Send money".
        ActivityLogTest.openWithPin(main, "Mini statement", "1357");
        String row = ActivityLogTest.miniStatement(main, 1).get(0);
        // The row gives the type, the recipient with the 233 prefix, and the total 20.70 including
        // the fee.
        assertTrue(row, row.startsWith("SendMoney 233244000111 ") && row.endsWith(" GHS20.70"));
    }
}
