/*
 * Deserializes the stored available-list response into a GetAvaliableListObject with Gson on a
 * background thread and reports it through Callback. parseAll forwards to parseLast, which starts
 * a Parser thread when the response lookup succeeds. Parser turns an empty response or a null Gson
 * result into IllegalArgumentException. It then posts onSuccess or onFailure to mInternalHandler,
 * bound to the looper of the thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetAvaliableListParser extends HKTVParser {

    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's looper;
     * callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    private Callback mCallback;

    public interface Callback {
        void onSuccess(GetAvaliableListObject customList);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle extras) {
        return parseLast(extras);
    }

    @Override
    public boolean parseLast(Bundle extras) {
        try {
            // A failed lookup jumps to the catch below, so no thread starts and no callback fires
            // for this call.
            String json = getLastResponse(extras, "get-avaliable-list");

            Thread thread = new Thread(new Parser(json));
            thread.start();
        } catch (Exception ex) {
            // Errors here are ignored without a callback
        }

        // Reached on every path, so the return value says nothing about whether the response was
        // found.
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A syntax error thrown by fromJson propagates out of this method and is caught in Parser.run,
     * becoming an onFailure.
     */
    private GetAvaliableListObject parseJson(String json) {
        return GsonUtils.get().fromJson(json, GetAvaliableListObject.class);
    }

    private class Parser implements Runnable {

        private final String mResponse;
        private GetAvaliableListObject mCustomList;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // A null or empty response fails early, before Gson sees it, and is delivered
                // through onFailure.
                if (TextUtils.isEmpty(mResponse)) {
                    throw new IllegalArgumentException("Response is empty");
                }
                mCustomList = parseJson(mResponse);
                // fromJson can yield null, e.g. for a JSON null literal; treating that as a
                // failure keeps onSuccess from receiving null.
                if (mCustomList == null) {
                    throw new IllegalArgumentException("Parsing result is null");
                }
                mInternalHandler.post(
                        () -> {
                            // Checked on the handler's thread when the task runs; a callback
                            // cleared before then drops the outcome.
                            if (mCallback == null) {
                                return;
                            }
                            mCallback.onSuccess(mCustomList);
                        }
                );
            } catch (Exception ex) {
                mInternalHandler.post(
                        () -> {
                            if (mCallback == null) {
                                return;
                            }
                            mCallback.onFailure(ex);
                        }
                );
            }
        }

    }

}
