/*
 * Advances the activity log fragment's page and runs its action again when the adapter reports
 * that its last row was bound.
 */
package com.cyvafen.mfsapp.forms;

class RefreshListener implements ActivityLogAdapter.OnEndReachedListener{
	final ActivityLogListFragment fragment;
	
	RefreshListener(ActivityLogListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onEndReached() {
		fragment.page++;
		fragment.performAction();
	}
	
}
