/*
 * Parses the stored personalization-products response into a
 * SolnobexPersonalizationProductsResponseDto on a worker thread and reports it through a Callback.
 * Only parseLast does any work: it reads the last response for its bundle key and starts a Parser
 * thread. Parser posts the Gson result, or the exception it caught, back through a Handler bound
 * to the constructing thread's looper.
 */
package com.talterio.android.hktvlib.bg.parser.livedata;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.dto.livedata.SolnobexPersonalizationProductsResponseDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class SolnobexPersonalizationProductsParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler;


    public interface Callback {
        void onSuccess(SolnobexPersonalizationProductsResponseDto data);
        void onFailure(Exception e);
    }

    public SolnobexPersonalizationProductsParser() {
        // The no-argument Handler ties callback delivery to the looper of the thread that creates
        // this parser.
        mInternalHandler = new Handler() ;
    }

    /**
     * Always returns false and starts nothing, so callers must use parseLast for this parser.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // Any exception here, including a missing bundle key, makes parseLast return false
            // without starting a thread.
            String response = getLastResponse(bundle, "get-solnobex-personalization-products");
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    private class Parser implements Runnable{

        private String mResponse;
        private Exception mException;

        public Parser(String responseJson) {
            this.mResponse = responseJson;
        }

        @Override
        public void run() {
            try {

                // There is no null check, so a null result from Gson, for example from an empty
                // response, reaches onSuccess as null.
                final SolnobexPersonalizationProductsResponseDto mData =
                        GsonUtils.get().fromJson(mResponse, SolnobexPersonalizationProductsResponseDto.class);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });


            }   catch (Exception e) {
                // The message may be null and is logged as it is. The exception is not checked for
                // a maintenance response, so it reaches onFailure unwrapped.
                LogUtils.e("SolnobexPersonalizationProducts Parser", e.getMessage());
                // Stored in a field so the posted runnable can read it after run returns.
                mException = e;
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
