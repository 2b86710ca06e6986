/*
 * Holds string constants that name screens, menu entries, buttons and event types as fixed text
 * values. The class has only public static final String fields and no methods, so it works purely
 * as a shared table of names. The values follow several naming styles: joined capitalised words,
 * words separated by underscores, lowercase snake_case, and in one case words separated by spaces.
 * Java string comparison is case-sensitive and exact, so a value must be matched character for
 * character, spaces and punctuation included.
 */
package com.cyvafen.mfsapp.core;

public class UiKeys {

    /**
     * The values in this first group are capitalised words joined with no separator, such as
     * WithDrawMoneySelect.
     */
    public static final String WITHDRAW_VOUCHER_SUBSCRIBER_WALLET = "WithDrawVoucherSubscriberWallet";
    public static final String REGISTER_NEW_USERS = "RegisterNewUsers";
    public static final String ACTIVATE_NEW_USERS = "ActivateNewUsers";
    public static final String ANYONE_TO_ANYONE_TRANSFER = "AnyoneToAnyoneTransfer";
    public static final String WITHDRAW_MONEY_SELECT = "WithDrawMoneySelect";
    public static final String WITHDRAW_MONEY_CASH_OUT = "WithDrawMoneyCashOut";
    public static final String WITHDRAW_MONEY_TRANSFER = "WithDrawMoneyTransfer";
    public static final String SEND_MONEY_SELECT = "SendMoneySelect";
    public static final String SEND_MONEY_GENERATE_VOUCHER = "SendMoneyGenerateVoucher";
    public static final String PENDING_VOUCHERS = "PendingVouchers";
    public static final String PENDING_VOUCHERS_DETAILS = "PendingVouchersDetails";
    public static final String PENDING_TRANSACTIONS = "PendingTransactions";
    public static final String PENDING_TRANSACTIONS_DETAILS = "PendingTransactionsDetails";
    public static final String MONTHLY_STATEMENT = "MonthlyStatement";
    /**
     * From here on, button and menu values use underscores between capitalised words, such as
     * Side_Menu_Settings, and the text must be matched exactly as written.
     */
    public static final String REFRESH_BALANCE_BUTTON = "Refresh_Balance_Button";
    public static final String CHECK_BALANCE_BUTTON = "Check_Balance_Button";
    public static final String SIDE_MENU_BUTTON = "Side_Menu_Button";
    public static final String SIDE_MENU_SEND_MONEY = "Side_Menu_Send_Money";
    public static final String SIDE_MENU_TOPUP = "Side_Menu_Topup";
    public static final String SIDE_MENU_BILL_PAY = "Side_Menu_Bill_Pay";
    public static final String SIDE_MENU_BANK_TANSFER = "Side_Menu_Bank_Tansfer";
    public static final String SIDE_MENU_CASHOUT = "Side_Menu_Cashout";
    public static final String SIDE_MENU_ACTIVITY_LOG = "Side_Menu_Activity_Log";
    public static final String SIDE_MENU_CONTACT_US = "Side_Menu_Contact_Us";
    public static final String SIDE_MENU_SETTINGS = "Side_Menu_Settings";
    public static final String CHANGE_LANGUAGE_ENGLISH_BUTTON = "Change_Language_English_Button";
    public static final String DEVICE_REGISTRATION = "Device_Registration";
    public static final String CHANGE_LANGUAGE_ENGLISH_TZ_BUTTON = "Change_Language_English_TZ_Button";
    public static final String CHANGE_LANGUAGE_SWAHILI_BUTTON = "Change_Language_Swahili_Button";
    public static final String CHANGE_LANGUAGE_SPANISH_SV_BUTTON = "Change_Language_Spanish_SV_Button";
    public static final String DELETE_DEVICE_BUTTON = "Delete_Device_Button";
    public static final String CANCEL_VOUCHER_BUTTON = "Cancel_Voucher_Button";

    /**
     * The event constants use lowercase snake_case values, which is a different form from the
     * screen and button keys around them.
     */
    public static final String EVENT_BUTTON_PRESS = "button_press";
    public static final String EVENT_SIGN_IN = "sign_in";
    public static final String EVENT_UI_ACTION = "ui_action";

    /**
     * Screen-name values that use the same underscore style as the button keys above.
     */
    public static final String DEVICE_REGISTRATION_CONFIRMATION = "Device_Registration_Confirmation";
    public static final String DEVICE_REGISTRATION_QUESTION = "Device_Registration_Question";
    public static final String FORGOT_PIN = "Forgot_Pin";
    public static final String LOGIN_AUTHORIZATION = "Login_Authorization";
    public static final String MAIN_MENU = "Main_Menu";
    public static final String SEND_MONEY = "Send_Money";
    public static final String MONEY_TRANSFER = "Money_Transfer";
    public static final String DEPOSIT_MONEY = "Deposit_Money";
    public static final String TOPUP = "Topup";
    public static final String BILL_PAY = "Bill_Pay";
    public static final String BANK_TRANSFER = "Bank_Transfer";
    public static final String CASHOUT = "Cashout";
    public static final String ACTIVITY_LOG = "Activity_Log";
    /**
     * The value includes the parenthetical text after the name, so it equals the whole string and
     * not just Mini_Statement.
     */
    public static final String MINI_STATEMENT = "Mini_Statement (esta OCULTA en TZ y visible en SV)";
    public static final String SETTINGS_MENU = "Settings_Menu";
    public static final String CHANGE_LANGUAGE = "Change_Language";
    public static final String CHANGE_PIN = "Change_PIN";
    public static final String CHANGE_QUESTION = "Change_Question";
    public static final String DEVICE_DETAILS = "Device_Details";
    public static final String CONTACT_US = "Contact_Us";
    public static final String FORCE_PINCODE_CHANGE = "Force_Pincode_Change";
    /**
     * This value separates its words with spaces instead of underscores, unlike its neighbours.
     */
    public static final String CREATE_PAYMENT_REQUEST = "Create Payment Request";
    public static final String COMMISSION_STATEMENT = "Commission_Statement";
    public static final String WITHDRAW_VOUCHER_SELECT = "WithDrawVoucherSelect";
    public static final String WITHDRAW_VOUCHER_CASH_OUT = "WithDrawVoucherCashOut";
}
