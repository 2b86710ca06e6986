/*
 * Restyles tab titles on each tab change: every tab is first reset to normal blue text, then the
 * current tab is set bold green, an order that keeps the reset from undoing the highlight.
 */
package com.cyvafen.mfsapp.maps;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

class TabHighlightListener implements TabHost.OnTabChangeListener {
    final MapTabsFragment fragment;

    TabHighlightListener(MapTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        //Give appearance to unSelected tabs
        for(int i=0;i<fragment.tabHost.getTabWidget().getTabCount();i++){
            // Tabs whose indicator has no tab_title view are left unchanged.
            View view=fragment.tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title);
            if (view != null) {
                ((TextView) view).setTypeface(Typeface.DEFAULT);
                ((TextView) view)
                        .setTextColor(fragment.getResources().getColor(R.color.backgroud_tigo_blue));

            }
        }
        //Give appearance to selected tab
        int tab= fragment.tabHost.getCurrentTab();
        // getCurrentTab already points at the newly selected tab when this callback runs.
        View view=fragment.tabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.tab_title);
        if (view != null) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) view)
                    .setTextColor(fragment.getResources().getColor(R.color.background_tigo_green));

        }
    }
}
