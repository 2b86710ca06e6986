/*
 * Wallet chooser spinner that is filled only at run time. It hides itself when the default
 * Parameters list at most one wallet. Otherwise it offers every wallet except the one whose id is
 * "0" and preselects the wallet AppPrefs reports as selected. Item selections go to a
 * WalletEditListener created with this view.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

public class SelectWalletEdit extends FrameLayout {

    private Spinner walletSpinner;
    private ArrayAdapter<Wallet> walletAdapter;
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public SelectWalletEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.select_wallet, this)
                .findViewById(R.id.select_wallet_container);
        customView.setPadding(0,0,0,0);
        walletSpinner = (Spinner) this.findViewById(R.id.select_wallet_spinner);

        if(!isInEditMode()) {
            // size()<=1 covers both empty and single-wallet lists. In that case no adapter is
            // created, so the spinner stays empty.
            if(Parameters.getDefault().getWallets().size()<=1){
                setVisibility(View.GONE);
            }
            else{
                ArrayList<Wallet> wallets=new ArrayList<Wallet>();
                // Stays -1 when the selected wallet is not among those offered; then no
                // preselection happens and the spinner keeps its first entry.
                int index=-1;
                // the wallet with id "0" is never offered
                for(Wallet wallet:Parameters.getDefault().getWallets()){
                    if(!wallet.getId().equals("0")) {
                        wallets.add(wallet);
                        // Compares by object identity, so only the same Wallet instance that
                        // Parameters returned counts as selected.
                        if(wallet== AppPrefs.getSelectedWallet())
                            index=wallets.size()-1;
                    }
                }
                walletAdapter = new ArrayAdapter<Wallet>(getContext(),  R.layout.wallet_adapter_item,R.id.text1,wallets);

                walletSpinner.setAdapter(walletAdapter);
                walletAdapter.getView(0, null, null).setOnClickListener(null);

                walletSpinner.setOnItemSelectedListener(new WalletEditListener(this));

                Logger.debug("Wallet selection index " + index);

                // Example: wallets with ids "0", "A" and "B", with B selected, give the list [A,
                // B] and index 1.
                if(index>-1)
                    walletSpinner.setSelection(index);
            }
        }

        setPadding(0, 0, 0, 0);
    }

    public SelectWalletEdit(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }


    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // Only stores the listener. The spinner's own listener remains the WalletEditListener set
        // in init.
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
