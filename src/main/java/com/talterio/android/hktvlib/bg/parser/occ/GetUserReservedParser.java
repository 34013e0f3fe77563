/*
 * Turns the stored "booking-get-user-reserved" responses in a Bundle into BookingReserved records
 * on a worker thread, then reports them through Callback on the Handler's thread. parseAll empties
 * mList and re-reads every stored page, while parseLast adds only the newest page to what mList
 * already holds. Records are keyed by code, so a repeated code overwrites the earlier record but
 * keeps its first position. mLock is shared by the worker that fills mList and the posted success
 * callback that reads it, and each page's totalResults becomes the pagination total.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.BookingReserved;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * API: booking-get-user-reserved
 * Get reserved booking list from the user
 */
public class GetUserReservedParser extends HKTVPaginationParser {
    public interface Callback {
        void onSuccess(List<BookingReserved> bookingList);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this parser, so both
     * callbacks run on that thread and construction needs a thread with a Looper.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Holds records from every page parsed since the last clear, so getCount counts distinct
     * codes, which can differ from the totalResults value given to setTotal.
     */
    protected LinkedHashMap<String, BookingReserved> mList = new LinkedHashMap<>();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void clear(Bundle bundle) {
        // Resets the total, the parsed records and the stored raw responses together, so a later
        // parseLast starts from an empty list.
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(bundle, "booking-get-user-reserved");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // The responses are fetched before mList is cleared, so a missing key returns false
            // and leaves the current records untouched.
            List<String> responses = getAllResponse(bundle, "booking-get-user-reserved");
            synchronized (mLock) {
                mList.clear();
            }
            // Returning true only means the worker started; the real outcome arrives later through
            // Callback.
            Thread t = new Thread(new Parser(responses));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String s = getLastResponse(bundle, "booking-get-user-reserved");
            // mList is not cleared here, so this page's records are merged with those already
            // held, as when loading another page.
            Thread t = new Thread(new Parser(s));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    protected class Parser implements Runnable {
        private List<String> mResponses;
        private String mCurrent;
        private Exception mException;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // Wraps the single response in a one-element list so run can use the same loop for
            // both constructors.
            mResponses = new ArrayList<String>() {{
                add(response);
            }};
        }

        @Override
        public void run() {
            try {
                // Pages are parsed in list order, and an exception on one page skips the rest,
                // while records from earlier pages stay in mList.
                for (String s : mResponses) {
                    // Keeps the raw text of the page being parsed so the catch block can check
                    // that exact response for a maintenance error.
                    mCurrent = s;
                    parseJSON(mCurrent);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the list under mLock so it is not read while another Parser is
                        // still writing a page.
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(HashMapUtils.getList(mList));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance response is reported as HybrisMaintenanceException built from the
                // raw text, and any other failure is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String s) {
            // The whole page is parsed under the lock, so the success callback sees either all of
            // a page's records or none.
            synchronized (mLock) {
                IndiaJSONObject json = new IndiaJSONObject(s);
                parseEcoupon(json.getJSONArray("ecoupon"));
                parsePagination(json.getJSONObject("pagination"));
            }
        }

        private void parseEcoupon(IndiaJSONArray ecoupons) {
            IndiaJSONObject json;
            BookingReserved bookingReserved;
            for (int i = 0; i < ecoupons.length(); ++i) {
                json = ecoupons.getJSONObject(i);
                bookingReserved = new BookingReserved();
                bookingReserved.code = json.getString("code");
                bookingReserved.redeemCode = json.getString("redeemCode");
                bookingReserved.entryPrice = json.getString("entryPrice");
                bookingReserved.expired = json.getBoolean("expired");
                bookingReserved.expiryDate = json.getString("expiryDate");
                bookingReserved.reservable = json.getBoolean("reservable");
                bookingReserved.reserved = json.getBoolean("reserved");
                bookingReserved.redeemed = json.getBoolean("redeemed");
                bookingReserved.bookingId = json.getString("bookingId");
                bookingReserved.date = json.getString("date");
                bookingReserved.contactName = json.getString("contactName");
                bookingReserved.contactPhone = json.getString("contactPhone");
                bookingReserved.numberOfPeople = json.getInt("numberOfPeople");
                bookingReserved.product = ProductParser.parse(json.getJSONObject("product"));
                // For example, if page 1 and page 2 both contain code "A", the page 2 record
                // replaces the first, and the count stays 1.
                mList.put(bookingReserved.code, bookingReserved);
            }
        }

        private void parsePagination(IndiaJSONObject json) {
            // Each page overwrites the total, so the last page parsed sets the value.
            setTotal(json.getInt("totalResults"));
        }
    }
}
