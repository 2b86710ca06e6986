/*
 * Central static store for the app's settings and session state, shared by callers through static
 * methods only. Flags, language, saved number lists and per-menu icon names go to the default
 * SharedPreferences through getPreferences. Identity values such as GUID, MSISDN, role, access
 * token, popup and email go through EncryptedStorge instead. The selected wallet and the side-menu
 * map are cached in static fields. The wallet is persisted only as its index in the default
 * Parameters wallet list and rebuilt from that list on demand. The stored role decides which menu
 * list getVisibleMenuItems2 returns.
 */
package com.cyvafen.mfsapp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.EncryptedStorge;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs {
    /**
     * Lazily built by getMenuAdapters and dropped by clearMenuAdapters, so the next call after a
     * clear builds a fresh SideMenuMap.
     */
    private static LinkedHashMap<String, com.cyvafen.mfsapp.adapters.MenuItem2> menuAdapters;
    /**
     * In-memory cache of the chosen wallet; only its position in the default Parameters wallet
     * list is persisted, under KEY_SELECTED_WALLET.
     */
    private static Wallet selectedWallet;
    public static final String ROLE_SUBSCRIBER = "subscriber";
    public static final String ROLE_CASH_SUBSCRIBER = "cashsubscriber";
    public static final String ROLE_AGENT = "agent";
    public static final String ROLE_CASH_AGENT= "cashagent";
    public static final String ROLE_MERCHANT = "merchant";
    public static final String ROLE_EMPTY = "empty";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_VALIDATED_GUID = "VALIDATED_GUID";
    public static final String KEY_MSISDN = "MSISDN";
    public static final String KEY_HE_MSISDN = "HE_MSISDN";
    public static final String KEY_HE_ACCESS_TOKEN = "HE_ACCESSTOKEN";
    public static final String KEY_ROLE = "ROLE";
    public static final String KEY_POPUP = "POPUP";
    public static final String KEY_TIGO_MSISDNS = "TIGO_MSISDNs";
    public static final String KEY_WAITING_REGISTRATION_CODE = "WAITING_REGISTRATION_CODE";
    public static final String KEY_ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String KEY_ACCOUNT_ID = "ACCOUNT_ID";
    public static final String KEY_DOCUMENT_TYPE = "DOCUMENT_TYPE";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_MAP_PINS = "MAP_PINS";


    public static final String FORMAT_INTEGER = "#,##0";
    public static final String FORMAT_DECIMAL_1 = "#,##0.0";
    public static final String FORMAT_DECIMAL_2 = "#,##0.00";
    public static final char DECIMAL_SEPARATOR = '.';
    public static final char GROUPING_SEPARATOR = ',';

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    public static final String KEY_PARAMETERS = "PARAMETERS";
    private static final String KEY_SELECTED_WALLET = "SELECTED_WALLET";
    public static final String UNIT_HOURS = "HRS";

    private static final String KEY_DEVICE_REGISTERED = "ISDEVICE_REGISTERED";
    private static final String KEY_DYNAMIC_MENU_ICONS = "DYNAMIC_MENU_ICONS";
    private static final String KEY_PLAY_SERVICES_AVAILABLE = "PLAY_SERVICES_AVAILABLE";

    /**
     * Held only in memory, so it starts false again after a process restart, unlike the values
     * kept in preferences.
     */
    private static boolean sessionActive = false;


    public static void setSessionActive(boolean active) {
        AppPrefs.sessionActive = active;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void setDeviceRegistered(boolean registered){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_DEVICE_REGISTERED, registered);
        // commit writes synchronously, so a read made right after this call already sees the new
        // value.
        editor.commit();
    }

    /**
     * defVal is returned when the flag has never been stored.
     */
    public static boolean isDeviceRegistered(boolean defVal){
        return getPreferences().getBoolean(KEY_DEVICE_REGISTERED, defVal);
    }

    /**
     * Records whether the map screen found the location and maps services available.
     */
    public static void setPlayServicesAvailable(boolean available){
        getPreferences().edit().putBoolean(KEY_PLAY_SERVICES_AVAILABLE, available).commit();
    }

    public static SharedPreferences getPreferences() {
        // Every plain preference read and write in this class goes through this application-wide
        // default file, taken from the app instance rather than from a caller's Context.
        return PreferenceManager.getDefaultSharedPreferences(MfsApp.getInstance());
    }

    public static void saveMsisdns(HashSet<String> msisdns) {
        // The set is stored as a JSON array of strings under KEY_TIGO_MSISDNS.
        Gson gson = new GsonBuilder().create();
        String values = gson.toJson(msisdns);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_TIGO_MSISDNS, values);
        editor.commit();
    }

    public static HashSet<String> loadMsisdns() {
        String values = getPreferences().getString(KEY_TIGO_MSISDNS, null);
        Gson gson = new GsonBuilder().create();
        String[] array = gson.fromJson(values, String[].class);

        HashSet<String> list = new HashSet<String>();
        if (values != null) {
            // Each array element is parsed as a JSON object and only its MSISDN field is kept, so
            // an element {"MSISDN":"123"} yields "123"; an element that does not parse is logged
            // and skipped, and repeated numbers collapse in the set.
            for (String str : array) {
                try {
                    JSONObject json = new JSONObject(str);
                    list.add(json.getString(KEY_MSISDN));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;

    }

    public static Wallet getSelectedWallet() {
        // The wallet is restored from the stored index only while nothing is cached; if the wallet
        // list is null or empty the result stays null.
        if (selectedWallet == null) {
            Parameters params = Parameters.getDefault();
            if (params.getWallets() != null && params.getWallets().size() > 0) {
                int index = getPreferences().getInt(KEY_SELECTED_WALLET, 0);
                // A negative stored index, such as the -1 that List.indexOf gives for a wallet not
                // in the list, is clamped to the first wallet.
                if (index < 0) {
                    index = 0;
                }
                selectedWallet = Parameters.getDefault().getWallets().get(index);
            }
        }
        return selectedWallet;
    }

    public static void setSelectedWallet(Wallet selectedWallet) {
        Logger.debug("Selected Wallet " + selectedWallet.getId() + " " + selectedWallet.getName());
        AppPrefs.selectedWallet = selectedWallet;
        Parameters params = Parameters.getDefault();
        // A wallet whose id is "commission" stores index 1 directly, without looking it up in the
        // list.
        if (selectedWallet.getId().equals("commission")) {
            getPreferences().edit().putInt(KEY_SELECTED_WALLET, 1).commit();

        } else if (selectedWallet != null && params.getWallets() != null && params.getWallets().size() > 0) {
            // indexOf depends on Wallet equality; a wallet not found yields -1, which
            // getSelectedWallet later reads back as index 0.
            int selectedWalletIndex = Parameters.getDefault().getWallets().indexOf(selectedWallet);
            Logger.debug("Index of wallet " + selectedWalletIndex);
            getPreferences().edit().putInt(KEY_SELECTED_WALLET, selectedWalletIndex).commit();
        }
    }

    public  static Boolean isSingleWallet (){

          // True when the list holds zero or one wallet.
          return Parameters.getDefault().getWallets().size()<2;
    }

    public static ArrayList<String> getVisibleMenuItems2() {
        // An unset role falls back to ROLE_EMPTY and so reaches the last branch, which returns the
        // subscriber list. The base roles match ignoring case, but the cash variants must match
        // exactly, so "CASHAGENT" also reaches the last branch.
        String role = getRole(ROLE_EMPTY);
        ArrayList<String> items;
        if (role.equalsIgnoreCase(ROLE_SUBSCRIBER) || role.equals(ROLE_CASH_SUBSCRIBER)) {
            items = Parameters.getDefault().getVisibleMenuItems();
        } else if (role.equalsIgnoreCase(ROLE_MERCHANT)) {
            items = Parameters.getDefault().getVisibleMenuItemsForMerchants();
        } else if (role.equalsIgnoreCase(ROLE_AGENT) || role.equals(ROLE_CASH_AGENT)) {
            items = Parameters.getDefault().getVisibleMenuItemsForAgents();
        } else {
            items = Parameters.getDefault().getVisibleMenuItems();
        }
        return items;
    }


    public static LinkedHashMap<String, com.cyvafen.mfsapp.adapters.MenuItem2> getMenuAdapters() {
        if (menuAdapters == null) {
            // SideMenuMap is a LinkedHashMap, so menu entries keep their insertion order.
            menuAdapters = new SideMenuMap();
        }

        return menuAdapters;
    }


    public static String getValidatedGuid(String def) {
        // From here on, identity and session values are kept in EncryptedStorge rather than the
        // plain preferences file; def is returned when nothing is stored.
        return EncryptedStorge.get().Load(KEY_VALIDATED_GUID, def);
    }

    public static void setValidatedGuid(String guid) {
        EncryptedStorge.get().Save(KEY_VALIDATED_GUID, guid);
    }

    public static String getMsisdn(String def) {
        return EncryptedStorge.get().Load(KEY_MSISDN, def);
    }

    public static void setMsisdn(String msisdn) {
        EncryptedStorge.get().Save(KEY_MSISDN, msisdn);
    }

    public static String getHeMsisdn(String def){
        return EncryptedStorge.get().Load(KEY_HE_MSISDN, def);
    }

    public static void setHeMsisdn(String heMsisdn){
        EncryptedStorge.get().Save(KEY_HE_MSISDN, heMsisdn);
    }

    public static String getHeAccessToken(String def){
        return EncryptedStorge.get().Load(KEY_HE_ACCESS_TOKEN, def);
    }

    public static void setHeAccessToken(String accessToken){
        EncryptedStorge.get().Save(KEY_HE_ACCESS_TOKEN, accessToken);
    }


    public static String getRole(String def) {
        return EncryptedStorge.get().Load(KEY_ROLE, def);
    }

    public static void setRole(String role) {
        EncryptedStorge.get().Save(KEY_ROLE, role);
    }

    public static void clearMenuAdapters() {
        // Forces getMenuAdapters to build a new map on its next call, for example after the role
        // has changed.
        menuAdapters = null;
    }

    public static String getPopup(String def) {
        return EncryptedStorge.get().Load(KEY_POPUP, def);
    }

    public static void setPopup(String popup) {
        EncryptedStorge.get().Save(KEY_POPUP, popup);
    }

    public static String getEmail(String def){
        return EncryptedStorge.get().Load(KEY_EMAIL, def);
    }

    public static void setEmail(String email){
        EncryptedStorge.get().Save(KEY_EMAIL, email);
    }

    public static String getLanguage(String def) {
        // Language is read from the plain preferences file; no method in this class writes it.
        return getPreferences().getString(KEY_LANGUAGE, def);
    }

    public static String getDynamicMenuIconMain(String menuKey) {
        // Keys are built as prefix + menuKey + suffix, so menuKey "TopUp" reads
        // "DYNAMIC_MENU_ICONSTopUpMAIN"; null means no icon has been stored.
        return getPreferences().getString(KEY_DYNAMIC_MENU_ICONS + menuKey + "MAIN", null);
    }

    public static String getDynamicMenuIconSidebar(String menuKey) {
        return getPreferences().getString(KEY_DYNAMIC_MENU_ICONS + menuKey + "SIDEBAR", null);
    }

    public static void setDynamicMenuIcons(String menuKey, String iconMain, String iconSidebar) {
        // Both icon names go in one commit, so the main and sidebar values are stored together.
        getPreferences().edit()
                .putString(KEY_DYNAMIC_MENU_ICONS + menuKey + "MAIN", iconMain)
                .putString(KEY_DYNAMIC_MENU_ICONS + menuKey + "SIDEBAR", iconSidebar)
                .commit();
    }

    public static boolean isTigoPackage(Context context) {
        // Uses contains rather than equals, so any package name that includes this fragment
        // matches.
        return context.getPackageName().contains("gh.tigo.mfsapp");
    }

    /**
     * Enum of menu screen keys; it is unrelated to the adapters.MenuItem2 class used as values in
     * the menu map, despite the same simple name.
     */
    public enum MenuItem2 {
        TopUp, CashOut, SendMoney, BillPayment, BankTransfer,
        MerchantPay, CashOutConfirmation, InternationalRemittancePickUp,
        InternationalRemittanceSend, MerchantInitiatedPayment,
        ActivityLog, Settings, FindStores, FindAgents, FindMerchants,
        MerchantCreatePayment, CommissionStatement, MoneyTransfer, DepositMoney, WithdrawVoucher, RegisterSubscriber, ActivateSubscriber,
        AnyoneTransfer, WithdrawMoney, SendMoneyCustomer, PendingVouchers,BankToWallet, PendingTransactions, MonthlyStatements,InterestPayment,
        WalletToBank,Subscriptions,
        // Banner redirections use this key to return to the main menu instead of a screen.
        MainMenu
    }
}
