/*
 * Holds one menu entry: the key used to look up a dynamic icon, string and drawable resource ids,
 * the class a selection should open, separator and bold flags, a badge count, optional extras and
 * optional localized text. The shorter constructors all delegate to the full one. Unless a value
 * is passed, they fill the sort order with NO_VALUE, bold with false, the badge count with 0 and
 * extras with null.
 */
package com.cyvafen.mfsapp.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvafen.mfsapp.model.LanguageDescriptions;

public class MenuItem2 {
    /**
     * Marks an absent value; MainMenuAdapter skips the background change when the sort order
     * equals it.
     */
    public static final int NO_VALUE = -1;

    private String key;
    private int labelRes;
    private int iconRes;
    private Class<?> targetClass;
    private int backgroundRes;
    /**
     * Separator items get a title-only, non-clickable row in LeftMenuAdapter.
     */
    private boolean separator;

    /**
     * When true, both adapters read the default description from localizedDescriptions instead of
     * labelRes, so that object must be set first or the adapters dereference null.
     */
    private boolean useLocalizedText = false;
    private LanguageDescriptions localizedDescriptions;

    /**
     * Sort order, bold and extras are fixed at construction and have no setters.
     */
    private final int sortOrder;
    private final boolean bold;
    private int badgeCount;
    private final Bundle extras;

    public MenuItem2(String key,int labelRes, int iconRes, Class<?> targetClass, int backgroundRes, boolean
            separator, int order, boolean bold, int badgeCount, Bundle extras) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.targetClass = targetClass;
        this.backgroundRes = backgroundRes;
        this.separator = separator;
        this.sortOrder = order;
        this.bold = bold;
        this.badgeCount = badgeCount;
        this.extras = extras;
        this.key = key;
    }

    public MenuItem2(String key, int labelRes, int iconRes, Class<?> targetClass, int backgroundRes, boolean
            separator) {
        this(key,labelRes, iconRes, targetClass, backgroundRes, separator, NO_VALUE, false, 0, null);
    }

    /**
     * This overload differs from the separator overload only in the type of its last parameter: an
     * int badge count instead of a boolean separator flag.
     */
    public MenuItem2(String key, int labelRes, int iconRes, Class<?> targetClass, int backgroundRes, int
            badgeCount) {
        this(key,labelRes, iconRes, targetClass, backgroundRes, false, NO_VALUE, false, badgeCount,
                null);
    }

    public MenuItem2(String key,int labelRes, int iconRes, Class<?> targetClass, int backgroundRes) {
        this(key,labelRes, iconRes, targetClass, backgroundRes, false, NO_VALUE, false, 0, null);
    }


    public MenuItem2(String key,int labelRes, int iconRes, Class<?> targetClass, int backgroundRes, Bundle
            arguments) {
        this(key,labelRes, iconRes, targetClass, backgroundRes, false, NO_VALUE, false, 0, arguments);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    /**
     * Accepts only a Fragment class, although the field and the constructors take any class.
     */
    public void setTargetClass(Class<Fragment> targetClass) {
        this.targetClass = targetClass;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public boolean isSeparator() {
        return separator;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isBold() {
        return bold;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public Bundle getExtras() {
        return extras;
    }

    public LanguageDescriptions getLocalizedDescriptions() {
        return localizedDescriptions;
    }

    public void setLocalizedDescriptions(LanguageDescriptions localizedDescriptions) {
        this.localizedDescriptions = localizedDescriptions;
    }

    public boolean isUseLocalizedText() {
        return useLocalizedText;
    }

    public void setUseLocalizedText(boolean useLocalizedText) {
        this.useLocalizedText = useLocalizedText;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
