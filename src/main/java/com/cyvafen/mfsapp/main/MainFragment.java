/*
 * Main menu screen: shows a grid of menu entries built from stored preferences and parameters, and
 * opens the chosen entry's screen through a FragmentListener once its pop-up banners have run. It
 * also fetches counts of pending items from the server and shows them as badges. onStart calls
 * refresh methods that set pending flags and call performAction. onRequestStart then issues one
 * fetch for each set flag and clears that flag. handleResponse dispatches each response by type to
 * loaders that store the count, rebuild the item list through buildMenuItems, and pass the count
 * to an optional listener.
 */
package com.cyvafen.mfsapp.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.MainMenuAdapter;
import com.cyvafen.mfsapp.adapters.MenuItem2;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.EntitiesResponse;
import com.cyvafen.mfsapp.api.MerchantPaymentsResponse;
import com.cyvafen.mfsapp.api.PendingCashoutTransactionsResponse;
import com.cyvafen.mfsapp.api.PendingTransactionsCountResponse;
import com.cyvafen.mfsapp.api.PendingVouchersResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.f.PopUpBanners;
import com.cyvafen.mfsapp.dialog.WhatsNewPopupDialogFragment;
import com.cyvafen.mfsapp.forms.PinPromptFragment;
import com.cyvafen.mfsapp.model.Contact;
import com.cyvafen.mfsapp.model.MerchantPaymet;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.PendingVouchers;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.model.WhatsNewPopup;
import com.cyvafen.mfsapp.utils.Base64;
import com.cyvafen.mfsapp.utils.ContactUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFragment extends ResultAwareFragment {
	/**
	 * Callback that receives the screen to show; it is called only from MenuPopUpCallback after a
	 * menu click whose pop-up ended with a success action.
	 */
	public interface FragmentListener {
		public void onFragmentSelected(Fragment fragment);
	}

	private FragmentListener listener;

	private GridView gridView;
	private MainMenuAdapter adapter;
	private List<MenuItem2> menuItems;
	/**
	 * The counts start at zero and are read by buildMenuItems. Only the cash-out, merchant-payment
	 * and pending-transaction counts become badges; the vouchers count goes only to its listener.
	 */
	private int cashOutCount;
	private int merchantPaymentCount;
	private int pendingTransactionCount;
	private int pendingVouchersCount;
	/**
	 * Set by the refresh methods and cleared by onRequestStart just before the matching fetch.
	 * While cashOutPending is false, onRequestStart fetches entities instead of pending cash-outs.
	 */
	private boolean cashOutPending;
	private boolean merchantInitiatedPending;
	private boolean pendingTransactionsPending;
	private boolean pendingVouchersPending;
	/**
	 * Optional observers told the new count after each matching response; a null observer is
	 * skipped.
	 */
	private CodeDeliveryListener transactionListener;
	private CodeChangeListener merchantPaymentListener;
	private CodeSelectionListener pendingTransactionListener;
	private IntCodeListener pendingVouchersListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_main,
				container, false);
		gridView = (GridView) view.findViewById(R.id.main_grid);
		menuItems = buildMenuItems();
		adapter = new MainMenuAdapter(getActivity(), menuItems);
		gridView.setOnItemClickListener(new MenuItemClickListener());
		gridView.setAdapter(adapter);

		Log.d(MainFragment.class.getSimpleName(), AppPrefs.getRole(""));
		// The what's-new pop-up is considered only for the two subscriber roles; every other role
		// skips it on each view creation.
		if (AppPrefs.getRole("").equals("cashsubscriber") || AppPrefs.getRole("").equals("subscriber"))
			showWhatsNewPopup();

		return view;
	}

	@Override
	public String getHeaderMessage() {
		return "Main_Menu";
	}

	/**
	 * This swaps in a freshly built adapter and points the adapter and menuItems fields to the
	 * new ones. Later badge updates therefore go to the adapter that is displayed.
	 */
	public void reloadMenu() {
		menuItems = buildMenuItems();
		adapter = new MainMenuAdapter(getActivity(), menuItems);
		// A fresh click listener goes with the fresh adapter, so clicks read entries from the list
		// that is displayed.
		gridView.setOnItemClickListener(new MenuItemClickListener());
		gridView.setAdapter(adapter);
		((MsfMainActivity)getActivity()).onMenuReloaded();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The title is updated as soon as the fragment attaches, before its view exists.
		updateActionBarTitle();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	protected List<MenuItem2> buildMenuItems() {
		List<MenuItem2> items = new ArrayList<MenuItem2>();

		// When the balance header is hidden, the balance and activity-log entries come first in
		// the grid. The two PinPromptFragment classes come from different packages.
		if (!Parameters.getDefault().isShowBalanceHeader()) {
			items.add(new MenuItem2("Balance", R.string.wallet, R.drawable.ico_wallet,
					com.cyvafen.mfsapp.balance.PinPromptFragment.class, 0, false,
					R.drawable.main_menu_yellow_button, true, 0, null));
			items.add(new MenuItem2("ActivityLog", R.string.my_activity, R.drawable.my_activity_icon,
					PinPromptFragment.class, 0, false,
					R.drawable.main_menu_yellow_button, true, 0, null));
		}

		// The grid follows the order of the stored visible keys. A key with no entry in the
		// adapter map is skipped without error.
		for (String menuKey : AppPrefs.getVisibleMenuItems2()) {
			Log.d(MainFragment.class.getSimpleName(), menuKey);
			MenuItem2 menuItem = (MenuItem2) AppPrefs.getMenuAdapters().get(menuKey);
			if (menuItem != null) {
				// MenuItem2.valueOf throws IllegalArgumentException for a key with no enum
				// constant. Every visible key that has an adapter must therefore match an enum
				// name.
				if (AppPrefs.MenuItem2.CashOutConfirmation == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					// Badges are set from the stored counts on every rebuild. For example, after
					// three pending cash-outs arrive, cashOutCount is 3 and the
					// CashOutConfirmation entry shows 3.
					menuItem.setBadgeCount(cashOutCount);
				} else if (AppPrefs.MenuItem2.MerchantInitiatedPayment == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					menuItem.setBadgeCount(merchantPaymentCount);
				} else if (AppPrefs.MenuItem2.PendingTransactions == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					menuItem.setBadgeCount(pendingTransactionCount);
				}
				items.add(menuItem);
            }
        }
		return items;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("DETACH");
	}

	public FragmentListener getListener() {
		return listener;
	}

	public void setListener(FragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// The clicked view's tag is read as the Class to open. A view with no tag does
			// nothing.
			Class<?> clazz = (Class<?>) view.getTag();
			Fragment fragment = null;
			if (clazz != null) {
				try {
					// newInstance needs an accessible no-argument constructor. If it fails, the
					// exception is printed, fragment stays null and nothing opens.
					fragment = (Fragment) clazz.newInstance();
					// Only the balance prompt records an analytics button press.
					if(fragment instanceof com.cyvafen.mfsapp.balance.PinPromptFragment){
						AnalyticsTracker.trackButtonPress(getActivity(), "ui_action", "button_press", "Check_Balance_Button");
					}
					if (adapter.getItemAtPosition(position) != null) {
						if (adapter.getItemAtPosition(position) instanceof MenuItem2) {
							MenuItem2 menuItem = (MenuItem2)adapter.getItemAtPosition(position);
							// A menu entry's extras become the new screen's arguments; entries
							// without extras give a fragment with no arguments.
							if (menuItem.getExtras() != null) {
								fragment.setArguments(menuItem.getExtras());
							}
						}
					}
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Without a registered listener the selected fragment is discarded. A pop-up for
				// the entry's screen is offered first; the screen opens when the user carries on.
				if (fragment != null && listener != null) {
					// The entry's key selects which banners PopUpBanners shows before the screen
					// opens.
					PopUpBanners.showBannersForScreen(MainFragment.this,
							((MenuItem2) adapter.getItemAtPosition(position)).getKey(),
							new MenuPopUpCallback(fragment));
				}
			}
		}
	}

	/** Opens the menu entry's screen unless its pop-up sent the user elsewhere. */
	private class MenuPopUpCallback implements PopUpBanners.PopUpCallback {
		private final Fragment fragment;

		MenuPopUpCallback(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(String actionId, boolean successAction) {
			// The listener is checked again because it can change between the click and the pop-up
			// result. A non-success result drops the fragment.
			if (successAction && listener != null) {
				listener.onFragmentSelected(fragment);
			}
		}
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs before onStart, so at first creation every pending flag is still false. The
		// first request pass therefore fetches only the entities.
		setShowProgress(false);
		performAction();
	}

	@Override
	protected void onRequestStart(ApiRequestManager manager) {

		if (!cashOutPending) {
			ArrayList<Contact> contactList = ContactUtils.getContactData();
			ArrayList<String> contactsPhoneNumb = new ArrayList<>();
			for (Map<String, String> phoneNumber : contactList) {
				contactsPhoneNumb.add(phoneNumber.get("PARAM_PHONE"));
			}
			// Entities are requested with the session token and the stored MSISDN. Their response
			// is saved in handleResponse.
			manager.fetchEntities(MfsApp.getInstance().getSessionToken(), AppPrefs.getMsisdn(""));
		}
		// Each flag is cleared before its fetch, so a later pass repeats a fetch only if a refresh
		// method has set the flag again.
		if (cashOutPending) {
			cashOutPending = false;
			manager.fetchPendingCashouts(MfsApp.getInstance().getSessionToken());
		}
		if (merchantInitiatedPending) {
			merchantInitiatedPending = false;
			manager.fetchMerchantPayments(MfsApp.getInstance().getSessionToken());
		}
		if (pendingTransactionsPending) {
			pendingTransactionsPending = false;
			manager.fetchPendingTransactionsCount(MfsApp.getInstance().getSessionToken());
		}
		if (pendingVouchersPending) {
			pendingVouchersPending = false;
			manager.fetchPendingVouchers(MfsApp.getInstance().getSessionToken(), 0);
		}
	}

	@Override
	public void handleResponse(ApiRequestManager manager,
			RequestContext responseContext) {
		// Only the listed response types are handled; any other response is ignored.
		if (responseContext instanceof EntitiesResponse) {
			AppPrefs.saveMsisdns(((EntitiesResponse) responseContext).getEntities());
		}else if (responseContext instanceof TigoEntitiesResponse) {
			TigoEntitiesResponse entitiesResponse = ((TigoEntitiesResponse) responseContext);
			SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
			// The account name is always written. A missing document number removes any earlier
			// ACCOUNT_ID, while a missing document type leaves the previous DOCUMENT_TYPE in
			// place.
			editor.putString("ACCOUNT_NAME", entitiesResponse.getTigoName());
			if (entitiesResponse.getDocumentNumber() != null){
				editor.putString("ACCOUNT_ID", entitiesResponse.getDocumentNumber());
			} else {
				editor.remove("ACCOUNT_ID");
			} if (entitiesResponse.getDocumentType() != null){
				editor.putString("DOCUMENT_TYPE", entitiesResponse.getDocumentType());
			}
			// commit writes synchronously, so the values are stored before handleResponse returns.
			editor.commit();
		} else if (responseContext instanceof PendingCashoutTransactionsResponse) {
			onTransactionsLoaded(((PendingCashoutTransactionsResponse) responseContext)
					.getTransactions());
		} else if (responseContext instanceof MerchantPaymentsResponse) {
			onMerchantPaymentsLoaded(((MerchantPaymentsResponse) responseContext)
					.getMerchantPayments());
		} else if (responseContext instanceof PendingVouchersResponse) {
			onPendingVouchersLoaded(((PendingVouchersResponse) responseContext)
					.getVouchers());
		} else if (responseContext instanceof PendingTransactionsCountResponse) {
			setPendingTransactionCount(((PendingTransactionsCountResponse) responseContext)
					.getTransactionsCount());
		}
	}

	private void onTransactionsLoaded(ArrayList<Transaction> transactions) {
		// A null list leaves the count, the menu and the listener untouched.
		if (transactions != null) {
			cashOutCount = transactions.size();
			// The old list is emptied and replaced, and the adapter is given the new list before
			// notifyDataSetChanged. For example, two transactions give cashOutCount 2, a badge of
			// 2 and onCodeDelivered(2).
			menuItems.clear();
			menuItems = buildMenuItems();
			adapter.setItems(menuItems);
			adapter.notifyDataSetChanged();
			if (getTransactionListener() != null) {
				getTransactionListener().onCodeDelivered(cashOutCount);
			}
        }
	}

	private void onMerchantPaymentsLoaded(ArrayList<MerchantPaymet> merchantPayments) {
		if (merchantPayments != null) {
			merchantPaymentCount = merchantPayments.size();
			menuItems.clear();
			menuItems = buildMenuItems();
			adapter.setItems(menuItems);
			adapter.notifyDataSetChanged();
			if (getMerchantPaymentListener() != null) {
				getMerchantPaymentListener().onCodeChanged(merchantPaymentCount);
			}
        }
	}

	private void setPendingTransactionCount(int count) {
		// Unlike the list-based loaders, this takes a plain int, so every response rebuilds the
		// menu and notifies the listener.
		pendingTransactionCount = count;
		menuItems.clear();
		menuItems = buildMenuItems();
		adapter.setItems(menuItems);
		adapter.notifyDataSetChanged();
		if (getPendingTransactionListener() != null) {
			getPendingTransactionListener().onCodeSelected(
					pendingTransactionCount);
		}
	}

	private void onPendingVouchersLoaded(ArrayList<PendingVouchers> vouchersList) {
		if (vouchersList != null) {
			// The menu is rebuilt here, but buildMenuItems reads no vouchers count, so badges only
			// pick up the other stored counts.
			pendingVouchersCount = vouchersList.size();
			menuItems.clear();
			menuItems = buildMenuItems();
			adapter.setItems(menuItems);
			adapter.notifyDataSetChanged();
			if (getPendingVouchersListener() != null) {
				getPendingVouchersListener()
						.onCodeReceived(pendingVouchersCount);
			}
        }
	}

	@Override
	protected boolean isActionValid() {
		return true;
	}

	@Override
	public void handleUserBarred(ApiRequestManager manager,
			RequestContext responseContext) {
	}

	@Override
	public void handleNetworkError(ApiRequestManager manager,
			BaseRequest baseRequest) {
	}

	@Override
	public void handleErrorData(ApiRequestManager manager,
			RequestContext responseContext) {
	}

	@Override
	public void handleSessionExpired(ApiRequestManager manager,
			RequestContext responseContext) {
	}

	@Override
	public void handleDefaultError(ApiRequestManager manager,
			RequestContext responseContext) {
	}

	@Override
	public String getTitle() {
		// The header title is the application label from MfsApp.
		return MfsApp.getInstance().getAppLabel();
	}

	@Override
	public void showChangePinDialog(ApiRequestManager manager,
			RequestContext responseContext) {
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each refresh that finds its entry calls performAction separately, so one start can
		// trigger up to three request passes. Pending transactions are refreshed only when
		// refreshPendingTransactionsState is called.
		refreshCashOutState();
		refreshMerchantInitiatedState();
		refreshPendingVouchersState();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void refreshCashOutState() {
		// The flag is overwritten with the current result, so a false result also cancels a flag
		// that no request pass has used yet.
		cashOutPending = hasCashOutConfirmation();
		if (cashOutPending) {
			performAction();
		}
	}

	public void refreshMerchantInitiatedState() {
		merchantInitiatedPending = hasMerchantInitiatedPayment();
		if (merchantInitiatedPending) {
			performAction();
		}
	}

	public void refreshPendingTransactionsState() {
		pendingTransactionsPending = hasPendingTransactions();
		if (pendingTransactionsPending) {
			performAction();
		}
	}

	public void refreshPendingVouchersState() {
		pendingVouchersPending = isPendingVouchersEnabled();
		if (pendingVouchersPending) {
			performAction();
		}
	}

	private boolean hasMerchantInitiatedPayment() {
		// This check reads visible keys from Parameters, while the cash-out and
		// pending-transaction checks read AppPrefs.getVisibleMenuItems2. Each returns true as soon
		// as the matching key with an adapter is found.
		for (String menuKey : Parameters.getDefault().getVisibleMenuItems()) {
			MenuItem2 menuItem = (MenuItem2) AppPrefs.getMenuAdapters().get(menuKey);
			if (menuItem != null) {
				if (AppPrefs.MenuItem2.MerchantInitiatedPayment == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasCashOutConfirmation() {
		for (String menuKey : AppPrefs.getVisibleMenuItems2()) {
			MenuItem2 menuItem = (MenuItem2) AppPrefs.getMenuAdapters().get(menuKey);
			if (menuItem != null) {
				if (AppPrefs.MenuItem2.CashOutConfirmation == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean hasPendingTransactions() {
		for (String menuKey : AppPrefs.getVisibleMenuItems2()) {
			MenuItem2 menuItem = (MenuItem2) AppPrefs.getMenuAdapters().get(menuKey);
			if (menuItem != null) {
				if (AppPrefs.MenuItem2.PendingTransactions == AppPrefs.MenuItem2
						.valueOf(menuKey)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isPendingVouchersEnabled() {
		// Vouchers depend only on the parameter switch, not on any visible menu entry.
		return Parameters.getDefault().isShowPendingVouchers();
	}

	public CodeDeliveryListener getTransactionListener() {
		return transactionListener;
	}

	public void setTransactionListener(CodeDeliveryListener transactionListener) {
		this.transactionListener = transactionListener;
	}

	public CodeChangeListener getMerchantPaymentListener() {
		return merchantPaymentListener;
	}

	public void setMerchantPaymentListener(
			CodeChangeListener merchantPaymentListener) {
		this.merchantPaymentListener = merchantPaymentListener;
	}

	public CodeSelectionListener getPendingTransactionListener() {
		return pendingTransactionListener;
	}

	public void setPendingTransactionListener(
			CodeSelectionListener pendingTransactionListener) {
		this.pendingTransactionListener = pendingTransactionListener;
	}

	public IntCodeListener getPendingVouchersListener() {
		return pendingVouchersListener;
	}

	public void setPendingVouchersListener(
			IntCodeListener pendingVouchersListener) {
		this.pendingVouchersListener = pendingVouchersListener;
	}

	private void showWhatsNewPopup() {

		// The popup is shown only once for each configured value
		if (Parameters.getDefault().getWhatsNewURL() != null
				&& !TextUtils.isEmpty(Parameters.getDefault().getWhatsNewURL())
				&& !Parameters.getDefault().getWhatsNewURL().equalsIgnoreCase(AppPrefs.getPopup(""))) {
			Gson gson = new GsonBuilder().create();
			try {
				// The configured value is parsed as JSON into WhatsNewPopup. A result that is null
				// or has an empty ID shows nothing.
				WhatsNewPopup whatsNewPopup = gson.fromJson(Parameters.getDefault().getWhatsNewURL(), WhatsNewPopup.class);
				if (whatsNewPopup != null && !TextUtils.isEmpty(whatsNewPopup.getID())) {
					WhatsNewPopupDialogFragment dialogFragment = new WhatsNewPopupDialogFragment();
					dialogFragment.setStyle(1, R.style.DialogOk);
					dialogFragment.setImageUrl(whatsNewPopup.getImageURL());
					dialogFragment.setPopup(whatsNewPopup);
					dialogFragment.show(getActivity().getSupportFragmentManager(), null);
					// The value is stored only after show is called. If parsing fails or no ID is
					// present, nothing is stored and the check runs again on the next view
					// creation.
					AppPrefs.setPopup(String.valueOf(Parameters.getDefault().getWhatsNewURL()));
				}
			} catch (Exception e) {
				// Any exception, including a JSON parse failure, is printed and the menu carries
				// on without the pop-up.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs the "SHA" digest of each signing certificate of the app's package as Base64 with flag
	 * 0. A missing package or algorithm is ignored without logging.
	 */
	public void printKeyHash(){
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(MfsApp.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:", Base64.encodeToString(md.digest(), 0));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
}
