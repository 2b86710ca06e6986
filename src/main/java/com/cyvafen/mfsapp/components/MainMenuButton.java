/*
 * Menu button that inflates a title-and-icon layout and, when built from XML, fills the title and
 * icon from its titleText and imageId attributes. Only the one- and two-argument constructors
 * inflate the layout.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * This is the mainButton visualization
 * 
 * 
 * 
 */
public class MainMenuButton extends RelativeLayout {

	public MainMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MainMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_menu_item, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MainMenuButton, 0, 0);
		
		TextView title = (TextView) this.findViewById(R.id.menuButtonTitle);
		ImageView imageView = (ImageView) this.findViewById(R.id.iconMenuButtonImage);
		title.setText(a.getString(R.styleable.MainMenuButton_titleText));
		// An absent imageId attribute comes back as the default 0 and is passed to the ImageView
		// unchanged.
		int imageId=a.getResourceId(R.styleable.MainMenuButton_imageId, 0);
		imageView.setImageResource(imageId);
		// Recycling must follow the last attribute read, because a recycled TypedArray may not be
		// used again.
		a.recycle();
		
	}

	public MainMenuButton(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_menu_item, this, true);
	}

}
