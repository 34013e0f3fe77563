/*
 * Parses the response stored under "post_pos_customer" on a background thread and reports its
 * "data" string as a CID code. The worker reads status.message and data, and it treats two
 * specific failure messages as an exception. It then posts onSuccess or onFailure through a
 * Handler bound to the thread that created the parser. parseLast simply repeats parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONObject;

public class GetCustomerPosStatusParser extends HKTVParser {
    /**
     * These status messages are treated as failure and are compared ignoring case.
     */
    private static final String MESSAGE_CALL_POS_FAILURE = "CALL_POS_FAILURE";
    private static final String MESSAGE_CANNOT_RECEIVE_QR_CODE = "CANNOT_RECEIVE_QR_CODE";

    private Object mLock = new Object();
    private Callback mCallback;

    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            String response = getLastResponse(b, "post_pos_customer");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private String mResponseMessage;

        private String mCidCode;

        private Exception mException;

        public Parser(String response) {
            this.mResponse = response;
        }

        private void parseJSON(String response) throws Exception {
            JSONObject rootObj = new IndiaJSONObject(response);
            JSONObject statusObj = rootObj.getJSONObject("status");

            // Both status.message and data are read before the message is checked, so a response
            // that lacks either one fails even when its status is success.
            mResponseMessage = statusObj.getString("message");
            mCidCode = rootObj.getString("data");

            // Only the two listed messages fail. Any other message that is not success, for
            // example "PENDING", still reaches onSuccess with the data string.
            if(!mResponseMessage.equalsIgnoreCase("success")) {
                if(mResponseMessage.equalsIgnoreCase(MESSAGE_CALL_POS_FAILURE) || mResponseMessage.equalsIgnoreCase(MESSAGE_CANNOT_RECEIVE_QR_CODE)) {
                    // The exception carries no message. run() replaces it with
                    // HybrisMaintenanceException only when the raw response is a maintenance
                    // error.
                    throw new Exception();
                }
            }

        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when this runnable runs on the Handler's thread, so a
                        // callback set after parseAll still gets the result, as long as it is set
                        // before then.
                        if (mCallback != null)
                            mCallback.onSuccess(mCidCode);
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
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public interface Callback {
        void onSuccess(String cidCode);

        void onFailure(Exception e);
    }
}
