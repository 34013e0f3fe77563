/*
 * Fetches the stored "add-share_list" response, deserialises it with Gson on a new thread into an
 * AddShareListResponseObject and delivers it to Callback on the thread that built the parser.
 * parseLast starts the Parser, and parseAll delegates to it. Parser posts exactly one callback:
 * onSuccess with the parsed object, or onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddShareListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class AddShareListParser extends HKTVParser {

    //
    //  instance variables
    //
    private Callback mCallback;
    /**
     * The no-argument Handler posts to the constructing thread's Looper, which must exist.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        // Any exception while fetching the response is swallowed, so no thread starts, no callback
        // fires, and true is still returned.
        try {
            String response = getLastResponse(data, "add-share_list");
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
    public interface Callback  {
        void onSuccess(AddShareListResponseObject addItemMyListResponseObject);
        void onFailure(Exception e);
    }



    //
    //  PRIVATE CLASS PARSER
    //
    private class Parser implements Runnable {

        private final String mResponse;
        private AddShareListResponseObject addItemMyListResponseObject;
        private Exception mException;

        //  constructor
        private Parser(String response) {
            mResponse = response;
        }
        /**
         * @param response json string representing the response body
         * @return the response object parsed from the response body
         */
        private AddShareListResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, AddShareListResponseObject.class);
        }

        @Override
        public void run() {
            // An empty response is reported as a failure without an exception
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    // The parsed object is passed on with no null check, so onSuccess gets
                    // whatever parseJson returns.
                    addItemMyListResponseObject = parseJson(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(addItemMyListResponseObject);
                            }
                        }
                    });
                    // Returning here prevents the failure post below from also running after a
                    // success.
                    return;
                } catch (Exception e) {
                    // Set only when parsing throws; an empty or null response leaves it null, so
                    // onFailure then receives null.
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // A callback that is null when this task runs drops the failure silently.
                        mCallback.onFailure(mException);
                    }
                }
            });

        }

    }

}
