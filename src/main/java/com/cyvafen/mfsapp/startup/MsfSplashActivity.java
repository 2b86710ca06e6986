package com.cyvafen.mfsapp.startup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Startup screen. It hosts SplashFragment, which loads the settings and then opens the language,
 * banner, registration or login step; those results come back to the fragment through this
 * activity.
 */
public class MsfSplashActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores the fragments of a recreated activity, which is why the splash
        // fragment is added only when nothing was saved.
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this window only; the screens opened afterwards keep their own
        // window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // After a recreation the fragment manager restores the splash fragment itself; adding a
        // second one would fetch the settings twice.
        if (savedInstanceState == null) {
            // The content view is the container, the same one BaseFragment.showFragment uses for
            // hosts other than the main screen.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SplashFragment())
                    .commit();
        }
    }
}
