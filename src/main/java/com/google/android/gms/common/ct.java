/*
 * Passes the constructor's bytes up to l.au and overrides b() to return l.a_2.a applied to an
 * empty string.
 */
package com.google.android.gms.common;

final class ct extends l.au
{
	ct(byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected byte[] b()
	{
		return l.a_2.a("");
	}
}
