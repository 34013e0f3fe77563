/*
 * Turns the last stored return-record response in a Bundle into a ReturnRecordListResp on a
 * background thread and hands it back through Callback. parseAll and parseLast both read only the
 * newest response. The result or the error is posted through a Handler, so the callback runs on
 * the thread whose Looper was current when the parser was built. A response that signals Hybris
 * maintenance is reported as HybrisMaintenanceException instead of the raw parse error.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReturnRecordWithNumberParser extends HKTVParser{

    private Callback mCallback;

    /**
     * Created without an explicit Looper, so it binds to the constructing thread's Looper; the
     * parser must be built on a thread that has one.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(ReturnRecordListResp request);

        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle response){
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastString = getLastResponse(response, "get_return_record_with_number");
            // Returns true as soon as the thread starts, so true only means a response was found;
            // the parsed record or the error arrives later through the callback.
            new Thread(new Parser(lastString)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }


    private class Parser implements Runnable{
        private final String mResponse;
        private ReturnRecordListResp mReturnRecord;
        private Exception mException;

        public Parser(String response){
            mResponse = response;
        }

        @Override
        public void run() {
            try {

                mReturnRecord = GsonUtils.get().fromJson(mResponse,ReturnRecordListResp.class);

                if(mInternalHandler != null){
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null){
                                // mCallback is read when the posted task runs, so a callback set
                                // after parsing started still gets the result, and a null callback
                                // drops it.
                                mCallback.onSuccess(mReturnRecord);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // The raw response text is tested, so a parse failure caused by a maintenance page
                // reaches the callback as HybrisMaintenanceException rather than the Gson error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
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
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
