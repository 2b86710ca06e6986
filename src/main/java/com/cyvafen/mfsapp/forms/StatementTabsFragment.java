/*
 * Hosts the statement screens in a tab host built in code. The activity log tab is always added;
 * the mini statement tab is added only when the default parameters enable it, either as the filter
 * screen or as the statement itself depending on a second flag. Both tabs receive this fragment's
 * arguments, so the PIN under pincodeArgKey reaches them. activeTabArgKey chooses the first tab
 * shown, whose title starts out bold, and TabHighlightListener restyles the titles on later
 * changes.
 */
package com.cyvafen.mfsapp.forms;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class StatementTabsFragment extends BaseFragment {
	public static final String pincodeArgKey = "ARG_PINCODE";
	public final static String activeTabArgKey = "ACTIVE_TAB";
	/**
	 * Package-visible so TabHighlightListener can walk through its tab views.
	 */
	FragmentTabHost tabHost;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		tabHost = new FragmentTabHost(getActivity());
		inflater.inflate(R.layout.logs_view, tabHost);
		// setup must come before addTab; the tab fragments are placed in the tabcontent container
		// inflated from the layout.
		tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		
		tabHost.addTab(tabHost.newTabSpec("activity_log").setIndicator(createTabIndicator(getString(R.string.left_activity),inflater)), ActivityLogListFragment.class,getArguments());
		if(Parameters.getDefault().isShowMinistatement()){
			if(Parameters.getDefault().isShowFiltersInMiniStatement()){
				tabHost.addTab(tabHost.newTabSpec("mini_statement").setIndicator(createTabIndicator(getString(R.string.mini_statement_title),inflater)), MiniStatementFilterFragment.class,getArguments());
			}
			else{
				tabHost.addTab(tabHost.newTabSpec("mini_statement").setIndicator(createTabIndicator(getString(R.string.mini_statement_title),inflater)), MiniStatementFragment.class,getArguments());
			}
		}
		
		tabHost.setOnTabChangedListener(new TabHighlightListener(this));
		// A missing key reads as 0, the activity tab. If the mini statement tab is disabled, index
		// 1 has no tab view, so the lookup below uses the tab that is actually current.
		int currentTab = getArguments().getInt(activeTabArgKey);
		tabHost.setCurrentTab(currentTab);
		View currentTabTitle = tabHost.getTabWidget().getChildTabViewAt(tabHost.getCurrentTab()).findViewById(R.id.tab_title);
		if(currentTabTitle != null){
			((TextView)currentTabTitle).setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		return tabHost;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private View createTabIndicator(String text, LayoutInflater inflater) {

		// The indicator is inflated with no parent, so it gets no layout params from a container
		// at this point.
		View title = inflater.inflate(R.layout.tab_view_custom, null);

		TextView tvTitle = (TextView) title.findViewById(R.id.tab_title);
		tvTitle.setText(text);

		return title;
	}
}
