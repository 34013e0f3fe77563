/*
 * Parses the stored product brief response into a list of OCCProduct on a background thread and
 * delivers it to one of three listener kinds on the thread that built the parser. parseAll and
 * parseLast notify Callback. parseAllWithIndex and parseWithIntIndex also read a category code
 * from the bundle and echo it to CallbackWithIndex or CallbackWithIntIndex on both success and
 * failure. Each entry point has its own Runnable that reads only its own listener field, so a
 * result is dropped when the matching listener is unset. All paths read the same bundle key and
 * handle parse errors the same way.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductBriefsResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

public class GetProductBriefsParser extends HKTVParser {

    /**
     * There are three separate listener slots, and setting one does not route results from the
     * other entry points to it.
     */
    private Callback mCallback;
    private CallbackWithIndex callbackWithIndex;
    private CallbackWithIntIndex callbackWithIntIndex;
    /**
     * Made with no Looper argument, so it binds to the constructing thread's Looper; every
     * listener call is posted there, and the parser must be built on a thread that has a Looper.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // If the key is missing, the method returns false and no thread or callback follows.
            String response = this.getLastResponse(bundle, "get-product-briefs");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public boolean parseAllWithIndex(Bundle bundle) {
        try {
            String response = this.getLastResponse(bundle, "get-product-briefs");
            // The index is the category code from a Finder built on the same bundle and key. It is
            // captured before the thread starts and passed through untouched, so a receiver can
            // tell replies apart when several requests share one listener.
            String index = new Finder(bundle,"get-product-briefs",false).getCateCode();
            new Thread(new ParserWithIndex(response, index)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public boolean parseWithIntIndex(Bundle bundle) {
        try {
            String response = this.getLastResponse(bundle, "get-product-briefs");
            String index = new Finder(bundle,"get-product-briefs",false).getCateCode();
            // Same as parseAllWithIndex, except that the result goes to callbackWithIntIndex.
            new Thread(new ParserWithIntIndex(response, index)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Lets a caller check or reuse the plain listener; the indexed listeners have no getter.
     */
    public Callback getCallback() {
        return mCallback;
    }

    public void setCallbackWithIndex(CallbackWithIndex callback) {
        this.callbackWithIndex = callback;
    }

    public void setCallbackWithIntIndex(CallbackWithIntIndex callback) {
        this.callbackWithIntIndex = callback;
    }

    public interface Callback {
        void onSuccess(List<OCCProduct> skus);

        void onFailure(Exception e);
    }

    public interface CallbackWithIndex {
        void onSuccess(List<OCCProduct> skus, String index);

        void onFailure(Exception e, String index);
    }

    public interface CallbackWithIntIndex {
        void onSuccess(List<OCCProduct> skus, String index);

        void onFailure(Exception e, String index);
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
                GetProductBriefsResponseDto responseDto =
                        GsonUtils.get().fromJson(mResponse, GetProductBriefsResponseDto.class);
                // Unlike the other recommendation parsers, there is no null check here. A null
                // responseDto makes getSkus throw, and the catch below turns that into onFailure,
                // while a null list from getSkus still goes to onSuccess.
                final List<OCCProduct> skus = responseDto.getSkus();

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the task runs, so the listener present at
                        // delivery time is the one notified.
                        if (mCallback != null) {
                            mCallback.onSuccess(skus);
                        }
                    }
                });

            } catch (Exception e) {
                // If the raw text is a maintenance reply, the error becomes a
                // HybrisMaintenanceException built from it; otherwise the caught exception is
                // forwarded.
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

    private class ParserWithIndex implements Runnable {
        private String mResponse;
        private Exception mException;
        /**
         * Each runnable keeps its own index, so concurrent indexed parses each report their own
         * code.
         */
        private String index;

        public ParserWithIndex(String response, String index) {
            this.mResponse = response;
            this.index = index;
        }

        @Override
        public void run() {
            try {
                GetProductBriefsResponseDto responseDto =
                        GsonUtils.get().fromJson(mResponse, GetProductBriefsResponseDto.class);
                final List<OCCProduct> skus = responseDto.getSkus();

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The index goes back with the list so the receiver knows which category
                        // code the products belong to.
                        if (callbackWithIndex != null) {
                            callbackWithIndex.onSuccess(skus, index);
                        }
                    }
                });

            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failures carry the same index, so a failure can also be matched to its
                        // request.
                        if (callbackWithIndex != null)
                            callbackWithIndex.onFailure(mException,index);
                    }
                });
            }
        }
    }

    private class ParserWithIntIndex implements Runnable {
        private String mResponse;
        private Exception mException;
        private String index;

        public ParserWithIntIndex(String response, String index) {
            this.mResponse = response;
            this.index = index;
        }

        @Override
        public void run() {
            try {
                GetProductBriefsResponseDto responseDto =
                        GsonUtils.get().fromJson(mResponse, GetProductBriefsResponseDto.class);
                // Null handling is the same as in Parser: a null responseDto throws here and ends
                // up in onFailure with the index.
                final List<OCCProduct> skus = responseDto.getSkus();

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackWithIntIndex != null) {
                            callbackWithIntIndex.onSuccess(skus, index);
                        }
                    }
                });

            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is reported when callbackWithIntIndex is unset, even if
                        // callbackWithIndex is set.
                        if (callbackWithIntIndex != null)
                            callbackWithIntIndex.onFailure(mException,index);
                    }
                });
            }
        }
    }
}
