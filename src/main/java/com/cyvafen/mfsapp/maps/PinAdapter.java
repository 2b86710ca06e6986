package com.cyvafen.mfsapp.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.List;

public class PinAdapter extends ArrayAdapter<Pin> {
	
	/** The listener to notify when we need to fetch more data. */
	private OnLoadMoreListener loadMoreListener;

	/** Indicates we are currently loading data. */
	private boolean loading = false;

	public static interface OnLoadMoreListener {
		public void loadMore();
	}

	private int lastLoadedCount;

	public PinAdapter(Context context, int resource, int textViewResourceId, List<Pin> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public static class ViewHolder {
		public TextView title;
		public TextView subtitle;
	}

	/**
	 * Called when rendering the list.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		final ViewHolder holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.textItemTitle);
		holder.subtitle = (TextView) view.findViewById(R.id.textItemSubTitle);

		view.setTag(holder);
		
		// render objects
		final ViewHolder tag = (ViewHolder) view.getTag();
		Pin model = getItem(position);

		if (model != null) {
			tag.title.setText(model.getNamePOS());
			tag.subtitle.setText(model.getNeighborhood());
		}

		// notify the loadMoreListener to fetch more data
		if (position == (getCount() - 1)) {
			if (loadMoreListener != null && !loading) {
				// lastLoadedCount ensures we aren't reloading for the same count.
				if (lastLoadedCount < getCount()) {
					lastLoadedCount = getCount();

					loadMoreListener.loadMore();
				}
			}
		}
		return view;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public OnLoadMoreListener getLoadMoreListener() {
		return this.loadMoreListener;
	}

	/**
	 * While loading is true, reaching the end never requests more.
	 */
	public void startLoading() {		
		this.loading = true;
	}

	public void stopLoading() {
		this.loading = false;
	}

}
