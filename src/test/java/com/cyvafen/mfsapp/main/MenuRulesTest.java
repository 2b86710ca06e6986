package com.cyvafen.mfsapp.main;

import static org.junit.Assert.assertEquals;

import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.api.ConfigurationResponse;
import com.cyvafen.mfsapp.core.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the main screen's menus rest on: which items a role sees, and which side menu entries
 * the settings and the role add.
 */
@RunWith(AppTestRunner.class)
public class MenuRulesTest {

    /** Settings as the app reads them from the parameters document. */
    private static void settings(String document) throws Exception {
        new ConfigurationResponse().parse(new JSONObject(document), true);
    }

    @Test
    public void visibleItemsFollowTheRole() throws Exception {
        // org.json accepts unquoted names and values, so the documents are written without quotes.
        settings("{VisibleMenuItems: [TopUp], VisibleMenuItemsForMerchants: [MerchantCreatePayment],"
                + " VisibleMenuItemsForAgents: [DepositMoney]}");
        // Subscriber, merchant and agent match in any case, their cash forms only exactly; any
        // other role sees the subscriber's items.
        String[][] expected = {
            {"Subscriber", "TopUp"}, {"cashsubscriber", "TopUp"},
            {"MERCHANT", "MerchantCreatePayment"},
            {"Agent", "DepositMoney"}, {"cashagent", "DepositMoney"}, {"CashAgent", "TopUp"},
            {"", "TopUp"},
        };
        // The role is the assert's message, so a failure names the role that broke.
        for (String[] roleAndItem : expected) {
            AppPrefs.setRole(roleAndItem[0]);
            assertEquals(roleAndItem[0], Arrays.asList(roleAndItem[1]), AppPrefs.getVisibleMenuItems2());
        }
    }

    @Test
    public void sideMenuFollowsTheSettingsAndTheRole() throws Exception {
        settings("{VisibleMenuItems: [TopUp, FindStores, FindAgents, NoSuchItem],"
                + " ShowMinistatement: false, ShowPendingVouchers: false, ShowCommissionStatement: true,"
                + " ShowDeregisterThisInSideBar: false, LoginRequired: false}");
        AppPrefs.setRole("subscriber");
        // Cleared after each change of settings and role, before the keys are read. Keys are
        // compared in order, so the map's iteration order is the menu's order.
        AppPrefs.clearMenuAdapters();
        // FindAgents shares FindStores' entry, an unknown name is left out, and the commission
        // statement needs the agent role.
        assertEquals(Arrays.asList("Name", "UseMyWallet", "TopUp", "FindStores", "SepControl",
                "SlidingMenuIcon-ActivityLog", "SepHelp", "SlidingMenuIcon-Faq",
                "SlidingMenuIcon-Tariffs", "SlidingMenuIcon-ContactUs",
                "SlidingMenuIcon-Settings"), new ArrayList<String>(AppPrefs.getMenuAdapters().keySet()));

        // No VisibleMenuItems here: the agent's items come from VisibleMenuItemsForAgents alone.
        settings("{VisibleMenuItemsForAgents: [DepositMoney], ShowMinistatement: true,"
                + " ShowPendingVouchers: true, ShowCommissionStatement: true,"
                + " ShowDeregisterThisInSideBar: true, LoginRequired: true}");
        AppPrefs.setRole("agent");
        AppPrefs.clearMenuAdapters();
        // With every flag true the agent also gets the mini and commission statements, the pending
        // vouchers and the device deletion. LoginRequired adds "Log out", which the subscriber
        // above, without it, lacks.
        assertEquals(Arrays.asList("Name", "UseMyWallet", "DepositMoney", "SepControl",
                "SlidingMenuIcon-ActivityLog", "SlidingMenuIcon-MiniStatement",
                "SlidingMenuIcon-CommissionStatement", "PendingVouchers", "SepHelp",
                "SlidingMenuIcon-Faq", "SlidingMenuIcon-Tariffs", "SlidingMenuIcon-ContactUs", "SlidingMenuIcon-Settings",
                "SlidingMenuIcon-DeleteThisDevice", "SlidingMenuIcon-Logout"),
                new ArrayList<String>(AppPrefs.getMenuAdapters().keySet()));
    }
}
