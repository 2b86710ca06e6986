/*
 * Divider row that inflates a layout holding a caption and, when created from XML, sets the
 * caption from the Separator text attribute. The three-argument and one-argument constructors
 * leave the view without inflated children.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * This class manages the Separators which join diferent elements of view
 * 
 * 
 */
public class Separator extends RelativeLayout {

	public Separator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public Separator(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.separator, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Separator, 0, 0);

		TextView textSeparator = (TextView) this
				.findViewById(R.id.text_separator);
		// getString returns null when the text attribute is absent, and the TextView then shows an
		// empty caption.
		textSeparator.setText(a.getString(R.styleable.Separator_text));
		a.recycle();

	}

	public Separator(Context context) {
		super(context);

	}

}
