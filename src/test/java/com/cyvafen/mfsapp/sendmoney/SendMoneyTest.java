package com.cyvafen.mfsapp.sendmoney;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 1: money to a wallet from the grid's "Send money": number, amount and description, the
 * recipient's name and the fee from the backend, the PIN, and the new balance.
 */
@RunWith(AppTestRunner.class)
public class SendMoneyTest {

    private static MsfMainActivity openSendMoney() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        int i = AppDriver.rows(grid).indexOf("Send money");
        grid.performItemClick(grid.getChildAt(i), i, 0);
        AppDriver.waitForView(main, R.id.edit_peer2peer_contact);
        return main;
    }

    /** The backend's balance of the number's wallet (Kofi: 0 main, 1 savings, the one he uses). */
    static String balance(String msisdn, int wallet) {
        return Backend.state().walletsOf(msisdn).get(wallet).getBalance().toString();
    }

    @Test
    public void sendsMoneyToAWallet() {
        MsfMainActivity main = openSendMoney();
        AppDriver.type(main, R.id.edit_peer2peer_contact, "0244000111");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "20");
        AppDriver.type(main, R.id.edit_transaction_description, "Rent");
        AppDriver.click(main, R.id.button_peer2peer_next);
        AppDriver.waitForText(main, "You will send money\nAma Owusu\n0244000111\nAmount\nGHS20.00\n"
                + "Fee\nGHS0.70\nTotal\nGHS20.70\nRent\nYour new balance is GHS1,179.30");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful\nMobile number : 0244000111\n"
                + "Registered name : Ama Owusu\nAmount : GHS20.00\nFee : GHS0.70\nTransaction ID : TX");
        assertEquals("1179.30", balance("233271234567", 1));
        assertEquals("95.50", balance("233244000111", 0));
        AppDriver.pressOk(main);
        AppDriver.waitForText(main, "Savings\nGHS1,179.30");
    }
}
