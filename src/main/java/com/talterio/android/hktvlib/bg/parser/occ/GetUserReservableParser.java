/*
 * Reuses GetAccountEcouponParser's Parser and list for reservable bookings, reading responses
 * stored under "booking-get-user-reservable" instead. parseAll empties mList and parses every
 * stored response, parseLast parses only the newest one, and clear resets the total, the list and
 * the stored responses.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

public class GetUserReservableParser extends GetAccountEcouponParser {
    @Override
    public void clear(Bundle state) {
        setTotal(0);
        mList.clear();
        clearAllResponse(state, "booking-get-user-reservable");
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> responses = getAllResponse(bundle, "booking-get-user-reservable");
            // Emptied first so reparsing every response does not repeat entries already in the
            // list.
            mList.clear();
            new Thread(new GetAccountEcouponParser.Parser(responses)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "booking-get-user-reservable");
            new Thread(new GetAccountEcouponParser.Parser(response)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }
}
