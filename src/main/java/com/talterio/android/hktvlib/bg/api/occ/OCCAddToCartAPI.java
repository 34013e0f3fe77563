/*
 * Adds a product to the cart in two chained OCC requests: a GET to the cart endpoint, then, only
 * after that succeeds, a POST to the add-item endpoint carrying the user id, SKU, quantity and
 * language code. Each request starts at once if the OCC token is ready; otherwise it is queued
 * with TokenUtils as a waiting task. Network callbacks never call the listener directly. They hand
 * a Runnable to setReturn, which posts it on the handler only while not paused, so a result that
 * arrives after onPause is held until onResume. onStop cancels whichever requests are still in
 * flight.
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
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

@Deprecated
public class OCCAddToCartAPI extends HKTVAPI {
    private final static String TAG = "OCCAddToCartAPI";

    public static final int RESULT_ADDED = 100;
    public static final int RESULT_LOW_STOCK = 101;
    public static final int RESULT_NO_STOCK = 102;

    /**
     * Set by onPause and cleared by onResume; while true, doReturn holds the pending result
     * instead of posting it.
     */
    private boolean mPausing = false;

    private Handler mInternalHandler;

    /**
     * Ensures the stored Runnable is posted at most once; setReturn resets it for each new result.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;

    /**
     * Called from setReturn and from onResume, so a result is delivered either immediately or on
     * the next resume, but not twice.
     */
    private void doReturn() {
        if (mPausing || mReturned)
            return;

        if (mReturnRunnable == null)
            return;

        // Posting rather than running puts the listener call on the looper of the thread that
        // constructed this object.
        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * Replaces any earlier undelivered Runnable, so if two results arrive while paused only the
     * later one reaches the listener on resume.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    public interface Listener {
        void onSuccess(int result, int quantityAdded);
        void onException(Exception e);
    }

    private Caller mCaller;
    private SecondCaller mSecondCaller;

    private Listener mListener;
    private String mSKU;
    private String mQuantity;

    /**
     * Maps statusCode "success" to 100 and "lowStock" to 101; any other value, including a null
     * code before parsing, falls through to 102 (no stock).
     */
    private int getResult() {
        if (mStatusCode != null && mStatusCode.equals("success"))
            return RESULT_ADDED;
        else if (mStatusCode != null && mStatusCode.equals("lowStock"))
            return RESULT_LOW_STOCK;
        else
            return RESULT_NO_STOCK;
    }

    private String mStatusCode;
    private int mQuantityAdded = 0;

    /**
     * Any parsing exception propagates to SecondCaller's catch block, which reports it through
     * onException.
     */
    private void parseJSON(String json) throws Exception {
        try {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);

            mStatusCode = jsonObject.getString("statusCode");
            mQuantityAdded = jsonObject.getInt("quantityAdded");
        }
        catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Runs from the first step's returned Runnable, so it starts only on the handler thread and
     * never while paused; both callers are cancelled before a fresh SecondCaller is created.
     */
    private void secondCall() {
        if (null != mCaller)
            mCaller.cancel();

        if (null != mSecondCaller)
            mSecondCaller.cancel();

        mSecondCaller = new SecondCaller();

        // Wait for OCC Token.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mSecondCaller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mSecondCaller);
        }
    }

    /**
     * First step; its response body is ignored, and success only schedules secondCall through
     * setReturn.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (null != mRequest)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_CART);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    LogUtils.d("API", "first onSuccess");
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            secondCall();
                        }
                    });
                }

                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    LogUtils.d("API", "first onException");

                    // A true result means OCCExceptionHandler dealt with the error itself and the
                    // listener hears nothing; only a false result reports the entity's exception.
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
            }, true);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    /**
     * Builds its form parameters when run rather than when created, so the current user id, mSKU
     * and mQuantity are the ones sent, including a SKU changed by setSKU while waiting for the
     * token.
     */
    private class SecondCaller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (null != mRequest)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_ADD_ITEM_TO_CART);
            List<NameValuePair> params = ParamUtils.getAddToCartParams(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), mSKU, mQuantity, LanguageCodeUtils.getOCCLangCode());

            final List<NameValuePair> secondCallParams = params;
            LogUtils.d("OCCAddToCartAPI", url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        LogUtils.d("API", "second onSuccess");
                        String responseString = responseNetworkEntity.getString();

                        // An empty body is turned into an exception so it takes the same catch
                        // path as a parse failure and reaches onException.
                        if (StringUtils.isNullOrEmpty(responseString)) {
                            throw new NullPointerException("No string content in return entity");
                        }

                        parseJSON(responseString);

                        // getResult and mQuantityAdded are read when the Runnable runs, which may
                        // be after a resume rather than at response time.
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mListener)
                                    mListener.onSuccess(getResult(), mQuantityAdded);
                            }
                        });
                    }
                    catch (final Exception e) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mListener)
                                    mListener.onException(e);
                            }
                        });
                    }
                }

                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    LogUtils.d("API", "second onException");

                    if (!OCCExceptionHandler.handleOCCHttpException(entity, SecondCaller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mListener)
                                    mListener.onException(entity.getException());
                            }
                        });
                    }
                }
            }, true);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, secondCallParams);
        }
    }

    public OCCAddToCartAPI() {
        mInternalHandler = new Handler();
    }

    /**
     * Stores the SKU and quantity as given, cancels only a previous first-step request (not a
     * running second step) and starts a new chain.
     */
    public void get(String SKU, String qtyToAdd) {
        mSKU = SKU;
        mQuantity = qtyToAdd;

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
        mPausing = true;
    }

    @Override
    public void onResume() {
        // Clears the pause before calling doReturn so the held result can be posted.
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels in-flight requests but leaves any already-stored Runnable in place.
        if (null != mCaller)
            mCaller.cancel();

        if (null != mSecondCaller)
            mSecondCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSKU(String SKU) {
        mSKU = SKU;
    }
}
