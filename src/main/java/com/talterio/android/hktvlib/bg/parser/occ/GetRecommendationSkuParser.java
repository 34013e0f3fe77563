/*
 * Turns the stored "get-pdp-recommendations" response into a GetProductRecommendationDto off the
 * calling thread and reports the outcome through a Callback. parseAll pulls the response string
 * out of the Bundle and starts one new thread per call, which runs Parser. Parser checks and
 * deserializes the string, then posts onSuccess or onFailure back through mInternalHandler.
 * Because the Handler is created in the constructor, the callback runs on the thread that built
 * this object, so that thread must have a Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductRecommendationDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetRecommendationSkuParser extends HKTVParser {

    public interface Callback{
        public void onSuccess(GetProductRecommendationDto product);
        public void onFailure(Exception e);
    }

    /**
     * Every Parser started by this object shares this lock, so when calls overlap their Gson steps
     * run one at a time.
     */
    private Object mLock = new Object();

    private Handler mInternalHandler;

    /**
     * Read only when a posted result is delivered, so a callback set after parseAll but before
     * delivery still receives it; if it is null then, the result is dropped silently.
     */
    private Callback mCallback;

    public GetRecommendationSkuParser(){
        super();
        // The no-argument Handler binds to the current thread's Looper and throws if that thread
        // has none.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // If the key is absent the exception is swallowed and false is returned with no
            // callback at all.
            String resp = getLastResponse(bundle, "get-pdp-recommendations");
            new Thread(new Parser(resp)).start();
            // True means only that background parsing started; a malformed body is reported later
            // through onFailure.
            return true;
        } catch (BundleKeyNotFoundException e) {
        }
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;

        private GetProductRecommendationDto mProduct;

        public Parser(String resp){
            mResponse = resp;
        }

        private void parseJSON(String jsonStr) throws Exception {
            // Throws if the response is not valid JSON
            new IndiaJSONObject(jsonStr);
            // Gson reads mResponse rather than jsonStr; run passes mResponse in, so both hold the
            // same string.
            synchronized (mLock){
                mProduct = GsonUtils.get().fromJson(mResponse, GetProductRecommendationDto.class);
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mProduct);
                        }
                    }
                });
            } catch(Exception e) {
                // On any failure the raw response is tested for the maintenance format: if it
                // matches, the error becomes a HybrisMaintenanceException built from that
                // response, otherwise the original exception is passed on.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else {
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
}
