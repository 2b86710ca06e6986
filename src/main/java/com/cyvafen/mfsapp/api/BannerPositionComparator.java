/*
 * Orders AdBanner objects by ascending position, for use wherever a raw Comparator is accepted.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.AdBanner;

import java.util.Comparator;

class BannerPositionComparator implements Comparator {

    final PopUpResponse popUpResponse;

    BannerPositionComparator(final PopUpResponse popUpResponse) {
        this.popUpResponse = popUpResponse;
    }

    @Override
    public int compare(final Object arg0, final Object arg1) {

        // Both arguments are cast to AdBanner, so passing any other type throws
        // ClassCastException.
        return compareByPosition((AdBanner) arg0, (AdBanner) arg1);
    }

    public int compareByPosition(final AdBanner a, final AdBanner b) {

        // Integer.compare avoids the overflow that subtracting positions could hit. Equal
        // positions return 0.
        return Integer.compare(a.getPosition(), b.getPosition());
    }
}
