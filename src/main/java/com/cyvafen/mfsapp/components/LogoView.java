/*
 * Image view that, when created, resolves the drawable named logo_v1 in the application package by
 * name and shows it if present.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvafen.mfsapp.app.MfsApp;

public class LogoView extends ImageView {


    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadLogo();
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadLogo();
    }

    private void loadLogo(){

        // The lookup is skipped in the layout editor preview, so it runs only in the running app.
        if(isInEditMode())
            return;

        int resourceID = MfsApp.getInstance().getResources().getIdentifier("logo_v1", "drawable", MfsApp.getInstance().getPackageName());
        if (resourceID > 0)
            setImageResource(resourceID);
    }
}
