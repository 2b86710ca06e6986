/*
 * Shows the pickup form for one remittance partner. It builds a labelled text input for each
 * partner field, or a country spinner for a field named Country, below a fixed description. When
 * the action runs, isActionValid checks that every text input is filled, onRequestStart sends an
 * enquiry with the partner name and the value typed into the RemittIDNumber field, and
 * handleResponse opens the pickup confirmation screen. setPartner must be called before the view
 * is created, because the inputs are built from the partner in onViewCreated.
 */
package com.cyvafen.mfsapp.remittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RemittanceEnquireResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.RemittancePartner;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class RemittancePickupFragment extends ResultAwareFragment {

    private Button commitButton;
    /**
     * Supplied by the partner list through setPartner. Its field names decide which inputs are
     * built, and its name is sent as the remittance code.
     */
    private RemittancePartner partner;
    private TextView descriptionView;
    /**
     * Holds the generated inputs. isActionValid and onRequestStart scan only its EditText
     * children, so any other kind of view added here is skipped by both.
     */
    private LinearLayout dynamicLayout;
    public RemittancePickupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_international_remittance_pickup_by_customer, container, false);

        commitButton = (Button) rootView.findViewById(R.id.button_commit);
        descriptionView =(TextView)rootView.findViewById(R.id.international_remittance_description);
        dynamicLayout = (LinearLayout)rootView.findViewById(R.id.layout_intremittance_dinamic);

        bindClickListener(this.commitButton);
        descriptionView.setText(R.string.cashout_info);

        return rootView;
    }



    @Override
    public void onBundleReceived(Bundle state) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

// With no partner set, no inputs are built, and isActionValid then fails.
if (partner!=null){
    // Field names are compared case-insensitively, so Country, country and COUNTRY all produce the
    // spinner.
    if (partner.getFields().size()>0){
        for (int i =0; i < partner.getFields().size();i++) {


            if (("Country").equalsIgnoreCase(partner.getFields().get(i))) {

                TextView countryTextview= new TextView(getActivity());
                if (Utils.searchStringNameByStringId(partner.getFields().get(i))!=0){


                    countryTextview.setText(getActivity().getResources().getString(Utils.searchStringNameByStringId(partner.getFields().get(i))));
                }


                // For this field only the spinner is added to the layout, so no EditText carries
                // it; it is neither checked by isActionValid nor read by onRequestStart.
                dynamicLayout.addView(createCountrySpinner());

            } else {

                TextView countryTextview= new TextView(getActivity());
                EditText countryEditText= new EditText(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                countryEditText.setLayoutParams(params);
                // A non-zero result is a string resource id, used as both label and hint; 0 means
                // there is no resource, and the raw field name is shown instead.
                if (Utils.searchStringNameByStringId(partner.getFields().get(i))!=0){

                    String hint=getActivity().getResources().getString(Utils.searchStringNameByStringId(partner.getFields().get(i)));
                    countryTextview.setText(hint);
                    countryEditText.setHint(hint);
                    // The raw field name is the tag in both branches, so onRequestStart can find a
                    // field such as RemittIDNumber whatever text is displayed.
                    countryEditText.setTag(partner.getFields().get(i));
                } else {

                    countryTextview.setText(partner.getFields().get(i));
                    countryEditText.setHint(partner.getFields().get(i));
                    countryEditText.setTag(partner.getFields().get(i));

                }
                dynamicLayout.addView(countryTextview);
                dynamicLayout.addView(countryEditText);




            }



        }
    }
}

    }

    /**
     * Builds a spinner with three fixed country entries and attaches a selection listener bound to
     * this fragment.
     */
    private Spinner createCountrySpinner() {

        // Creating the ArrayAdapter instance having the country list
            Spinner countrySpinner = new Spinner (getActivity());

        ArrayList<String> countryArray= new ArrayList<String>();

        countryArray.add("Argentina");
        countryArray.add("Colombia");
        countryArray.add("Uruguay");

        ArrayAdapter<String>aa = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, android.R.id.text1, countryArray);


        countrySpinner.setAdapter(aa);
        aa.notifyDataSetChanged();

        countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));

        return countrySpinner;
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        String sessionToken= MfsApp.getInstance().getSessionToken();
        String codeRemittance= partner.getName();
        String TyID= "";

        // Scans the generated inputs for the one tagged RemittIDNumber. If the partner has no such
        // field, TyID stays empty and the enquiry goes out with an empty identifier.
        for (int i = 0; i < dynamicLayout.getChildCount(); i++) {

            if (dynamicLayout.getChildAt(i) instanceof EditText) {
                if (((EditText) dynamicLayout.getChildAt(i)).getTag().equals("RemittIDNumber")) {
                    TyID=((EditText) dynamicLayout.getChildAt(i)).getText().toString();
                }

            }
        }

        // The second argument is always sent as an empty string.
        requestManager.enquireRemittance(sessionToken,"",codeRemittance,TyID);

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext baseResponse) {
        if (baseResponse instanceof RemittanceEnquireResponse) {
            RemittanceEnquireResponse enquireResponse = (RemittanceEnquireResponse) baseResponse;

            MsfMainActivity activity = (MsfMainActivity) getActivity();

            RemittancePickupResultFragment fragment= new RemittancePickupResultFragment();

            // The fee on the confirmation screen is fixed at 0.
            fragment.setFee(Float.parseFloat("0"));


            fragment.setTitleResId(R.string.remittance_pickup_confirmation_title);



            fragment.onBundleReceived(new Bundle());
            activity.showFragment(fragment);

        }
    }

    @Override
    protected boolean isActionValid() {
        if (partner == null) {
            return false;
        }
        // Stops at the first empty text input in layout order and sets its hint as the error, so
        // only one field is flagged per attempt. For example, if the first two fields are empty,
        // only the first shows an error.
        for (int i = 0; i < dynamicLayout.getChildCount(); i++) {
            if (dynamicLayout.getChildAt(i) instanceof EditText) {
                if (((EditText) dynamicLayout.getChildAt(i)).getText().toString() == null || ((EditText) dynamicLayout.getChildAt(i)).getText().length() <= 0) {
                    ((EditText) dynamicLayout.getChildAt(i)).setError(((EditText) dynamicLayout.getChildAt(i)).getHint());

                    return false;
                }

            }
        }




        return true;


    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.remittance_pickup_title);
    }

    /**
     * Returns the partner that was set.
     */
    public RemittancePartner getPartner() {
       return this.partner;
    }

    public void setPartner(RemittancePartner partner) {
        this.partner = partner;
    }
}
