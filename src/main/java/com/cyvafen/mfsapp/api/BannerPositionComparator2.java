/*
 * Orders banners by ascending position, so positions 3, 1, 2 sort to 1, 2, 3. Integer.compare
 * avoids the overflow that subtracting the positions could cause.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.AdBanner;

import java.util.Comparator;

class BannerPositionComparator2 implements Comparator<AdBanner> {
    final BannersResponse owner;

    BannerPositionComparator2(BannersResponse owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdBanner adBanner, AdBanner t1) {
        return comparePosition(adBanner,t1);
    }

    public int comparePosition(AdBanner adBanner, AdBanner t1) {
        return Integer.compare(adBanner.getPosition(), t1.getPosition());
    }
}
