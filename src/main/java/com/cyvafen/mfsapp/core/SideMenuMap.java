/*
 * Builds the ordered side menu as a map from item key to MenuItem2, and relies on LinkedHashMap
 * insertion order for the order of the entries. A fixed header and a wallet separator come first.
 * Then comes one item per recognised name in AppPrefs.getVisibleMenuItems2(), in that list's
 * order, followed by a control section, a help section and closing items. Several items are added
 * only when flags in Parameters.getDefault() or the stored role allow it, and the two carousel
 * items only when their banner lists are non-empty. The constructor reads preferences and
 * parameters once and does not watch them, so later changes reach only a newly built map.
 */
package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;

import com.google.gson.Gson;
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
 * LinkedHashMap is Serializable and this subclass declares no serialVersionUID, so the annotation
 * silences the compiler warning about it.
 */
@SuppressWarnings("serial")
final class SideMenuMap extends LinkedHashMap<String, MenuItem2> {
	/**
	 * Every entry is put here, in display order, so moving a put call moves that item in the menu.
	 */
	SideMenuMap() throws Error {
		// The header entry uses the same drawable for both icon arguments, and its fragment class
		// is null.
		put("Name",
				(new MenuItem2("Name", R.string.name, 
						R.drawable.test_left, 
						null, 
						R.drawable.test_left)));
		// The map key and the MenuItem2 id differ here ("UseMyWallet" against
		// "UseMyWalletSeparator"), so code that looks items up in this map must use the key. The
		// trailing true appears on each separator-style entry in this constructor.
		put("UseMyWallet",
				(new MenuItem2("UseMyWalletSeparator", R.string.use_my_wallet, 0, null, 0, true)));

		// The order of this list becomes the order of the middle section. If a name appears twice,
		// put replaces the value but LinkedHashMap keeps the entry at its first position. For
		// example, with ["SendMoney", "TopUp", "SendMoney"], SendMoney still shows before TopUp,
		// and only once.
		for (String menuItemName : AppPrefs.getVisibleMenuItems2()) {
			try {
				// valueOf throws IllegalArgumentException for a name with no matching MenuItem2,
				// and NullPointerException for a null name. The catch below logs it and skips only
				// that name, so one bad entry does not stop the rest of the menu.
				AppPrefs.MenuItem2 mi = AppPrefs.MenuItem2.valueOf(menuItemName);
				// Each case puts a single entry. Enum constants with no case fall through to
				// default and add nothing.
				switch (mi) {
				case TopUp:
					put("TopUp",
							(new MenuItem2("TopUp", R.string.topup,
									R.drawable.top_up_icon,
									TopupStep1Fragment2.class,
									R.drawable.ico_men_lat_topup)));
					break;
				case SendMoney:
					put("SendMoney",
							(new MenuItem2("SendMoney", R.string.send_money,
                                    R.drawable.send_money_icon, PeerTransferFragment.class,
                                    R.drawable.ico_men_lat_sendmoney)));
					break;
				case BillPayment:
					put("BillPayment",
							(new MenuItem2("BillPayment", R.string.bill_pay,
									R.drawable.bill_pay_icon,
									CompaniesFragment.class,
									R.drawable.ico_men_lat_cashout)));
					break;
				case BankTransfer:
                    // The second drawable is the side-menu icon variant, chosen per item and
                    // sometimes shared. For example, BankTransfer and SendMoney both use
                    // ico_men_lat_sendmoney.
                    put("BankTransfer",
                            (new MenuItem2("BankTransfer",
                                    R.string.bank_transfer,
                                    R.drawable.bank_transfer_icon, DialogHelper.class,
                                    R.drawable.ico_men_lat_sendmoney)));
					break;
				// WalletToBank builds the same item as BankTransfer (id "BankTransfer", the same
				// text, icons and DialogHelper class) but stores it under its own key. If both
				// names are visible, two matching entries appear.
				case WalletToBank:
                    put("WalletToBank",
                            (new MenuItem2("BankTransfer",
                                    R.string.bank_transfer,
                                    R.drawable.bank_transfer_icon, DialogHelper.class,
                                    R.drawable.ico_men_lat_sendmoney)));
					break;
				case CashOut:
					put("CashOut",
									(new MenuItem2("CashOut", R.string.cash_out,
											R.drawable.cash_out_icon,
											CashOutStep1Fragment.class,
											R.drawable.ico_men_lat_cashout)));
					break;
				case CashOutConfirmation:
					put("CashOutConfirmation",
							(new MenuItem2("CashOutConfirmation", R.string.cash_out_confirmation,
											R.drawable.cash_out_icon,
											CashOutConfirmationFragment.class,
											R.drawable.ico_men_lat_cashout)));
					break;
				case InternationalRemittancePickUp:
					put("InternationalRemittancePickUp",
							(new MenuItem2("InternationalRemittancePickUp", R.string.remittance_pickup_menu_name,
									R.drawable.intl_rcpt_icon,
									RemittancePartnerListFragment.class, R.drawable.ico_menu_lat_intl_rcpt)));
					break;
				case InternationalRemittanceSend:
					put("InternationalRemittanceSend",
							(new MenuItem2("InternationalRemittanceSend", R.string.remittance_send_menu_name,
									R.drawable.intl_send_icon,
									RemittanceSendFragment.class, R.drawable.ico_menu_lat_intl_send)));
					break;
				case MerchantInitiatedPayment:
					put("MerchantInitiatedPayment",
							(new MenuItem2("MerchantInitiatedPayment", R.string.merchant_payment_menu_name,
									R.drawable.merchant_pay_icon,
									MerchantPaymentListFragment.class, R.drawable.ico_menu_lat_merchant_pay)));
					break;
				case ActivityLog:
					// ActivityLog passes 0 as its second drawable, as the separators do, rather
					// than a side-menu icon.
					put("ActivityLog",
							(new MenuItem2("ActivityLog", R.string.my_activity,
									R.drawable.my_activity_btn_icon,
									PinPromptFragment.class, 0)));
					break;
				case Settings:
					put("Settings",
							(new MenuItem2("Settings", R.string.left_settings,
									R.drawable.setting_btn_icon,
									SettingsFragment.class, 0)));
					break;
				case FindStores:
					// Each map case builds its own Bundle, so the agent and merchant items never
					// share one arguments object. Only the TYPE_KEY value, AGENT_KEY or
					// MERCHANT_KEY, separates the two item kinds.
					Bundle b1 = new Bundle();
					b1.putString("TYPE_KEY", "AGENT_KEY");
					put("FindStores",
							(new MenuItem2("FindStores",
									R.string.find_agents,
									R.drawable.nearest_agent,
									MapTabsFragment.class,
									R.drawable.menu_nearest_agent, b1)));
					break;
				case FindAgents:
					Bundle b2 = new Bundle();
					b2.putString("TYPE_KEY", "AGENT_KEY");
					// FindAgents writes under the "FindStores" key with content equal to the
					// FindStores case. If both names are listed, one entry remains, at the
					// position of whichever came first.
					put("FindStores",
							(new MenuItem2("FindStores",
									R.string.find_agents,
									R.drawable.nearest_agent,
									MapTabsFragment.class,
									R.drawable.menu_nearest_agent, b2)));
					break;
				case FindMerchants:
					Bundle b = new Bundle();
					b.putString("TYPE_KEY", "MERCHANT_KEY");
					put("FindMerchants",
							(new MenuItem2("FindMerchants",
									R.string.find_merchants,
									R.drawable.nearest_merchant,
									MapTabsFragment.class,
									R.drawable.menu_nearest_merchant, b)));
					break;
				case MerchantCreatePayment:
					put("MerchantCreatePayment",
							(new MenuItem2("MerchantCreatePayment", R.string.request_payment_menu_name,
									R.drawable.merchant_pay_icon,
									CreatePaymentRequestFragment.class,
									R.drawable.ico_menu_lat_merchant_pay)));
					break;
				case MoneyTransfer:
					put("MoneyTransfer", (new MenuItem2("MoneyTransfer",
							R.string.money_transfer_menu_name,
							R.drawable.send_money,
							MoneyTransferFragment.class,
							R.drawable.menu_send_money)));
					break;
				case DepositMoney:
					put("DepositMoney", (new MenuItem2("DepositMoney",
							R.string.money_deposit_menu_name,
							R.drawable.deposit_money,
							DepositMoneyFragment.class,
							R.drawable.menu_deposit_money)));
					break;
				case WithdrawVoucher:
					put("WithdrawVoucher", (new MenuItem2("WithdrawVoucher",
							R.string.with_draw_voucher_menu_name,
							R.drawable.withdraw_voucher,
							WithDrawVoucherSelectFragment.class,
							R.drawable.menu_withdraw_voucher)));
					break;
				case RegisterSubscriber:
					put("RegisterSubscriber", (new MenuItem2("RegisterSubscriber",
							R.string.register_new_users_menu_name,
							R.drawable.register_user,
							RegisterNewUsersFragment.class,
							R.drawable.menu_register_user)));
					break;
				case ActivateSubscriber:
					put("ActivateSubscriber", (new MenuItem2("ActivateSubscriber",
							R.string.activate_new_users_menu_name,
							R.drawable.activate_user,
							ActivateNewUsersFragment.class,
							R.drawable.menu_activate_user)));
					break;
				case AnyoneTransfer:
					put("AnyoneTransfer",
							(new MenuItem2(
									"AnyoneTransfer",
									R.string.anyone_to_anyone_transfer_menu_name,
									R.drawable.anyone_transfer,
									AnyoneToAnyoneTransferStep1Fragment.class,
									R.drawable.menu_anyone_transfer)));
					break;
				case WithdrawMoney:
					// WithdrawMoney reuses the withdraw_voucher icons but opens
					// WithDrawSelectFragment, not the voucher selection.
					put("WithdrawMoney", (new MenuItem2("WithdrawMoney",
							R.string.with_draw_money_menu_name,
							R.drawable.withdraw_voucher,
							WithDrawSelectFragment.class,
							R.drawable.menu_withdraw_voucher)));
					break;
				case Subscriptions:
					put("Subscriptions",
							(new MenuItem2("Subscriptions",
									R.string.subscriptions_title,
									R.drawable.subscriptions_menu,
									SubscriptionEntryFragment.class,
									R.drawable.subscriptions_menu_side)));
					break;
				case SendMoneyCustomer:
					put("SendMoneyCustomer", (new MenuItem2(
							"SendMoneyCustomer", R.string.send_money_menu_name,
							R.drawable.send_money_icon,
							SendMoneySelectFragment.class,
							R.drawable.ico_men_lat_sendmoney)));
					break;
				case BankToWallet:
					put("BankToWallet", (new MenuItem2("BankToWallet",
							R.string.bank_to_wallet,
							R.drawable.bank_to_wallet_icon,
							BankToWalletFragment.class,
							R.drawable.menu_bank_to_wallet)));
					break;
				case PendingTransactions:
					put("PendingTransactions",
							(new MenuItem2("PendingTransactions",
									R.string.pending_transactions_title,
									R.drawable.confirm_transaction,
									PendingTransactionsFragment.class,
									R.drawable.menu_confirm_transaction)));
					break;
				case MonthlyStatements:
					// MonthlyStatements shares the confirm_transaction icons with
					// PendingTransactions, so only the title string tells the two apart.
					put("MonthlyStatements",
							(new MenuItem2("MonthlyStatements",
									R.string.monthly_statements_title,
									R.drawable.confirm_transaction,
									StatementFragment.class,
									R.drawable.menu_confirm_transaction)));
					break;
				case InterestPayment:
					put("InterestPayment",
							(new MenuItem2("InterestPayment",
									R.string.interest_payment_title,
									R.drawable.interes_payment,
									InterestPaymentFragment.class,
									R.drawable.menu_interes_payment)));
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				// The stack trace is printed and the loop moves on to the next name.
				ex.printStackTrace();
			}
		}

		// The role is read once and used only to gate the commission statement item below.
		String sidemenuRole = AppPrefs.getRole("empty");

        // Everything from here on is added after the configurable items, so these entries always
        // follow the user's chosen list.
        put("SepControl", (new MenuItem2("SepControl", R.string.left_sep_control, 0, null, 0, true)));

        // The activity log entry in this section has no fragment class, unlike the ActivityLog
        // case above, which opens PinPromptFragment.
        put("SlidingMenuIcon-ActivityLog", (new MenuItem2("SlidingMenuIcon-ActivityLog",
                R.string.left_activity, R.drawable.ico_log, null, R.drawable.ico_log)));

		// The mini statement entry depends only on the server parameter, not on the role.
		if (Parameters.getDefault().isShowMinistatement()) {
            put("SlidingMenuIcon-MiniStatement", (new MenuItem2("SlidingMenuIcon-MiniStatement",
                    R.string.left_mini, R.drawable.ico_log, null, R.drawable.ico_mini)));
		}
		// The role test ignores case, so "Agent" and "AGENT" pass too. Both the agent role and the
		// parameter flag must hold before the commission statement is added.
		if (sidemenuRole.equalsIgnoreCase("agent")) {
			if (Parameters.getDefault().isShowCommissionStatement()) {
				put("SlidingMenuIcon-CommissionStatement",
						(new MenuItem2("SlidingMenuIcon-CommissionStatement",
								R.string.left_commission_statement,
								R.drawable.ico_log,
								CommissionStatementFragment.class, R.drawable.menu_commission_statement)));
			}
		}
		// Pending vouchers are gated only by the parameter flag, and the entry sits inside the
		// control section before the help separator.
		if (Parameters.getDefault().isShowPendingVouchers()) {
			put("PendingVouchers",
					(new MenuItem2("PendingVouchers",
							R.string.pending_vouchers_title,
							R.drawable.pending_voucher,
							PendingVouchersFragment.class,
							R.drawable.menu_pending_voucher)));
		}
        put("SepHelp", (new MenuItem2("SepHelp", R.string.left_sep_help, 0, null, 0, true)));
        // The help section opens the FAQ and the tariffs page (TariffFragment tells when the
        // settings give no TariffsURL).
        put("SlidingMenuIcon-Faq", (new MenuItem2("SlidingMenuIcon-Faq", R.string.left_faq,
                R.drawable.ico_contact, FaqFragment.class, R.drawable.ico_contact)));
        put("SlidingMenuIcon-Tariffs", (new MenuItem2("SlidingMenuIcon-Tariffs",
                R.string.tarifario_title, R.drawable.ico_contact, TariffFragment.class,
                R.drawable.ico_contact)));
        
        // The same Carrusels object feeds both carousel blocks, and each block checks it for null
        // on its own.
        Carrusels carrusels = Parameters.getDefault().getCarrusels();
		// The checks short-circuit in order: carousel object, side menu, banner list, then size. A
		// missing or empty banner list leaves this item out entirely.
		if (carrusels != null && carrusels.getSideMenu() != null
				&& carrusels.getSideMenu().getBanners() != null
				&& carrusels.getSideMenu().getBanners().size() > 0) {
			int iconRes = R.drawable.ico_menu_lat_consejos;
			// The entry is put first so that the get calls below find it under the same key.
			put("SlidingMenuIcon-Carrusel", (new MenuItem2("SlidingMenuIcon-Carrusel",
					R.string.left_banner_side_menu_1, iconRes, null, iconRes)));
			// A non-null server title becomes the item's localized text, and setUseLocalizedText(true)
			// is set together with it. Without a title, the item keeps
			// R.string.left_banner_side_menu_1.
			if (carrusels.getSideMenu().getTitle() != null) {
				get("SlidingMenuIcon-Carrusel").setLocalizedDescriptions(
						carrusels.getSideMenu().getTitle());
				get("SlidingMenuIcon-Carrusel")
						.setUseLocalizedText(true);
			}
		}
		
		// The second carousel follows the same rules as the first, with its own key, icon and
		// default title string.
		if (carrusels != null && carrusels.getSideMenu2() != null
				&& carrusels.getSideMenu2().getBanners() != null
				&& carrusels.getSideMenu2().getBanners().size() > 0) {
			int iconRes = R.drawable.ico_menu_lat_publicidad;
			// The Gson serialization feeds only this debug log line and does not change the map.
			Logger.debug("Marta C1: " + new Gson().toJson(carrusels.getSideMenu2()).toString());
            put("SlidingMenuIcon-Carrusel2", (new MenuItem2("SlidingMenuIcon-Carrusel2",
                    R.string.left_banner_side_menu_2, iconRes, null, iconRes)));
			// A non-null title replaces the default text here in the same way as for the first
			// carousel.
			if (carrusels.getSideMenu2().getTitle() != null) {
				get("SlidingMenuIcon-Carrusel2").setLocalizedDescriptions(
						carrusels.getSideMenu2().getTitle());
				get("SlidingMenuIcon-Carrusel2")
						.setUseLocalizedText(true);
			}
		}

        // Contact Us and Settings always close the help section, whatever the flags say.
        put("SlidingMenuIcon-ContactUs", (new MenuItem2("SlidingMenuIcon-ContactUs",
                R.string.left_contact, R.drawable.ico_contact, ContactUsFragment.class,
                R.drawable.ico_contact)));


        // This entry opens the same SettingsFragment as the Settings case in the loop but uses a
        // different key. If Settings is also visible, the menu lists it twice.
        put("SlidingMenuIcon-Settings", (new MenuItem2("SlidingMenuIcon-Settings",
                R.string.left_settings, R.drawable.ico_config, SettingsFragment.class,
                R.drawable.ico_config)));

		// The deregister entry is added only when the sidebar flag is set, and it has no fragment
		// class.
		if (Parameters.getDefault().isShowDeregisterThisInSideBar()) {
            put("SlidingMenuIcon-DeleteThisDevice", (new MenuItem2("SlidingMenuIcon-DeleteThisDevice",
                    R.string.deregister_this_device,
                    R.drawable.ico_config, null, R.drawable.ico_config)));
		}

		// Logout is the last possible entry, and it appears only when the parameters require
		// login.
		if (Parameters.getDefault().isLoginRequired()) {
            put("SlidingMenuIcon-Logout", (new MenuItem2("SlidingMenuIcon-Logout",
                    R.string.left_Logout, R.drawable.ico_logout, null, R.drawable.ico_logout)));
		}
	}
}
