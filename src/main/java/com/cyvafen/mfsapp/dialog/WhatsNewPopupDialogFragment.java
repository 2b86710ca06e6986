/*
 * Shows a full-screen promo made of an optional image and an optional title, message and button
 * block. onCreateDialog strips the window to a transparent full-screen surface. onCreateView turns
 * the popup's image address into a density-specific image loaded with Picasso. If any text is
 * missing, it drops the text block and shows the close icon instead.
 */
package com.cyvafen.mfsapp.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.WhatsNewPopup;

/**
 * Full-screen promo popup. setPopup must be called before it is shown, or the accesses to popup
 * will throw; it also keeps the popup in the arguments for recreation.
 */
public class WhatsNewPopupDialogFragment extends DialogFragment {

    private static final String POPUP_KEY = "popup";

    /**
     * Rewritten by onCreateView to the address without its extension when the popup has an image.
     * A value from setImageUrl is then overwritten.
     */
    private String imageUrl;
    private WhatsNewPopup popup;

    private TextView messageText;
    private TextView titleText;
    private Button okButton;
    private ImageView imageView;
    private ImageView closeButton;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_popup, null);

        imageView = (ImageView) view.findViewById(R.id.iv_popup_image);
        // Bound with or without an image, since the text-less branches below show it.
        closeButton = (ImageView) view.findViewById(R.id.iv_popup_close);
        closeButton.setOnClickListener(new WhatsNewCloseClickListener(this));
        // After recreation setPopup is not called again, so the popup comes back from arguments.
        if (popup == null)
            popup = (WhatsNewPopup) getArguments().getSerializable(POPUP_KEY);

        // Check device screen size
        int height = MfsApp.getInstance().getScreenSize().y;
        int width = MfsApp.getInstance().getScreenSize().x;
        // Example: a 240 dpi device gets "hdpi.jpg". Densities not matched below, such as 420,
        // fall back to xhdpi.
        int densityDpi = (int) (getResources().getDisplayMetrics().densityDpi);
        String resolutionSufix;
        if ( !TextUtils.isEmpty(popup.getImageURL()) ) {
            imageUrl = popup.getImageURL();
            // replace removes every ".png" and ".jpg", not just a trailing one. Example:
            // "banner.png" ends up loading "banner_android_hdpi.jpg" on a high-density screen.
            imageUrl = imageUrl.replace(".png", "");
            if (imageUrl.contains(".jpg")) {
                imageUrl = imageUrl.replace(".jpg", "");
            }

            switch (densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    resolutionSufix = "mdpi.jpg";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    resolutionSufix = "hdpi.jpg";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    resolutionSufix = "xhdpi.jpg";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    resolutionSufix = "xxhdpi.jpg";
                    break;
                default:
                    resolutionSufix = "xhdpi.jpg";
                    break;
            }

            // The image is scaled to the full screen size and centre-cropped, so any aspect ratio
            // fills the window.
            Picasso.with(getActivity().getApplicationContext())
                    .load(imageUrl + "_android_" + resolutionSufix)
                    .resize(width, height)
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // With no alert texts the text block is hidden and the close icon becomes the only way
        // out, since the dialog is not cancelable.
        if (popup.getAlertTexts() == null || popup.getAlertTexts().isEmpty()) {
            LinearLayout textZone = (LinearLayout) view.findViewById(R.id.layout_message);
            textZone.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            return view;
        }

        String message = popup.getMessageText();
        String title = popup.getTitleText();
        String okButtonText = popup.getButtonText();

        // All three strings are needed. If any is empty, the same close-icon layout as above is
        // used and no OK button is bound.
        if( TextUtils.isEmpty(message) || TextUtils.isEmpty(title) || TextUtils.isEmpty(okButtonText) ) {
            LinearLayout textZone = (LinearLayout) view.findViewById(R.id.layout_message);
            textZone.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            return view;
        }

        messageText = (TextView) view.findViewById(R.id.textView);
        messageText.setText(message);

        titleText = (TextView) view.findViewById(R.id.textViewTitle);
        titleText.setText(title);

        okButton = (Button) view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new WhatsNewOkClickListener(this));
        okButton.setText(okButtonText);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal must be requested before the dialog gets its content, which is why it is
        // done here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Also stores the popup in the arguments, which setArguments allows only before the fragment
     * is attached.
     */
    public void setPopup(WhatsNewPopup popup) {
        this.popup = popup;
        Bundle arguments = new Bundle();
        arguments.putSerializable(POPUP_KEY, popup);
        setArguments(arguments);
    }
}
