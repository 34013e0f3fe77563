package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddProductsToCartResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

/**
 * Parses the add-products-to-cart-by-share-code response into a response object on a background
 * thread.
 */
public class AddProductsToCartParser extends HKTVParser {
    /** String bundleTag -
     *  key of the response in the bundle,
     *  suffixed with the share code
     */
    String bundleTag = "add-products-to-cart-using-share-code-products";

    //
    //  instance variables
    //
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();


    public AddProductsToCartParser(String shareCode) {
        // The bundle key is built per share code, e.g. share code "ABC" reads the key
        // "add-products-to-cart-using-share-codeABC"-style suffix of the base tag, so this parser
        // only sees the response for its own code.
        bundleTag = bundleTag + shareCode;
    }


    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }


    @Override
    public boolean parseLast(Bundle data) {
        try {
            // If the key is missing, the exception is swallowed and no callback is ever invoked,
            // while true is still returned.
            String response = getLastResponse(data, bundleTag);
            // Parsing JSON
            Thread s = new Thread(new Parser(response));
            s.start();
        } catch (Exception e) {
            // Ignored: no response to parse
        }
        return true;
    }


    public void setCallback(Callback c) {
        this.mCallback = c;
    }

    //
    //  inner interface
    //
    public interface Callback {
        void onSuccess(AddProductsToCartResponseObject addProductsToCartResponseObject);
        void onFailure(Exception e);
    }


    //
    //  PRIVATE CLASS PARSER
    //
    private class Parser implements Runnable {
        private final String mResponse;
        private AddProductsToCartResponseObject addProductsToCartResponseObject;

        //  constructor
        private Parser(String response) {
            mResponse = response;
        }
        /**
         * @param response json string representing the response body
         * @return the response object parsed from the response body
         */
        private AddProductsToCartResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, AddProductsToCartResponseObject.class);
        }


        /**
         * Parsing json on a separate thread.
         * The result or any error that occurs will be passed back onto the UI on the main UI thread
         */
        @Override
        public void run() {
            try {
                // An empty or null response is turned into an exception so the caller gets
                // onFailure rather than silence.
                if (TextUtils.isEmpty(mResponse)) {
                    throw new IllegalArgumentException("Response is empty");
                }
                addProductsToCartResponseObject = parseJson(mResponse);
                // A null result from Gson, for example for a "null" body, is also reported as a
                // failure.
                if (addProductsToCartResponseObject == null) {
                    throw new IllegalArgumentException("Parsing result is null");
                }
                // The callback is checked on the Handler's thread at delivery time, not at parse
                // time.
                mInternalHandler.post(() -> {
                    if(mCallback == null) return;
                    mCallback.onSuccess(addProductsToCartResponseObject);
                });
            } catch (Exception e) {
                mInternalHandler.post(() -> {
                    if(mCallback == null) return;
                    mCallback.onFailure(e);
                });
            }
        }

    }

}
