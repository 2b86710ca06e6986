/*
 * Builds each row of the interest payment list from an InterestPaymentInfo. It fills the title and
 * description, shows or hides a details section from the item's opened flag, and shows either a
 * confirm button or a confirmed label from its selected flag. Click listeners are created on every
 * bind. Toggling details writes back into the item, and the confirm button forwards the item's id
 * to the OnPaymentSelectedListener that was set.
 */
package com.cyvafen.mfsapp.interestpayment;

import com.cyvafen.mfsapp.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.model.InterestPaymentInfo;

import java.util.List;

public class InterestPaymentAdapter extends ArrayAdapter<InterestPaymentInfo> {
	/**
	 * PayClickListener reads this when the button is clicked, so it must be set before any confirm
	 * button is pressed.
	 */
	private OnPaymentSelectedListener listener;

	public InterestPaymentAdapter(Context context, int resource,
			int textViewResourceId, List<InterestPaymentInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		// The base ArrayAdapter inflates or reuses the row and writes item.toString() into the
		// description view given as textViewResourceId. The setText on descriptionText below
		// overwrites that text.
		final View rowView = super.getView(position, convertView, parent);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.titleText = (TextView) rowView
				.findViewById(R.id.titleInterestPaymentText);

		viewHolder.descriptionText = (TextView) rowView
				.findViewById(R.id.interestPaymentDescriptionText);

		viewHolder.arrowView = rowView
				.findViewById(R.id.imageInterestPaymentRigth);

		viewHolder.confirmButton = (Button) rowView
				.findViewById(R.id.interestPayment_confirm_button);

		viewHolder.confirmedText = (TextView) rowView
				.findViewById(R.id.interestPaymentConfirmedText);

		rowView.setTag(viewHolder);

		viewHolder = (ViewHolder) rowView.getTag();

		InterestPaymentInfo item = getItem(position);
		viewHolder.item = item;

		viewHolder.titleText.setText(item.getTitle());
		viewHolder.descriptionText.setText(item.getDescription());
		viewHolder.arrowView.setVisibility(View.VISIBLE);
		ImageView imageInterestPaymentRigth = (ImageView) rowView
				.findViewById(R.id.imageInterestPaymentRigth);

		// Both branches set visibility and the dot icon because a recycled row keeps the state of
		// the item it showed before.
		if (item.isOpened()) {
			rowView.findViewById(R.id.interestPaymentHide).setVisibility(
					View.VISIBLE);
			imageInterestPaymentRigth
					.setImageResource(R.drawable.yellow_dots);
		} else {
			rowView.findViewById(R.id.interestPaymentHide).setVisibility(
					View.GONE);
			imageInterestPaymentRigth.setImageResource(R.drawable.gray_dots);
		}

		// Listeners are replaced on each bind so that a recycled row never acts on its previous
		// item.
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
