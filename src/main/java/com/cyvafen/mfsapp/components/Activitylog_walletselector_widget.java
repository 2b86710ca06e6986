/*
 * Header widget for the activity log that lets the user pick a wallet and shows its balance with
 * an "updated" timestamp. setWallets fills the spinner, shows the first wallet and installs a
 * selection listener. The refresh button reports the spinner's current wallet to the registered
 * WalletSelectionListener. Every constructor calls initViews, so the child views exist before any
 * other method runs.
 */
package com.cyvafen.mfsapp.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.WalletAdapter;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Activitylog_walletselector_widget extends LinearLayout implements
		View.OnClickListener {
	private Spinner walletSpinner;
	private TextView valueText;
	private TextView dateText;
	private Button refreshButton;
	/**
	 * Null until setRefreshDataClickListener is called; clicks are ignored while it is null.
	 */
	WalletSelectionListener refreshListener;

	public void setRefreshDataClickListener(WalletSelectionListener listener) {
		refreshListener = listener;
	}

	public Activitylog_walletselector_widget(final Context context,
			AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews(context);
	}

	public Activitylog_walletselector_widget(final Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

	}

	public Activitylog_walletselector_widget(final Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public Activitylog_walletselector_widget(final Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(inflater);
		View v = li.inflate(R.layout.activity_log_walletselectorwidgetlayout,
				this);

		walletSpinner = (Spinner) v.findViewById(R.id.activitylog_spinner);
		valueText = (TextView) v.findViewById(R.id.activitylog__value);
		dateText = (TextView) v.findViewById(R.id.activitylog__date);
		refreshButton = (Button) v.findViewById(R.id.activitylog_refresh);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * An empty list leaves the balance and date text as laid out, but the adapter is still set.
	 * With one wallet or none, the spinner is disabled and its background cleared, so it reads as
	 * a plain label.
	 */
	public void setWallets(Activity activity, ArrayList<Wallet> wallets) {
		if (wallets.size() > 0) {
			Logger.debug("WALLET SELECTOR INIT WITH " + wallets.get(0).getId());

			showWalletInfo(wallets.get(0));
		}
		walletSpinner.setAdapter(new WalletAdapter(activity, wallets));
		if (wallets.size() <= 1) {
			walletSpinner.setEnabled(false);
			walletSpinner.setBackgroundResource(android.R.color.transparent);

		}
		walletSpinner.setOnItemSelectedListener(new WalletSpinnerListener(this));
	}

	/**
	 * Refreshes the timestamp on each call. A negative balance is shown as "---": for example, -1
	 * shows "---", while 0 is formatted with the currency symbol.
	 */
	void showWalletInfo(Wallet wallet) {
		dateText.setText(formatUpdatedDate());

		if (wallet.getBalance() >= 0) {
			valueText.setText(Utils.moneyFormaterWithSymbol(wallet.getBalance()));
		} else {
			valueText.setText("---");
		}
	}

	/**
	 * The pattern joins the configured date and time formats with a space and is applied to the
	 * current time. The result is placed into the updated_date string resource.
	 */
	public String formatUpdatedDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(Parameters.getDefault()
				.getDateFormat()
				+ " "
				+ Parameters.getDefault().getTimeFormat());
		String strTime = sdf.format(new Date());
		String updated = getContext().getString(R.string.updated_date, strTime);
		return updated;
	}

	public interface WalletSelectionListener {
		public void onWalletSelected(View v, Wallet wallet);

		public void onWalletRefresh(View v, Wallet wallet);
	}

	@Override
	public void onClick(View v) {
		// Looks up the wallet at the spinner's selected position; nothing is reported when no
		// listener is set or no item is found.
		if (refreshListener != null) {
			Wallet w = (Wallet) walletSpinner.getItemAtPosition(walletSpinner
					.getSelectedItemPosition());
			if (w != null) {
				refreshListener.onWalletSelected(v, w);
			}
		}
	}
}
