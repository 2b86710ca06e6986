/*
 * Shows the signed-in user's commission statement for a period chosen in a spinner. The spinner
 * holds one fixed first entry followed by 25 month labels. Choosing an entry stores its position
 * in selectedFilter and runs performAction, whose request hook sends that position with the
 * session token to fetchCommissionStatement. The response replaces the contents of the list the
 * adapter shares and switches between the list and the empty text. A non-zero status or a failed
 * request sets needsRefresh, and dismissing the next alert then navigates back.
 */
package com.cyvafen.mfsapp.commission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.CommissionStatementResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CommissionStatementItem;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Commission;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommissionStatementFragment extends ResultAwareFragment{
	
	/**
	 * Shared by reference with the adapter and refilled in place; it is only assigned when null,
	 * so the adapter sees every update.
	 */
	ArrayList<Commission> commissions;
	private View progressView;
	private ListView listView;
	private CommissionAdapter adapter;
	/**
	 * Spinner position of the chosen period: 0 for the fixed first entry and 1 to 25 for the month
	 * labels; FilterSelectionListener writes it.
	 */
	int selectedFilter;
	private Spinner filterSpinner;
	private TextView emptyText;
	private TextView infoText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_commission_statement_list,container,false);
		
		this.listView = (ListView) view.findViewById(R.id.commission_statement_list);
		this.progressView = view.findViewById(R.id.commission_statement_progress);
		this.emptyText = (TextView) view.findViewById(R.id.textViewNoElements);
		this.infoText = (TextView) view.findViewById(R.id.commission_statement_info_text);
		this.filterSpinner =(Spinner) view.findViewById(R.id.filters_view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.commissions == null) {
			this.commissions = new ArrayList<Commission>();
		}
		ArrayAdapter<String> filterSpinnerArrayAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_dropdown_item);
        String firstItem = this.getActivity().getString(R.string.commission_statement_filter_last_month);
        // The fixed entry is inserted at position 0, so the month labels follow from position 1.
        filterSpinnerArrayAdapter.insert(firstItem, 0);
        ArrayList<String> monthLabels = buildMonthLabels();
        for (int idx = 0; idx < monthLabels.size(); idx += 1) {
        	filterSpinnerArrayAdapter.add(monthLabels.get(idx));
        }
		
		emptyText.setText(getString(R.string.commission_statement_no_elements));
		infoText.setText(getString(R.string.commission_statement_info));
		
		this.adapter  = new CommissionAdapter(getActivity().getApplicationContext());
		this.adapter.setCommissions(this.commissions);
		this.listView.setOnItemClickListener(new CommissionItemClickListener());
		
		this.listView.setAdapter(adapter);
		this.filterSpinner.setAdapter(filterSpinnerArrayAdapter);

		// Selecting an entry starts the fetch; Android normally also reports the spinner's initial
		// selection, which is how the statement for position 0 is first loaded.
		this.filterSpinner.setOnItemSelectedListener(new FilterSelectionListener(this));
	}
	
	private ArrayList<String> buildMonthLabels()  {
        ArrayList<String> labels = new ArrayList<String>();
                Date today = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Each pass steps back one month before reading it, so the first label is the previous
        // month and the 25th is 25 months back; Calendar rolls the year, so stepping back from
        // January gives December of the year before.
        for (int idx = 0; idx < 25; idx += 1) {
                cal.add(Calendar.MONTH, -1);
                int month = cal.get(Calendar.MONTH);
                String value = getMonthName(month) + " " + cal.get(Calendar.YEAR);
                if (value != null && value.length() > 0) {
                        value = value.toUpperCase();
                }
                labels.add(value);
        }
        return labels;
    }

    private String getMonthName(int month) {
    	// Month names follow the app's stored language preference, not the device locale;
    	// Calendar.MONTH runs from 0 to 11, matching the indexes of getMonths().
    	String language = AppPrefs.getPreferences().getString("language", "");
        DateFormatSymbols dfs = new DateFormatSymbols(new Locale(language));
        return dfs.getMonths()[month];
    }
	
	private  class CommissionItemClickListener implements AdapterView.OnItemClickListener{
  		@Override
  		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
  			
  			// The row view is cast to CommissionStatementItem, so the adapter's row layout must
  			// produce that view type or the click throws ClassCastException.
  			CommissionStatementItem commissionItem = (CommissionStatementItem) v;
  			commissionItem.toggleDetails();
  			onItemClicked();	
  			
  		}
 	} 
	
	private void onItemClicked() {
		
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
		this.progressView.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideProgress() {
		this.progressView.setVisibility(View.GONE);
	}
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {	// do nothing on purpose

	}
	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {

		String authToken = MfsApp.getInstance().getSessionToken();
		if (this.selectedFilter == 0) {
			
		} else {
			
		}
		apiRequestManager.fetchCommissionStatement(authToken, this.selectedFilter, 0);
	}
	
	@Override
	public void handleResponse(ApiRequestManager request, RequestContext requestContext) {

		// The spinner is re-enabled on every response, before the response type is checked.
		this.getFilterSpinner().setEnabled(true);
		CommissionStatementResponse commissionResponse;
		
		if (requestContext instanceof CommissionStatementResponse) {
			commissionResponse = (CommissionStatementResponse)requestContext;
			this.hideProgress();
			// A null commission list leaves both the list and the empty text as they were.
			if (commissionResponse != null && commissionResponse.getCommissions() != null) {
				if (commissionResponse.getCommissions().size() > 0) {
					this.emptyText.setVisibility(View.GONE);
					this.listView.setVisibility(View.VISIBLE);
					// The contents are copied into the shared list before notifyDataSetChanged, so
					// the adapter redraws from the new rows.
					this.replaceCommissions(commissionResponse.getCommissions());
					adapter.notifyDataSetChanged();

				} else {
					listView.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void replaceCommissions(ArrayList<Commission> newCommissions) {
		if (this.commissions == null) {
			this.commissions = new ArrayList<Commission>();
		}
		this.commissions.clear();
		for (Commission commission : newCommissions) {
			this.commissions.add(commission);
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
		return getString(R.string.commission_statement_title);
	}
	
	private boolean needsRefresh;
	
	@Override
	public void onResponseReceived(ApiRequestManager requestManager,	RequestContext requestContext) {
		
		super.onResponseReceived(requestManager, requestContext);
		
		// Any non-zero status marks the screen to be left once the user dismisses the alert.
		if (requestContext.getStatusCode() != 0){
			needsRefresh = true;
		}
		
	}
	@Override
	public void onRequestError(ApiRequestManager requestManager, BaseRequest request) {
		super.onRequestError(requestManager, request);
		this.needsRefresh = true;
	}
	
	@Override
	public void dismissAlert() {
		super.dismissAlert();
		// Nothing in this class clears needsRefresh, so after one failure every later dismissal
		// also navigates back.
		if(this.needsRefresh) {
			 navigateBack();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();

	}

	public Spinner getFilterSpinner() {
		return filterSpinner;
	}
	
}
