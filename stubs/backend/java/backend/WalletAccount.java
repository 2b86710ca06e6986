/*
 * Backend stand-in for the app's server, which can't be had here.
 * The balance one subscriber holds in one wallet of the parameters document.
 */
package backend;

import java.math.BigDecimal;

/**
 * WalletID is one of the IDs of "Wallets" in stubs/backend/parameters.json; amounts are in the
 * document's currency (GHS) with two decimals.
 */
public class WalletAccount {

    String MSISDN;
    String WalletID;
    BigDecimal Balance = BigDecimal.ZERO;

    public String getMsisdn() {
        return MSISDN;
    }

    public String getWalletId() {
        return WalletID;
    }

    public BigDecimal getBalance() {
        return Balance;
    }
}
