/*
 * Fetches a geo location response on a background thread and delivers the result through a
 * Callback on the thread that created the parser. parseAll builds a Finder over the bundle under
 * the "get-live-show-goe-location" key and starts a new Thread running Parser. Parser reads the
 * response, converts it to a GeoLocationDto via GsonUtils, and posts onSuccess or onFailure
 * through mInternalHandler. mCallback is read only when the posted task runs, so setCallback still
 * takes effect after parseAll if it comes before delivery.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.GeoLocationDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetGeoLocationParser extends HKTVParser {

    private Callback mCallback;
    /**
     * The no-argument constructor binds this handler to the Looper of the thread constructing the
     * parser, so that thread must have a Looper, and every callback runs on it.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(GeoLocationDto geoLocationDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Returns false and starts no work; only parseAll fetches this response.
        return false;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-show-goe-location", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // If building the Finder or starting the thread fails, the result is false and no
            // callback follows.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        /**
         * Held outside the try so the catch block can still inspect the raw text after a parse
         * failure; it stays null if getResponse itself throws.
         */
        String mResponse = null;
        private Finder mFinder;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        @Override
        public void run() {
            try {
                mResponse = mFinder.getResponse();
                final GeoLocationDto mData = GsonUtils.get().fromJson(mResponse, GeoLocationDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A null callback drops the result silently.
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e("Geo Location Parser", e.getMessage());
                // A response recognised as a maintenance notice is wrapped in
                // HybrisMaintenanceException; any other error reaches onFailure unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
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
