/*
 * Asks the OCC service to remove a cart item by SKU and reports whether the removal succeeded.
 * get() cancels any earlier Caller, then runs a new one at once if the OCC token is ready, or
 * queues it with TokenUtils. The Caller posts the SKU with the app token and handles the raw reply
 * itself in an HttpRequest.Listener, turning it into a boolean through parseJSON. Each result goes
 * through setReturn, which posts it on mInternalHandler, or holds it until onResume while the host
 * is paused.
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

public class OCCRemoveCartItemAPI extends HKTVAPI {

    private final static String TAG = "OCCRemoveCartItem";

    public interface Listener {
        /**
         * pIsSuccess is false when the server answered with a statusCode other than "success";
         * that case does not go through onException.
         */
        public void onSuccess(boolean pIsSuccess);

        public void onException(Exception e);
    }

    private String mSKU;
    /**
     * mReturnRunnable keeps the latest result while paused; mReturned stops the same callback from
     * being posted twice by repeated onResume calls.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler = new Handler();
    private Caller mCaller;
    private Listener mListener;

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Holds the parsed status until the posted callback runs and reads it.
         */
        private boolean mResult;

        public void run() {
            String lUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REMOVE_CART_ITEM);
            List<NameValuePair> lParams = ParamUtils.getRemoveCartItemParams(mSKU);
            LogUtils.d(TAG, lUrl);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(final ResponseNetworkEntity pEntity) {
                    // When handleOCCHttpException returns false, the failure is reported here,
                    // using the exception carried by the entity.
                    if (!OCCExceptionHandler.handleOCCHttpException(pEntity, Caller.this, true))
                        setReturn(new Runnable() {
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(pEntity.getException());
                            }
                        });
                }

                @Override
                public void onSuccess(ResponseNetworkEntity pEntity) {
                    try {
                        String lString = pEntity.getString();
                        if (!StringUtils.isNullOrEmpty(lString)) {
                            // For example, {"statusCode":"success"} yields onSuccess(true) and
                            // {"statusCode":"error"} yields onSuccess(false); an empty body or a
                            // parse error goes to onException instead.
                            mResult = parseJSON(lString);
                            setReturn(new Runnable() {
                                public void run() {
                                    if (mListener != null)
                                        mListener.onSuccess(mResult);
                                }
                            });
                        } else {
                            throw new NullPointerException("No string content in return entity");
                        }
                    } catch (final Exception e) {
                        setReturn(new Runnable() {
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(e);
                            }
                        });
                    }
                }
            }, true);
            mRequest.addOCCAPIAppToken();
            mRequest.post(lUrl, lParams);
        }

        @Override
        public void cancel() {
            // Does nothing until run() has created the request, such as while the Caller waits for
            // the OCC token.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

    }

    private void doReturn() {
        if (!mPausing && !mReturned) {
            if (mReturnRunnable == null) {
                return;
            }
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    private boolean parseJSON(String pJSON) throws Exception {
        IndiaJSONObject lJObj = new IndiaJSONObject(pJSON);
        // The comparison is exact and case-sensitive, so "Success" returns false.
        String status = lJObj.getString("statusCode");
        if (status.equals("success")) {
            return true;
        } else
            return false;
    }

    private void setReturn(Runnable pRunnable) {
        mReturnRunnable = pRunnable;
        mReturned = false;
        doReturn();
    }

    public void get(String mSKU) {
        this.mSKU = mSKU;
        // Cancelling the previous Caller stops its request, but a callback it already passed to
        // setReturn is not withdrawn.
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
        // Posts a result that arrived while paused, unless it was already posted.
        doReturn();
    }

    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener pListener) {
        // The listener is read when the callback runs, so it may be set after get().
        mListener = pListener;
    }

}
