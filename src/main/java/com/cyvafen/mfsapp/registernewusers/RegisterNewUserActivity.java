package com.cyvafen.mfsapp.registernewusers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.selfregistration.SelfRegisterFormFragment;

/**
 * Hosts new-user registration: the form is placed in the layout's content frame, where the
 * confirm step replaces it.
 */
public class RegisterNewUserActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_activity);
        // After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SelfRegisterFormFragment()).commit();
        }
    }
}
