/*
 * Asks the OCC service to delete a saved payment card and tells a Listener whether the deletion
 * worked. get() stores the card id and runs a Caller at once if the OCC token is ready, or queues
 * it with TokenUtils. The Caller logs and posts the id with the app token. mParser checks the
 * reply's statusCode and keeps any failure, and its runUi passes one callback to setReturn.
 * setReturn posts that callback on mInternalHandler, or keeps it until onResume if the host is
 * paused.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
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

import java.util.List;

import org.apache.http.NameValuePair;

public class OCCRemovePaymentMethodAPI extends HKTVAPI {
    private final static String TAG = "OCCRemovePaymentMethodAPI";
    private String mCardId;
    /**
     * mPausing holds results back between onPause and onResume, and mReturned marks the waiting
     * callback as already posted. For example, while paused a reply arrives and is stored;
     * onResume posts it and sets mReturned; a second onResume posts nothing.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * Created with the constructing thread's Looper, so listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();
    private Caller mCaller;
    private Listener mListener;

    public interface Listener {
        public void onSuccess();
        public void onException(Exception e);
    }

    private ResponseParser mParser = new ResponseParser() {
        // Written only when run() fails and read by runUi for onException; a later success leaves
        // the old value in place.
        private Exception mException = null;

        // Throws when the response status is not "success"
        private void parseJSON(String pJSON) throws Exception {
            if (!new IndiaJSONObject(pJSON).optString("statusCode").equals("success")) {
                throw new Exception("Delete payment method unsucessful");
            }
        }

        @Override
        public boolean run(ResponseEntity pResponseEntity) {
            try {
                String lString = ResponseEntityHelper.getStringFromEntity(pResponseEntity);
                // A null or empty body becomes an exception, so it follows the same failure path
                // as a non-success status.
                if (!StringUtils.isNullOrEmpty(lString)) {
                    LogUtils.i(TAG, lString);
                    parseJSON(lString);
                    return true;
                } else {
                    throw new NullPointerException("No string content in return entity");
                }
            } catch (Exception e) {
                // During server maintenance the listener receives a HybrisMaintenanceException
                // with the handler's message instead of the parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(pResponseEntity)) {
                    String message = OCCExceptionHandler.onHybrisError(pResponseEntity);
                    mException = new HybrisMaintenanceException(message);
                } else {
                    mException = e;
                }
            }
            return false;
        }

        @Override
        public void runUi(boolean pIsParseSuccess, boolean pIsPageFragAvailable, boolean pIsServing) {
            // For example, statusCode "success" makes run() return true and onSuccess follows; a
            // value such as "error" makes parseJSON throw "Delete payment method unsucessful",
            // which onException then receives.
            if (pIsParseSuccess)
                setReturn(new Runnable() {
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess();

                        }
                    }
                });
            else {
                setReturn(new Runnable() {
                    public void run() {
                        if (mListener != null)
                            mListener.onException(mException);
                    }
                });

            }
        }

    };

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        public void run() {
            String lUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_DELETE_PAYMENT_METHOD);

            List<NameValuePair> lParams = ParamUtils.getDeletePaymentMethodParams(mCardId);
            LogUtils.d(TAG, lUrl);
            LogUtils.d(TAG, lParams.toString());
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity pEntity) {
                    // A true result from handleOCCHttpException means it has dealt with the
                    // failure, given this Caller, so the listener is not called here.
                    if (!OCCExceptionHandler.handleOCCHttpException(pEntity, Caller.this, true))
                        setReturn(new Runnable() {
                            public void run() {
                                if (mListener != null)
                                    mListener.onException(e);
                            }
                        });
                }
            });
            mRequest.addOCCAPIAppToken();
            mRequest.post(lUrl, lParams);
        }

        @Override
        public void cancel() {
            // mRequest is null until run() executes, for example while the Caller waits for the
            // token, and cancel() then does nothing.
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

    private void setReturn(Runnable pRunnable) {
        mReturnRunnable = pRunnable;
        // Resetting mReturned allows the new callback to be posted even after an earlier one was;
        // while paused, a later setReturn overwrites the waiting one.
        mReturned = false;
        doReturn();
    }

    public void get(String pCardId) {
        mCardId = pCardId;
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

    @Override
    public void onStop() {
        // Cancels the request of the latest get(); a callback already waiting in mReturnRunnable
        // is kept and can still be posted on onResume.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener pListener) {
        // The listener is read when each callback runs, so it can be attached after get().
        mListener = pListener;
    }
}
