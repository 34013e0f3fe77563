/*
 * Posts a SKU and quantity to the OCC update-cart-item endpoint and reports the outcome to a
 * Listener. get() stores the arguments and starts a Caller, either at once or, if the OCC token
 * isn't ready, through TokenUtils' waiting tasks. The Caller's HTTP callbacks parse the reply into
 * shared fields and wrap the Listener call in a Runnable. setReturn and doReturn post that
 * Runnable through a Handler, hold it back while paused so onResume can deliver it, and deliver
 * each result only once.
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
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class OCCUpdateItemInCartAPI extends HKTVAPI {
    private static final String TAG = "OCCUpdateCartItemAPI";

    /**
     * Codes passed to Listener.onSuccess; getResult maps the reply's statusCode onto them.
     */
    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_LOW_STOCK = 101;
    public static final int RESULT_NO_STOCK = 102;

    private String mSKU;
    private int mQuantity;

    /**
     * mPausing holds delivery back, mReturned stops the pending Runnable from being posted twice,
     * and mReturnRunnable is the latest result waiting to be delivered.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;

    private Listener mListener;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this object, and every Listener call runs there.
     */
    private Handler mInternalHandler = new Handler();

    private Caller mCaller;

    //region variables changed during calling

    private int mQuantityAdded = 0;
    /**
     * Null until a reply has been parsed, which getResult treats as no stock.
     */
    private String mStatusCode;

    /**
     * Both start empty and parseErrorJSON only overwrites them with non-empty values, so an empty
     * field in a later error keeps an earlier value.
     */
    private String mType = "";
    private String mMessage = "";

    //endregion

    private void doReturn() {
        // A result that arrives while paused stays in mReturnRunnable until onResume calls this
        // again; setting mReturned stops a later resume from posting the same result again.
        if (!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * For example, "lowStock" gives 101, while any other string or null falls through to 102.
     */
    private int getResult() {
        if(mStatusCode != null && mStatusCode.equals("success")){
            return RESULT_SUCCESS;
        } else if(mStatusCode != null && mStatusCode.equals("lowStock")) {
            return RESULT_LOW_STOCK;
        }
        return RESULT_NO_STOCK;
    }

    private void parseErrorJSON(String data){
        try {
            if (StringUtils.isNullOrEmpty(data))
                return;

            IndiaJSONObject response = new IndiaJSONObject(data);
            IndiaJSONArray errorsArray = response.getJSONArray("errors");

            // Only the first entry of the errors array is read; an absent or null first entry
            // leaves mType and mMessage unchanged.
            if (errorsArray != null && !errorsArray.isNull(0)) {
                IndiaJSONObject errorObj = errorsArray.getJSONObject(0);

                if(!StringUtils.isNullOrEmpty(errorObj.getString("type"))){
                    mType = errorObj.getString("type");
                }

                if(!StringUtils.isNullOrEmpty(errorObj.getString("message"))){
                    mMessage = errorObj.getString("message");
                }
            }

            LogUtils.d(TAG, "type: " + mType);

        } catch (Throwable e) {
            // Rethrows the parser's error unchanged; the calling Runnable catches Exception and
            // falls back to the one-argument onException.
            throw sneakyThrow(e);
        }
    }

    private void parseJSON(String data) {
        try {
            IndiaJSONObject order = new IndiaJSONObject(data);
            // If quantityAdded fails after statusCode succeeds, mStatusCode is already updated
            // while the error reaches onException through the catch in onSuccess.
            mStatusCode = order.getString("statusCode");
            mQuantityAdded = order.getInt("quantityAdded");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Replaces any undelivered result with this one and clears mReturned so it can be posted; it
     * goes out now unless paused.
     */
    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        mReturned = false;

        doReturn();
    }

    public void get(String paramSKU, int paramQuantity) {
        mSKU = paramSKU;
        mQuantity = paramQuantity;

        if (mCaller != null) {
            mCaller.cancel();
        }
        mCaller = new Caller();

        // If the token isn't ready, the Caller waits in TokenUtils' task list; mSKU and mQuantity
        // are read only when run() executes, so a later get() before then changes what is sent.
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
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener paramListener) {
        mListener = paramListener;
    }

    // Rethrows any throwable (checked ones included) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            final String occURL = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_UPDATE_ITEM_IN_CART);
            final List<NameValuePair> params = ParamUtils.getUpdateCartItemParams(mSKU, mQuantity);
            LogUtils.d(TAG, occURL);
            LogUtils.d(TAG, params.toString());

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    try {
                        final String contentString = entity.getString();
                        // An empty body becomes an exception so it reaches the catch below and
                        // onException instead of parseJSON.
                        if (StringUtils.isNullOrEmpty(contentString)) {
                            throw new NullPointerException("No string content in return entity");
                        }

                        LogUtils.i(TAG, contentString);

                        parseJSON(contentString);
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onSuccess(getResult(), mQuantityAdded);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // When the shared OCC handler, given this Caller, reports the failure as
                    // handled, no Listener callback is posted.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    try {
                                        // Parsing runs inside the posted Runnable, so it happens
                                        // on the Handler's thread after any pause; the
                                        // three-argument onException is used only for a non-empty
                                        // body.
                                        if(!StringUtils.isNullOrEmpty(entity.getString())) {
                                            // parse the error type and message from the response body
                                            parseErrorJSON(entity.getString());
                                            mListener.onException(entity.getException(), mType, mMessage);

                                        } else {
                                            mListener.onException(entity.getException());
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        mListener.onException(entity.getException());
                                    }
                                }
                            }
                        });
                    }
                }
            }, true);
            mRequest.addOCCAPIAppToken();
            mRequest.post(occURL, params);
        }

        @Override
        public void cancel() {
            // mRequest stays null until run() executes, so cancelling a Caller still waiting for
            // the token does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    /**
     * onSuccess receives a RESULT_ code and the reply's quantityAdded; the onException overloads
     * differ in whether a type and message could be read from the error body.
     */
    public interface Listener {
        public void onSuccess(int result, int quantityAdded);
        public void onException(Exception e);
        public void onException(Exception e, String type, String message);
    }
}
