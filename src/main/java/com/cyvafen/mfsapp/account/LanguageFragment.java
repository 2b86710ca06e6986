/*
 * Lists the supported languages and switches the app language when one is tapped. Each row shows a
 * check image when its code equals the "language" preference. A tap applies the code through
 * Utils, redraws the rows, records an analytics event and calls onActionClicked. onRequestStart
 * asks the server for localized text in the stored language. handleResponse then leaves this
 * screen, reloads the main menu and, when enabled, refreshes the balance header.
 */
package com.cyvafen.mfsapp.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.balance.BalanceFragment;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MainFragment;
import com.cyvafen.mfsapp.model.Language;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.List;

/**
 * Class that displays the list of languages.
 */
public class LanguageFragment extends ResultAwareFragment {
	ListView listView;
	ArrayAdapter<Language> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.settings_language, null);

		listView = (ListView) view
				.findViewById(R.id.settings_language_listview);

		adapter = new ArrayAdapter<Language>(getActivity(),
				R.layout.settings_language_item,
				R.id.settings_language_text, Language.getAll()) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View childView = super.getView(position, convertView, parent);

				Language item = getItem(position);
				// The preference is read on every row bind, so redrawing the list after a change
				// moves the check image to the newly chosen row.
				String lang = AppPrefs.getPreferences().getString(
						"language", "");
				if (item.getCode().equals(lang)) {
					childView.findViewById(
							R.id.settings_language_image)
							.setVisibility(View.VISIBLE);
				} else {
					childView.findViewById(
							R.id.settings_language_image)
							.setVisibility(View.GONE);
				}

				return childView;
			}
		};

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Language item = (Language) parent.getItemAtPosition(position);
				Utils.setApplicationLanguage(item.getCode());
				// notifyDataSetChanged rebinds the visible rows so getView re-reads the stored
				// language.
				adapter.notifyDataSetChanged();
				trackLanguageChange(item);
				onActionClicked();			
			}
		});

		return view;
	}

	@Override
	public String getHeaderMessage() {
		return "Change_Language";
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.change_language);
	}
	
	/**
	 * Handles tracking when the language is changed
	 */
	private void trackLanguageChange(Language language){
		// A null language records nothing. Otherwise the matching branch sends its own button name
		// to AnalyticsTracker.
		if(language!=null){
			if (language.equals("en")) {
				AnalyticsTracker.trackButtonPress(getActivity(),"ui_action","button_press","Change_Language_English_Button");

			}else if (language.equals("es_SV")) {
				AnalyticsTracker.trackButtonPress(getActivity(),"ui_action","button_press","Change_Language_Spanish_SV_Button");
			}else if (language.equals("sw")) {
				AnalyticsTracker.trackButtonPress(getActivity(),"ui_action","button_press","Change_Language_Swahili_Button");
			}else if (language.equals("en_TZ")) {
				AnalyticsTracker.trackButtonPress(getActivity(),"ui_action","button_press","Change_Language_English_TZ_Button");
			}
		}
	}

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// Uses whatever code is stored under "language" at request time.
		requestManager.fetchLocalizedText(MfsApp.getInstance().getSessionToken(),
		AppPrefs.getPreferences().getString("language", ""));
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,
			RequestContext requestContext) {
		// Pops this screen first and then reloads the menu. The cast assumes the fragment with id
		// main_fragment is a MainFragment.
		getActivity().getSupportFragmentManager().popBackStack();

		MainFragment fragment = ((MainFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.main_fragment));
		fragment.reloadMenu();

		// If the balance header is shown, force an update here
		if (Parameters.getDefault().isShowBalanceHeader()) {
			// Only the first BalanceFragment found is refreshed, because the loop breaks after it.
			List<Fragment> list = getActivity().getSupportFragmentManager().getFragments();
			for (Fragment f : list) {
				if (f instanceof BalanceFragment) {
					BalanceFragment b = (BalanceFragment) f;
					if (b != null) {
						b.refreshHeader();
					}
					break;
				}
			}
		}
	}

	@Override
	protected boolean isActionValid() {
		return true;
	}
}
