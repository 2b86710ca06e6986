/*
 * Button that draws its left drawable beside the centred text instead of at the left edge. The
 * overridden setter keeps only the left drawable, sized to its intrinsic bounds, and passes
 * nothing to the superclass. onDraw and onMeasure both read mLeftDrawable, so a left drawable must
 * be set before the first measure or draw.
 */
package com.cyvafen.mfsapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Aligned by text, not by button edges.
 * Useful when you want to place icon and text on same line.
 */
public class DrawableAlignedButton extends Button {

    private Drawable mLeftDrawable;

    public DrawableAlignedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableAlignedButton(Context context) {
        super(context);
    }

    public DrawableAlignedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                        Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            mLeftDrawable = left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mLeftDrawable.getIntrinsicWidth() / 2 + 2, 0);
        super.onDraw(canvas);
        canvas.restore();
        canvas.save();
        // The text was shifted right by half the icon width plus 2. The icon starts half an icon
        // width plus 2 left of the unshifted text start, leaving a 4 pixel gap; a 24 pixel icon is
        // drawn 14 pixels left of that point.
        canvas.translate(((getWidth() - (int) getPaint().measureText(getText().toString())) / 2)
                - mLeftDrawable.getIntrinsicWidth() / 2 - 2, (getHeight() - mLeftDrawable.getIntrinsicHeight())
                / 2);
        mLeftDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(getMeasuredHeight(), mLeftDrawable.getIntrinsicHeight()
                + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), height);
    }

}
