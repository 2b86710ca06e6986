/*
 * Compound header-banner view that inflates its layout into itself and exposes the message text,
 * bold action text, icon and close button for the manager to fill. Every constructor funnels into
 * initViews, so the child references are set whichever constructor the layout inflater picks. The
 * widget also remembers the screen id it was last bound or cleared for. setListener wires the
 * close button and the clickable area to two separate click handlers that share one listener.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

public class AdBannerWidget extends LinearLayout {

    private TextView messageText;
    private TextView actionText;
    private ImageView closeButton;
    private ImageView icon;
    private String screenId;
    private AdBannerWidgetListener listener;

    public AdBannerWidget(Context context) {
        super(context);
        initViews(context);
    }

    public AdBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AdBannerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout's children to the widget and returns the
        // widget itself, so the lookups below search the widget's own children.
        LinearLayout rootView = (LinearLayout) layoutInflater.inflate(R.layout.bannerheader_layout, this);

        if(rootView!=null){
            this.messageText = (TextView)rootView.findViewById(R.id.adbanner_text);
            this.icon = (ImageView) rootView.findViewById(R.id.adbanner_icon);
            this.closeButton = (ImageView) rootView.findViewById(R.id.addbanner_close);
            this.actionText = (TextView) rootView.findViewById(R.id.addbanner_action);
        }

    }

    public String getMessage() {
        return (String) messageText.getText();
    }

    public void setMessage(String message) {
        this.messageText.setText(message);
    }

    public TextView getActionBoldText() {
        return actionText;
    }

    public void setActionBoldString(String actionBoldString) {
        this.actionText.setText(actionBoldString);
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public ImageView getIcon() {
        return icon;
    }


    public String getScreenId() {
        return screenId;
    }

    /**
     * Records which screen the widget was last bound or cleared for; BannersFragment sets it and
     * logs it when hiding.
     */
    public void setScreen_id(String screenId) {
        this.screenId = screenId;
    }

    public interface AdBannerWidgetListener {
        void onCloseClicked(AdBannerWidget adBannerWidget);
        void onActionClicked(AdBannerWidget adBannerWidget);
    }

    public AdBannerWidgetListener getListener() {
        return listener;
    }

    /**
     * Relies on the views set in initViews; each call replaces both click handlers, so the most
     * recently set listener is the one that receives clicks.
     */
    public void setListener(AdBannerWidgetListener listener) {
        this.listener = listener;
        closeButton.setOnClickListener(new AdBannerClickListener(this, listener));
        findViewById(R.id.adbanner_clickable_area).setOnClickListener(new AdBannerAltClickListener(this, listener));
    }
}
