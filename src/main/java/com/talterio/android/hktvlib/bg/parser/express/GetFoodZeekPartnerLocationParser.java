/*
 * Parses the last stored response for one bundle key into an ExpressZeekPartnerLocation on a new
 * background thread, then hands the outcome to the callback through a Handler bound to the thread
 * that built the parser. parseLast just delegates to parseAll. A missing key makes parseAll return
 * false, and no callback runs. A null or empty response, a null parse result or any parse
 * exception ends in onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.express.ExpressZeekPartnerLocation;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetFoodZeekPartnerLocationParser extends HKTVParser {

    //- Interface -//
    public interface Callback {
        void onSuccess(ExpressZeekPartnerLocation result);
        void onFailure(Exception e);
    }

    //- Private -//
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * new Handler() binds to the constructing thread's Looper, so this parser must be created on a
     * thread that has one, and both callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    //- Setter -//
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "get-food-zeek-partner-location");
            // Every call starts its own thread, so two calls in a row may deliver their results in
            // either order.
            new Thread(new Parser(response)).start();
            return true;
        }catch(BundleKeyNotFoundException ignored){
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
            // A null or empty response skips parsing and falls through to onFailure with
            // mException still null.
            if(!TextUtils.isEmpty(mResponse)){
                try{

                    location = parseJson(mResponse);
                    // Gson returns null rather than throwing for input such as the JSON literal
                    // null; throwing here sends that case down the failure path.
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

                    // Returning here stops the failure post below from also running after a
                    // success.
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
