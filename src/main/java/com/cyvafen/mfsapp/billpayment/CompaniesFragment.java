/*
 * Lists bill-payment companies with category filters and a favourites view. onStart resets state,
 * loads saved bill favourites asynchronously through FavoriteManager, and requests companies and
 * categories. These three results can arrive in any order, and each fills its own field. Once
 * companies and categories are both present, the adapter and filters are built.
 * buildFavoriteCompanies joins favourites to companies once both exist. Progress hides after a
 * join when companies and categories are present, or on a failed response. Tapping a row goes to
 * CompanyItemClickListener.
 */
package com.cyvafen.mfsapp.billpayment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.CategoriesResponse;
import com.cyvafen.mfsapp.api.CompaniesResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ContactFilterable;
import com.cyvafen.mfsapp.core.FilterableListFragment;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.model.CompanyCategory;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.FavoriteManager;
import com.cyvafen.mfsapp.utils.ImageLoader2;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

public class CompaniesFragment extends FilterableListFragment {

    CompanyAdapter adapter;
    /**
     * The fetched list, replaced by each companies response.
     */
    ArrayList<Company> companies;
    /**
     * Clones of matched companies carrying a favourite's description and JSON.
     */
    ArrayList<Company> favoriteCompanies;
    /**
     * The list the adapter draws rows from. It starts as a separate copy of companies.
     */
    ArrayList<Company> allCompanies;
    /**
     * Saved favourites, set by FavoritesLoadCallback.
     */
    ArrayList<BillFavorite> favorites;
    private ArrayList<CompanyCategory> categories;
    private final Handler handler = new Handler();
    /**
     * Filter spinner position saved by hideFilters and restored by restoreFilters.
     */
    int selectedPosition = 0;
    /**
     * While true, rows do not show favourite details.
     */
    private boolean filterActive = false;

    @Override
    public void onStart() {
        super.onStart();
        if (headerText != null) {
            headerText.setVisibility(View.VISIBLE);
        }
        setShowProgress(false);
        // Cleared so the handlers wait for data loaded during this start.
        favorites = null;
        companies = null;
        favoriteCompanies = null;
        FavoriteManager.getInstance().getAll(BillFavorite.class, "BILL_PAYMENT_FAVORITE", new FavoritesLoadCallback(this));
        setShowProgress(true);
                performAction();
    }

    @Override
    public ListAdapter getFilterableAdapter() {
        return adapter;
    }

    @Override
    public void onBundleReceived(Bundle arg) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager api) {
        String sessionToken = MfsApp.getInstance().getSessionToken();
        api.fetchCompanies(sessionToken);
        // The two requests answer separately. handleResponse fills one field for each.
        api.fetchCategories(sessionToken);

    }

    @Override
    public String getHeaderMessage() {
        return "Bill_Pay";
    }

    @Override
    public void handleResponse(ApiRequestManager api, RequestContext context) {

        if (context instanceof CompaniesResponse) {
            CompaniesResponse companiesResponse = (CompaniesResponse) context;
            // Without companies, progress is hidden and adapter setup is skipped.
            if (companiesResponse == null || companiesResponse.getCompanies() == null) {
                Logger.debug("companiesResponse.getTigoCompanies() response null");
                hideProgress();
                return;
            }
            companies = companiesResponse.getCompanies();
            // A new list, so changes to allCompanies do not alter companies.
            allCompanies = new ArrayList<>(companies);
            buildFavoriteCompanies();
        } else if (context instanceof CategoriesResponse) {
            CategoriesResponse categoriesResponse = (CategoriesResponse) context;
            categories = categoriesResponse.getCategories();
        }
        // Runs after whichever of the two responses arrives second. A later response with both
        // present rebuilds the adapter.
        if (companies != null && categories != null) {
            adapter = new CompanyAdapter();
            setupFilters();
            setOnItemClickListener(new CompanyItemClickListener(this));

            // Progress hides here only if favourites were already joined. Otherwise
            // buildFavoriteCompanies hides it after the join.
            if (favoriteCompanies != null) {
                hideProgress();
            }
        }

    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    /**
     * This creates the list that populates the favorite-list-adapter
     */
    final void buildFavoriteCompanies() {
        // Called from the companies response and from the favourites callback, so whichever
        // arrives last performs the join.
        if (favorites == null || companies == null) {
            return;
        }
        favoriteCompanies = new ArrayList<>();
        Gson gson = new Gson();
        // For each favourite, the first company with an equal id is cloned, so setting the
        // description leaves the fetched company unchanged. Example: two favourites for id "12"
        // give two copies of company 12, each with its own description. Favourites without a match
        // add nothing.
        for (BillFavorite favorite : favorites) {
            for (Company company : companies) {
                String itemJson = gson.toJson(company);
                Log.d("NORA","" + favorite.getCompanyId() + " vs company item: " + itemJson);
                if (company.getId() == null || favorite.getCompanyId() == null) {
                    continue;
                }
                if (company.getId().contentEquals(favorite.getCompanyId())) {
                    Company favoriteCompany = (Company) company.clone();
                    favoriteCompany.setCompanyDescription(favorite.getDescription());
                    favoriteCompany.setFavoriteReference(favorite.toJson());
                    favoriteCompanies.add(favoriteCompany);
                    break;
                }
            }
        }
        // Hides progress only if categories have also arrived.
        if (companies != null && categories != null) {
            hideProgress();
        }
    }

    @Override
    public void onResponseReceived(ApiRequestManager api, RequestContext context) {
        shouldRefresh = true;
        super.onResponseReceived(api, context);
        // A failed response hides progress so the spinner does not stay on screen.
        if (context.getStatusCode() != 0) {
            hideProgress();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.bill_pay);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    /**
     * Hides the filter bar, remembering the selected filter and resetting it to the first one
     */
    public void hideFilters() {
        getFilterSpinner().setVisibility(View.INVISIBLE);
        selectedPosition = getFilterSpinner().getSelectedItemPosition();
        getFilterSpinner().setSelection(0);
    }

    /**
     * Shows the filter bar again with the remembered filter selected
     */
    public void restoreFilters() {
        getFilterSpinner().setSelection(selectedPosition);
        getFilterSpinner().setVisibility(View.VISIBLE);
    }

    /**
     * Draws rows from allCompanies and supplies the filters and favourite actions used by the
     * list.
     */
    class CompanyAdapter extends BaseAdapter implements ContactFilterable, ImageLoader2.IImageCompletionListener {

        /**
         * Read once when the adapter is created.
         */
        private final String logosBaseUrl = Parameters.getDefault().getBasePaymentLogosUrl();

        final CompaniesFragment fragment = CompaniesFragment.this;

        public int getCount() {
            return allCompanies.size();
        }

        public Object getItem(int i) {
            return allCompanies.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            CompanyViewHolder holder;
            view = (RelativeLayout) view;
            // New rows are inflated and their child views cached in a holder tag. Recycled rows
            // reuse the holder.
            if (view == null) {
                view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bill_payment_row, viewgroup, false);
                holder = new CompanyViewHolder();

                holder.logoView = (ImageView) view.findViewById(R.id.company_logo_view);
                holder.nameView = (TextView) view.findViewById(R.id.company_name_view);
                holder.phoneView = (TextView) view.findViewById(R.id.company_phone_view);
                holder.phoneView.setVisibility(View.GONE);
                holder.starView = (ImageView) view.findViewById(R.id.star_image);

                view.setTag(holder);
            } else {
                holder = (CompanyViewHolder) view.getTag();
            }

            // Load
            Company item = (Company) getItem(i);
            // Logos are scaled to 140x140, with the launcher icon as placeholder and error image.
            Picasso.with(holder.logoView.getContext())
                    .load(logosBaseUrl + item.getLogoName())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .resize(140, 140)
                    .into(holder.logoView);

            holder.nameView.setText(item.getCompanyName());
            holder.phoneView.setText(item.getId());
            // The star and its listener are reset on every bind, because a recycled row may carry
            // them from a favourite row.
            holder.starView.setVisibility(View.GONE);
            holder.starView.setOnClickListener(null);

            // In the favourites view, the row shows the description and a star whose tap asks to
            // remove the favourite at position i.
            if (favorites != null && isFavoritesSelected() && !filterActive) {
                holder.phoneView.setText(item.getCompanyDescription());
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.starView.setVisibility(View.VISIBLE);
                holder.starView.setImageResource(R.drawable.favorite_star_blue);
                holder.starView.setOnClickListener(new FavoriteStarClickListener(this, i, holder));
            } else {
                holder.phoneView.setVisibility(View.GONE);
            }

            return view;
        }

        @SuppressLint({"DefaultLocale"})
        public Filter getFilter() {
            return new NameFilter(this);
        }

        public String[] getFilterKeys() {
            // One key per category, in order. A missing name gives "".
            String keys[] = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryName() != null && categories.get(i).getCategoryName().getDefaultDescription("") != null)
                    keys[i] = categories.get(i).getCategoryName().getDefaultDescription("");
                else
                    keys[i] = "";
            }

            return keys;
        }

        /**
         * key is an index into categories. Any key other than 1 shows the first menu item.
         */
        public Filter createFilter(int key, String value) {
            if (key != 1 && getMenu().size() > 0)
                getMenu().getItem(0).setVisible(true);
            final String id = categories.get(key).getCategoryID();

            return new CategoryFilter(this, id);
        }

        public Filter getNameFilter() {
            // Shows the first menu item and returns the all-companies filter.
            if (getMenu() != null && getMenu().size() > 0)
                getMenu().getItem(0).setVisible(true);
            return new AllCompaniesFilter(this);
        }

        public Filter getNumberFilter() {
            // Hides the first menu item and returns the favourites filter.
            if (getMenu().size() > 0)
                getMenu().getItem(0).setVisible(false);
            return new FavoritesFilter(this);
        }

        public void imageDownloaded(String s) {
            // The redraw is posted through the fragment's Handler, which runs it on the thread
            // that created the fragment.
            handler.post(new NotifyDataSetChangedTask(this));
        }

        public void imageDownloaderIsIdle() {

        }

        public void imageNotDownloaded(String s) {

        }

        public class CompanyViewHolder {
            public ImageView logoView;
            public TextView nameView;
            public TextView phoneView;
            public ImageView starView;

            public CompanyViewHolder() {
            }
        }
    }
}
