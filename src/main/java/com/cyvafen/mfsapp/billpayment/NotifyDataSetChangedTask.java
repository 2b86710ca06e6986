/*
 * Wraps a call to the adapter's notifyDataSetChanged in a Runnable so the refresh can be posted
 * and run later.
 */
package com.cyvafen.mfsapp.billpayment;

class NotifyDataSetChangedTask implements Runnable {

	final CompaniesFragment.CompanyAdapter adapter;

	NotifyDataSetChangedTask(CompaniesFragment.CompanyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
