/*
 * Binds mini statement transactions to list rows. getView lets ArrayAdapter inflate the row, looks
 * up each field view, and fills in the parties, type, amount, date, wallet, and the optional
 * transaction id and second recipient line. A negative amount is shown in red with a red arrow and
 * without its minus sign; any other amount is black with a green arrow. The wallet row shows only
 * when the default parameters list more than one wallet, and the right arrow is hidden unless the
 * package name contains one of two prefixes.
 */
package com.cyvafen.mfsapp.forms;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.MiniStatementInfo;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.List;

public class MiniStatementAdapter extends ArrayAdapter<MiniStatementInfo>{
		
	static class MiniStatementViewHolder{
		public TextView fromPhoneText;
		public TextView toPhoneText;
		public TextView amountText;
		public ImageView arrowImage;
		public ImageView rightArrowImage;
		public TextView feeText;		
		public TextView totalText;
		public TextView walletText;
		public TextView dateText;
		public TextView dateValueText;
		public TextView typeText;
		public TextView transactionIdText;
		public TextView secondToText;
		
	}
	
	protected  static final String svPackagePrefix = "sv.tigo.mfsapp";
	
	public void resetState(){};

    public MiniStatementAdapter(Context context, int resource , int textViewResourceId ,List<MiniStatementInfo> objects){
        super(context, resource, textViewResourceId, objects);
    }

    @Override
	public View getView( final int position,  View convertView,  ViewGroup parent){
		
		// The base adapter inflates the resource row or reuses convertView, and writes the item's
		// string into the view whose id was passed to the constructor.
		View v = super.getView(position, convertView, parent);
		MiniStatementViewHolder holder = new MiniStatementViewHolder();
		
		holder.fromPhoneText = (TextView)v.findViewById(R.id.miniStatementeFromPhoneText);
		holder.toPhoneText = (TextView)v.findViewById(R.id.miniStatementeToPhoneText);
		holder.amountText = (TextView)v.findViewById(R.id.amountMiniStatementeText);
		holder.arrowImage = (ImageView)v.findViewById(R.id.imageMiniStatement);
		holder.rightArrowImage = (ImageView)v.findViewById(R.id.imageMiniStatementRigth);
		holder.feeText = (TextView)v.findViewById(R.id.miniStatementeFeeTextValue);
		holder.dateText = (TextView)v.findViewById(R.id.dateMiniStatementeText);
		holder.dateValueText = (TextView)v.findViewById(R.id.miniStatementeDateTextValue);
		holder.totalText =(TextView)v.findViewById(R.id.miniStatementeTotalTextValue);
		holder.walletText =(TextView)v.findViewById(R.id.miniStatementeWalletTextValue);
		holder.typeText = (TextView)v.findViewById(R.id.typeMiniStatementText);
		holder.secondToText = (TextView)v.findViewById(R.id.miniStatementToText2);
		holder.transactionIdText = (TextView)v.findViewById(R.id.miniStatementTransactionID);
		
		// With zero or one wallet, both the wallet label and its value are hidden; visibility is
		// set in both branches so a reused row does not keep the earlier state.
		if(Parameters.getDefault().getWallets().size() <= 1){
			v.findViewById(R.id.miniStatementeWalletText).setVisibility(View.GONE);
			v.findViewById(R.id.miniStatementeWalletTextValue).setVisibility(View.GONE);
		}
		else{
			v.findViewById(R.id.miniStatementeWalletText).setVisibility(View.VISIBLE);
			v.findViewById(R.id.miniStatementeWalletTextValue).setVisibility(View.VISIBLE);
		
		}
		
		v.setTag(holder);
		
		holder =  (MiniStatementViewHolder) v.getTag();
		
		MiniStatementInfo miniInfo = getItem(position);
		
		holder.fromPhoneText.setText(miniInfo.getFrom());
		holder.toPhoneText.setText(miniInfo.getTo());
		holder.typeText.setText(miniInfo.getType());

		// The sign is found by a text check on the raw amount: "-12.5" parses to -12.5, is
		// formatted, and every "-" is removed from the result, so only the color and arrow show
		// the sign. Text that is not a number makes Float.valueOf throw NumberFormatException.
		if(miniInfo.getAmount().contains("-")){
			
			holder.amountText.setText( Utils.moneyFormaterWithSymbol( Utils.moneyFormater(Float.valueOf(miniInfo.getAmount()))).replace("-", ""));
			holder.amountText.setTextColor(Color.RED);
			holder.arrowImage.setImageResource(R.drawable.red_arrow);
		}
		else{
			
			holder.amountText.setText( Utils.moneyFormaterWithSymbol( Utils.moneyFormater(Float.valueOf(miniInfo.getAmount()))));
			holder.amountText.setTextColor(Color.BLACK);
			holder.arrowImage.setImageResource(R.drawable.green_arrow);
		}
		
		// An empty date leaves both date views holding whatever text they already had.
		if(miniInfo.getDate().length() > 0){
			holder.dateText.setText( Utils.dateformater(miniInfo.getDate(), getContext()));
			holder.dateValueText.setText(  Utils.dateformater(miniInfo.getDate(), getContext()));
		}
		
		
		holder.walletText.setText(miniInfo.getWallet());
		
		// The right arrow is only ever hidden here, never made visible again.
		if(!MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp") && !MfsApp.getInstance().getPackageName().contains("bo.tigo.mfsapp") )
			holder.rightArrowImage.setVisibility(View.GONE);
		
		// findViewById returns null when the row layout has no such view, so these two fields are
		// filled only in layouts that include them.
		if(holder.secondToText!=null){
			holder.secondToText.setText(String.format(getContext().getResources().getString(R.string.to_hn_ministatent),miniInfo.getTo() ));
		}
		
		if(holder.transactionIdText != null){
			holder.transactionIdText.setText(miniInfo.getTransactionId());		
		}
		
		return v;
	}
}
