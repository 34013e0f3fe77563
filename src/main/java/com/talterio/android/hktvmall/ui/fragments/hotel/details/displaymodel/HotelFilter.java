/*
 * Contract the filter enums share: a code, a description resource and a display sequence.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

public interface HotelFilter {
    String getCode();

    int getDescription();

    Number getDisplaySequence();
}
