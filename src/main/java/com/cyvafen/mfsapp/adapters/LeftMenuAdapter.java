/*
 * Supplies rows for a side-menu list built from MenuItem2 entries. Separator items get a
 * title-only row; every other item gets a row with a title, an icon and an optional badge. The
 * first row's title comes from the stored account name rather than the item. When Parameters lists
 * a dynamic icon under the item's key, the icon is loaded through Picasso, and a stored sidebar
 * hash is compared with the current one to decide whether cached copies may be used; otherwise the
 * item's background resource is shown.
 */
package com.cyvafen.mfsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.DynamicMenuIcons;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced wholesale by the constructor and by setItems and held by reference; setItems does
     * not notify observers of the change.
     */
    private List<MenuItem2> items = new ArrayList<>();

    public LeftMenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }


    public void setItems(List<MenuItem2> items) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so nothing set for
        // an earlier item, such as a visible badge, carries over into this row.
        View view;
        MenuItem2 item = items.get(position);
        if (!item.isSeparator()) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.left_menu_item2, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.leftItemTitle);
            ImageView imageView = (ImageView) view.findViewById(R.id.icLeftItem);

            view.setTag(item);
            // Row 0 shows the saved ACCOUNT_NAME preference whatever the item's own label is, and
            // shows an empty title when none is saved.
            if (position == 0) {
                textView.setText(AppPrefs.getPreferences().getString("ACCOUNT_NAME", ""));
            }else{

                if(item.isUseLocalizedText())
                 textView.setText(item.getLocalizedDescriptions().getDefaultDescription());
                else
                    textView.setText(item.getLabelRes());
            }


            if(Parameters.getDefault().getDynamicmenuicons() != null) {
                DynamicMenuIcons dynamicMenuIcons =  Parameters.getDefault().getDynamicmenuicons().get(item.getKey());
                if(dynamicMenuIcons != null) {

                    // Hash recorded for this icon's sidebar image, or null when none has been
                    // saved yet.
                    String md5 = AppPrefs.getDynamicMenuIconSidebar(dynamicMenuIcons.getId());
                    String url = Parameters.getDefault().getBaseDynamicIconsUrl() + dynamicMenuIcons.getId() + "_sidebar.png";

                    RequestCreator r2 = Picasso.with(context).load(url);
                        // There are three cases: a stored hash that differs from the current one
                        // bypasses Picasso's memory and HTTP caches and saves both new hashes; no
                        // stored hash only saves them; a matching hash loads normally and may come
                        // from cache.
                        if (md5 != null && !md5.equals(dynamicMenuIcons.getMd5_sidebar())) {
                            //Skip the cache, we loaded a new file
                            r2 = r2.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE);

                            Logger.debug("CACHE SKIP for image " + url);

                            //Save new value
                            AppPrefs.setDynamicMenuIcons(dynamicMenuIcons.getId(), dynamicMenuIcons.getMd5_menu(), dynamicMenuIcons.getMd5_sidebar());
                        }else if(md5 == null){
                            //Just save the value, no need to keep cached image becasuse its the first time

                            AppPrefs.setDynamicMenuIcons(dynamicMenuIcons.getId(), dynamicMenuIcons.getMd5_menu(), dynamicMenuIcons.getMd5_sidebar());
                        }

                    // The launcher icon shows while loading, the item's background resource
                    // replaces a failed load, and the image is scaled to a square of the sidebar
                    // dimension.
                    int dimension = context.getResources().getDimensionPixelSize(R.dimen.dynamic_sidebar_dimension);
                    r2.placeholder(R.drawable.ic_launcher)
                            .error(item.getBackgroundRes())
                            .resize(dimension, dimension).into(imageView);

                } else{
                    imageView.setImageResource(item.getBackgroundRes());
                }

            }else{
                imageView.setImageResource(item.getBackgroundRes());
            }


            // The badge is touched only for counts above zero; at zero the button keeps whatever
            // visibility the layout gives it.
            if (item.getBadgeCount() > 0) {
                Button button = (Button) view.findViewById(R.id.buttonNotification);
                button.setText(String.valueOf(item.getBadgeCount()));
                button.setVisibility(View.VISIBLE);
            }
        } else {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.left_menu_separator, parent, false);
            TextView leftSeparatorTitle = (TextView) view
                    .findViewById(R.id.leftSeparatorTitle);
            leftSeparatorTitle.setText(item.getLabelRes());
            // Marks the separator row as not clickable, unlike the item rows above.
            view.setClickable(false);
        }

        return view;
    }
}
