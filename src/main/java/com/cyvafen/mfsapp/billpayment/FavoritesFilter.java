/*
 * Shows only favorite companies. performFiltering copies fragment.favoriteCompanies and ignores
 * the constraint, and publishResults makes that copy fragment.allCompanies and refreshes the
 * adapter.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Filter;

import com.cyvafen.mfsapp.model.Company;

import java.util.ArrayList;

class FavoritesFilter extends Filter {

	final CompaniesFragment.CompanyAdapter adapter;

	FavoritesFilter(CompaniesFragment.CompanyAdapter companyAdapter) {
		super();
		this.adapter = companyAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence paramCharSequence) {
		FilterResults result = new FilterResults();
		// Because this is a copy, later removals from favoriteCompanies leave allCompanies
		// unchanged until the filter runs again.
		result.values = new ArrayList<Company>(adapter.fragment.favoriteCompanies);
		result.count = adapter.fragment.favoriteCompanies.size();

		return result;
	}

	@Override
	protected void publishResults(CharSequence paramCharSequence,
			FilterResults paramFilterResults) {
		adapter.fragment.allCompanies = (ArrayList<Company>) (paramFilterResults.values);

		if (paramFilterResults.count == 0) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

}
