/*
 * Amount picker that shows a spinner of configured top-up amounts next to an icon with the
 * currency symbol drawn on it. init inflates the layout and builds the icon through
 * createAmountIcon. It keeps the whole view gone unless the default Parameters supply at least one
 * top-up value; in that case the values back the spinner and the first one is preselected.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.model.Parameters;

public class SelectAmountEdit extends FrameLayout {
    private Spinner amountView;
    private ArrayAdapter<String> adapter;
    private ImageView leftImage;

    /**
     * Mid grey used for the currency symbol drawn on the icon.
     */
    private static final int textColor = Color.rgb(136, 136, 136);

    public SelectAmountEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.select_amount, this)
                .findViewById(R.id.select_amount_container);
                customView.setPadding(0, 0, 0, 0);
        amountView = (Spinner) this.findViewById(R.id.select_amount_spinner);
        leftImage = (ImageView) this.findViewById(R.id.button_left_image);
        int amountIconImage = R.drawable.amount_ico;
        int textColor = SelectAmountEdit.textColor;


        Bitmap icon =  createAmountIcon(amountIconImage, Parameters.getDefault().getCurrencySymbol(), textColor);
        leftImage.setImageBitmap(icon);
        // Hidden first, so the view stays gone in the layout editor and whenever the amount list
        // is null or empty.
        setVisibility(View.GONE);
        if(!isInEditMode() && Parameters.getDefault().getTopUpAmountValues()!=null && Parameters.getDefault().getTopUpAmountValues().size()>0){
            setVisibility(View.VISIBLE);
            adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, Parameters.getDefault().getTopUpAmountValues());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            amountView.setAdapter(adapter);
            // Index 0 exists here because the check above required a non-empty list.
            amountView.setSelection(0);
        }
        setPadding(0, 0, 0, 0);
    }

    public SelectAmountEdit(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Spinner getAmountView() {
        return amountView;
    }

    public void setAmountView(Spinner amountView) {
        this.amountView = amountView;
    }



    /**
     * Decodes the ICON drawable, copies it into a mutable bitmap, and draws currencySymbol on it
     * in bold at 9 dp in textColor, centred. The returned bitmap is the copy, so the decoded
     * resource bitmap is left as it was.
     */
    public Bitmap createAmountIcon(int ICON, String currencySymbol, int textColor) {

        Resources resources = getContext().getResources();
        // density converts dp to pixels: at a density of 2.0, the 9 dp text size becomes 18 px.
        float scale = resources.getDisplayMetrics().density;

        Bitmap icon = BitmapFactory.decodeResource(resources, ICON);

        android.graphics.Bitmap.Config bitmapConfig = icon.getConfig();

        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        icon = icon.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(icon);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // text size in pixels
        paint.setTextSize(9 * scale);
        // center the text horizontally on x
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(currencySymbol, 0, currencySymbol.length(), bounds);
        int x = (icon.getWidth()) / 2;
        // y is the text baseline. For an icon 48 px tall and text bounds 12 px tall it is (48 +
        // 12) / 2 = 30, which places the glyph box from about 18 to 30, around the middle at 24.
        int y = (icon.getHeight() + bounds.height())/2;

        canvas.drawText(currencySymbol, x, y, paint);

        return icon;
    }



}
