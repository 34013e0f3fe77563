/*
 * Uploads image data through the OCC report-SKU endpoint and hands the server's image code to a
 * listener. get builds a Caller from three strings and runs it once the app token is ready. Both
 * successful responses and HTTP 400 responses go through a shared ResponseParser. Its run method
 * parses the body into fields, and runUi chooses which listener callback to queue. Callbacks pass
 * through setReturn and doReturn, which hold them while paused and post them to the creating
 * thread's Handler.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OCCReportSkuUploadImageAPI extends HKTVAPI {
    private static final String TAG = "OCCReportSkuUploadImageAPI";

    private Caller mCaller;
    private Listener mListener;

    public interface Listener {
        void onException(final Exception exception);
        void onSuccess(String imageCode);
    }

    /**
     * mPausing follows onPause and onResume. mReturned prevents the same pending Runnable from
     * being posted more than once.
     */
    private boolean mPausing = false, mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * The no-argument Handler uses the Looper of the constructing thread, so listener callbacks
     * arrive on that thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Posts the pending Runnable only when not paused and not already posted. Otherwise onResume
     * retries.
     */
    private void doReturn() {
        if (mPausing || mReturned || mReturnRunnable == null)
            return;

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * Replaces any outcome still waiting during a pause, so only the most recent one is delivered.
     */
    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        mReturned = false;

        doReturn();
    }

    /**
     * One parser instance lives as long as this object. Its fields keep the last parse's values
     * until the next parse overwrites them.
     */
    private ResponseParser mParser = new ResponseParser() {
        private boolean mResult = false;
        private String mImageCode = "";
        private Exception mException = null;

        private void parseJSON(final String str) throws JSONException {
            IndiaJSONObject json = new IndiaJSONObject(str);

            // Success requires both keys and status equal to "success". For example,
            // {"status":"success","data":{"imageCode":"A1"}} sets mResult true and mImageCode
            // "A1", while a body lacking "data" sets mResult false.
            if (json.has("status") && json.has("data") && json.getString("status").equals("success")){
                mResult = true;
                JSONObject data = (JSONObject)json.get("data");
                mImageCode = data.getString("imageCode");
            }else {
                mResult = false;
            }
        }

        @Override
        public boolean run(ResponseEntity entity){
            try {
                final String response = ResponseEntityHelper.getStringFromEntity(entity);
                if (StringUtils.isNullOrEmpty(response)) {
                    throw new NullPointerException("No string content in return entity");
                }
                LogUtils.d(TAG, response);
                parseJSON(response);
                return true;

            } catch (Exception e) {
                mException = e;
                return false;
            }
        }

        // This branch is chosen by run's return value, then by mResult: parsed with success gives
        // onSuccess(imageCode), parsed without success gives a generic exception, and a parse
        // failure gives the stored exception.
        @Override
        public void runUi(boolean success, boolean exception, boolean timeout){
            if (success){
                if (mResult){
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null){
                                mListener.onSuccess(mImageCode);
                            }
                        }
                    });
                }else {
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null){
                                mListener.onException(new Exception("Unknow error"));
                            }
                        }
                    });
                }
            }else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onException(mException);
                        }
                    }
                });
            }
        }
    };

    /**
     * The strings are stored positionally: code becomes mName, name becomes mPath, and mime
     * becomes mContentType. A repeated call cancels the previous request before the new Caller
     * runs now or waits for the token.
     */
    public void get(String code, String name, String mime) {
        if (mCaller != null)
            mCaller.cancel();

        mCaller = new Caller(code, name, mime);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Stops the in-flight upload only. A result already handed to setReturn remains pending.
        if (mCaller != null)
            mCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private String mName;
        private String mPath;
        private String mContentType;

        public Caller(final String name, final String path, final String contenttype) {
            mName = name;
            mPath = path;
            mContentType = contenttype;
        }

        @Override
        public void cancel() {
            // Does nothing until run has created the request.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String occAPIURL = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REPORT_SKU_UPLOAD_IMAGE);

            LogUtils.d(TAG, occAPIURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // A 400 response is parsed like a success, so its body decides the outcome. A
                    // 400 whose status is not "success" reports the generic exception.
                    if (entity.getHttpStatusCode() == 400) { 
                        boolean result = mParser.run(entity);
                        mParser.runUi(result,false,false);
                    } else if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(entity.getException());
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // runUi is called directly here, so the parser's fields are read right after
                    // run sets them.
                    boolean result = mParser.run(entity);
                    mParser.runUi(result,false,false);
                }
            }, true);
            mRequest.addOCCAPIAppToken();
            // Posts the three values given to get, with the app token added on the line before.
            mRequest.post(occAPIURL, mName, mPath, mContentType);
        }
    }
}
