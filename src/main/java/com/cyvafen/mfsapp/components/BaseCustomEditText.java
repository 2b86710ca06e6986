/*
 * Framework for custom text fields: a frame with a left icon, an optional right browse icon and an
 * edit text supplied by the subclass through getEditText. The constructor inflates the frame,
 * reads the icon, hint and input type attributes, and adds the edit text into the button frame.
 * setNormalConfiguration and setErrorConfiguration then restyle the hint, background and icons.
 * The normal state restores the hint text and colors saved at construction. Icon changes respect
 * the iconsVisible flag.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvafen.mfsapp.R;

public abstract class BaseCustomEditText extends FrameLayout {
	private AttributeSet attributes;
	private ImageView leftImage;
	private ImageView rightImage;
	int leftImageId;
	private FrameLayout buttonFrame;
	private OnClickListener browseListener;
	private boolean iconsVisible = true;
	private View container;
	private String fieldId;
	private int leftTypingImageId;
	/**
	 * Together with hintText, captured at construction so the normal state can undo the pink error
	 * hint.
	 */
	ColorStateList hintColors;
	
	TextWatcher autoTrimWatcher = new EditTextWatcher(this) ;
	InputType intintType;
	String hintText;
	
	public BaseCustomEditText(Context context) {
		super(context);
	}

	public BaseCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributes = attrs;
		container = LayoutInflater.from(getContext()).inflate(R.layout.base_custom_edit, this).findViewById(R.id.base_custom_container);
		leftImage = (ImageView) findViewById(R.id.button_left_image);
		rightImage = (ImageView) findViewById(R.id.button_right_image);
		buttonFrame = (FrameLayout) findViewById(R.id.button_frame);

		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomEditText, 0, 0);

		leftImageId = a.getResourceId(R.styleable.CustomEditText_leftImageId, 0);
		// Must follow the leftImageId assignment, because getTypingImageId reads that field.
		leftTypingImageId=getTypingImageId(a); 
		leftImage.setImageResource(leftImageId);

		// The subclass's getEditText runs here, before the subclass's own constructor body, so it
		// cannot rely on subclass fields already being set.
		EditText editText = getEditText();
		editText.setSingleLine(true);
	    editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setHint(a.getString(R.styleable.CustomEditText_hintText));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setPadding(editText.getPaddingLeft(), 0,editText.getPaddingRight(),
				0);
		hintColors = editText.getHintTextColors();
		if(editText.getHint()!=null)
		{
			hintText=editText.getHint().toString();
		}

		// A value of -1 means the attribute is absent, which leaves the edit text's default input
		// type.
		int inputType = a.getInt(R.styleable.CustomEditText_inputType, -1);
		if (inputType != -1) {
			editText.setInputType(inputType);
		}
		editText.addTextChangedListener(new BaseTextWatcher(this));
		buttonFrame.addView(editText);

		int rightImageId = a.getResourceId(R.styleable.CustomEditText_rightImageId, 0);
		if (rightImageId > 0) {
			rightImage.setImageResource(rightImageId);
		}

		if (iconsVisible) {
			updateBrowseVisibility();

		}
		a.recycle();
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Looks for a drawable named like the left icon plus "_typing": for example,
	 * pkg:drawable/amount_ico becomes pkg:drawable/amount_ico_typing. getIdentifier returns 0 when
	 * no such drawable exists, so the plain icon is kept. The plain icon is also kept in the
	 * layout editor or when there is no left icon.
	 */
	private int getTypingImageId(TypedArray a) {
		int id=leftImageId;
		if(!isInEditMode()){
			if (leftImageId > 0) {
				String resourceName = a.getResources().getResourceName(leftImageId);
				resourceName=resourceName+"_typing";
				int resID=a.getResources().getIdentifier(resourceName, "drawable", null);
				if(resID>0)
				{
					id=resID;
				}
			}
		}
		return id;
	}

	public abstract EditText getEditText();

	public Editable getText() {
		return getEditText().getText();
	}

	/**
	 * Edits the current Editable in place rather than replacing it.
	 */
	public void setText(String text) {
		Editable editable = getEditText().getText();
        editable.clear();
        editable.append(text);
	}

	public void setHint(String hint) {
		getEditText().setHint(hint);
	}

	public void setNormalConfiguration() {		
			EditText editText = getEditText();
			editText.setHint(hintText);
			editText.setTypeface(null, Typeface.ITALIC);
			editText.setHintTextColor(hintColors);
			container.setBackgroundResource(R.drawable.custom_edit_text);
			container.setPadding(0, 0, 0,0);
			setPadding(0, 0, 0, 0);
			   
			// Non-empty text shows the typing variant of the left icon; empty text shows the plain
			// one.
			if(getText().length()>0){
				leftImage.setImageResource(leftTypingImageId);
				
			}else{
				leftImage.setImageResource(leftImageId);
			}
			
			if (iconsVisible) {
				updateBrowseVisibility();
			}
		
	}

	/**
	 * The right icon appears only when a browse listener is set.
	 */
	private void updateBrowseVisibility() {
		if (browseListener == null) {
			rightImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps in the given hint, the pink hint color and the error background. With icons visible,
	 * it also hides the browse icon and shows the error icon. The String overload below does the
	 * same with literal hint text.
	 */
	public void setErrorConfiguration(int hintText,int leftIconErrorId) {

		EditText editText = getEditText();
		
		editText.setHint(hintText);
		editText.setTypeface(null, Typeface.ITALIC);
		editText.setHintTextColor(getResources().getColor(
				R.color.text_editr_error_pink));
		container.setBackgroundResource(R.drawable.custom_edit_text_error);
		container.setPadding(0, 0, 0,0);
		setPadding(0, 0, 0, 0);

		if (iconsVisible) {
			rightImage.setVisibility(View.GONE);

			leftImage.setImageResource(leftIconErrorId);
		}
	}
	
	public void setErrorConfiguration(String hintText,int leftIconErrorId) {

		EditText editText = getEditText();
		
		editText.setHint(hintText);
		editText.setTypeface(null, Typeface.ITALIC);
		editText.setHintTextColor(getResources().getColor(
				R.color.text_editr_error_pink));
		container.setBackgroundResource(R.drawable.custom_edit_text_error);
		container.setPadding(0, 0, 0,0);
		setPadding(0, 0, 0, 0);

		if (iconsVisible) {
			rightImage.setVisibility(View.GONE);

			leftImage.setImageResource(leftIconErrorId);
		}
	}
	

	public ImageView getLeftImageView() {
		return leftImage;
	}

	/**
	 * Only this frame's direct children are changed; nested views keep their state.
	 */
	public void setEnableChildrens(boolean iscontainerEnable) {

		for (int i = 0; i < this.getChildCount(); i++)
			this.getChildAt(i).setEnabled(iscontainerEnable);
	}

	public void setOnBrowseListener(OnClickListener browseListener) {

		this.browseListener = browseListener;
		rightImage.setOnClickListener(this.browseListener);
		if (iconsVisible) {
			updateBrowseVisibility();
		}
	}

	public View.OnClickListener getOnBrowseListener() {
		return browseListener;
	}

	/**
	 * Adds or removes the same shared watcher instance, so a removal matches what was added.
	 */
	public void setAutoTrimFeature(boolean autoTrim) {

		if (autoTrim) {
			getEditText().addTextChangedListener(autoTrimWatcher);

		} else {
			getEditText().removeTextChangedListener(autoTrimWatcher);
		}

	}

	/**
	 * Passing false hides both icons and makes later configuration calls leave them alone; passing
	 * true only sets the flag.
	 */
	public void setIconVibility(boolean visible) {
		iconsVisible = visible;
		if (!iconsVisible) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);

		}

	}
	
	public int getLeftImageId (){
		return leftImageId;
	}

	/**
	 * Re-reads the styled attributes from the constructor's AttributeSet only to reach resources
	 * for the typing-icon lookup. The field is set first because that lookup reads it.
	 */
	public void setLeftImageId (int leftImage){
		TypedArray a = getContext().obtainStyledAttributes(attributes,R.styleable.CustomEditText, 0, 0);
		leftImageId=leftImage;
		leftTypingImageId=getTypingImageId(a);
		this.leftImage.setImageResource(leftImageId);
	}


	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	/**
	 * Both go through getText, so a subclass that overrides getText changes what these report.
	 */
	public boolean isContentEmpty() {
		return TextUtils.isEmpty(this.getText().toString());
	}
	public String getContent() {
		return this.getText().toString();
	}

}
