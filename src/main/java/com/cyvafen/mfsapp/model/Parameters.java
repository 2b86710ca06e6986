package com.cyvafen.mfsapp.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app settings document served at "parameters". Field names are the document's keys, so
 * ConfigurationResponse fills them with Gson; a key missing from the document keeps the value
 * given here, which is also what getDefault returns before any document was fetched. Wallets and
 * dynamic menu icons are not plain values and are set by ConfigurationResponse itself.
 */
public class Parameters {

	/**
	 * Volatile so the double-checked locking in getInstance holds: a thread that reads a non-null
	 * instance also sees the fields it was built with, and a setInstance on one thread is seen by
	 * the others.
	 */
	private static volatile Parameters instance;

	// Versions and languages
	private String MinAppVersion;
	/** Null means no list was given; Language.getAll then offers English alone. */
	private String[] SupportedLanguages;

	// Formats
	private String CurrencySymbol = "";
	/**
	 * Utils.format shows no decimals for 0 or less, one for 1, and two for any larger value, so 3
	 * still shows two.
	 */
	private int DecimalDigits = 2;
	/**
	 * When true the roles swap in Utils: '.' groups thousands and ',' marks decimals.
	 */
	private boolean DotAsThousandsSeparator = false;
	/**
	 * Joined with TimeFormat by a space for display; if either is null, Utils displays
	 * AppPrefs.FORMAT_DATE_TIME instead and parses with DateFormat alone.
	 */
	private String DateFormat = "dd/MM/yyyy";
	private String TimeFormat = "HH:mm";
	private String InternationalFormat;
	private String NationalFormat;
	private int PinCodeDigits = 4;

	// Security and transaction flow
	private boolean LoginRequired = true;
	private boolean AskPinOnTransactions = true;
	private boolean ShowFeeOnTransactions = true;
	private boolean ShowResultingBalance = false;
	private boolean ShowTransactionTotalAmount = false;
	private boolean ShouldAskDescriptionInTxs = false;
	private boolean ShowSecurityQuestion = false;
	private boolean RegisterDeviceEnabled = true;
	private boolean SubscribersLookupEnabled = false;
	private boolean AgentsLookupEnabled = false;
	/** Interval in milliseconds for the pending cash-out lists; 0 lets the screens pick theirs. */
	private int RefreshTimeCashOut = 0;

	// Header enrichment
	private boolean HeaderEnrichmentEnabled = false;
	private boolean AgentHeaderEnrichmentEnable = false;
	private boolean HeaderEnrichmentTestEnabled = false;
	private String HeaderEnrichmentTestVersion;
	private String HeaderEnrichmentURL;
	/**
	 * Spelled as the document's key, which Gson matches exactly; a renamed field would stay null.
	 */
	private String HeaderEnrichementName;

	// Screens and menus
	private boolean ShowBalanceHeader = true;
	private boolean TotalBalanceInHeaderEnabled = false;
	private boolean ShowMinistatement = true;
	private boolean ShowFiltersInMiniStatement = false;
	private boolean ShowPendingVouchers = false;
	private boolean ShowCommissionStatement = false;
	private boolean ShowUnifiedCashouts = false;
	private boolean ShowScanBarCodeInBillPay = false;
	private boolean ShowEmailFieldInRegistration = false;
	private boolean ShowUserProfileInSettings = false;
	private boolean ShowDeregisterThisInSideBar = false;
	private boolean ShowDeregisterThisInSettings = false;
	private boolean ShowDeregisterAllDevicesButton = false;
	private boolean HideFiltersInMaps = false;
	private int ZoomInMaps = 15;
	/**
	 * These lists start empty, so a document without the key gives an empty list rather than null.
	 */
	private ArrayList<String> VisibleMenuItems = new ArrayList<String>();
	private ArrayList<String> VisibleMenuItemsForMerchants = new ArrayList<String>();
	private ArrayList<String> VisibleMenuItemsForAgents = new ArrayList<String>();
	private ArrayList<String> TopUpAmountValues = new ArrayList<String>();
	private ArrayList<String> TransactionsTypes = new ArrayList<String>();
	private ArrayList<String> IdTypes = new ArrayList<String>();
	/** SMS templates by language code, with [SMSCODE] where the registration code stands. */
	private HashMap<String, String> RegisterSMSs = new HashMap<String, String>();
	/**
	 * No initial value: null when the document has no such key, as for SelfRegistration.
	 */
	private Carrusels Carrusels;
	private SelfRegistrationParams SelfRegistration;
	/** The "what's new" popup as a JSON text (see WhatsNewPopup), shown once per value. */
	private String WhatsNewURL;

	// Contact and addresses
	private String PhoneCustomerRepresentative;
	private String ServiceNumberWithAsterisk;
	private String TariffsURL;
	private String BaseBannersURL;
	private String BaseDynamicIconsUrl;
	private String BasePaymentLogosUrl;
	private String BaseBankLogosUrl;

	// Built from the document by ConfigurationResponse, not by Gson.
	private transient ArrayList<Wallet> wallets = new ArrayList<Wallet>();
	/**
	 * Transient, like wallets above, so Gson skips it and document keys never fill it; only
	 * setDynamicmenuicons does.
	 */
	private transient HashMap<String, DynamicMenuIcons> dynamicmenuicons;

	/**
	 * The shared settings: the last fetched document, or the defaults until one was fetched.
	 * Changes made through the setters are seen by every screen.
	 */
	public static Parameters getInstance() {
		// The volatile field is read once on the fast path; after the first call no lock is taken.
		Parameters current = instance;
		if (current == null) {
			synchronized (Parameters.class) {
				// Checked again under the lock: another thread may have built the instance between
				// the first check and here, and a second one would replace settings already handed
				// out.
				if (instance == null) {
					instance = new Parameters();
				}
				// Read under the lock so the value returned is the one this block saw, even if
				// setInstance runs right after.
				current = instance;
			}
		}
		return current;
	}

	/**
	 * Same shared settings as getInstance; with no fetched document these are the defaults.
	 */
	public static Parameters getDefault() {
		// There is no separate copy of the defaults: once setInstance ran, this returns the
		// fetched document.
		return getInstance();
	}

	/**
	 * Replaces the shared settings with a freshly fetched document.
	 */
	public static void setInstance(Parameters parameters) {
		// Callers already holding the previous object keep reading it. A null here makes the next
		// getInstance build fresh defaults.
		instance = parameters;
	}

	public String getMinAppVersion() {
		return MinAppVersion;
	}

	public String[] getSupportedLanguages() {
		return SupportedLanguages;
	}

	public String getCurrencySymbol() {
		return CurrencySymbol;
	}

	public int getDecimalDigits() {
		return DecimalDigits;
	}

	public boolean isDotAsThousandsSeparator() {
		return DotAsThousandsSeparator;
	}

	public String getDateFormat() {
		return DateFormat;
	}

	public String getTimeFormat() {
		return TimeFormat;
	}

	public String getInternationalFormat() {
		return InternationalFormat;
	}

	public String getNationalFormat() {
		return NationalFormat;
	}

	public int getPinCodeDigits() {
		return PinCodeDigits;
	}

	public boolean isLoginRequired() {
		return LoginRequired;
	}

	public boolean isAskPinOnTransactions() {
		return AskPinOnTransactions;
	}

	public boolean isShowFeeOnTransactions() {
		return ShowFeeOnTransactions;
	}

	public boolean isShowResultingBalance() {
		return ShowResultingBalance;
	}

	public boolean isShowTransactionTotalAmount() {
		return ShowTransactionTotalAmount;
	}

	public boolean isShouldAskDescriptionInTxs() {
		return ShouldAskDescriptionInTxs;
	}

	public boolean isShowSecurityQuestion() {
		return ShowSecurityQuestion;
	}

	public boolean isRegisterDeviceEnabled() {
		return RegisterDeviceEnabled;
	}

	public boolean isSubscribersLookupEnabled() {
		return SubscribersLookupEnabled;
	}

	public boolean isAgentsLookupEnabled() {
		return AgentsLookupEnabled;
	}

	public int getRefreshTimeCashOut() {
		return RefreshTimeCashOut;
	}

	public void setRefreshTimeCashOut(int refreshTimeCashOut) {
		RefreshTimeCashOut = refreshTimeCashOut;
	}

	public boolean isHeaderEnrichmentEnabled() {
		return HeaderEnrichmentEnabled;
	}

	public boolean isAgentHeaderEnrichmentEnable() {
		return AgentHeaderEnrichmentEnable;
	}

	public boolean isHeaderEnrichmentTestEnabled() {
		return HeaderEnrichmentTestEnabled;
	}

	public String getHeaderEnrichmentTestVersion() {
		return HeaderEnrichmentTestVersion;
	}

	public String getHeaderEnrichmentURL() {
		return HeaderEnrichmentURL;
	}

	public String getHeaderEnrichementName() {
		return HeaderEnrichementName;
	}

	public boolean isShowBalanceHeader() {
		return ShowBalanceHeader;
	}

	public boolean isTotalBalanceInHeaderEnabled() {
		return TotalBalanceInHeaderEnabled;
	}

	public boolean isShowMinistatement() {
		return ShowMinistatement;
	}

	public boolean isShowFiltersInMiniStatement() {
		return ShowFiltersInMiniStatement;
	}

	public boolean isShowPendingVouchers() {
		return ShowPendingVouchers;
	}

	public boolean isShowCommissionStatement() {
		return ShowCommissionStatement;
	}

	public boolean isShowUnifiedCashouts() {
		return ShowUnifiedCashouts;
	}

	public boolean isShowScanBarCodeInBillPay() {
		return ShowScanBarCodeInBillPay;
	}

	public boolean isShowEmailFieldInRegistration() {
		return ShowEmailFieldInRegistration;
	}

	public boolean isShowUserProfileInSettings() {
		return ShowUserProfileInSettings;
	}

	public boolean isShowDeregisterThisInSideBar() {
		return ShowDeregisterThisInSideBar;
	}

	public boolean isShowDeregisterThisInSettings() {
		return ShowDeregisterThisInSettings;
	}

	public boolean isShowDeregisterAllDevicesButton() {
		return ShowDeregisterAllDevicesButton;
	}

	public boolean isHideFiltersInMaps() {
		return HideFiltersInMaps;
	}

	public int getZoomInMaps() {
		return ZoomInMaps;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes the shared settings for
	 * every screen.
	 */
	public ArrayList<String> getVisibleMenuItems() {
		return VisibleMenuItems;
	}

	public ArrayList<String> getVisibleMenuItemsForMerchants() {
		return VisibleMenuItemsForMerchants;
	}

	public ArrayList<String> getVisibleMenuItemsForAgents() {
		return VisibleMenuItemsForAgents;
	}

	public ArrayList<String> getTopUpAmountValues() {
		return TopUpAmountValues;
	}

	public ArrayList<String> getTransactionsTypes() {
		return TransactionsTypes;
	}

	public ArrayList<String> getIdTypes() {
		return IdTypes;
	}

	public HashMap<String, String> getRegisterSMSs() {
		return RegisterSMSs;
	}

	public Carrusels getCarrusels() {
		return Carrusels;
	}

	public SelfRegistrationParams getSelfRegistration() {
		return SelfRegistration;
	}

	public String getWhatsNewURL() {
		return WhatsNewURL;
	}

	public String getPhoneCustomerRepresentative() {
		return PhoneCustomerRepresentative;
	}

	public String getServiceNumberWithAsterisk() {
		return ServiceNumberWithAsterisk;
	}

	public String getTariffsURL() {
		return TariffsURL;
	}

	public String getBaseBannersURL() {
		return BaseBannersURL;
	}

	public String getBaseDynamicIconsUrl() {
		return BaseDynamicIconsUrl;
	}

	public String getBasePaymentLogosUrl() {
		return BasePaymentLogosUrl;
	}

	public String getBaseBankLogosUrl() {
		return BaseBankLogosUrl;
	}

	/**
	 * The stored list itself: Utils.updateTotalWallets writes the total balance into its entries.
	 */
	public ArrayList<Wallet> getWallets() {
		return wallets;
	}

	/**
	 * Null is accepted; Utils.getWalletName and updateTotalWallets check for it.
	 */
	public void setWallets(ArrayList<Wallet> wallets) {
		this.wallets = wallets;
	}

	/**
	 * Icon hashes by menu item key; null when the document lists none.
	 */
	public HashMap<String, DynamicMenuIcons> getDynamicmenuicons() {
		return dynamicmenuicons;
	}

	public void setDynamicmenuicons(HashMap<String, DynamicMenuIcons> dynamicmenuicons) {
		this.dynamicmenuicons = dynamicmenuicons;
	}
}
