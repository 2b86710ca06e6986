package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.utils.Utils;

/**
 * This class manages all the UI components related to the CustomDatePiker
 *
 */
public class CustomDatePicker extends FrameLayout {

    /**
     * The TextView to capture the text to date
     */
    TextView text;
    /**
     * The hintText of the CustomDatePiker
     */
    String hintText;
    /**
     * The hint colors of the CustomDatePiker
     */
    ColorStateList hintColors;
    /**
     * The input type of the CustomDatePiker
     */
    InputType inputType;
    /**
     *The image on the left side of the CustomDatePiker
     */
    int leftImageId;
    /**
     * The images on the left and right side of the CustomDatePiker
     */
    private ImageView leftImage,rightImage;
    /**
     * The boolean to control the IconVibility of the CustomDatePiker
     */
    private boolean iconVisible = true;

    /**
     *The listener to control the click over the icon of the CustomDatePiker
     */
    private OnClickListener browseListener;
    /**
     * The FrameLayout of the DatePicker
     */
    private FrameLayout buttonFrame;
    /**
     * The container of the CustomDatePiker
     */
    private View container;
    /**
     * The background of the container before any error state
     */
    private Drawable normalBackground;
    /**
     * The AttributeSet that specify the icon at the left
     */
    private AttributeSet attributes;
    /**
     * The Image to be used when the text is set to the CustomDatePiker
     */
    private int typingImageId;

    /**
     * Keeps the attribute set so init and setLeftImageId can read the styled attributes from it
     * later.
     */
    public CustomDatePicker(Context context, AttributeSet attrs) {

        super(context, attrs);
        attributes=attrs;
        init(context);
    }

    /**
     * attributes stays null here, so init reads only theme defaults and leftImageId resolves to 0.
     */
    public CustomDatePicker(Context context) {

        super(context);
        init(context);
    }


    /**
     * Initialize the components of the CustomDatePicker
     * @param context The counxt related to the view to be draw
     */
    private void init(Context context) {
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below search it.
        container = LayoutInflater.from(getContext())
                .inflate(R.layout.base_custom_edit, this)
                .findViewById(R.id.base_custom_container);
        normalBackground = container.getBackground();
        leftImage = (ImageView) findViewById(R.id.button_left_image);
        rightImage = (ImageView) findViewById(R.id.button_right_image);
        buttonFrame = (FrameLayout) findViewById(R.id.button_frame);
        // Reads the CustomEditText attribute set, shared with the edit text component; it must be
        // recycled, which happens at the end of init.
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.CustomEditText, 0, 0);
        leftImageId=a.getResourceId(R.styleable.CustomEditText_leftImageId, 0);
        // Must run after leftImageId is read, since the typing image is derived from it.
        typingImageId = resolveTypingImageId(a);
        leftImage.setImageResource(leftImageId);

        // The text view is built in code rather than inflated, so its style is fixed here: single
        // line, 15sp, italic, transparent background.
        TextView textEdit = new TextView(getContext());
        textEdit.setSingleLine(true);
        textEdit.setEllipsize(TextUtils.TruncateAt.END);
        textEdit.setHint(a.getString(R.styleable.CustomEditText_hintText));
        textEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)15);
        textEdit.setBackgroundColor(Color.TRANSPARENT);
        textEdit.setTypeface(null,Typeface.ITALIC);
        textEdit.setTextColor(a.getResources().getColor(R.color.background_tigo_green));
        textEdit.setPadding((int) Utils.convertDpToPixel(3,context),0,(int) Utils.convertDpToPixel(3,context),0);
        // Captures the default hint colours so setNormalConfiguration can restore them after an
        // error state.
        hintColors = textEdit.getHintTextColors();
        if(textEdit.getHint()!=null)
            hintText=textEdit.getHint().toString();
        // -1 marks an absent inputType attribute, which keeps the TextView's own default.
        int inputType=a.getInt(R.styleable.CustomEditText_inputType,-1);
        if(inputType!=-1)
            textEdit.setInputType(inputType);

        text = textEdit;
        buttonFrame.addView(textEdit);

        int imageId=a.getResourceId(R.styleable.CustomEditText_rightImageId, 0);

        // 0 means no rightImageId was given, so the layout's own right image stays.
        if (imageId>0)
            rightImage.setImageResource(imageId);


        if (iconVisible) {
            updateRightImageVisibility();

        }
        a.recycle();
        // Clears padding on this frame so only the inner layout controls spacing.
        setPadding(0, 0, 0, 0);

    }

    /**
     * Resolves the "_typing" variant of the left image, falling back to the left image
     * @param a the styled attributes of the view
     * @return the image id to be used while there is text
     */
    private int resolveTypingImageId(TypedArray a) {
        // Resource name lookups are skipped in the layout editor and when there is no left image.
        if (isInEditMode() || leftImageId <= 0)
            return leftImageId;

        int imageId = leftImageId;
        int imageTypingId = 0;
        // Looks up a drawable named after the left image with "_typing" appended; with no match,
        // getIdentifier returns 0 and the left image is kept.
        String resourceName = a.getResources().getResourceName(leftImageId) + "_typing";
        imageTypingId = a.getResources().getIdentifier(resourceName, "drawable", null);
        if (imageTypingId > 0)
            imageId = imageTypingId;

        return imageId;
    }

    /**
     * return the text set to CustomDatePiker
     * @return text set to CustomDatePiker
     */
    public TextView getText() {
        return text;
    }

    /**
     * set the text to CustomDatePiker
     * @param text text set to CustomDatePiker
     */
    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Set to normal the confitgurations of the CustomDatePiker
     */
    public void setNormalConfiguration() {
        // Undoes setErrorConfiguration's hint, hint colour, icon and container background
        // changes.
        TextView textView=getText();
        textView.setHint(hintText);
        textView.setTypeface(null,Typeface.ITALIC);
        textView.setHintTextColor(hintColors);
        container.setBackgroundDrawable(normalBackground);
        container.setPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);

        // The typing image is shown while text is present, the plain left image when empty.
        if(getText().length()>0)

            leftImage.setImageResource(typingImageId);
        else
            leftImage.setImageResource(leftImageId);

        if(iconVisible)
            updateRightImageVisibility();
    }

    /**
     * Shows the icon at the right side only when a browse listener is set
     */
    private void updateRightImageVisibility (){
        // The right icon is only useful as a browse button, so it is hidden until a listener
        // exists.
        if(browseListener==null)
            rightImage.setVisibility(View.GONE);
        else
            rightImage.setVisibility(VISIBLE);
    }

    /**
     * Set hint text to CustomDatePiker
     * @param hint The hint to be used at the CustomDatePiker
     */
    public void setHint(String hint) {
        text.setHint(hint);

    }

    /**
     * Enables or disables all the child views of the CustomDatePicker
     * @param enabled true to enable the children, false to disable them
     */
    public void setEnableChildrens(boolean enabled)
    {
        // Only direct children are toggled; the text view inside buttonFrame is not reached.
        for(int i=0;i<getChildCount();i++)
        {
            View view = getChildAt(i);
            view.setEnabled(enabled);
        }
    }

    /**
     * Set and icon visibility of the CustomDatePiker
     * @param iconVisible true if the icon is going to be visible, false if the icon is going to be hide
     */
    public void setIconVibility(boolean iconVisible) {
        this.iconVisible = iconVisible;

        // Passing true only stores the flag; hidden icons become visible again on the next
        // configuration or listener update.
        if(!iconVisible)
        {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
    }

    public ImageView getLeftImageView()
    {
        return leftImage;

    }

    /**
     * Sets the listener of the icon at the right side
     * @param listener the listener called when the right icon is clicked
     */
    public void setOnBrowseListener(OnClickListener listener) {
        this.browseListener=listener;

        // Visibility is refreshed after the listener is stored, because updateRightImageVisibility
        // reads the field.
        this.rightImage.setOnClickListener(this.browseListener);

        if(iconVisible)
            updateRightImageVisibility();
    }

    public OnClickListener getOnBrowseListener() {
        return browseListener;

    }

    /**
     * Shows the error state with the given hint and left image
     * @param hintText the string resource of the error hint
     * @param errorLeftImageId the image shown at the left side
     */
    public void setErrorConfiguration(int hintText,int errorLeftImageId) {
        // The int is passed to setHint as a string resource id.
        TextView textView =  getText();
        textView.setHint(hintText);
        textView.setTypeface(null, Typeface.ITALIC);
        textView.setHintTextColor(getResources().getColor(R.color.text_editr_error_pink));
        container.setBackgroundResource(R.drawable.custom_edit_text_error);
        container.setPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        if(iconVisible){

            rightImage.setVisibility(View.GONE);
            leftImage.setImageResource(errorLeftImageId);
        }
    }

    /**
     * Shows the error state with the given hint and left image
     * @param hintText the error hint
     * @param errorLeftImageId the image shown at the left side
     */
    public void setErrorConfiguration(String hintText,int errorLeftImageId) {
        TextView textView =  getText();
        textView.setHint(hintText);
        textView.setTypeface(null, Typeface.ITALIC);
        textView.setHintTextColor(getResources().getColor(R.color.text_editr_error_pink));
        container.setBackgroundResource(R.drawable.custom_edit_text_error);
        container.setPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        if(iconVisible){

            rightImage.setVisibility(View.GONE);
            leftImage.setImageResource(errorLeftImageId);
        }
    }

    public int getLeftImageId() {
        return leftImageId;
    }

    /**
     * Re-resolves the typing variant for the new image; the TypedArray obtained here is not used
     * for the image id itself.
     */
    public void setLeftImageId(int leftImageId) {

        TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.CustomEditText, 0, 0);
        this.leftImageId = leftImageId;
        typingImageId = resolveTypingImageId(a);
        leftImage.setImageResource(leftImageId);
    }
}
