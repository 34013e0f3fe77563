/*
 * Decodes the newest "count-down-timer" response into a CountdownTimerObject with Gson on a
 * background thread. The result is reported through Callback on the thread that created the
 * parser. parseAll delegates to parseLast, so only the last stored response is ever used. A
 * missing key, an empty response or a decoding error each end in onFailure, and parseLast returns
 * true in every case.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetCountdownTimerParser extends HKTVParser {

    /**
     * Created in the constructor, so callbacks run on the looper of the constructing thread.
     */
    private Handler mInternalHandler;
    private Callback mCallback;

    public GetCountdownTimerParser() {
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseLast(Bundle result) {
        // Any failure, including a missing bundle key, is reported through onFailure and true is
        // still returned.
        try {
            String response = getLastResponse(result, "count-down-timer");
            new Thread(new Parser(response)).start();
        }catch (final Exception ex){
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null){
                        mCallback.onFailure(ex);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean parseAll(Bundle result) {
        // Only the newest response is parsed, never the full history.
        return parseLast(result);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private final String mResponse;
        /**
         * Stays null unless decoding throws, so an empty response reaches onFailure with a null
         * exception.
         */
        private Exception mException;
        private CountdownTimerObject countdownTimerObject;

        private Parser(final String response) {
            mResponse = response;
        }

        private CountdownTimerObject parseJson(String response){
            return GsonUtils.get().fromJson(response, CountdownTimerObject.class);
        }

        @Override
        public void run() {
            // A null or empty response skips decoding entirely and falls through to the failure
            // post below.
            if(!TextUtils.isEmpty(mResponse)){
                try{
                    // Gson exceptions are caught below; a successful decode posts onSuccess with
                    // the object as returned.
                    countdownTimerObject = parseJson(mResponse);

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null){
                                mCallback.onSuccess(countdownTimerObject);
                            }
                        }
                    });
                    // Returning here keeps a successful parse from also posting onFailure.
                    return;
                }catch(Exception ex){
                    mException = ex;
                }
            }

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null){
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }

    /**
     * Both methods are invoked on the thread whose looper backs mInternalHandler.
     */
    public interface Callback {
        void onSuccess(CountdownTimerObject CountdownTimerObject);
        void onFailure(Exception e);
    }
}
