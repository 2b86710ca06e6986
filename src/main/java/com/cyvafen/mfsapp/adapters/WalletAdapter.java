/*
 * Adapts Wallet objects for a spinner-style widget. The closed view is always one shared wallet
 * icon, and the drop-down rows show text.
 */
package com.cyvafen.mfsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.List;

public class WalletAdapter extends ArrayAdapter<Wallet> {

    private static final int itemLayout = R.layout.wallet_adapter_item;

    /**
     * Built once in the constructor as a 60 dp square and returned by getView for every position.
     */
    ImageView icon;

    public WalletAdapter(Context context, List<Wallet> objects) {
        super(context, itemLayout, objects);
        // Converts 60 dp to pixels for this context's screen density, so the icon keeps the same
        // physical size.
        int sizeInPixels = (int) Utils.convertDpToPixel(60, context);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ico_wallet);
        icon.setLayoutParams(new RelativeLayout.LayoutParams(sizeInPixels, sizeInPixels));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return icon;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        } else {
            view = convertView;
        }

        TextView tv = (TextView) view;
        // With exactly one wallet the row shows the app label, a space and the balance string, for
        // example "<label> <balance text>"; with more wallets each row shows its own wallet's
        // name. The cast requires the root of the item layout to be a TextView.
        if (getCount() == 1) {
            String accName = MfsApp.getInstance().getAppLabel();
            tv.setText(accName + " " + getContext().getString(R.string.balance));

        } else {
            tv.setText(getItem(position).getName());
        }

        return view;
    }
}
