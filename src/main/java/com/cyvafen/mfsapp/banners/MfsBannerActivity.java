/*
 * Full-screen screen that shows one configured banner carousel with up to three action buttons.
 * The BANNER_TYPE extra picks the carousel from Parameters (1 register, 2 login, 3 side menu, 4
 * second side menu), hands it to BannerWidget and sets up the buttons. For carousels of type "W",
 * the buttons stay hidden until the widget reports the last page through onPageSelected; for other
 * types they are shown at once. finishWithSuccess, returnToCaller, startSelfRegistration and
 * openStoreLocator end the screen with a result code, start a registration flow or open the map
 * screen.
 */
package com.cyvafen.mfsapp.banners;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.maps.MapsActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registernewusers.RegisterNewUserActivity;
import com.cyvafen.mfsapp.selfregistration.SelfRegisterNewUserActivity;
import com.cyvafen.mfsapp.utils.Logger;

public class MfsBannerActivity extends FragmentActivity implements BannerWidget.OnPageSelectedListener {
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    private BannerWidget bannerWidget;

    /**
     * Read once from the launching intent and switched on again by onPageSelected; a value outside
     * 1 to 4 matches no case, so no pager is built.
     */
    int bannerType;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.banner_activity);
        // The launching intent must carry extras; a missing BANNER_TYPE reads as 0, which matches
        // no case below.
        bannerType = getIntent().getExtras().getInt("BANNER_TYPE");

        bannerWidget = (BannerWidget) findViewById(R.id.bannerWidget);

        primaryButton = (Button) findViewById(R.id.button1);
        secondaryButton = (Button) findViewById(R.id.button2);
        tertiaryButton = (Button) findViewById(R.id.button3);

        // Bottom-centered placement with a 15-pixel bottom margin, applied to the primary button
        // when it ends up as the only button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int v = 15;
        params.setMargins(0,0,0,v);

        bannerWidget.setPageSelectedListener(this);

        switch (bannerType) {
            case 1: //register screen
                bannerWidget.setCarrusel(Parameters.getDefault().getCarrusels().getRegister());
                bannerWidget.buildPager();
                // The buttons start hidden; for a type "W" carousel they stay hidden until
                // onPageSelected reports the last page.
                hideButtons();
                //Register Device, Find Nearest Store, Self Registration
                if (!Parameters.getDefault().getCarrusels().getRegister().getType().equalsIgnoreCase("W")){
                    // Secondary and tertiary are GONE at this point, so
                    // showSelfRegistrationButtons fills them in order.
                    showRegisterDeviceButton();
                    showSelfRegistrationButtons();
                }

                break;
            case 2: //login screen
                bannerWidget.setCarrusel(Parameters.getDefault().getCarrusels().getLogin());
                bannerWidget.buildPager();
                // With neither the store finder nor self-registration enabled, the primary button
                // is the only one shown, so it moves to the bottom center.
                if (!bannerWidget.getCarrusel().getFindNearestStore() && !bannerWidget.getCarrusel().getSelfRegistration()) {
                    primaryButton.setLayoutParams(params);
                }
                secondaryButton.setVisibility(View.GONE);
                hideButtons();
                if (!Parameters.getDefault().getCarrusels().getLogin().getType().equalsIgnoreCase("W")) {
                    showLoginButton();
                    showSelfRegistrationButtons();
                }
                break;
            case 3:
                bannerWidget.setCarrusel(Parameters.getDefault().getCarrusels().getSideMenu());
                bannerWidget.buildPager();
                // Side-menu carousels offer only a close button.
                primaryButton.setText(R.string.banner_close);
                primaryButton.setOnClickListener(new FinishOnClickListener(this));
                primaryButton.setLayoutParams(params);
                secondaryButton.setVisibility(View.GONE);
                tertiaryButton.setVisibility(View.GONE);
                if (Parameters.getDefault().getCarrusels().getSideMenu().getType().equalsIgnoreCase("W")){
                    hideButtons();
                }
                try {
                    // With a single banner, no other page can be selected, so the last-page rule
                    // in onPageSelected would never reveal the button; it is shown here instead,
                    // even for type "W".
                    if(Parameters.getDefault().getCarrusels().getSideMenu().getBanners().size() == 1) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                // Same setup as case 3 for the second side-menu carousel, except that the close
                // button uses BannerFinishListener.
                bannerWidget.setCarrusel(Parameters.getDefault().getCarrusels().getSideMenu2());
                bannerWidget.buildPager();
                primaryButton.setText(R.string.banner_close);
                primaryButton.setOnClickListener(new BannerFinishListener(this));
                primaryButton.setLayoutParams(params);
                secondaryButton.setVisibility(View.GONE);
                tertiaryButton.setVisibility(View.GONE);
                if (Parameters.getDefault().getCarrusels().getSideMenu2().getType().equalsIgnoreCase("W")){
                    hideButtons();
                }
                try {
                    if(Parameters.getDefault().getCarrusels().getSideMenu2().getBanners().size() == 1) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Leaves secondary GONE, which getFreeButton relies on to hand out the secondary button first.
     */
    private void hideButtons() {
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        tertiaryButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports an app activation to the Facebook SDK on every resume, using the app id from
        // resources.
        AppEventsLogger.activateApp(this, MfsApp.getInstance().getString(R.string.facebook_id));
    }

    @Override
    public void onPageSelected(int page, int totalPages) {
        switch (bannerType) {
            case 1: //register screen
                if (Parameters.getDefault().getCarrusels().getRegister().getType().equalsIgnoreCase("W")){
                    if ( page + 1 == totalPages) {
                        showRegisterDeviceButton();
                        showSelfRegistrationButtons();
                    }
                    else {
                        hideButtons();
                    }
                }
                break;
            case 2: //login screen
                if (Parameters.getDefault().getCarrusels().getLogin().getType().equalsIgnoreCase("W")){
                    if ( page + 1 == totalPages) {
                        showLoginButton();
                        showSelfRegistrationButtons();
                    }
                    else {
                        hideButtons();
                    }
                }
                break;
            case 3:
                if (Parameters.getDefault().getCarrusels().getSideMenu().getType().equalsIgnoreCase("W")){
                    if ( page + 1 == totalPages) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        primaryButton.setVisibility(View.GONE);
                    }
                }

                break;
            case 4:
                if (Parameters.getDefault().getCarrusels().getSideMenu2().getType().equalsIgnoreCase("W")){
                    if ( page + 1 == totalPages) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        primaryButton.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Each call sets a new click listener, replacing the previous one.
     */
    private void showLoginButton() {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.login);
        primaryButton.setOnClickListener(new BannerPrimaryClickListener(this));
    }

    private void showRegisterDeviceButton() {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.banner_register_device);
        primaryButton.setOnClickListener(new BannerSuccessClickListener(this));
    }

    /**
     * Self-registration takes the first free button, which is secondary. The store finder then
     * takes the next free one: tertiary if self-registration used secondary, or secondary
     * otherwise. With both enabled, secondary shows register as user and tertiary shows find
     * nearest store.
     */
    private void showSelfRegistrationButtons() {
        Button button = getFreeButton();
        if (bannerWidget.getCarrusel().getSelfRegistration()) {
            button.setText(R.string.banner_register_as_user);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new BannerRetryClickListener(this));
        }

        button = getFreeButton();
        if (bannerWidget.getCarrusel().getFindNearestStore()) {
            button.setText(R.string.find_nearest_store);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new BannerTapClickListener(this));
        }
        else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Result code 1, the same as returnToCaller; startSelfRegistration uses 2 for the URL method.
     */
    protected void finishWithSuccess() {
        setResult(1);
        finish();
    }

    private Button getFreeButton() {
        // Secondary counts as free only while GONE; otherwise tertiary is returned, whatever its
        // own state.
        return (secondaryButton.getVisibility() == View.GONE) ? secondaryButton
                : tertiaryButton;
    }

    final void returnToCaller() {
        setResult(1);
        finish();
    }

    final void startSelfRegistration() {
        Logger.debug("Registration " + (Parameters.getDefault().getSelfRegistration() != null
                ? Parameters.getDefault().getSelfRegistration().getMethod() : null));
        // Method names are compared ignoring case. URL returns result 2 and closes, URLPOPUP shows
        // the web dialog, and LOCAL starts SelfRegisterNewUserActivity. Anything else, including
        // having no self-registration settings, starts RegisterNewUserActivity.
        if (Parameters.getDefault().getSelfRegistration() != null &&  Parameters.getDefault().getSelfRegistration().getMethod().equalsIgnoreCase("URL")) {
            setResult(2);
            finish();
        } else if (Parameters.getDefault().getSelfRegistration() != null &&  Parameters.getDefault().getSelfRegistration().getMethod().equalsIgnoreCase("URLPOPUP")) {
            showSelfRegisterDialog();
        } else if (Parameters.getDefault().getSelfRegistration() != null &&  Parameters.getDefault().getSelfRegistration().getMethod().equalsIgnoreCase("LOCAL")) {
            startActivity(new Intent(this, SelfRegisterNewUserActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), RegisterNewUserActivity.class));
        }
    }

    /**
     * Tag under which the dialog is shown and later looked up for removal.
     */
    private final static String SELF_REGISTER_DIALOG_TAG = "DLG_SELF_REGISTER";

    private void showSelfRegisterDialog() {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An earlier dialog under this tag is queued for removal so that repeated requests do not
        // stack dialogs.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(SELF_REGISTER_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack((String) null);

        // The URL comes from the self-registration settings, which startSelfRegistration has
        // already checked for null.
        SelfRegisterDialog newFragment = SelfRegisterDialog.newInstance(Parameters.getDefault().getSelfRegistration().getURL());
        newFragment.show(fm, SELF_REGISTER_DIALOG_TAG);
        ft.commit();
    }

    final void openStoreLocator() {
        // The map screen opens on top, and this activity stays underneath it.
        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
        startActivity(intent);
    }


    /**
     * Dialog that loads a self-registration web page. The URL travels in the arguments bundle, so
     * a re-created fragment reads it again in onCreate.
     */
    public static class SelfRegisterDialog extends DialogFragment {

        private final static String URL_ARG = "URL";

        static SelfRegisterDialog newInstance(String url) {
            SelfRegisterDialog fragment = new SelfRegisterDialog();
            Bundle args = new Bundle();
            args.putString(URL_ARG, url);
            fragment.setArguments(args);
            return fragment;
        }

        private String url;
        private WebView webView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            url = getArguments().getString(URL_ARG, null);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_self_registration_web, null);
            // Kept in a field because onActivityCreated, which runs after this method, loads the
            // URL into it.
            webView = (WebView) view.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new BannerPageFinishedClient(this));
            getDialog().setTitle(R.string.banner_register_as_user);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The progress bar is made visible before the load begins.
            getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            setCancelable(true);
        }
    }

}
