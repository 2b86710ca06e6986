/*
 * Screen opened through the Intent built by createIntent, which targets this activity from any
 * calling Activity; onCreate only inflates the activity_user_type layout after superclass setup.
 */
package com.cyvafen.mfsapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvafen.mfsapp.R;

public class UserTypeActivity extends FragmentActivity {

    public static Intent createIntent(Activity callingActivity) {
        return new Intent(callingActivity, UserTypeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type);
    }
}
