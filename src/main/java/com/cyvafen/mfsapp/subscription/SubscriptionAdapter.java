/*
 * Binds a list of subscriptions to rows that show a localized name, a localized description and a
 * star for active ones. Row views are recycled through a ViewHolder kept in each view's tag. Each
 * row picks its locale key from its own name map and the device locale.
 */
package com.cyvafen.mfsapp.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Subscription;

import java.util.ArrayList;
import java.util.Locale;

public class SubscriptionAdapter extends BaseAdapter {

    private final ArrayList<Subscription> subscriptions;
    private final Context context;

    public SubscriptionAdapter(ArrayList<Subscription> subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.subscriptions.size();
    }

    @Override
    public Object getItem(int i) {
        return this.subscriptions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers go by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.subscriptions_row, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.company_name_view);
            holder.phoneView = (TextView) view.findViewById(R.id.company_phone_view);
            holder.starView = (ImageView) view.findViewById(R.id.star_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A NullPointerException anywhere in binding stops the remaining steps, and the row is
        // returned with whatever its views already held.
        try {
            Locale current = this.context.getResources().getConfiguration().locale;
            // The key is chosen from this row's name map and the device language and country, then
            // reused for the description map.
            String key = Subscription.getMappedLocale(subscriptions
                    .get(i)
                    .getName(), current.getLanguage(), current.getCountry());
            // Concatenating with an empty string turns the map value into text, so a key missing
            // from the map shows as the word null.
            holder.nameView.setText(""
                    + subscriptions
                    .get(i)
                    .getName()
                    .get(key));

            holder.phoneView.setText(""
                    + subscriptions
                    .get(i)
                    .getDesc()
                    .get(key));

            if (subscriptions
                    .get(i)
                    .isActive()) {
                // The star shows only for active subscriptions; INVISIBLE keeps its space, so rows
                // line up either way.
                holder.starView.setVisibility(View.VISIBLE);
            } else {
                holder.starView.setVisibility(View.INVISIBLE);
            }

        } catch (NullPointerException e) {
        }

        return view;

    }

    class ViewHolder {
        TextView nameView;
        TextView phoneView;
        ImageView starView;
    }
}
