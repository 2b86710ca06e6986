package com.cyvafen.mfsapp.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.cyvafen.mfsapp.core.NewRelicTracker;

/**
 * Main application class
 */
public class MfsApp extends Application {
  /**
   * Set in onCreate; null until then, so callers running before that point get null from
   * getInstance.
   */
  private static MfsApp instance;
  private String sessionToken;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;


    // Started from onCreate so monitoring covers the whole app lifetime.
    NewRelicTracker.startMonitoring(getApplicationContext());
  }

  /**
   * Whether the app is a debuggable build; true while no instance exists yet
   */
  public static boolean isDebuggable() {
    boolean result;
    // With no instance yet, the flags cannot be read, so debug is assumed.
    if (instance == null) {
      result = true;
    } else {
      result = (0 != (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    return result;
  }

  /**
   * Get the singleton instance of the application
   */
  public static MfsApp getInstance() {
    return instance;
  }

  /**
   * Get the current session token
   */
  public synchronized String getSessionToken() {
    return sessionToken;
  }

  /**
   * Set the current session token
   */
  public synchronized void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  /**
   * Get the current application version name
   */
  public String getVersionName() {
    PackageInfo pInfo = null;
    try {
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // Returns an empty string instead of null when the package cannot be found.
      return "";
    }
    return pInfo.versionName;
  }

  /**
   * Returns the screen size in pixels
   */
  public Point getScreenSize() {
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Point screenSize = new Point(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
    return screenSize;
  }


  /**
   * Obtain application label name
   * @return app label name
   */
  public String getAppLabel() {
    PackageManager pm = getInstance().getPackageManager();
    ApplicationInfo ai = getInstance().getApplicationInfo();
    CharSequence cs = pm.getApplicationLabel(ai);
    return cs!=null ?  cs.toString():"";

  }
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs in attachBaseContext, before onCreate, so classes from the other dex files are loadable
    // by the time onCreate runs.
    MultiDex.install(this);
  }


}
