package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.Map;

/**
 * Holds a wallet's ID, fallback name, display names by language, balance and last update time.
 */
public class Wallet{

	private String id;
	private String name;
	private final Map<String, String> mapDisplayName; //Translated wallet names by language.
	private float balance;
	private long lastUpdated;

	/**
	 * Constructor.
	 * @param id Id of the wallet.
	 * @param name Name of the wallet.
	 * @param mapDisplayName Mapped display names.
	 */
	public Wallet(String id, String name, Map<String, String> mapDisplayName) {
		super();
		this.id = id;
		this.name = name;
		this.mapDisplayName = mapDisplayName;
	}//END Wallet

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getName() {
		String language = AppPrefs.getPreferences().getString("language", null);
		if(language != null){
			if(mapDisplayName != null && mapDisplayName.size() > 0){
				// With a language set and a non-empty map, a missing language falls back to the
				// name.
				String displayName = mapDisplayName.get(language);
				return displayName != null ? displayName : name;
			} else{
				return name;
			}
		} else{
			return name;
		}

	}

	public void setName( String name ) {
		this.name = name;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance( float balance ) {
		this.balance = balance;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated( long lastUpdated ) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public String toString (){
		String language = AppPrefs.getPreferences().getString("language", null);
		if(language != null){
			if(mapDisplayName != null && mapDisplayName.size()  > 0){
				// Adds the balance in brackets only when the default parameters ask for a balance
				// header, for example "Savings ($12.50)".
				if(Parameters.getDefault ().isShowBalanceHeader ()) {
					return String.format ("%s (%s)", getName (), Parameters.getDefault ().getCurrencySymbol () + Utils.moneyFormater (balance));
				} else {
					return getName ();
				}
			} else{
				if(Parameters.getDefault ().isShowBalanceHeader ()) {
					return String.format ("%s (%s)", name, Parameters.getDefault ().getCurrencySymbol () + Utils.moneyFormater (balance));
				} else {
					return name;
				}
			}
		} else{
			// With no saved language the balance is never shown, whatever the header setting.
			return name;
		}
	}//END toString


	/**
	 * Method to get mapped display names.
	 * @return Map with displaynames.
	 */
	public Map<String, String> getMapDisplayName (){
		return mapDisplayName;
	}//END getMapDisplayName

}
