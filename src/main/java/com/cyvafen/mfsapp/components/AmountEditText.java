/*
 * Amount field that limits typing to a money value with up to two decimals and draws the currency
 * symbol onto its left icon. The normal and error configurations each redraw that icon from a base
 * drawable: in the highlight color when text is present, gray when the field is empty, or red on
 * error. The constructor sets the decimal keypad, the input filter and auto-trim. The filter and
 * the normal icon are skipped in the layout editor.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountEditText extends CustomEditText {
	private static final int GRAY_TEXT_COLOR = Color.rgb(136, 136, 136);
	private static final int RED_TEXT_COLOR = Color.rgb(255, 0, 0);
	private final int highlightColor = getResources()
    		.getColor(R.color.backgroud_tigo_orange);
	public AmountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
			setNormalConfiguration();
		}
	
		getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if(!isInEditMode()){
			getEditText().setFilters(
				new InputFilter[] { new AmountInputFilter() });
		}
		setAutoTrimFeature(true);
		setAutoTrimFeature(true);
	}
	
	
	@Override
	public void setNormalConfiguration() {
		super.setNormalConfiguration();
  
		int textColor = (getText().length() > 0) ? highlightColor : GRAY_TEXT_COLOR;
		Bitmap bitmap = createCurrencyIcon(R.drawable.amount_ico,Parameters.getDefault().getCurrencySymbol(), textColor);	
		getLeftImageView().setImageBitmap(bitmap);
		

	}
	@Override
	public void setErrorConfiguration(int hintText,int iconError) {
		super.setErrorConfiguration(hintText,iconError);
		
		Bitmap bitmap = createCurrencyIcon(R.drawable.amount_ico_error,Parameters.getDefault().getCurrencySymbol(), RED_TEXT_COLOR);
		getLeftImageView().setImageBitmap(bitmap);
	}

	/**
	 * Decodes the drawable and copies it to a mutable bitmap so the canvas can draw on it, then
	 * paints the symbol bold and centered. Text size is 9 dp in pixels, so 18 px at density 2. The
	 * baseline is (height + text height) / 2, which centers the glyph: a 48 px icon with 12 px
	 * text gets baseline 30.
	 */
	public Bitmap createCurrencyIcon(int backGroundResource,String currencySymbol,int textColor)
	{
		Resources resources = getContext().getResources();
        float scale = resources.getDisplayMetrics().density;
        
        Bitmap bitmap = BitmapFactory.decodeResource(resources,backGroundResource );
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
          bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable, 
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // text size in pixels
        paint.setTextSize(9 * scale);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD); 
        paint.getTextBounds(currencySymbol, 0, currencySymbol.length(), bounds);
        int x = (bitmap.getWidth()) / 2;
        int y = (bitmap.getHeight()+bounds.height()) / 2;

       
        canvas.drawText(currencySymbol, x, y, paint);
        return bitmap;
	}


	public class AmountInputFilter implements InputFilter {

		/**
		 * The decimal separator follows the thousands setting: comma when dot groups thousands,
		 * dot otherwise. The integer part is 0 or starts with 1-9, so "05" is rejected.
		 */
		Pattern amountPattern = Parameters.getDefault()
				.isDotAsThousandsSeparator() ? Pattern
				.compile("(0|[1-9]+[0-9]*)?(\\,[0-9]{0,2})?") : Pattern
				.compile("(0|[1-9]+[0-9]*)?(\\.[0-9]{0,2})?");

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Builds the text as it would read after the edit by splicing source into the replaced
			// range of dest.
			String destString = dest.subSequence(0, dstart).toString()
					+ source.toString()
					+ dest.subSequence(dend, dest.length()).toString();
			Matcher matcher = amountPattern.matcher(destString);
			// Returning null accepts the edit. Returning the replaced range of dest keeps the old
			// text: typing 5 after 12.34 gives 12.345, which fails the two-decimal rule, so the 5
			// is dropped.
			CharSequence result = null;
			if (!matcher.matches()) {
				Logger.debug("Amount pattern does not match " + source);
				result = dest.subSequence(dstart, dend);
			}
			return result;
		}

	}

}
