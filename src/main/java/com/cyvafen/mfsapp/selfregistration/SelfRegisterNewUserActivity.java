package com.cyvafen.mfsapp.selfregistration;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.cyvafen.mfsapp.AppResources.IdRes;
import com.cyvafen.mfsapp.AppResources.LayoutRes;

/**
 * Hosts the self-registration flow; the form step and the confirm step are swapped into the same
 * content frame.
 */
public class SelfRegisterNewUserActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.selfregistration_newuser_activity);

        SelfRegisterFormFragment fragment = new SelfRegisterFormFragment();

        // The form fragment is placed on every create, including recreation after a configuration
        // change.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(IdRes.content_frame, fragment);
        transaction.commit();

    }
}
