/*
 * Lists every language from Language.getAll() as a row built from that language's own layout. When
 * a row is tapped, it switches the application language and tells a registered listener. getView
 * tags each row's clickable area with its Language and onClick reads that tag back, so each
 * depends on the other.
 */
package com.cyvafen.mfsapp.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Language;
import com.cyvafen.mfsapp.utils.Utils;

public class LanguageAdapter extends ArrayAdapter<Language> implements View.OnClickListener {
    private OnLanguageSelectedListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Language item = getItem(position);

        // each language has its own row layout, named after its code
        String resourceId = "mfs_select_language_button_" +
                item.getCode().toLowerCase();
        // Resolves the layout by name at run time, so a code such as "EN" looks up layout
        // mfs_select_language_button_en. Every such layout must contain the button, clickable and
        // "or" views looked up below.
        int id = getContext().getResources().getIdentifier(resourceId, "layout", getContext().getPackageName());

        View itemView =   LayoutInflater.from(getContext()).inflate(id , null);

        Button languageButton = (Button) itemView.findViewById(R.id.select_language_button);
        languageButton.setText(item.getName());

        View clickable = itemView.findViewById(R.id.select_language_clickable);
        clickable.setTag(item);
        clickable.setOnClickListener(this);
        
        View orMessage = itemView.findViewById(R.id.select_language_or);
        // Only the last row shows the "or" text, and only when there are at least two rows. With
        // three languages only position 2 shows it; with one language no row does. INVISIBLE keeps
        // the view's space in the row.
        if (position == (getCount() - 1) && getCount() > 1) {
            orMessage.setVisibility(View.VISIBLE);
        } else {
            orMessage.setVisibility(View.INVISIBLE);
        }

        return itemView;
    }

    public LanguageAdapter(Context context) {
        super(context, android.R.id.text1, Language.getAll());
    }

    @Override
	/**
	 * Applies the selected language and notifies the listener
	 *
	 * @param view The view of the selected language, tagged with the language
	 */
    public void onClick(View view) {
        // The tag was set in getView, so it is always a Language here.
        Language language = (Language)view.getTag();
        // The language is applied before the listener runs, so a listener that closes the screen
        // finds it already set.
        Utils.setApplicationLanguage( language.getCode());
        if (this.listener != null) {
        	this.listener.onLanguageSelected(language);
        }
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    public OnLanguageSelectedListener getListener() {
        return this.listener;
    }

    public interface OnLanguageSelectedListener {
        public void onLanguageSelected(Language language);
    }

}
