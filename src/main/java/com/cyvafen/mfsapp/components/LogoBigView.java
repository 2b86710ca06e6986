/*
 * Image view that, when constructed, looks up a drawable named logo_big in the application package
 * by name and shows it if one exists.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvafen.mfsapp.app.MfsApp;

public class LogoBigView extends ImageView {


    public LogoBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadBigLogo();
    }

    public LogoBigView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadBigLogo();
    }

    private void loadBigLogo(){

        if(isInEditMode())
            return;

        int resourceID = MfsApp.getInstance().getResources().getIdentifier("logo_big", "drawable", MfsApp.getInstance().getPackageName());
        // getIdentifier returns 0 when no such drawable exists, and the image from the layout
        // attributes then stays in place.
        if (resourceID > 0)
            setImageResource(resourceID);
    }
}
