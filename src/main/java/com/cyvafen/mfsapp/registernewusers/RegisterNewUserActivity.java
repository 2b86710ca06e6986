package com.cyvafen.mfsapp.registernewusers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvafen.mfsapp.AppResources;

/**
 * Hosts the layout for new-user registration; all logic lives in the fragments of that layout.
 */
public class RegisterNewUserActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.new_user_activity);
    }
}
