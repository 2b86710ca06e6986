/*
 * Drives the three-step send-to-anyone flow as agent 0205551234 with PIN 9753. toSenderStep fills
 * step 1 and the sender's details, and toReceiverStep adds the step-2 amount; either helper takes
 * a setUp that changes the backend's settings before login. The tests cover a full transfer with
 * fee and commission, the same transfer with fees hidden, the amount hints, and a receiver the
 * backend refuses. Balances are read straight from the backend's wallets.
 */
package com.cyvafen.mfsapp.transfer;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 2: an agent sends a walk-in sender's money to a receiver in three steps; the confirmation
 * shows the backend's fee and the agent's commission, and the transfer goes with the PIN.
 */
@RunWith(AppTestRunner.class)
public class AnyoneTransferTest {

    /** Through step 1 to the sender's step, with the backend's settings changed by setUp first. */
    private static MsfMainActivity toSenderStep(Runnable setUp) {
        // RegisterDeviceEnabled is set false before the test's own setUp. With that flag true,
        // authenticate refuses an unregistered device with ErrorCode 32.
        MsfMainActivity main = LoginSteps.startLoggedIn("0205551234", "9753", () -> {
            Backend.state().parameters().addProperty("RegisterDeviceEnabled", false);
            setUp.run();
        });
        // The agent pays from the wallet the balance header selects: Mobile Money.
        AppDriver.waitForText(main, "Mobile Money\nGHS5,000.00");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Send to anyone");
        AppDriver.waitForView(main, R.id.edit_anyone_amount);
        // Next is pressed once with an empty amount to check the hint before 100 is typed.
        AppDriver.click(main, R.id.anyone_next_button);
        assertEquals("Enter a valid amount to transfer", AppDriver.hint(main, R.id.edit_anyone_amount));
        AppDriver.type(main, R.id.edit_anyone_amount, "100");
        AppDriver.click(main, R.id.anyone_next_button);

        // Step 2 opens only after step 1 accepts the amount.
        AppDriver.waitForView(main, R.id.edit_sender_msisdn_anyone_step2);
        AppDriver.type(main, R.id.edit_sender_msisdn_anyone_step2, "0241234567");
        AppDriver.type(main, R.id.edit_sender_name_anyone_step2, "Kwesi Appiah");
        AppDriver.type(main, R.id.edit_sender_id_number_anyone_step2, "GHA-123456789-0");
        // The step-2 amount is left empty, so each test can type its own, valid or not.
        return main;
    }

    /** Through steps 1 and 2 to the receiver's step. */
    private static MsfMainActivity toReceiverStep() {
        return toReceiverStep(() -> { });
    }

    /**
     * Step 2 gets the same 100 as step 1, then the test waits for the receiver's number field of
     * step 3.
     */
    private static MsfMainActivity toReceiverStep(Runnable setUp) {
        MsfMainActivity main = toSenderStep(setUp);
        AppDriver.type(main, R.id.anyone_to_anyone_amount, "100");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step2_next);
        AppDriver.waitForView(main, R.id.edit_msisdn_anyone_step3);
        return main;
    }

    @Test
    public void sendToAnyone() {
        MsfMainActivity main = toReceiverStep();
        AppDriver.type(main, R.id.edit_msisdn_anyone_step3, "0244000111");
        AppDriver.type(main, R.id.edit_name_anyone_step3, "Ama Owusu");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step3_next);
        // The test waits on pieces of the text: the sender's ID, the fee of 2.00 and the
        // commission of 0.50.
        AppDriver.waitUntil("the confirmation with fee and commission", () -> {
            String text = AppDriver.screenText(main);
            return text.contains("GHA-123456789-0") && text.contains("GHS2.00")
                    && text.contains("GHS0.50");
        });
        // The PIN goes in the same topup_edit_pincode field, and the same confirm button is used
        // as on the top-up screen.
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Receiver: Ama Owusu (0244000111)\nAmount: GHS100.00\nCommission: GHS0.50");
        // The receiver gets only the 100, so it held 75.50 before.
        assertEquals(new BigDecimal("175.50"), Backend.state().walletsOf("0244000111").get(0).getBalance());
        // 100 + fee 2.00 out, commission 0.50 in.
        assertEquals(new BigDecimal("4898.50"), Backend.state().walletsOf("0205551234").get(0).getBalance());
    }

    @Test
    public void senderStepTellsOfAnAmountThatIsNoNumber() {
        // The amount "." is refused in step 2 with a hint, before any step 3.
        MsfMainActivity main = toSenderStep(() -> { });
        AppDriver.type(main, R.id.anyone_to_anyone_amount, ".");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step2_next);
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.anyone_to_anyone_amount));
    }

    @Test
    public void sendToAnyoneWithFeesHidden() {
        // With ShowFeeOnTransactions false, the test waits only for the PIN field, and the receipt
        // has no Commission line.
        MsfMainActivity main = toReceiverStep(
                () -> Backend.state().parameters().addProperty("ShowFeeOnTransactions", false));
        AppDriver.type(main, R.id.edit_msisdn_anyone_step3, "0244000111");
        AppDriver.type(main, R.id.edit_name_anyone_step3, "Ama Owusu");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step3_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Receiver: Ama Owusu (0244000111)\nAmount: GHS100.00");
    }

    @Test
    public void receiverRulesAndAReceiverWithoutWallet() {
        MsfMainActivity main = toReceiverStep();
        // The name is left empty first to check the hint.
        AppDriver.type(main, R.id.edit_msisdn_anyone_step3, "0201234567");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step3_next);
        assertEquals("Enter the receiver's name", AppDriver.hint(main, R.id.edit_name_anyone_step3));

        AppDriver.type(main, R.id.edit_name_anyone_step3, "Nobody Here");
        AppDriver.click(main, R.id.button_anyone_to_anyone_transfer_step3_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        // The backend refuses a receiver without a wallet, and the agent still holds 5000.00.
        AppDriver.waitForText(main, "The number 233201234567 has no such wallet.");
        assertEquals(new BigDecimal("5000.00"), Backend.state().walletsOf("0205551234").get(0).getBalance());
    }
}
