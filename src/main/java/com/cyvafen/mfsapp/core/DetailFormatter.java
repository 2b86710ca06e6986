/*
 * Joins a list of label/value pairs into one text of "label : value" lines. Each label comes
 * either from a string resource id or from a literal string.
 */
package com.cyvafen.mfsapp.core;

import android.content.Context;

import java.util.ArrayList;

public class DetailFormatter {

    private static final String LINE_FORMAT = "%s : %s";

    public static String formatItems(Context context, ArrayList<LabelValue> items) {
        String details = "";
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                LabelValue item = items.get(i);
                // A resource id above zero wins; otherwise the literal label is used.
                String label = item.labelResId > 0 ? context.getString(item.labelResId) : item.label;
                details += String.format(LINE_FORMAT, label, item.value);
                // A newline goes only between lines, so two items give "A : 1\nB : 2" with no
                // trailing break; a null or empty list gives "".
                if (i != items.size() - 1) {
                    details += "\n";
                }
            }
        }
        return details;

    }

    public static class LabelValue {
        int labelResId = -1;
        String label = null;
        String value;

        public LabelValue(int labelResId, String value) {
            this.labelResId = labelResId;
            this.value = value;
        }

        public LabelValue(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }
}
