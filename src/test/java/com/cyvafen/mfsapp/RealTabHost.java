package com.cyvafen.mfsapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code, as on a device. Robolectric's default shadows
 * of the two keep tabs in a list of their own, add the indicators to the host instead of its
 * TabWidget and find the TabWidget only through the activity's views, so a tab host that is built
 * before it is attached (MapTabsFragment's) has no TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Declared without methods, so TabSpec runs its own code unshadowed.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
