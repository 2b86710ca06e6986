package com.cyvafen.mfsapp.selfregistration;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;


/**
 * Hosts the self-registration flow; the form step and the confirm step are swapped into the same
 * content frame.
 */
public class SelfRegisterNewUserActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfregistration_newuser_activity);

        if (savedInstanceState == null) {
            SelfRegisterFormFragment fragment = new SelfRegisterFormFragment();

            // The form fragment is placed only on a fresh create; after recreation following a
            // configuration change the restored fragment is kept.
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }

    }
}
