/*
 * Deserializes the landmarks advance promotion response into GetAdvancePromotionDto with Gson on a
 * worker thread and posts the result to the callback through a Handler. parseLast delegates to
 * parseAll, which builds a Finder for the bundle tag and starts a Parser thread, returning false
 * only when that setup throws. On failure the raw response is checked for a Hybris maintenance
 * payload, which is reported as HybrisMaintenanceException with its redirect URL; any other
 * exception is passed on as it is.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.GetAdvancePromotionDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleTags;

public class GetLandmarksAdvancePromotionParser extends HKTVParser {

    public interface Callback {
        void onSuccess(GetAdvancePromotionDto data);
        void onFailure(Exception e);
    }

    private Callback mCallback;

    /**
     * Bound to the Looper of the constructing thread; onSuccess and onFailure run there.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // The Finder is built eagerly so that a problem with the bundle shows up as a false
            // return before any thread starts.
            Finder finder = new Finder(data, BundleTags.API_GET_LANDMARKS_ADVANCE_PROMOTIONS, true);
            Thread t = new Thread(new Parser(finder));
            t.start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) { mCallback = callback; }

    private class Parser implements Runnable {

        private Finder mFinder;
        private GetAdvancePromotionDto mData;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Stays null when getResponse throws, so the maintenance check then sees no response.
            String response = null;

            try {
                response = mFinder.getResponse();
                // Gson returns null for an empty response, and that null goes to onSuccess with no
                // check.
                mData = GsonUtils.get().fromJson(response, GetAdvancePromotionDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Only a maintenance payload is converted; any other failure keeps its original
                // exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    String redirectURL = OCCExceptionHandler.onHybrisError(response);
                    mException = new HybrisMaintenanceException(redirectURL);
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
