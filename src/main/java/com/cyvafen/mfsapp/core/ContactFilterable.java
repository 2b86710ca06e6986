/*
 * Extends Filterable with filters built per position and prefix, a set of filter keys, and
 * separate name and number filters.
 */
package com.cyvafen.mfsapp.core;

import android.widget.Filter;
import android.widget.Filterable;

public interface ContactFilterable extends Filterable {
    Filter createFilter(final int position, final String prefix);
    String[] getFilterKeys();
    Filter getNameFilter();
    Filter getNumberFilter();

}
