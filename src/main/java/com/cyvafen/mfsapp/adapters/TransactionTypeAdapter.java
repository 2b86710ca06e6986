/*
 * Adapts TransactionType objects for a spinner-style widget using the platform's single-text row
 * layout, and shows each name only in the drop-down rows.
 */
package com.cyvafen.mfsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.model.TransactionType;

import java.util.List;

public class TransactionTypeAdapter extends ArrayAdapter<TransactionType> {

	private static final int itemLayout = android.R.layout.simple_expandable_list_item_1;
	
    public TransactionTypeAdapter(Context context, List<TransactionType> objects) {
        // android.R.id.text1 names the TextView inside the row layout that ArrayAdapter binds to.
        super(context, itemLayout, android.R.id.text1, objects);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	// Inflates a row only when none is given to reuse, and returns it without setting any text
    	// for this position.
    	if(convertView == null){
    		convertView = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
    	}
    	return convertView;
	}    
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	View view;
        // The cast to TextView relies on the root of the platform layout being a TextView; the
        // name of the TransactionType at this position is then set on it.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        } else {
            view = convertView;
        }
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
