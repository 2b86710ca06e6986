/*
 * Lists the user's pending vouchers and opens a details page for the one tapped. onCreateView
 * starts the fetch, onRequestStart asks the API for pending vouchers with the session token, and
 * handleResponse copies the result into the list VouchersAdapter also reads, then shows either the
 * list or an empty-state text. A tapped row is serialised to JSON and passed to
 * VoucherDetailsFragment with a VoucherCancelListener. A failed request or nonzero status code
 * makes later alert dismissals navigate back.
 */
package com.cyvafen.mfsapp.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.PendingVouchersResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.PendingVouchers;

import java.util.ArrayList;

public class PendingVouchersFragment extends ResultAwareFragment {

    private ListView listView;
    private VouchersAdapter adapter;
    /**
     * Created in onActivityCreated or setVouchers when still null, and after that only cleared and
     * refilled.
     */
    ArrayList<PendingVouchers> vouchers;
    private View progressView;
    private TextView emptyText;

    /**
     * Set by a nonzero status code or a request error and never cleared here, so once true every
     * later dismissAlert navigates back.
     */
    private boolean hasPendingRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_pending_vouchers_list,
                container, false);
        listView = (ListView) layout.findViewById(R.id.pending_vouchers_list);
        progressView = layout.findViewById(R.id.pending_vouchers_progress);
        emptyText = (TextView) layout.findViewById(R.id.textViewNoElements);

        // The list is fetched whenever the view is created, so a recreated view loads it again.
        performAction();

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (vouchers == null) {
            vouchers = new ArrayList<PendingVouchers>();
        }

        emptyText.setText(getString(R.string.pending_vouchers_no_elements));

        // The adapter gets the application context and this same vouchers list object, so
        // setVouchers changes show up after notifyDataSetChanged.
        adapter = new VouchersAdapter(getActivity().getApplicationContext());
        adapter.setVouchers(vouchers);
        listView.setOnItemClickListener(new VoucherClickListener());
        listView.setAdapter(adapter);
    }

    private class VoucherClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Rows are looked up by position, since the adapter reports id 0 for every row.
            PendingVouchers selectedVoucher = adapter.getVoucher(position);
            openVoucherDetails(selectedVoucher);
        }
    }

    protected void openVoucherDetails(PendingVouchers selectedVoucher) {
        VoucherDetailsFragment detailsFragment = new VoucherDetailsFragment();

        // The voucher travels as a JSON string in the arguments Bundle; VoucherDetailsFragment
        // parses it back with Gson under the same ARG_VOUCHER key.
        String voucherAsJson = new Gson().toJson(selectedVoucher);
        Bundle args = new Bundle();
        args.putString(VoucherDetailsFragment.ARG_VOUCHER, voucherAsJson);
        detailsFragment.setArguments(args);

        // A cancel finished on the details page comes back through this listener to
        // onVoucherCancelled.
        detailsFragment.setListener(new VoucherCancelListener(this));
        showFragment((Fragment) detailsFragment);

    }

    protected void onVoucherCancelled() {
    }

    @Override
    public String getHeaderMessage() {
        return "Commission_Statement";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        requestManager.fetchPendingVouchers(MfsApp.getInstance().getSessionToken(), 0);
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext responseContext) {
        if (responseContext instanceof PendingVouchersResponse) {
            PendingVouchersResponse vouchersResponse = (PendingVouchersResponse) responseContext;

            hideProgress();
            // A null voucher list only hides progress and leaves the views as they were; 0
            // vouchers hide the list and show the no-elements text, while 3 vouchers hide the
            // text, show the list and copy all 3.
            if (vouchersResponse != null && vouchersResponse.getVouchers() != null) {

                if (vouchersResponse.getVouchers().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    setVouchers(vouchersResponse.getVouchers());
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the contents of vouchers with every item of vouchers2, in order; vouchers2 must not
     * be null.
     */
    private void setVouchers(ArrayList<PendingVouchers> vouchers2) {
        if (vouchers == null) {
            vouchers = new ArrayList<PendingVouchers>();
        }
        // Copy into the existing list so the adapter keeps the same reference.
        vouchers.clear();
        for (PendingVouchers voucher : vouchers2) {
            vouchers.add(voucher);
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
        return getString(R.string.pending_vouchers_title);
    }

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext requestContext) {
        super.onResponseReceived(requestManager, requestContext);
        // Base handling runs first; only a status code of 0 counts as success here.
        if (requestContext.getStatusCode() != 0) {
            hasPendingRefresh = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest request) {
        super.onRequestError(requestManager,request);
        hasPendingRefresh = true;
    }

    @Override
    public void dismissAlert() {
        super.dismissAlert();

        // Leaves the screen when the alert being closed follows a failed request.
        if (hasPendingRefresh) {
            navigateBack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
