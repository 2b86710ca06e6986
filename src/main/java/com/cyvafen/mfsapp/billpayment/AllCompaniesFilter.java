/*
 * Restores the full company list on the companies screen. performFiltering copies
 * fragment.companies and ignores the constraint text. publishResults then swaps that copy into
 * fragment.allCompanies and refreshes the adapter. Android runs performFiltering off the UI thread
 * and publishResults on it.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Filter;

import com.cyvafen.mfsapp.model.Company;

import java.util.ArrayList;

class AllCompaniesFilter extends Filter {

	final CompaniesFragment.CompanyAdapter adapter;

	AllCompaniesFilter(CompaniesFragment.CompanyAdapter companyAdapter) {
		super();
		this.adapter = companyAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence paramCharSequence) {
		FilterResults result = new FilterResults();
		result.values = new ArrayList<Company>(adapter.fragment.companies);
		result.count = adapter.fragment.companies.size();

		return result;
	}

	@Override
	protected void publishResults(CharSequence paramCharSequence,
			FilterResults paramFilterResults) {
		adapter.fragment.allCompanies = (ArrayList<Company>) (paramFilterResults.values);

		// A result of zero invalidates the adapter's data; any other count only reports a change.
		if (paramFilterResults.count == 0) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

}
