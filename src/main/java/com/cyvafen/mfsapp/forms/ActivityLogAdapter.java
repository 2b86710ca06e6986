/*
 * Binds activity log entries to list rows and asks for more entries when the final row is bound.
 * getView lets ArrayAdapter inflate the row, then fills in the operation, the date and time, the
 * detail text and the expanded state from the entry. The detail text and dots appear only once the
 * entry has a detail and a company list has been set, which is why setCompanies forces a rebind.
 * The end-of-list callback fires at most once for each list size, and the flag set by
 * disableLoadMore blocks it until enableLoadMore clears it.
 */
package com.cyvafen.mfsapp.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.ActivityLogInfo;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class ActivityLogAdapter extends ArrayAdapter<ActivityLogInfo>{
	
	/**
	 * Holds the row's view references and the bound entry; getView builds a new one on each call
	 * and stores it as the row's tag.
	 */
	public static class ActivityLogViewHolder{
		public TextView operationText;
		public TextView dateText;
		public TextView detailText;
		public View dotsView;
		public ActivityLogInfo logItem;
	}
	
	private ArrayList<Company> companies;
	/**
	 * Item count at the moment the end listener last fired; it can only fire again after
	 * getCount() grows past this value.
	 */
	private int lastRequestedCount;
	private boolean loading = false;
	public void setCompanies(ArrayList<Company> companies) {
		this.companies = companies;
		// A null list skips the refresh, so rows keep their current text until they are next
		// bound.
		if(companies != null){
			//force detail refresh
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<Company> getCompanies(){
		return companies;
	}
	
	
	public void resetState(){};
    /**
     * The base adapter writes each entry's string into the view with textViewResourceId; the
     * fragment passes the detail text view, which getView then overwrites.
     */
    public ActivityLogAdapter(Context context, int resource,  int textViewResourceId,  List<ActivityLogInfo> objects){
        super(context,resource,textViewResourceId,objects);
    }
	
    @Override
	public View getView( final int position,  View convertView,  ViewGroup parent){
		// The base adapter inflates the row or reuses convertView, and it has already written the
		// entry's string into the text view given to the constructor.
		View v = super.getView(position, convertView, parent);
		ActivityLogViewHolder holder = new ActivityLogViewHolder();
		
		holder.operationText = (TextView)v.findViewById(R.id.operationActivityLogText);
		holder.dateText = (TextView)v.findViewById(R.id.dateActivityLogText);
		holder.detailText = (TextView)v.findViewById(R.id.activityLogDetailText);
		holder.dotsView = v.findViewById(R.id.imageActivityLogRigth);
		v.setTag(holder);
		
		 holder =  (ActivityLogViewHolder) v.getTag();
		 
       
		final ActivityLogInfo logInfo = getItem(position);
		holder.logItem = logInfo;
       
        holder.operationText.setText(logInfo.getLocalizedOperationType());
        holder.dateText.setText(Utils.dateformater(logInfo.getDateTime(), getContext())+" HRS");
        
        // Without companies the formatted detail cannot be built, so the row gets empty detail
        // text and the dots are hidden.
        if(logInfo.getDetail()!= null && companies != null){
            holder.detailText.setText(logInfo.getFormattedDetail(companies));
            holder.dotsView.setVisibility(View.VISIBLE);
        }
        else
        {	
        	holder.dotsView.setVisibility(View.GONE);
        	holder.detailText.setText("");
        }
        ImageView rigthDots = (ImageView) v.findViewById(R.id.imageActivityLogRigth);
        // Both branches set the hidden section and the dots image, so a reused row never keeps
        // another entry's expanded look.
        if(logInfo.isOpened()){
        	v.findViewById(R.id.activityLogHide).setVisibility(View.VISIBLE);
        	rigthDots.setImageResource(R.drawable.yellow_dots);
        }
        else {
        	v.findViewById(R.id.activityLogHide).setVisibility(View.GONE);
        	rigthDots.setImageResource(R.drawable.gray_dots);
        }
        
        	
        // With 20 entries, binding position 19 sets lastRequestedCount to 20 and calls the
        // listener once; binding row 19 again does nothing until appended entries raise the count
        // above 20.
        if(position == getCount() - 1){
        	if(listener != null && !loading && lastRequestedCount < getCount()){
        		lastRequestedCount = getCount();
        		listener.onEndReached(); 
        	}
        	
        }
        		
		return v;
	}
    private OnEndReachedListener listener;
    public static interface OnEndReachedListener{
    	void onEndReached();
    }
    
    public void setOnEndReachedListener(OnEndReachedListener listener) {
    	this.listener = listener;
	}
    
    public OnEndReachedListener getOnEndReachedListener(){
    	return listener;
    }
    
    /**
     * While loading is true, binding the last row never calls the listener.
     */
    public void  disableLoadMore(){
    	loading = true;
    }
    
    public void enableLoadMore(){
    	this.loading = false;
    }

}
