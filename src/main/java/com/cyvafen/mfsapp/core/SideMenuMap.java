package com.cyvafen.mfsapp.core;

import android.os.Bundle;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.AppResources.DrawableRes;
import com.cyvafen.mfsapp.AppResources.StringRes;
import com.cyvafen.mfsapp.account.SettingsFragment;
import com.cyvafen.mfsapp.sendmoney2.PeerTransferFragment;
import com.cyvafen.mfsapp.ac.PendingTransactionsFragment;
import com.cyvafen.mfsapp.ad.PendingVouchersFragment;
import com.cyvafen.mfsapp.adapters.MenuItem2;
import com.cyvafen.mfsapp.model.Carrusels;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registernewusers.RegisterNewUsersFragment;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.activation.ActivateNewUsersFragment;
import com.cyvafen.mfsapp.transfer.AnyoneToAnyoneTransferStep1Fragment;
import com.cyvafen.mfsapp.billpayment.CompaniesFragment;
import com.cyvafen.mfsapp.cashout.CashOutStep1Fragment;
import com.cyvafen.mfsapp.cashout2.CashOutConfirmationFragment;
import com.cyvafen.mfsapp.commission.CommissionStatementFragment;
import com.cyvafen.mfsapp.contactus.ContactUsFragment;
import com.cyvafen.mfsapp.fragments.FaqFragment;
import com.cyvafen.mfsapp.tariff.TariffFragment;
import com.cyvafen.mfsapp.d.BankToWalletFragment;
import com.cyvafen.mfsapp.banktransfer.DialogHelper;
import com.cyvafen.mfsapp.forms.PinPromptFragment;
import com.cyvafen.mfsapp.interestpayment.InterestPaymentFragment;
import com.cyvafen.mfsapp.maps.MapTabsFragment;
import com.cyvafen.mfsapp.merchantpayment.MerchantPaymentListFragment;
import com.cyvafen.mfsapp.deposit.DepositMoneyFragment;
import com.cyvafen.mfsapp.paymentrequest.CreatePaymentRequestFragment;
import com.cyvafen.mfsapp.remittance.RemittancePartnerListFragment;
import com.cyvafen.mfsapp.remittance.RemittanceSendFragment;
import com.cyvafen.mfsapp.sendmoney.SendMoneySelectFragment;
import com.cyvafen.mfsapp.subscription.SubscriptionEntryFragment;
import com.cyvafen.mfsapp.topup.TopupStep1Fragment2;
import com.cyvafen.mfsapp.withdraw.WithDrawSelectFragment;
import com.cyvafen.mfsapp.withdraw2.WithDrawVoucherSelectFragment;
import com.cyvafen.mfsapp.moneytransfer.MoneyTransferFragment;
import com.cyvafen.mfsapp.statement.StatementFragment;

import java.util.LinkedHashMap;

/**
 * Builds the side menu as an ordered map from entry key to MenuItem2. LinkedHashMap keeps
 * insertion order, so the order of the put calls below is the order entries appear in, unless a
 * later put reuses a key, which keeps the first position and replaces only the value.
 */
@SuppressWarnings("serial")
final class SideMenuMap extends LinkedHashMap<String, MenuItem2> {
	/**
	 * The whole menu is built once in the constructor. The header, the configured feature entries,
	 * the control section, the help section and the trailing account actions are added in that
	 * fixed order.
	 */
	SideMenuMap() throws Error {
		// The header entry always comes first, so it always sits at the top of the menu. It has no
		// fragment class (null).
		put("Name",
				(new MenuItem2("Name", StringRes.name, 
						DrawableRes.test_left, 
						null, 
						DrawableRes.test_left)));
		// The map key "UseMyWallet" differs from the item name "UseMyWalletSeparator". Lookups by
		// key must use "UseMyWallet". The trailing true marks the item as a separator, and zero
		// icons are passed for it.
		put("UseMyWallet",
				(new MenuItem2("UseMyWalletSeparator", StringRes.use_my_wallet, 0, null, 0, true)));

		// Feature entries follow the order of the visible-menu list from AppPrefs, so reordering
		// that list reorders the menu. A name that appears twice keeps its first position.
		for (String menuItemName : AppPrefs.getVisibleMenuItems2()) {
			try {
				// valueOf throws IllegalArgumentException for a name with no matching MenuItem2,
				// and NullPointerException for a null name. The catch below logs it and skips only
				// that name, so one bad entry does not stop the rest of the menu.
				AppPrefs.MenuItem2 mi = AppPrefs.MenuItem2.valueOf(menuItemName);
				switch (mi) {
				case TopUp:
					put("TopUp",
							(new MenuItem2("TopUp", StringRes.topup,
									DrawableRes.top_up_icon,
									TopupStep1Fragment2.class,
									DrawableRes.ico_men_lat_topup)));
					break;
				case SendMoney:
					put("SendMoney",
							(new MenuItem2("SendMoney", StringRes.send_money,
                                    DrawableRes.send_money_icon, PeerTransferFragment.class,
                                    DrawableRes.ico_men_lat_sendmoney)));
					break;
				case BillPayment:
					put("BillPayment",
							(new MenuItem2("BillPayment", StringRes.bill_pay,
									DrawableRes.bill_pay_icon,
									CompaniesFragment.class,
									DrawableRes.ico_men_lat_cashout)));
					break;
				// BankTransfer and WalletToBank build the same item (same name, text, icons and
				// DialogHelper), but they store it under different map keys. If both are
				// configured, the menu shows two identical entries.
				case BankTransfer:
                    put("BankTransfer",
                            (new MenuItem2("BankTransfer",
                                    StringRes.bank_transfer,
                                    DrawableRes.bank_transfer_icon, DialogHelper.class,
                                    DrawableRes.ico_men_lat_sendmoney)));
					break;
				case WalletToBank:
                    put("WalletToBank",
                            (new MenuItem2("BankTransfer",
                                    StringRes.bank_transfer,
                                    DrawableRes.bank_transfer_icon, DialogHelper.class,
                                    DrawableRes.ico_men_lat_sendmoney)));
					break;
				case CashOut:
					put("CashOut",
									(new MenuItem2("CashOut", StringRes.cash_out,
											DrawableRes.cash_out_icon,
											CashOutStep1Fragment.class,
											DrawableRes.ico_men_lat_cashout)));
					break;
				case CashOutConfirmation:
					put("CashOutConfirmation",
							(new MenuItem2("CashOutConfirmation", StringRes.cash_out_confirmation,
											DrawableRes.cash_out_icon,
											CashOutConfirmationFragment.class,
											DrawableRes.ico_men_lat_cashout)));
					break;
				case InternationalRemittancePickUp:
					put("InternationalRemittancePickUp",
							(new MenuItem2("InternationalRemittancePickUp", StringRes.remittance_pickup_menu_name,
									DrawableRes.intl_rcpt_icon,
									RemittancePartnerListFragment.class, DrawableRes.ico_menu_lat_intl_rcpt)));
					break;
				case InternationalRemittanceSend:
					put("InternationalRemittanceSend",
							(new MenuItem2("InternationalRemittanceSend", StringRes.remittance_send_menu_name,
									DrawableRes.intl_send_icon,
									RemittanceSendFragment.class, DrawableRes.ico_menu_lat_intl_send)));
					break;
				case MerchantInitiatedPayment:
					put("MerchantInitiatedPayment",
							(new MenuItem2("MerchantInitiatedPayment", StringRes.merchant_payment_menu_name,
									DrawableRes.merchant_pay_icon,
									MerchantPaymentListFragment.class, DrawableRes.ico_menu_lat_merchant_pay)));
					break;
				// ActivityLog opens PinPromptFragment, not a log screen directly. Its side icon is
				// 0.
				case ActivityLog:
					put("ActivityLog",
							(new MenuItem2("ActivityLog", StringRes.my_activity,
									DrawableRes.my_activity_btn_icon,
									PinPromptFragment.class, 0)));
					break;
				case Settings:
					put("Settings",
							(new MenuItem2("Settings", StringRes.left_settings,
									DrawableRes.setting_btn_icon,
									SettingsFragment.class, 0)));
					break;
				// FindStores and FindAgents both store under the key "FindStores" with TYPE_KEY
				// set to "AGENT_KEY". If both are configured, the second put replaces the value
				// but keeps the first one's position, so only one agent-map entry appears.
				case FindStores:
					Bundle b1 = new Bundle();
					b1.putString("TYPE_KEY", "AGENT_KEY");
					put("FindStores",
							(new MenuItem2("FindStores",
									StringRes.find_agents,
									DrawableRes.nearest_agent,
									MapTabsFragment.class,
									DrawableRes.menu_nearest_agent, b1)));
					break;
				case FindAgents:
					Bundle b2 = new Bundle();
					b2.putString("TYPE_KEY", "AGENT_KEY");
					put("FindStores",
							(new MenuItem2("FindStores",
									StringRes.find_agents,
									DrawableRes.nearest_agent,
									MapTabsFragment.class,
									DrawableRes.menu_nearest_agent, b2)));
					break;
				case FindMerchants:
					// The Bundle passes TYPE_KEY to MapTabsFragment so that the same fragment
					// class shows merchants here and agents in the two cases above.
					Bundle b = new Bundle();
					b.putString("TYPE_KEY", "MERCHANT_KEY");
					put("FindMerchants",
							(new MenuItem2("FindMerchants",
									StringRes.find_merchants,
									DrawableRes.nearest_merchant,
									MapTabsFragment.class,
									DrawableRes.menu_nearest_merchant, b)));
					break;
				case MerchantCreatePayment:
					put("MerchantCreatePayment",
							(new MenuItem2("MerchantCreatePayment", StringRes.request_payment_menu_name,
									DrawableRes.merchant_pay_icon,
									CreatePaymentRequestFragment.class,
									DrawableRes.ico_menu_lat_merchant_pay)));
					break;
				case MoneyTransfer:
					put("MoneyTransfer", (new MenuItem2("MoneyTransfer",
							StringRes.money_transfer_menu_name,
							DrawableRes.send_money,
							MoneyTransferFragment.class,
							DrawableRes.menu_send_money)));
					break;
				case DepositMoney:
					put("DepositMoney", (new MenuItem2("DepositMoney",
							StringRes.money_deposit_menu_name,
							DrawableRes.deposit_money,
							DepositMoneyFragment.class,
							DrawableRes.menu_deposit_money)));
					break;
				case WithdrawVoucher:
					put("WithdrawVoucher", (new MenuItem2("WithdrawVoucher",
							StringRes.with_draw_voucher_menu_name,
							DrawableRes.withdraw_voucher,
							WithDrawVoucherSelectFragment.class,
							DrawableRes.menu_withdraw_voucher)));
					break;
				case RegisterSubscriber:
					put("RegisterSubscriber", (new MenuItem2("RegisterSubscriber",
							StringRes.register_new_users_menu_name,
							DrawableRes.register_user,
							RegisterNewUsersFragment.class,
							DrawableRes.menu_register_user)));
					break;
				case ActivateSubscriber:
					put("ActivateSubscriber", (new MenuItem2("ActivateSubscriber",
							StringRes.activate_new_users_menu_name,
							DrawableRes.activate_user,
							ActivateNewUsersFragment.class,
							DrawableRes.menu_activate_user)));
					break;
				case AnyoneTransfer:
					put("AnyoneTransfer",
							(new MenuItem2(
									"AnyoneTransfer",
									StringRes.anyone_to_anyone_transfer_menu_name,
									DrawableRes.anyone_transfer,
									AnyoneToAnyoneTransferStep1Fragment.class,
									DrawableRes.menu_anyone_transfer)));
					break;
				case WithdrawMoney:
					put("WithdrawMoney", (new MenuItem2("WithdrawMoney",
							StringRes.with_draw_money_menu_name,
							DrawableRes.withdraw_voucher,
							WithDrawSelectFragment.class,
							DrawableRes.menu_withdraw_voucher)));
					break;
				case Subscriptions:
					put("Subscriptions",
							(new MenuItem2("Subscriptions",
									StringRes.subscriptions_title,
									DrawableRes.subscriptions_menu,
									SubscriptionEntryFragment.class,
									DrawableRes.subscriptions_menu_side)));
					break;
				case SendMoneyCustomer:
					put("SendMoneyCustomer", (new MenuItem2(
							"SendMoneyCustomer", StringRes.send_money_menu_name,
							DrawableRes.send_money_icon,
							SendMoneySelectFragment.class,
							DrawableRes.ico_men_lat_sendmoney)));
					break;
				case BankToWallet:
					put("BankToWallet", (new MenuItem2("BankToWallet",
							StringRes.bank_to_wallet,
							DrawableRes.bank_to_wallet_icon,
							BankToWalletFragment.class,
							DrawableRes.menu_bank_to_wallet)));
					break;
				case PendingTransactions:
					put("PendingTransactions",
							(new MenuItem2("PendingTransactions",
									StringRes.pending_transactions_title,
									DrawableRes.confirm_transaction,
									PendingTransactionsFragment.class,
									DrawableRes.menu_confirm_transaction)));
					break;
				case MonthlyStatements:
					put("MonthlyStatements",
							(new MenuItem2("MonthlyStatements",
									StringRes.monthly_statements_title,
									DrawableRes.confirm_transaction,
									StatementFragment.class,
									DrawableRes.menu_confirm_transaction)));
					break;
				case InterestPayment:
					put("InterestPayment",
							(new MenuItem2("InterestPayment",
									StringRes.interest_payment_title,
									DrawableRes.interes_payment,
									InterestPaymentFragment.class,
									DrawableRes.menu_interes_payment)));
					break;
				// Enum values with no case here add nothing to the menu.
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The fallback "empty" keeps sidemenuRole non-null whenever getRole returns its default.
		// Only a role equal to "agent", ignoring case, unlocks the commission statement.
		String sidemenuRole = AppPrefs.getRole("empty");

        // This separator starts the fixed control section. Everything from here on appears after
        // all configured feature entries, whatever the preference list holds.
        put("SepControl", (new MenuItem2("SepControl", StringRes.left_sep_control, 0, null, 0, true)));

        // The activity log and mini statement entries carry no fragment class (null). Whatever
        // reads the map must handle their taps by key rather than by opening a fragment.
        put("SlidingMenuIcon-ActivityLog", (new MenuItem2("SlidingMenuIcon-ActivityLog",
                StringRes.left_activity, DrawableRes.ico_log, null, DrawableRes.ico_log)));

		if (Parameters.getDefault().isShowMinistatement()) {
            put("SlidingMenuIcon-MiniStatement", (new MenuItem2("SlidingMenuIcon-MiniStatement",
                    StringRes.left_mini, DrawableRes.ico_log, null, DrawableRes.ico_mini)));
		}
		// The commission statement needs both the agent role and its parameter flag. Either one
		// alone does not add it.
		if (sidemenuRole.equalsIgnoreCase("agent")) {
			if (Parameters.getDefault().isShowCommissionStatement()) {
				put("SlidingMenuIcon-CommissionStatement",
						(new MenuItem2("SlidingMenuIcon-CommissionStatement",
								StringRes.left_commission_statement,
								DrawableRes.ico_log,
								CommissionStatementFragment.class, DrawableRes.menu_commission_statement)));
			}
		}
		if (Parameters.getDefault().isShowPendingVouchers()) {
			put("PendingVouchers",
					(new MenuItem2("PendingVouchers",
							StringRes.pending_vouchers_title,
							DrawableRes.pending_voucher,
							PendingVouchersFragment.class,
							DrawableRes.menu_pending_voucher)));
		}
        put("SepHelp", (new MenuItem2("SepHelp", StringRes.left_sep_help, 0, null, 0, true)));
        // The help section opens the FAQ and the tariffs page (TariffFragment tells when the
        // settings give no TariffsURL).
        put("SlidingMenuIcon-Faq", (new MenuItem2("SlidingMenuIcon-Faq", StringRes.left_faq,
                DrawableRes.ico_contact, FaqFragment.class, DrawableRes.ico_contact)));
        put("SlidingMenuIcon-Tariffs", (new MenuItem2("SlidingMenuIcon-Tariffs",
                StringRes.tarifario_title, DrawableRes.ico_contact, TariffFragment.class,
                DrawableRes.ico_contact)));
        
        Carrusels carrusels = Parameters.getDefault().getCarrusels();
		// Each null and size check guards the next call in the chain. The carousel entry is added
		// only when at least one banner exists, so an empty banner list adds no menu entry.
		if (carrusels != null && carrusels.getSideMenu() != null
				&& carrusels.getSideMenu().getBanners() != null
				&& carrusels.getSideMenu().getBanners().size() > 0) {
			int iconRes = DrawableRes.ico_menu_lat_consejos;
			put("SlidingMenuIcon-Carrusel", (new MenuItem2("SlidingMenuIcon-Carrusel",
					StringRes.left_banner_side_menu_1, iconRes, null, iconRes)));
			// A non-null server title becomes the item's localized text, and setUseLocalizedText(true)
			// is set together with it. Without a title, the item keeps
			// StringRes.left_banner_side_menu_1.
			if (carrusels.getSideMenu().getTitle() != null) {
				get("SlidingMenuIcon-Carrusel").setLocalizedDescriptions(
						carrusels.getSideMenu().getTitle());
				get("SlidingMenuIcon-Carrusel")
						.setUseLocalizedText(true);
			}
		}
		
		// The second side carousel follows the same rules independently. Either carousel can
		// appear without the other.
		if (carrusels != null && carrusels.getSideMenu2() != null
				&& carrusels.getSideMenu2().getBanners() != null
				&& carrusels.getSideMenu2().getBanners().size() > 0) {
			int iconRes = DrawableRes.ico_menu_lat_publicidad;
			// Serializing with Gson runs on every build where the second carousel is present, even
			// if the logger discards debug output.
			Logger.debug("Marta C1: " + new Gson().toJson(carrusels.getSideMenu2()).toString());
            put("SlidingMenuIcon-Carrusel2", (new MenuItem2("SlidingMenuIcon-Carrusel2",
                    StringRes.left_banner_side_menu_2, iconRes, null, iconRes)));
			// Same title override as the first carousel, applied to the second entry.
			if (carrusels.getSideMenu2().getTitle() != null) {
				get("SlidingMenuIcon-Carrusel2").setLocalizedDescriptions(
						carrusels.getSideMenu2().getTitle());
				get("SlidingMenuIcon-Carrusel2")
						.setUseLocalizedText(true);
			}
		}

        // Contact us and Settings are always added, after both carousels, so they stay near the
        // bottom of the menu.
        put("SlidingMenuIcon-ContactUs", (new MenuItem2("SlidingMenuIcon-ContactUs",
                StringRes.left_contact, DrawableRes.ico_contact, ContactUsFragment.class,
                DrawableRes.ico_contact)));


        // The key "SlidingMenuIcon-Settings" differs from the feature key "Settings", so a
        // configured Settings feature produces a second settings entry higher up.
        put("SlidingMenuIcon-Settings", (new MenuItem2("SlidingMenuIcon-Settings",
                StringRes.left_settings, DrawableRes.ico_config, SettingsFragment.class,
                DrawableRes.ico_config)));

		// The deregister entry has no fragment class (null), so a tap is handled by key. It
		// appears only when its parameter flag is on.
		if (Parameters.getDefault().isShowDeregisterThisInSideBar()) {
            put("SlidingMenuIcon-DeleteThisDevice", (new MenuItem2("SlidingMenuIcon-DeleteThisDevice",
                    StringRes.deregister_this_device,
                    DrawableRes.ico_config, null, DrawableRes.ico_config)));
		}

		// Logout is added last and only when login is required, so when it exists it is always the
		// final menu entry.
		if (Parameters.getDefault().isLoginRequired()) {
            put("SlidingMenuIcon-Logout", (new MenuItem2("SlidingMenuIcon-Logout",
                    StringRes.left_Logout, DrawableRes.ico_logout, null, DrawableRes.ico_logout)));
		}
	}
}
