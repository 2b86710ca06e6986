package com.cyvafen.mfsapp.core;

public abstract class SimpleListFragment
extends ResultAwareFragment {

	public SimpleListFragment() {
	}
	
	/**
	 * Always reports back as handled for every list screen built on this class.
	 */
	@Override
	public boolean isBackHandled() {
		return true;
	}

}
