/*
 * Holds a method name and a URL, plus a HideTermsAndConditions flag that stays false unless it is
 * set. No checks are done on any value.
 */
package com.cyvafen.mfsapp.model;

public class SelfRegistrationParams {


	private String Method;
	private String URL;
	private boolean HideTermsAndConditions = false;

	public String getMethod() {
		return Method;
	}

	public void setMethod( String method ) {
		Method = method;
	}

	public String getURL() {
		return URL;
	}

	public void setURL( String uRL ) {
		URL = uRL;
	}

	public boolean isHideTermsAndConditions() {
		return HideTermsAndConditions;
	}

	public void setHideTermsAndConditions( boolean hideTermsAndConditions ) {
		HideTermsAndConditions = hideTermsAndConditions;
	}
}
