package com.cyvafen.mfsapp.language;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Language;

/**
 * Screen that lists the selectable languages and closes with RESULT_OK as soon as one is picked.
 */
public class MfsSelectLanguageActivity extends Activity implements LanguageAdapter.OnLanguageSelectedListener {

    private ListView languageList;
    private LanguageAdapter adapter;

    @Override
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState is used for persistent data
	 */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // The window feature must be requested before setContentView, otherwise the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView( R.layout.mfs_select_language );

        this.languageList = (ListView) findViewById( R.id.mfs_select_language_list );
        // The adapter applies the language itself on click; this activity only reports the result.
        this.adapter = new LanguageAdapter(getBaseContext());
        this.languageList.setAdapter(this.adapter);

        this.adapter.setListener(this);
    }

    @Override
	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    protected void onResume() {
        super.onResume();
    }

    @Override
	/**
	 * Closes the screen with a positive result once a language has been selected
	 * 
	 * @param language The selected language
	 */
    public void onLanguageSelected(Language language) {
        // No data intent is attached, so callers learn only that a choice was made, not which one.
        setResult( Activity.RESULT_OK );
        finish();
    }

}
