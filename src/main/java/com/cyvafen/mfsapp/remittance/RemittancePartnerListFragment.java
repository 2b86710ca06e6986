/*
 * Loads the remittance partners as soon as the activity is created, shows them in a list, and
 * opens a pickup form for the partner that is tapped. The request is sent in onRequestStart and
 * the reply arrives in handleResponse, which builds the adapter and makes the list visible. A
 * non-zero status code or a request error marks the screen to be left, so dismissing the resulting
 * alert navigates back instead of leaving an empty list.
 */
package com.cyvafen.mfsapp.remittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RemittancePartnersResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.RemittancePartner;

import java.util.ArrayList;

public class RemittancePartnerListFragment extends ResultAwareFragment {

    /**
     * Replaced by the response's list on each successful reply; the adapter holds this same list.
     */
    ArrayList<RemittancePartner> partners;

    private ListView listView;
    private com.cyvafen.mfsapp.remittance.RemittancePartnerAdapter adapter;
    private View progressView;
    /**
     * Set by onResponseReceived on a non-zero status and by onRequestError; dismissAlert reads it
     * to decide whether to leave the screen.
     */
    private boolean needsRefresh;

    public RemittancePartnerListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_international_remittance_select_company_list, container, false);

        this.listView = (ListView) rootView.findViewById(R.id.international_remittance_list);

        this.progressView = rootView.findViewById(R.id.cash_out_confirmation_progress);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the partner request right away, so the list loads without any user action.
        this.performAction();
    }

    /**
     * The partner is handed to the new pickup fragment before it is shown, because that fragment
     * builds its input fields from the partner in onViewCreated.
     */
    private void openPartnerDetail(RemittancePartner partner) {
        MsfMainActivity activity = (MsfMainActivity) getActivity();
        RemittancePickupFragment fragment = new RemittancePickupFragment();
        fragment.setPartner(partner);
        activity.showFragment(fragment);
    }

    private class PartnerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the partner up by list position; the id argument is not used, since the
            // adapter reports 0 for every item id.
            RemittancePartner partner = adapter.getPartner(position);

            openPartnerDetail(partner);
        }
    }

    @Override
    public void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onBundleReceived(Bundle state) {
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String session = MfsApp.getInstance().getSessionToken();

        // Only a RemittancePartnersResponse is handled for this request.
        requestManager.fetchRemittancePartners(session);
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext baseResponse) {
        // Any other response type is ignored and the list stays hidden.
        if (baseResponse instanceof RemittancePartnersResponse) {
            RemittancePartnersResponse partnersResponse = (RemittancePartnersResponse) baseResponse;

                this.partners=partnersResponse.getRemittancePickUp().getRemittancePartners();
                this.adapter = new com.cyvafen.mfsapp.remittance.RemittancePartnerAdapter(getActivity().getApplicationContext());
                // The adapter gets its list before being attached, because its getCount reads the
                // list as soon as the ListView asks.
                this.adapter.setPartners(this.partners);
                listView.setOnItemClickListener(new PartnerItemClickListener());
                listView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
                listView.setVisibility(android.view.View.VISIBLE);

        }
    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.remittance_pickup_title);
    }

    @Override
    public void onResponseReceived(ApiRequestManager manager, RequestContext data) {
        super.onResponseReceived(manager, data);

        // A status of 0 counts as success; any other value, for example 1, sets needsRefresh so
        // the next alert dismissal navigates back.
        if (data.getStatusCode() != 0) {
            needsRefresh = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager manager, BaseRequest request) {
        super.onRequestError(manager, request);

        needsRefresh = true;
    }

    @Override
    public void dismissAlert() {
        super.dismissAlert();

        // The screen is left only after a failed request; otherwise dismissing an alert keeps the
        // list in place.
        if (needsRefresh) {
            navigateBack();
        }
    }
}
