/*
 * Fetches the "get-live-show-products" response through a Finder and turns each entry of its
 * "products" array into an OCCProduct on a background thread. The list, or an exception, then goes
 * to a Callback. parseAll and parseLast behave the same: each starts one worker thread and returns
 * at once. Results are posted to a Handler created with the parser, so callbacks run on the thread
 * that constructed it, which must have a Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetLiveShowProductsParser extends HKTVParser {

    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, and every callback
     * of this parser is posted here.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // True is returned once the thread starts, not when parsing succeeds. False comes only
            // when building the Finder or starting the thread throws, and then no callback
            // follows.
            Finder finder = new Finder(bundle, "get-live-show-products", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        } catch(Exception e) {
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
        void onSuccess(List<OCCProduct> products);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private List<OCCProduct> mData;
        private Finder mFinder;
        private Exception mException;

        public Parser(Finder f) {
            mData = new ArrayList<>();
            mFinder = f;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(response);

            IndiaJSONArray products = json.getJSONArray("products");
            parseProducts(products);
        }

        private void parseProducts(IndiaJSONArray arr) {
            // Products are appended in array order, so a three-entry array gives three items in
            // the same order. An exception partway leaves a partial list that is never delivered.
            for(int i = 0; i < arr.length(); i++) {
                OCCProduct product = ProductParser.parse(arr.getJSONObject(i));

                mData.add(product);
            }
        }

        @Override
        public void run() {
            // This is declared outside the try so the catch can inspect the raw text. It stays
            // null if getResponse itself threw.
            String response = null;
            try {
                response = mFinder.getResponse();

            parseJSON(response);

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read at delivery time, so setCallback may follow parseAll if
                    // it runs before this post executes. With no callback, the result is dropped.
                    if(mCallback != null) mCallback.onSuccess(mData);
                }
            });

        } catch(Exception e) {
            // A maintenance reply replaces the parse error with a HybrisMaintenanceException built
            // from the response text.
            if(OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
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
