/*
 * Sends the user's category and newsletter subscription choices to the OCC update endpoint and
 * reports success or failure to a Listener. get() stores both values, cancels any earlier Caller
 * and runs a new one now or once the OCC token is ready. The Caller posts the parameters, checks
 * that the response's statusCode is "success" and turns any failure into onException. Delivery
 * uses the same pausable setReturn/doReturn pair, so results wait while paused and are posted on
 * onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class OCCUpdateAccountEdmAPI extends HKTVAPI {

    private static final String TAG = "OCCUpdateAccountEdmAPI";

    private Listener mListener;
    private Caller mCaller;
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler = new Handler();

    /**
     * Read by Caller.run rather than captured when it is made, so a Caller waiting for the token
     * sends the values from the latest get call.
     */
    private String mCategories;
    private String mSubscribe;

    public interface Listener {
        void onSuccess();
        void onException(Exception e);
    }


    /**
     * Posts the pending Runnable once, only while not paused.
     */
    private void doReturn() {
        if (!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * Success needs statusCode to equal "success" exactly; "SUCCESS" or any other value throws.
     */
    private void parseJSON(String input) throws Exception {
        IndiaJSONObject jsonObject = new IndiaJSONObject(input);
        String checkForSuccess = jsonObject.optString("statusCode");

        if (!checkForSuccess.equals("success")) {
            throw new Exception("Update unsucessful");
        }

    }

    /**
     * A newer result overwrites an undelivered one, and clearing mReturned lets it post.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;

        doReturn();
    }


    /**
     * Any earlier request is cancelled before the new Caller starts.
     */
    public void get(String is_subscribed_category, String is_subscribed_newsLetter) {
        mCategories = is_subscribed_category;
        mSubscribe = is_subscribed_newsLetter;
        if (mCaller != null) {
            mCaller.cancel();
        }
        mCaller =  new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady())
            mCaller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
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
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UPDATE_EDM);
            List<NameValuePair> params =  ParamUtils.getUpdateAccountEdmParams(mCategories, mSubscribe);

            // Parsing happens in this raw-entity listener, not in a ResponseParser.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    try {
                        String responseString = entity.getString();
                        if (StringUtils.isNullOrEmpty(responseString)) {
                            throw new NullPointerException("No string content in return entity");
                        }
                        LogUtils.i(TAG, responseString);
                        // A non-success status throws here and reaches the catch below, so it is
                        // reported as onException and never as onSuccess.
                        parseJSON(responseString);
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onSuccess();
                                }
                            }
                        });

                    }

                    catch (Exception e1) {
                        // Copied into a final local so the anonymous Runnable can capture it.
                        final Exception finalE = e1;
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(finalE);
                            }
                        });
                    }
                }

                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // When the handler returns true it has taken the error and the listener is not
                    // called; otherwise the entity's own exception is passed on.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(entity.getException());
                                }
                            }
                        });
                    }
                }

            }, true);
            // The app token is attached before the parameters are posted.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);

        }



    }


}
