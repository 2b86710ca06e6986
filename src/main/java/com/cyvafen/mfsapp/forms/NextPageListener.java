/*
 * Loads the next activity log page when the adapter binds its last row, by incrementing the
 * fragment's page and running its action again.
 */
package com.cyvafen.mfsapp.forms;

class NextPageListener implements ActivityLogAdapter.OnEndReachedListener{
	final ActivityLogListFragment fragment;
	NextPageListener(ActivityLogListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onEndReached() {
		fragment.page ++;
		fragment.performAction();
		
	}
}
