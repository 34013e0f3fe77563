/*
 * Sends a request that removes one SKU from the signed-in user's purchased list and reports the
 * server's yes/no verdict to a listener. The get method builds a Caller that either runs at once
 * or waits in the token queue until the app token is ready. The Caller then posts the request and
 * turns each outcome into a Runnable. setReturn and doReturn hold that Runnable while the host is
 * paused, so the listener is called only while resumed, and at most once per outcome.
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
import org.json.JSONException;

public class OCCRemovePurchasedListItemAPI extends HKTVAPI {

    private static final String TAG = "OCCRemoveWishlistItemAPI";

    private Caller mCaller;
    private String mSKU;
    private Listener mListener;

    public interface Listener {
        void onException(final Exception exception);
        void onSuccess(final boolean result);
    }

    /**
     * mPausing is set by the host's lifecycle calls. mReturned stops the same pending Runnable
     * from being posted twice, for example when onResume runs again after delivery.
     */
    private boolean mPausing = false, mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * listener callback runs on that thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Delivers only when not paused, not yet delivered, and a result exists. Otherwise the
     * Runnable stays pending until onResume calls this method again.
     */
    private void doReturn() {
        if (mPausing || mReturned || mReturnRunnable == null)
            return;

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * Returns true only when statusCode equals "success". For example, {"statusCode":"success"}
     * gives true and {"statusCode":"error"} gives false. Parse errors propagate to onSuccess's
     * catch block.
     */
    private boolean parseJSON(final String str) throws JSONException {
        IndiaJSONObject json = new IndiaJSONObject(str);

        if (json.getString("statusCode").equals("success")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A new outcome replaces any one still pending while paused, so after a pause only the latest
     * result reaches the listener.
     */
    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        mReturned = false;

        doReturn();
    }

    /**
     * Cancels the earlier Caller's request before replacing it. When the token is ready, run
     * executes synchronously on the calling thread. Otherwise TokenUtils holds the Caller until
     * the token is available.
     */
    public void get(String sku) {
        mSKU = sku;

        if (mCaller != null)
            mCaller.cancel();

        mCaller = new Caller();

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

    /**
     * Only the in-flight request is stopped. A result already stored by setReturn stays pending.
     */
    @Override
    public void onStop() {
        if (mCaller != null)
            mCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private boolean mResult;

        @Override
        public void cancel() {
            // cancel has no effect until run has created mRequest, so a Caller still waiting for
            // the token is not stopped here.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            final String occAPIURL = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REMOVE_ITEM_FROM_PURCHASED_LIST);
            // The SKU comes from the outer field at the moment run executes, not when the Caller
            // was created.
            final List<NameValuePair> params = ParamUtils.getRemoveWishlistItemParams(mSKU);
            LogUtils.d(TAG, occAPIURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // When the OCC handler returns true it has taken over the failure, and no
                    // listener callback is queued from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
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
                    try {
                        final String response = entity.getString();
                        // An empty body is turned into an exception, so the listener gets
                        // onException rather than a false result.
                        if (StringUtils.isNullOrEmpty(response)) {
                            throw new NullPointerException("No string content in return entity");
                        }
                        // The result is stored on the Caller so the deferred Runnable can read it
                        // after this method returns.
                        mResult = parseJSON(response);
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onSuccess(mResult);
                            }
                        });
                    } catch (final Exception e) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(e);
                            }
                        });
                    }
                }
            }, true);
            mRequest.addOCCAPIAppToken();
            mRequest.post(occAPIURL, params);
        }
    }

}
