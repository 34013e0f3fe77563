/*
 * Turns the stored product review wall form response into a result object and hands it to a
 * listener. parseAll, and parseLast through it, read the response text from the bundle, parse it
 * on a new background thread, then post the outcome through a Handler so the listener runs on the
 * thread that built the parser. Success needs both a parsed object and its data. Anything less, or
 * any parse error, goes to onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetKOCProductReviewWallComponetResponseDto;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCProductReviewWallComponetResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetKOCProductReviewWallComponentParser extends HKTVParser {
    private static final String TAG = "GetKOCProductReviewWallComponentParser";

    private Callback mCallback;
    /**
     * A Handler made with no Looper argument binds to the constructing thread's Looper, so the
     * parser must be built on a thread that has one, and every callback below runs there.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try {
            // If the key is absent, the catch returns false before any thread starts, so no
            // callback fires for that call.
            final String response = this.getLastResponse(bundle, "get-form-from-product-review-wall");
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
        void onSuccess(PostKOCProductReviewWallComponetResponseDto kocWallBean);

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
                // Only parsing and posting sit inside this try; an exception thrown later by the
                // listener itself runs on the handler thread and is not caught here.
                final GetKOCProductReviewWallComponetResponseDto dto = GsonUtils.get().fromJson(mResponse, GetKOCProductReviewWallComponetResponseDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // A parsed object without data becomes a failure carrying its own
                            // message; a null object gets a fixed text instead.
                            if (dto != null && dto.getData() != null) {
                                mCallback.onSuccess(dto.getData());
                            } else if (dto != null){
                                mCallback.onFailure(new Exception(dto.getMessage()));
                            } else {
                                mCallback.onFailure(new Exception("Unknow error"));
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // A parse error is checked against the raw text: a maintenance reply is wrapped in
                // HybrisMaintenanceException, and any other error is forwarded unchanged.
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
