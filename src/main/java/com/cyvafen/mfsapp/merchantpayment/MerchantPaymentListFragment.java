/*
 * Lists pending merchant payments, refreshes them on a timer and opens a confirm screen when one
 * is tapped. The same request entry point serves both cases: with no selected payment,
 * performAction fetches the list; with one selected, it fetches the fee for that payment. The list
 * response refills the list that the adapter shares. The fee response builds a
 * MerchantPaymentConfirmFragment and then clears the selection. The refresh timer runs between
 * onStart and onStop, and its tasks post back through handler. A nonzero status or a request error
 * sets pendingReload, and dismissing the alert then navigates back.
 */
package com.cyvafen.mfsapp.merchantpayment;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.CashoutFeeResponse;
import com.cyvafen.mfsapp.api.MerchantPaymentsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.MerchantPaymet;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MerchantPaymentListFragment extends ResultAwareFragment {

    private ListView listView;
    private MerchantPaymentAdapter adapter;

    /**
     * Same list instance the adapter holds; setPayments refills it in place rather than replacing
     * it.
     */
    ArrayList<MerchantPaymet> payments;

    /**
     * Decides which request onRequestStart sends; it is cleared after the fee response opens the
     * confirm screen, so later refreshes fetch the list again.
     */
    private MerchantPaymet selectedPayment;

    // View shown while loading records
    private View progressView;

    private boolean pendingReload;
    /**
     * Created with the fragment, so refresh work posted here from the timer thread runs on the
     * thread that created the fragment.
     */
    final Handler handler = new Handler();
    Timer timer = new Timer();
    TimerTask refreshTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_merchant_payment_list, container, false);
        listView = (ListView) view.findViewById(R.id.merchant_payment_list);
        progressView = view.findViewById(R.id.merchant_payment_confirmation_progress);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetch the records only the first time; later updates come from the refresh timer
        if (payments == null) {
            payments = new ArrayList<>();
            performAction();
        }

        // Set the adapter for this view
        adapter = new MerchantPaymentAdapter(getActivity().getApplicationContext());
        adapter.setItems(payments) ;
        listView.setOnItemClickListener(new ItemClickHandler());
        listView.setAdapter(adapter);



    }


    private void requestFee() {

        performAction();
    }

    @Override
    public void onStart(){
        super.onStart();

        startRefreshTimer();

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
    public void onBundleReceived(Bundle bundle){

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        String token = MfsApp.getInstance().getSessionToken();

        // A refresh that fires while a payment is selected sends the fee request again rather than
        // the list request.
        if (selectedPayment == null) {

            requestManager.fetchMerchantPayments(token);
        }
        else{
            requestManager.fetchCashoutFee(token,selectedPayment.getMerchantID(),selectedPayment.getAmount(),"fee");
        }
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext response) {

        if (response instanceof MerchantPaymentsResponse) {
            MerchantPaymentsResponse payresponse = (MerchantPaymentsResponse) response;
            setPayments(payresponse.getMerchantPayments());

            hideProgress();

            // Pausing around the notification stops rows drawn while paused from firing
            // onEndReached.
            adapter.pause();
            adapter.notifyDataSetChanged();
            adapter.resume();

        } else if (response instanceof CashoutFeeResponse) {
            // If the selection was already cleared, a late fee response opens no screen.
            if (selectedPayment != null) {
                float fee = ((CashoutFeeResponse) response).getFee();

                MerchantPaymentConfirmFragment confirmFragment = new MerchantPaymentConfirmFragment();
                confirmFragment.setPayment(selectedPayment);
                confirmFragment.setAmount(selectedPayment.getAmount());
                confirmFragment.setMsisdn(selectedPayment.getMerchantName());
                confirmFragment.setTigoName(selectedPayment.getMerchantName());
                confirmFragment.setFee(fee);
                confirmFragment.setTitleResId(R.string.you_will_cashout);
                ((MsfMainActivity) getActivity()).showFragment(confirmFragment);
                selectedPayment = null;
            }
        }
    }

    private void setPayments(ArrayList<MerchantPaymet> payments) {
        // Clearing and re-adding keeps the adapter's reference valid; replacing the field would
        // leave the adapter showing the old list.
        if (this.payments == null) {
            this.payments = new ArrayList<>();
        }

        this.payments.clear();
        for (MerchantPaymet payment : payments) {
            this.payments.add(payment);
        }
    }

    @Override
    public boolean isBalanceVisible() {

        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.merchant_payment_title_list);
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){

            selectedPayment = adapter.getPayment(position);

            // This only starts the request; with selectedPayment now set it fetches the fee.
            requestFee();
        }
    }



    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext response) {
        super.onResponseReceived(requestManager, response);
            // Any nonzero status marks the screen to close once the user dismisses the alert.
            if(response.getStatusCode() != 0){
                pendingReload = true;
            }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest error) {
        super.onRequestError(requestManager, error);
        pendingReload = true;
    }

    @Override
    public void dismissAlert(){
        super.dismissAlert();
        if (pendingReload) {
            navigateBack();
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        stopRefreshTimer();
    }

    private void startRefreshTimer() {

        refreshTask = new RefreshTask(this);

        // A refresh time of 0 is replaced by 10000 ms in the shared parameters. The first run then
        // comes one interval after onStart and repeats each interval after that.
        if (Parameters.getDefault().getRefreshTimeCashOut() == 0)
            Parameters.getDefault().setRefreshTimeCashOut(10000);

        // A new daemon Timer is made on every start, because a Timer cancelled in onStop cannot
        // schedule tasks again.
        timer = new Timer(true);
        timer.schedule(refreshTask, Parameters.getDefault().getRefreshTimeCashOut(), Parameters.getDefault().getRefreshTimeCashOut());

    }

    private void stopRefreshTimer(){
        if (timer != null){
            timer.cancel();
        }

    }

    @Override
    protected boolean isActionValid(){
        return false;
    }
}
