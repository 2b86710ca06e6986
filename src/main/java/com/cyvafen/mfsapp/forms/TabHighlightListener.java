/*
 * Restyles the tab titles whenever the statement tab changes. Every title found is reset to normal
 * weight in black, then the current tab's title is made bold in the highlight color resource. Tabs
 * whose indicator has no title view are skipped.
 */
package com.cyvafen.mfsapp.forms;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

class TabHighlightListener implements TabHost.OnTabChangeListener{

	final StatementTabsFragment statementFragment;
	
	TabHighlightListener( StatementTabsFragment statementFragment){
		this.statementFragment = statementFragment;
	}
	
    @Override
    public void onTabChanged(String tabId) {
        // Resetting every tab first removes the previous highlight without needing to know which
        // tab had it.
        for(int i=0;i<statementFragment.tabHost.getTabWidget().getTabCount();i++)
        {
            View tabTextView = statementFragment.tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title);
            if(tabTextView!=null){
            	((TextView) tabTextView).setTypeface(Typeface.DEFAULT);
            	((TextView) tabTextView).setTextColor(Color.BLACK);
            }
            
        }

        // The index comes from the host's current tab rather than from the tabId argument.
        int i = statementFragment.tabHost.getCurrentTab();

       
        View currentTabTextView = statementFragment.tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title);
       if(currentTabTextView!=null){
        	((TextView) currentTabTextView).setTypeface(Typeface.DEFAULT_BOLD);
        	((TextView) currentTabTextView).setTextColor(statementFragment.getResources().getColor(R.color.backgroud_tigo_orange));
        }
    }

}
