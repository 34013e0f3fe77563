/*
 * Reads the last stored response for one bundle key and parses it into an
 * ExpressZeekPartnerLocation on a new background thread. The result or failure goes to the
 * callback through a Handler tied to the thread that created the parser. parseLast is the same
 * call as parseAll. A missing key returns false with no callback, and an empty response, a null
 * result or a thrown exception each lead to onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.express.ExpressZeekPartnerLocation;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetZeekPartnerLocationParser extends HKTVParser {

    //- Interface -//
    public interface Callback {
        void onSuccess(ExpressZeekPartnerLocation result);
        void onFailure(Exception e);
    }

    //- Private -//
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Bound to the Looper of the thread that constructs the parser, which must have one; callbacks
     * are delivered on that thread.
     */
    private Handler mInternalHandler = new Handler();

    //- Setter -//
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "get-express-zeek-partner-location");
            // A separate thread per call means results from back-to-back calls are not guaranteed
            // to arrive in call order.
            new Thread(new Parser(response)).start();
            return true;
        }catch(BundleKeyNotFoundException ignored){
            // No thread is started for a missing key, so the caller learns of it only from this
            // false.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        private ExpressZeekPartnerLocation location;

        public Parser(String response) {
            mResponse = response;
        }

        private ExpressZeekPartnerLocation parseJson(String jsonString) {
            return GsonUtils.get().fromJson(jsonString, ExpressZeekPartnerLocation.class);
        }

        @Override
        public void run() {
            // Null or "" bypasses the parser and reaches onFailure with a null exception.
            if(!TextUtils.isEmpty(mResponse)){
                try{

                    location = parseJson(mResponse);
                    // A null from Gson, as for the input null, is turned into an exception so it
                    // is reported as a failure.
                    if(location == null){
                        throw new IllegalArgumentException();
                    }

                    //  notify result
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null) mCallback.onSuccess(location);
                        }
                    });

                    // Prevents the failure post below from also firing once success has been
                    // posted.
                    return;
                }catch(Exception e){
                    mException = e;
                }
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
