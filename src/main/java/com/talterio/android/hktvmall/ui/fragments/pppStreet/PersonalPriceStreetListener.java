/*
 * onViewAll takes no arguments, while onHotCatItemClick receives the tapped item's position.
 */
package com.talterio.android.hktvmall.ui.fragments.pppStreet;

public interface PersonalPriceStreetListener {
    void onViewAll();
    void onHotCatItemClick(int position);
}
