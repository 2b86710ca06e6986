/*
 * Narrows the companies screen to one category. performFiltering keeps the companies of
 * fragment.companies whose category id equals categoryId, ignoring case. publishResults installs
 * those matches as fragment.allCompanies and refreshes the adapter. The constraint text is
 * ignored, because the category is fixed when the filter is built.
 */
package com.cyvafen.mfsapp.billpayment;

import android.widget.Filter;

import com.cyvafen.mfsapp.model.Company;

import java.util.ArrayList;

class CategoryFilter extends Filter {

	final CompaniesFragment.CompanyAdapter adapter;
	final String categoryId;

	CategoryFilter(CompaniesFragment.CompanyAdapter companyAdapter, String categoryId) {
		super();
		this.adapter = companyAdapter;
		this.categoryId = categoryId;
	}

	@Override
	protected FilterResults performFiltering(CharSequence paramCharSequence) {
		ArrayList<Company> companiesFiltered = new ArrayList<Company>();;

		// A null categoryId skips the loop, so the result is an empty list and the adapter is
		// invalidated. Example: categoryId "abc" keeps a company whose category id is "ABC".
		if (categoryId != null) {
			for (Company company : adapter.fragment.companies) {
				String currentCategoryId = company.getCategoryId();
				// The call is made on categoryId, so a company with a null category id is skipped.
				if (categoryId.equalsIgnoreCase(currentCategoryId)) {
					companiesFiltered.add(company);
				}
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
