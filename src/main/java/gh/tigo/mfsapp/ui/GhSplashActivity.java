/*
 * Splash activity that reuses MsfSplashActivity unchanged; its onCreate only passes the saved
 * state to the parent.
 */
package gh.tigo.mfsapp.ui;

import android.os.Bundle;

import com.cyvafen.mfsapp.startup.MsfSplashActivity;

public class GhSplashActivity extends MsfSplashActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



}
