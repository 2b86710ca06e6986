/*
 * Full-screen host for LoginFragment. onCreate reads the "onSession" extra into fromSession before
 * LoginActivityCallback can need it. It then wires that callback as the fragment's bundle listener
 * and places the fragment in content_box.
 */
package com.cyvafen.mfsapp.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.cyvafen.mfsapp.R;

public class MsfLoginActivity extends FragmentActivity {

    /**
     * Package-visible so LoginActivityCallback can read it; true when the login was opened from a
     * running session.
     */
    Boolean fromSession = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView( R.layout.msf_generic_body );

        FragmentManager fm = this.getSupportFragmentManager();
        LoginFragment fragment = new LoginFragment();
        this.fromSession = this.getIntent().getBooleanExtra("onSession", false);
        fragment.setBundleListener( new LoginActivityCallback(this) );
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace( R.id.content_box, fragment );
        transaction.commit();
    }

    @Override
	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    protected void onResume() {
        super.onResume();
    }

}
