package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

/**
 * Parses the add-products-to-my-list response into a response object on a background thread.
 */
public class AddProductsToMyListParser extends HKTVParser {

    //
    //  instance variables
    //
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        try {
            String response = getLastResponse(data, "add-products-to-my-list");
            // Parsing JSON
            Thread s = new Thread(new Parser(response));
            // When the bundle has no response under this key, nothing is started and the callback
            // is never called, although true is returned.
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
        void onSuccess(AddItemMyListResponseObject addItemMyListResponseObject);
        void onFailure(Exception e);
    }

    //
    //  PRIVATE CLASS PARSER
    //
    private class Parser implements Runnable {
        private final String mResponse;
        private AddItemMyListResponseObject addItemMyListResponseObject;

        //  constructor
        private Parser(String response) {
            mResponse = response;
        }
        /**
         * @param response json string representing the response body
         * @return the response object parsed from the response body
         */
        private AddItemMyListResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, AddItemMyListResponseObject.class);
        }


        /**
         * Parsing json on a separate thread.
         * The result or any error that occurs will be passed back onto the UI on the main UI thread
         */
        @Override
        public void run() {
            try {
                // Empty and null responses are reported through onFailure with an
                // IllegalArgumentException.
                if (TextUtils.isEmpty(mResponse)) {
                    throw new IllegalArgumentException("Response is empty");
                }
                addItemMyListResponseObject = parseJson(mResponse);
                // Guards against Gson returning null, so onSuccess never receives a null object.
                if (addItemMyListResponseObject == null) {
                    throw new IllegalArgumentException("Parsing result is null");
                }
                mInternalHandler.post(() -> {
                    if(mCallback == null) return;
                    mCallback.onSuccess(addItemMyListResponseObject);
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
