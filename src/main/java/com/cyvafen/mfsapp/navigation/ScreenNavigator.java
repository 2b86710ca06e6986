/*
 * Turns a screen key string into a newly built fragment and shows it in the main activity.
 * createFragment converts the key to an AppPrefs.MenuItem2 constant and picks the fragment class
 * for it. It then builds an argument bundle holding a redirection flag, any type hint the chosen
 * case sets, and the caller's own arguments. openScreen is the entry point from an activity: for
 * any key other than MainMenu it builds the fragment and hands it to MsfMainActivity, and for
 * MainMenu it asks that activity to show its main menu. For any other activity type it does
 * nothing.
 */
package com.cyvafen.mfsapp.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvafen.mfsapp.sendmoney2.PeerTransferFragment;
import com.cyvafen.mfsapp.account.SettingsFragment;
import com.cyvafen.mfsapp.ac.PendingTransactionsFragment;
import com.cyvafen.mfsapp.billpayment.CompaniesFragment;
import com.cyvafen.mfsapp.cashout.CashOutStep1Fragment;
import com.cyvafen.mfsapp.cashout2.CashOutConfirmationFragment;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.d.BankToWalletFragment;
import com.cyvafen.mfsapp.banktransfer.DialogHelper;
import com.cyvafen.mfsapp.forms.PinPromptFragment;
import com.cyvafen.mfsapp.interestpayment.InterestPaymentFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.maps.MapTabsFragment;
import com.cyvafen.mfsapp.merchantpayment.MerchantPaymentListFragment;
import com.cyvafen.mfsapp.paymentrequest.CreatePaymentRequestFragment;
import com.cyvafen.mfsapp.deposit.DepositMoneyFragment;
import com.cyvafen.mfsapp.registernewusers.RegisterNewUsersFragment;
import com.cyvafen.mfsapp.remittance.RemittancePartnerListFragment;
import com.cyvafen.mfsapp.remittance.RemittanceSendFragment;
import com.cyvafen.mfsapp.sendmoney.SendMoneySelectFragment;
import com.cyvafen.mfsapp.subscription.SubscriptionEntryFragment;
import com.cyvafen.mfsapp.topup.TopupStep1Fragment2;
import com.cyvafen.mfsapp.transfer.AnyoneToAnyoneTransferStep1Fragment;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.withdraw.WithDrawSelectFragment;
import com.cyvafen.mfsapp.withdraw2.WithDrawVoucherSelectFragment;
import com.cyvafen.mfsapp.moneytransfer.MoneyTransferFragment;
import com.cyvafen.mfsapp.statement.StatementFragment;
import com.cyvafen.mfsapp.activation.ActivateNewUsersFragment;

public class ScreenNavigator {

	/**
	 * Argument set to true on every fragment that createFragment returns, so a receiving screen
	 * can read whether it was opened through this navigator.
	 */
	public static final String REDIRECTION_REQUEST_KEY = "IsRedirectionRequest";

	/**
	 * Returns null when the key reaches the default branch, for example MainMenu, which openScreen
	 * uses as a constant but which has no case here. valueOf throws IllegalArgumentException for a
	 * string that names no constant and NullPointerException for null, so callers must pass an
	 * exact constant name. The context parameter is not read.
	 */
	public static final Fragment createFragment(Context context, String screenKey, Bundle args) {
		Fragment fragment = null;
		// Built fresh so that a case can add its own entries before the caller's arguments are
		// merged in.
		Bundle newArgs = new Bundle();
		AppPrefs.MenuItem2 menu = AppPrefs.MenuItem2.valueOf(screenKey);

		switch (menu) {
		case SendMoney:
			fragment = new PeerTransferFragment();
			break;
		case BillPayment:
			fragment = new CompaniesFragment();
			break;
		case BankTransfer:
			fragment = new DialogHelper();
			break;
		case TopUp:
			fragment = new TopupStep1Fragment2();
			break;
		case BankToWallet:
			fragment = new BankToWalletFragment();
			break;
		case CashOut:
			fragment = new CashOutStep1Fragment();
			break;
		case CashOutConfirmation:
			fragment = new CashOutConfirmationFragment();
			break;
		case InternationalRemittancePickUp:
			fragment = new RemittancePartnerListFragment();
			break;
		case InternationalRemittanceSend:
			fragment = new RemittanceSendFragment();
			break;
		case MerchantInitiatedPayment:
			fragment = new MerchantPaymentListFragment();
			break;
		case Settings:
			fragment = new SettingsFragment();
			break;
		case ActivityLog:
			fragment = new PinPromptFragment();
			break;
		// The three map cases share one fragment class and differ only in the TYPE_KEY value.
		// FindStores and FindAgents both pass AGENT_KEY, so they reach MapTabsFragment with
		// identical arguments.
		case FindStores:
			newArgs.putString("TYPE_KEY", "AGENT_KEY");
			fragment = new MapTabsFragment();
			break;
		case FindAgents:
			newArgs.putString("TYPE_KEY", "AGENT_KEY");
			fragment = new MapTabsFragment();
			break;
		case FindMerchants:
			newArgs.putString("TYPE_KEY", "MERCHANT_KEY");
			fragment = new MapTabsFragment();
			break;
		case MerchantCreatePayment:
			fragment = new CreatePaymentRequestFragment();
			break;

		case MoneyTransfer:
			fragment = new MoneyTransferFragment();
			break;

		case DepositMoney:
			fragment = new DepositMoneyFragment();
			break;
		case WithdrawVoucher:
			fragment = new WithDrawVoucherSelectFragment();
			break;

		case RegisterSubscriber:
			fragment = new RegisterNewUsersFragment();
			break;

		case ActivateSubscriber:
			fragment = new ActivateNewUsersFragment();
			break;

		case MonthlyStatements:
			fragment = new StatementFragment();
			break;

		case AnyoneTransfer:
			fragment = new AnyoneToAnyoneTransferStep1Fragment();
			break;
		case PendingTransactions:
			fragment = new PendingTransactionsFragment();
			break;
		case WithdrawMoney:
			fragment = new WithDrawSelectFragment();
			break;

		case SendMoneyCustomer:
			fragment = new SendMoneySelectFragment();
			break;
			
		case InterestPayment:
			fragment = new InterestPaymentFragment();
			break;
		case Subscriptions:
			fragment = new SubscriptionEntryFragment();
			break;
		default:
			break;
		}

		if (fragment != null) {
			newArgs.putBoolean(REDIRECTION_REQUEST_KEY, true);
			// putAll runs after the flag and TYPE_KEY are set, so caller entries with the same
			// keys overwrite them. For example, args holding TYPE_KEY=MERCHANT_KEY would give
			// FindAgents the merchant value.
			if (args != null) {
				newArgs.putAll(args);
			}
			// Arguments, including the redirection flag, are attached to every fragment, also when
			// the caller passes null args.
			fragment.setArguments(newArgs);
			// A banner session id is linked to the fragment only when caller args exist and the
			// fragment is a ResultAwareFragment. The debug line is logged even when no id was
			// found.
			if (fragment instanceof ResultAwareFragment && args != null) {

				String adBanner = args.getString("Banner_On_Screen_Session_ID");
				if(adBanner!=null){
					((ResultAwareFragment) fragment).setAsociatedBannerWithTransaction(adBanner);					
				}

				Logger.debug("ADBANNER TRANSACION ARGUMENTS PASSED TO NEXT VIEWS "+adBanner);
			}

		}

		return fragment;
	}

	public static void openScreen(Activity activity, String menu, Bundle args) {
		// This context is used only in the null check below; createFragment is passed a fresh
		// getApplicationContext call.
		Context context = activity.getApplicationContext();

		// The first branch excludes MainMenu, so only the else branch handles that key. A null
		// menu matches neither branch, because equals with a null argument returns false.
		if (activity instanceof MsfMainActivity
				&& context != null
				&& menu != null
				&& !menu.equals(AppPrefs.MenuItem2.MainMenu
						.toString())) {

			Fragment fragment = createFragment(activity.getApplicationContext(), menu, args);
			// A key that maps to no fragment is dropped without any message to the user.
			if (fragment != null) {
				((MsfMainActivity) activity).showFragment(fragment, true);
			}
		} else if (activity instanceof MsfMainActivity
				&& AppPrefs.MenuItem2.MainMenu.toString().equals(menu)) {
			((MsfMainActivity) activity).showMainMenu();
		}

	}

}
