/*
 * Searches companies by name. performFiltering keeps each company of fragment.companies whose
 * lowercased name contains the lowercased constraint. publishResults installs the matches as
 * fragment.allCompanies and refreshes the adapter.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Filter;

import com.cyvafen.mfsapp.model.Company;

import java.util.ArrayList;

class NameFilter extends Filter {

	final CompaniesFragment.CompanyAdapter adapter;

	NameFilter(CompaniesFragment.CompanyAdapter companyAdapter) {
		super();
		this.adapter = companyAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence paramCharSequence) {
		ArrayList<Company> companiesFiltered = new ArrayList<Company>();
		// The constraint must not be null, since toString is called on it, and an empty text
		// matches every company. Example: "ele" keeps "Electric Co" because "electric co" contains
		// it.
		String upperCase = paramCharSequence.toString().toLowerCase();

		for (Company company : adapter.fragment.companies) {
			String name = company.getCompanyName().toLowerCase();

			if (name.contains(upperCase)) {
				companiesFiltered.add(company);
			}
		}

		FilterResults result = new FilterResults();
		result.values = companiesFiltered;
		result.count = companiesFiltered.size();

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
