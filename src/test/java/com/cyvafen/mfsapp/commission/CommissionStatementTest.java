/*
 * Logs the agent in with device registration switched off and rewrites the TransactionDate of the
 * first four seeded commissions to 3, 10, 45 and 400 days before the test began. It then opens the
 * commission statement and expects two rows, the 3- and 10-day ones. Selecting the filter entry
 * for the month of the 45-day commission should leave a single row. Both the dates written and the
 * month arithmetic use the same now value, so they agree.
 */
package com.cyvafen.mfsapp.commission;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** Job 4: an agent's commission statement lists the commissions of the last 30 days, or of a month. */
@RunWith(AppTestRunner.class)
public class CommissionStatementTest {

    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000, kept long so 400 × DAY =
     * 34,560,000,000 cannot overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void lastDaysAndAMonth() {
        // Taken once, before login, so the seeded dates and the later month count share one
        // reference instant.
        long now = System.currentTimeMillis();
        MsfMainActivity main = LoginSteps.startLoggedIn("0205551234", "9753", () -> {
            Backend.state().parameters().addProperty("RegisterDeviceEnabled", false);
            // The seed's commissions moved to 3, 10, 45 and 400 days ago.
            JsonArray commissions = Backend.state().section("Commissions");
            // Only 3 and 10 fall inside a 30-day window; 45 and 400 fall outside it. The loop
            // expects the Commissions section to hold at least four entries.
            long[] daysAgo = {3, 10, 45, 400};
            for (int i = 0; i < 4; i++) {
                commissions.get(i).getAsJsonObject().addProperty("TransactionDate",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(now - daysAgo[i] * DAY)));
            }
        });
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Commission statement");
        AppDriver.waitForView(main, R.id.commission_statement_list);
        ListView list = (ListView) main.findViewById(R.id.commission_statement_list);
        // The adapter can still be null before the statement loads, so it is checked before
        // getCount.
        AppDriver.waitUntil("the last 30 days", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(AppDriver.rows(list).get(0).endsWith(" HRS GHS0.50"));
        assertTrue(AppDriver.rows(list).get(1).endsWith(" HRS GHS0.30"));

        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(now - 45 * DAY);
        // Whole months between now and 45 days ago. If today is in February and 45 days back is
        // the previous December, the count is 1 × 12 + 1 − 11 = 2. The result is used as the
        // filter spinner's position.
        int monthsBack = (today.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - then.get(Calendar.MONTH);
        ((Spinner) main.findViewById(R.id.filters_view)).setSelection(monthsBack);
        // The 400-day commission lies in a different month, so only the 45-day one should remain.
        AppDriver.waitUntil("that month's commission", () -> AppDriver.rows(list).size() == 1);
        assertTrue(AppDriver.rows(list).get(0).endsWith(" HRS GHS1.50"));
    }
}
