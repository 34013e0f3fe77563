/*
 * Takes the last stored "get-mabs-banner" response and maps it with Gson into a GetMabsBannerDto
 * on a background thread. Its MabsBanner is then handed to a Callback. The Gson work runs on the
 * worker thread, while the null checks, image conversion and callback run on the Handler's thread,
 * which is the thread that built the parser. parseLast simply repeats parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetMabsBannerParser extends HKTVParser {

    private static final String TAG = GetMabsBannerParser.class.getSimpleName();
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Only a missing bundle key is caught here, and it returns false with no callback. Any
            // other exception from this step or from starting the thread reaches the caller.
            String response = getLastResponse(bundle, "get-mabs-banner");
            Thread t = new Thread(new Parser(response));
            t.start();

            return true;
        } catch(BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(GetMabsBannerDto.MabsBanner data);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private Exception mException;
        private String mResponse;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                final GetMabsBannerDto dto = GsonUtils.get().fromJson(mResponse, GetMabsBannerDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // Gson returns null for null or empty text, and a reply without the
                            // banner leaves getMabsBanner null. Both end in onFailure with a
                            // generic exception rather than a success carrying null.
                            if (dto != null && dto.getMabsBanner() != null) {
                                // The banner's image is filled from its own toImageComponent
                                // result just before delivery, so the callback receives it already
                                // set.
                                dto.getMabsBanner().setImage(dto.getMabsBanner().toImageComponent());
                                mCallback.onSuccess(dto.getMabsBanner());
                            } else {
                                mCallback.onFailure(new Exception("Unknow error"));
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // This branch is reached when Gson throws on malformed text. A maintenance reply
                // is reported as a HybrisMaintenanceException, and anything else as the Gson error
                // itself.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
