package com.cyvafen.mfsapp.interestpayment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppResources.DrawableRes;
import com.cyvafen.mfsapp.AppResources.IdRes;
import com.cyvafen.mfsapp.model.InterestPaymentInfo;

import java.util.List;

public class InterestPaymentAdapter extends ArrayAdapter<InterestPaymentInfo> {
	private OnPaymentSelectedListener listener;

	public InterestPaymentAdapter(Context context, int resource,
			int textViewResourceId, List<InterestPaymentInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		final View rowView = super.getView(position, convertView, parent);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.titleText = (TextView) rowView
				.findViewById(IdRes.titleInterestPaymentText);

		viewHolder.descriptionText = (TextView) rowView
				.findViewById(IdRes.interestPaymentDescriptionText);

		viewHolder.arrowView = rowView
				.findViewById(IdRes.imageInterestPaymentRigth);

		viewHolder.confirmButton = (Button) rowView
				.findViewById(IdRes.interestPayment_confirm_button);

		viewHolder.confirmedText = (TextView) rowView
				.findViewById(IdRes.interestPaymentConfirmedText);

		rowView.setTag(viewHolder);

		viewHolder = (ViewHolder) rowView.getTag();

		InterestPaymentInfo item = getItem(position);
		viewHolder.item = item;

		viewHolder.titleText.setText(item.getTitle());
		viewHolder.descriptionText.setText(item.getDescription());
		viewHolder.arrowView.setVisibility(View.VISIBLE);
		ImageView imageInterestPaymentRigth = (ImageView) rowView
				.findViewById(IdRes.imageInterestPaymentRigth);

		if (item.isOpened()) {
			rowView.findViewById(IdRes.interestPaymentHide).setVisibility(
					View.VISIBLE);
			imageInterestPaymentRigth
					.setImageResource(DrawableRes.yellow_dots);
		} else {
			rowView.findViewById(IdRes.interestPaymentHide).setVisibility(
					View.GONE);
			imageInterestPaymentRigth.setImageResource(DrawableRes.gray_dots);
		}

		viewHolder.confirmButton.setOnClickListener(new PayClickListener(this,
				item));

		ToggleDetailsListener toggleDetailsListener = new ToggleDetailsListener(
				this, item, rowView, imageInterestPaymentRigth);
		viewHolder.titleText.setOnClickListener(toggleDetailsListener);
		viewHolder.arrowView.setOnClickListener(toggleDetailsListener);

		if (item.isSelected()) {
			viewHolder.confirmButton.setVisibility(View.GONE);
			viewHolder.confirmedText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.confirmButton.setVisibility(View.VISIBLE);
			viewHolder.confirmedText.setVisibility(View.GONE);
		}
		return rowView;
	}

	public static class ViewHolder {
		public TextView titleText;
		public TextView descriptionText;
		public View arrowView;
		public Button confirmButton;
		public TextView confirmedText;

		public InterestPaymentInfo item;
	}

	public interface OnPaymentSelectedListener {
		public void onPaymentIdSelected(String id);
	}

	public OnPaymentSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnPaymentSelectedListener listener) {
		this.listener = listener;
	}

	public void reset() {
	}

}
