/*
 * Builds the suggestion rows for the cash-out agent field by filling each row's name and number
 * views from an Agent. CashOutStep1Fragment creates it over Agent.getRecents().
 */
package com.cyvafen.mfsapp.cashout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Agent;

import java.util.List;

class AgentSuggestionAdapter extends ArrayAdapter<Agent> {
	
    final CashOutStep1Fragment fragment;
	
	AgentSuggestionAdapter(CashOutStep1Fragment fragment, Context context, int textViewResourceId,
			List<Agent> objects) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		View v = convertView;
	    
	    // A row is inflated only when no recycled view is passed in. The picture is hidden once,
	    // at inflation, so recycled rows keep it hidden.
	    if (null == v) {
	      LayoutInflater vi = LayoutInflater.from(getContext());
	      v = vi.inflate(R.layout.autocomplete_contact_row, null);
	      v.findViewById(R.id.contact_picture).setVisibility(View.GONE);
	        
	    }
	    
	    // The name comes from getName and the number from getMsisdn.
	    Agent agent = getItem(position);
	    TextView name = (TextView) v.findViewById(R.id.contact_name);
	    TextView number = (TextView) v.findViewById(R.id.contact_number);
	    
	    name.setText(agent.getName());
	    number.setText(agent.getMsisdn());
	      
	    return v;
	}
}
