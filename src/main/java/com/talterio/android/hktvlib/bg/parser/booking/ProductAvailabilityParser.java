/*
 * Turns the last stored booking product-availability response into a ProductAvailability object
 * and reports it through a Callback. parseAll reads the newest response for its tag, runs a Parser
 * on it, and returns false only when no response is stored. The Parser builds the object from the
 * JSON, including the nested timeslots and their slots. It then posts onSuccess or onFailure to
 * mInternalHandler. If the server replied with a maintenance notice, the failure is first turned
 * into a HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.booking;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.booking.ProductAvailability;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class ProductAvailabilityParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ProductAvailability productAvailability);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private final Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this parser, so
     * callbacks are delivered on that thread. Creating the parser on a thread without a Looper
     * throws.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Only the newest response is ever used, so both entry points do the same work.
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String response = this.getLastResponse(bundle, "booking-get-product-availability");
            Thread thread = new Thread(new Parser(response));
            // run() is called directly rather than start(), so the JSON is parsed on the calling
            // thread before parseAll returns true. Only the callback is deferred through the
            // handler.
            thread.run();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        /**
         * Filled by parseJSON and read later by the runnable posted on success.
         */
        private ProductAvailability mProductAvailability;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) {
            try {
                IndiaJSONObject ps = new IndiaJSONObject(response);
                if (!ps.has("productId")) {
                    // throw null raises a NullPointerException. A body without productId is
                    // therefore reported through onFailure like any other parse error.
                    throw null;
                }
                synchronized (mLock) {
                    mProductAvailability = new ProductAvailability();
                    mProductAvailability.productId = ps.getString("productId");
                    mProductAvailability.minNumberOfPeople = ps.getInt("minNumberOfPeople");
                    mProductAvailability.maxNumberOfPeople = ps.getInt("maxNumberOfPeople");
                    mProductAvailability.tnc = ps.getString("tnc");
                    mProductAvailability.timeslots = parseTimeslot(ps.getJSONArray("timeslots"));
                }
            } catch (Throwable t) {
                throw t;
            }
        }

        /**
         * Builds one Timeslot per array element, in array order, each with its date and its own
         * parsed slot list. An empty array gives an empty list.
         */
        private List<ProductAvailability.Timeslot> parseTimeslot(IndiaJSONArray jsAvailable) {
            List<ProductAvailability.Timeslot> listTimeslot = new ArrayList<>();

            for (int i = 0; i < jsAvailable.length(); i++) {
                IndiaJSONObject jsObj = jsAvailable.getJSONObject(i);

                ProductAvailability.Timeslot timeslot = new ProductAvailability.Timeslot();
                timeslot.date = jsObj.getString("date");
                timeslot.slots = parseSlot(jsObj.getJSONArray("slots"));

                listTimeslot.add(timeslot);
            }

            return listTimeslot;
        }

        /**
         * Builds one Slot per element, keeping the id, the display time and the available count.
         * An empty array gives an empty list.
         */
        private List<ProductAvailability.Timeslot.Slot> parseSlot(IndiaJSONArray jsSlots) {
            List<ProductAvailability.Timeslot.Slot> listSlot = new ArrayList<>();

            for (int i = 0; i < jsSlots.length(); i++) {
                IndiaJSONObject jsObj = jsSlots.getJSONObject(i);

                ProductAvailability.Timeslot.Slot slot = new ProductAvailability.Timeslot.Slot();
                slot.timeslotId = jsObj.getString("timeslotId");
                slot.time = jsObj.getString("time");
                slot.available = jsObj.getInt("available");

                listSlot.add(slot);
            }

            return listSlot;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                // mCallback is read when the posted runnable executes, not when it is posted. A
                // callback set or cleared in between is the one used, and a null callback drops
                // the result.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mProductAvailability);
                        }
                    }
                });
            } catch (Exception e) {
                // On any exception, the raw response is checked for a server maintenance reply. If
                // it is one, the failure carries a HybrisMaintenanceException built from that
                // reply. Otherwise the original exception is passed on.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
    }

}
