/*
 * Application class whose onCreate only runs the inherited MfsApp startup.
 */
package gh.tigo.mfsapp;

import com.cyvafen.mfsapp.app.MfsApp;

public class GhApp extends MfsApp {

    @Override public void onCreate() {
        super.onCreate();
    }
}
