/*
 * Parses the stored personalized SKU response into a GetPersonalizedResponseDto off the calling
 * thread and hands the whole object to a listener on the thread that built the parser. parseAll
 * and parseLast both read the bundle entry, start a Parser thread and return true, or they return
 * false when the entry is missing. Unlike the KOC parsers, no field of the result is inspected, so
 * the listener gets the parsed object as it is.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetPersonalizedSkusParser extends HKTVParser {
    private Callback mCallback;
    /**
     * A no-argument Handler posts to the Looper of the thread constructing this parser, which is
     * where both callbacks run.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try {
            final String response = this.getLastResponse(bundle, "get-personalized-skus");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(GetPersonalizedResponseDto personalizedResponseDto);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        public Parser(String response) {
            this.mResponse = response;
        }

        @Override
        public void run() {
            try {
                final GetPersonalizedResponseDto dto = GsonUtils.get().fromJson(mResponse, GetPersonalizedResponseDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches pass the dto through, so a null parse result arrives as
                        // onSuccess(null) rather than as a failure, and nothing happens when no
                        // listener is set.
                        if (mCallback != null) {
                            if (dto != null) {
                                mCallback.onSuccess(dto);
                            } else {
                                mCallback.onSuccess(null);
                            }

                        }
                    }
                });

            } catch (Exception e) {
                // On a parse error, a maintenance reply is reported as HybrisMaintenanceException;
                // otherwise the original exception reaches onFailure.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

}
