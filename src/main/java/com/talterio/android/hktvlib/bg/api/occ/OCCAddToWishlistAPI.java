/*
 * Adds a product code to the user's wishlist with a single OCC POST whose parameters (user id,
 * code, desire, language) travel in the URL query string, with no request body. The request starts
 * immediately if the OCC token is ready, otherwise it is queued with TokenUtils. As in the cart
 * API, callbacks go through setReturn, which holds the result while paused and posts it once on
 * the handler after onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

@Deprecated
public class OCCAddToWishlistAPI extends HKTVAPI {
    private final static String TAG = "OCCAddToWishlistAPI";

    private boolean mPausing = false;
    private boolean mReturned = false;

    private Handler mInternalHandler;

    /**
     * Holds the latest undelivered result; doReturn posts it at most once, and only while not
     * paused.
     */
    private Runnable mReturnRunnable = null;

    private void doReturn() {
        if (mPausing || mReturned)
            return;

        if (mReturnRunnable == null)
            return;

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * Overwrites any earlier pending result, so only the newest one is delivered after a pause.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    private Caller mCaller;

    private Listener mListener;
    private String mCode;
    private String mDesire;

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (null != mRequest)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String host = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_ITEM_TO_WISHLIST);
            // Parameters are built at run time from the token package's user id, which is why the
            // call waits for the token; the URL is the host, then "?", then the encoded query
            // string.
            final String queryParams = OCCUtils.convertToQueryString(ParamUtils.getAddToWishlistParams(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), mCode, mDesire, LanguageCodeUtils.getOCCLangCode()));
            final String url = String.format("%s?%s", host, queryParams);

            LogUtils.d("OCCAddToWishlistAPI", url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The response body is not read; any successful response yields a bare
                    // onSuccess.
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener)
                                mListener.onSuccess();
                        }
                    });
                }

                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // When the exception handler returns true it has taken over the error and the
                    // listener gets no callback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mListener)
                                    mListener.onException(entity.getException());
                            }
                        });
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, null);
        }
    }

    public interface Listener {
        void onSuccess();
        void onException(Exception e);
    }

    public OCCAddToWishlistAPI() {
        mInternalHandler = new Handler();
    }

    /**
     * Cancels any earlier request before starting a new one, so only the latest code and desire
     * are sent and reported.
     */
    public void get(String code, String desire) {
        mCode = code;
        mDesire = desire;

        if (null != mCaller)
            mCaller.cancel();

        mCaller = new Caller();

        // Wait for OCC Token.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    public void onPause() {
        // From here until onResume, results are stored but not delivered.
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels an in-flight request; a result already stored by setReturn stays pending.
        if (null != mCaller)
            mCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
