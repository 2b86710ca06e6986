/*
 * Holds string keys that name menu actions and sliding-menu icons. The values are plain strings,
 * so they match only by exact, case-sensitive text. Keys with the "SlidingMenuIcon-" prefix name
 * icons, and MenuIconMap maps some of those icons to the action keys here.
 */
package com.cyvafen.mfsapp.menu;

public class ActionKeys  {

	public static final String sendMoneyCustomer = "SendMoneyCustomer";
	public static final String pendingVouchers = "PendingVouchers";
	public static final String bankToWallet = "BankToWallet";
	public static final String pendingTransactions = "PendingTransactions";
	public static final String monthlyStatements = "MonthlyStatements";
	public static final String interestPayment = "InterestPayment";
	public static final String subscriptions = "Subscriptions";
	public static final String cashIn = "CashIn";
	public static final String intlRemit = "IntlRemit";
	public static final String transferMoney = "TransferMoney";
	public static final String balance = "Balance";
	/**
	 * The constant name and its value differ: accountName holds "Name", so any lookup must use
	 * that value, not the field name.
	 */
	public static final String accountName = "Name";
	/**
	 * MenuIconMap maps this mini statement icon to activityLog; no mini statement action key is
	 * declared here.
	 */
	public static final String miniStatementIcon = "SlidingMenuIcon-MiniStatement";
	/**
	 * carruselIcon and carrusel2Icon differ only by the trailing 2. Because matching is exact,
	 * each one needs its own key.
	 */
	public static final String carruselIcon = "SlidingMenuIcon-Carrusel";
	public static final String carrusel2Icon = "SlidingMenuIcon-Carrusel2";
	public static final String contactUsIcon = "SlidingMenuIcon-ContactUs";
	public static final String deleteDeviceIcon = "SlidingMenuIcon-DeleteThisDevice";
	public static final String logoutIcon = "SlidingMenuIcon-Logout";
	public static final String walletToBank = "WalletToBank";
	public static final String topUp = "TopUp";
	public static final String cashOut = "CashOut";
	public static final String sendMoney = "SendMoney";
	public static final String billPayment = "BillPayment";
	public static final String bankTransfer = "BankTransfer";
	public static final String merchantPay = "MerchantPay";
	public static final String cashOutConfirmation = "CashOutConfirmation";
	public static final String internationalRemittancePickUp = "InternationalRemittancePickUp";
	public static final String internationalRemittanceSend = "InternationalRemittanceSend";
	public static final String merchantInitiatedPayment = "MerchantInitiatedPayment";
	public static final String activityLog = "ActivityLog";
	public static final String activityLogIcon = "SlidingMenuIcon-ActivityLog";
	public static final String settings = "Settings";

	/**
	 * MenuIconMap maps settingsIcon and commissionStatementIcon to settings and
	 * commissionStatement. Icon keys with no entry there, such as logoutIcon, have no action
	 * mapped.
	 */
	public static final String settingsIcon = "SlidingMenuIcon-Settings";
	public static final String findStores = "FindStores";
	public static final String findMerchants = "FindMerchants";
	public static final String merchantCreatePayment = "MerchantCreatePayment";
    public static final String commissionStatement = "CommissionStatement";

    public static final String commissionStatementIcon = "SlidingMenuIcon-CommissionStatement";
	/**
	 * moneyTransfer, transferMoney and bankTransfer are three distinct values, and exact matching
	 * keeps them as separate actions.
	 */
	public static final String moneyTransfer = "MoneyTransfer";
	public static final String depositMoney = "DepositMoney";
	public static final String withdrawVoucher = "WithdrawVoucher";
	public static final String registerSubscriber = "RegisterSubscriber";
	public static final String activateSubscriber = "ActivateSubscriber";
	public static final String anyoneTransfer = "AnyoneTransfer";
	public static final String withdrawMoney = "WithdrawMoney";
}
