/*
 * Builds one MainMenuButton per MenuItem2, filling in its background, badge, text colour, title
 * and icon. Each button is tagged with the item's target class so a click handler can read where
 * to go. Icon choice follows the side menu: a dynamic icon listed in Parameters under the item's
 * key is loaded with Picasso, and the stored main-menu hash decides whether caches must be
 * bypassed. The item's icon resource is the fallback.
 */
package com.cyvafen.mfsapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.MainMenuButton;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.DynamicMenuIcons;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
    private final Context context;
    private List<MenuItem2> items = new ArrayList<>();

    public MainMenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItem2 item = items.get(position);
        // A new button is created for every position and convertView is never reused, so state
        // such as a shown badge or black text cannot leak between rows.
        View view = new MainMenuButton(context);

        // The item's sort order value is applied as a background resource id for the content view,
        // except when it equals NO_VALUE (-1), which the shorter MenuItem2 constructors set.
        int menuBackground = ((MenuItem2) getItem(position)).getSortOrder();
        if (menuBackground != MenuItem2.NO_VALUE) {
            view.findViewById(R.id.content_view).setBackgroundResource(menuBackground);
        }
        TextView textView = (TextView) view.findViewById(R.id.menuButtonTitle);
        ImageView imageView = (ImageView) view.findViewById(R.id.iconMenuButtonImage);

        if (item.getBadgeCount() > 0) {
            Button button = (Button) view.findViewById(R.id.buttonNotification);
            button.setText(String.valueOf(item.getBadgeCount()));
            button.setVisibility(View.VISIBLE);
        }

        if (item.isBold()) {
            textView.setTextColor(Color.BLACK);
        }

        if (item.isUseLocalizedText())
            textView.setText(item.getLocalizedDescriptions().getDefaultDescription());
        else
            textView.setText(item.getLabelRes());

        if (Parameters.getDefault().getDynamicmenuicons() != null) {

            DynamicMenuIcons dynamicMenuIcons = Parameters.getDefault().getDynamicmenuicons().get(item.getKey());
            if (dynamicMenuIcons != null) {

                String md5 = AppPrefs.getDynamicMenuIconMain(dynamicMenuIcons.getId());
                // Main-menu images use "<base url><id>.png", while the side menu uses a
                // "_sidebar.png" suffix for the same id.
                String url = Parameters.getDefault().getBaseDynamicIconsUrl() + dynamicMenuIcons.getId() + ".png";

                RequestCreator r2 = Picasso.with(context).load(url);
                // Compares against the menu hash here. On a mismatch both caches are bypassed and
                // both the menu and sidebar hashes are saved; with no stored hash they are only
                // saved.
                if (md5 != null && !md5.equals(dynamicMenuIcons.getMd5_menu())) {
                    //Skip the cache, we loaded a new file
                    r2 = r2.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE);

                    //Save new value
                    AppPrefs.setDynamicMenuIcons(dynamicMenuIcons.getId(), dynamicMenuIcons.getMd5_menu(), dynamicMenuIcons
                            .getMd5_sidebar());
                } else if (md5 == null) {
                    //Just save the value, no need to keep cached image becasuse its the first time
                    AppPrefs.setDynamicMenuIcons(dynamicMenuIcons.getId(), dynamicMenuIcons.getMd5_menu(), dynamicMenuIcons
                            .getMd5_sidebar());
                }

                // The item's icon resource replaces a failed load, and the image is scaled to a
                // square of the main-menu dimension.
                int dimension = context.getResources().getDimensionPixelSize(R.dimen.dynamic_menu_dimension);
                r2.placeholder(R.drawable.ic_launcher)
                        .error(item.getIconRes())
                        .resize(dimension, dimension).into(imageView);
            } else {
                imageView.setImageResource(item.getIconRes());
            }

        } else {
            imageView.setImageResource(item.getIconRes());
        }

        // The tag holds the target class, whereas the side menu tags the whole MenuItem2.
        view.setTag(item.getTargetClass());
        return view;
    }

    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }
}
