/*
 * Parses a KOC VOD list response in the background and reports it through a Callback on the
 * handler's thread. Unlike parsers that hand the worker a Finder, parseAll reads the stored
 * response string from the bundle under "get-koc-vod-list" on the calling thread, then passes that
 * string to a new Thread running Parser. Parser converts it into a KocVodListDto with GsonUtils
 * and posts the outcome through mInternalHandler. parseLast and parseAll do the same thing.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodListDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetKocVodListParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper, which decides where onSuccess and onFailure run.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(KocVodListDto kocVodListDto);

        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Delegates to parseAll, so both entry points start the same parse.
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A missing bundle key raises BundleKeyNotFoundException and the method returns false
            // with no callback; other exceptions are not caught here and reach the caller.
            String result = getLastResponse(bundle, "get-koc-vod-list");
            Thread thread = new Thread(new Parser(result));
            thread.start();
        } catch (BundleKeyNotFoundException ex) {
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private KocVodListDto mData;
        private Exception mException;

        /**
         * The response is fixed before the thread starts, so the worker never touches the bundle.
         */
        public Parser(String response) {
            this.mResponse = response;

        }

        @Override
        public void run() {
            try {
                final KocVodListDto dto = GsonUtils.get().fromJson(mResponse, KocVodListDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {

                            // A DTO lacking its KocVod part is reported as a success with null
                            // rather than as a failure, so receivers must null-check the argument.
                            if (dto != null && dto.getKocVod() != null) {
                            mCallback.onSuccess(dto);
                            } else {
                                mCallback.onSuccess(null);
                            }

                        }
                    }
                });

            } catch (Exception e) {
                // Because mResponse was set in the constructor, the maintenance check sees the
                // same text that failed to parse.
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
