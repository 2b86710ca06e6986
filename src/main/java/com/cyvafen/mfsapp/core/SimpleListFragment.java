package com.cyvafen.mfsapp.core;

import android.os.Bundle;

public abstract class SimpleListFragment
extends ResultAwareFragment {

	/**
	 * With auto load on, the list request is fired once when the fragment is created.
	 */
	private boolean autoLoad = true;

	public SimpleListFragment() {
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (autoLoad) {
			performAction();
		}
	}
	
	/**
	 * Always reports back as handled for every list screen built on this class.
	 */
	@Override
	public boolean isBackHandled() {
		return true;
	}

}
