/*
 * Logs the subscriber in, opens Interest payment and expects three options in a fixed order. The
 * second option's own confirm button is clicked and confirmed with the PIN. The test then checks
 * the backend stored the selection ID "main". Finally it opens My activity, which asks for the PIN
 * again, and expects the log's first row to be the interest payment.
 */
package com.cyvafen.mfsapp.interestpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 5: the interest payment options are listed, one is chosen and confirmed with the PIN; the
 * activity log then shows the choice.
 */
@RunWith(AppTestRunner.class)
public class InterestPaymentTest {

    @Test
    public void chooseAnOption() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Interest payment");
        AppDriver.waitForView(main, R.id.interest_payment_list);
        ListView list = (ListView) main.findViewById(R.id.interest_payment_list);
        // Unlike the other lists, this wait has no null check, so it assumes the adapter is
        // already set once the view exists.
        AppDriver.waitUntil("the options", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("To my savings wallet", "To my mobile money wallet", "Reinvest"),
                AppDriver.rows(list));

        // Position 1 is "To my mobile money wallet". The row view is built and its confirm button
        // clicked directly rather than the list item.
        list.getAdapter().getView(1, null, list).findViewById(R.id.interestPayment_confirm_button).performClick();
        AppDriver.waitForView(main, R.id.edit_pincode);
        AppDriver.type(main, R.id.edit_pincode, "1357");
        AppDriver.click(main, R.id.button_pincode_next);
        AppDriver.waitForText(main, "The interest was paid to your wallet.");
        // The backend stored the second option's choice under the ID "main".
        assertEquals("main", Backend.state().section("InterestPaymentSelections").get(0)
                .getAsJsonObject().get("ID").getAsString());

        // The choice heads the activity log.
        AppDriver.pressOk(main);
        // The drawer reference from before is reused. My activity is guarded by a second PIN
        // prompt.
        AppDriver.openEntry(side, "My activity");
        AppDriver.waitForView(main, R.id.edit_pincode);
        AppDriver.type(main, R.id.edit_pincode, "1357");
        AppDriver.click(main, R.id.button_pincode_next);
        AppDriver.waitForView(main, R.id.activity_log_list);
        ListView log = (ListView) main.findViewById(R.id.activity_log_list);
        AppDriver.waitUntil("the log", () -> log.getAdapter() != null && log.getAdapter().getCount() > 0);
        // The newest entry comes first, so the interest payment just made heads the log.
        assertTrue(AppDriver.rows(log).get(0).startsWith("Interest payment "));
    }
}
