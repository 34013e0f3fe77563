/*
 * Asks the OCC service to delete an address and reports the result to a Listener. get() stores the
 * id and runs a Caller at once if the OCC token is ready; otherwise it hands the Caller to
 * TokenUtils as a waiting task. The Caller posts the id with the app token, and mParser reads the
 * reply. Its runUi passes one callback to setReturn, which posts it through mInternalHandler, or
 * holds it until onResume if the host is paused.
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

public class OCCRemoveAddressAPI extends HKTVAPI {

    private final static String TAG = "OCCRemoveAddressAPI";

    /**
     * Both callbacks are posted to mInternalHandler, so they run on the Looper thread that
     * constructed this object.
     */
    public interface Listener {
        public void onSuccess();

        public void onException(Exception e);
    }

    private String mAddressId;
    /**
     * While mPausing is true, a result waits in mReturnRunnable. mReturned records that the
     * waiting callback was already posted, so a second onResume does not deliver it twice.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler = new Handler();
    private Caller mCaller;
    private Listener mListener;

    private ResponseParser mParser = new ResponseParser() {

        // Set only by a failing run() and read by runUi to build the onException callback; a later
        // success does not clear it.
        private Exception mException = null;

        // Throws when the response status is not "success"
        private void parseJSON(String pJSON) throws Exception {
            if (!new IndiaJSONObject(pJSON).optString("statusCode").equals("success")) {
                throw new Exception("Delete address unsucessful");
            }
        }

        @Override
        public boolean run(ResponseEntity pResponseEntity) {
            try {
                String lString = ResponseEntityHelper.getStringFromEntity(pResponseEntity);
                // A null or empty body is thrown as an exception, so it fails the same way as a
                // bad status.
                if (!StringUtils.isNullOrEmpty(lString)) {
                    parseJSON(lString);
                    return true;
                } else {
                    throw new NullPointerException("No string content in return entity");
                }
            } catch (Exception e) {
                // A maintenance reply replaces the parse error with a HybrisMaintenanceException
                // carrying the handler's message; other failures keep the original exception.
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
        public void runUi(boolean pIsParseSuccess, boolean pIsPageFragAvailable,
                          boolean pIsServing) {
            // For example, a body with statusCode "success" makes run() return true and the
            // listener gets onSuccess; "error" makes parseJSON throw, and onException receives
            // that exception.
            if (pIsParseSuccess)
                setReturn(new Runnable() {
                    public void run() {
                        if (mListener != null)
                            mListener.onSuccess();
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
            String lUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_DELETE_ADDRESS);

            List<NameValuePair> lParams = ParamUtils.getDeleteAddressesParams(mAddressId);
            LogUtils.d(TAG, lUrl);
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity pEntity) {
                    // If handleOCCHttpException returns true, it has taken over the failure, given
                    // this Caller, and nothing is reported here; otherwise the exception goes to
                    // the listener.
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
            // mRequest is null until run() executes, for example while the Caller still waits for
            // the token, and cancel() then does nothing.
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
        // Clearing mReturned lets this new callback be posted even after an earlier one was; a
        // later setReturn while paused replaces the waiting callback.
        mReturned = false;
        doReturn();
    }

    public void get(String pAddressId) {
        mAddressId = pAddressId;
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
        // Only the request of the latest get() is cancelled; a callback already waiting in
        // mReturnRunnable is kept.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener pListener) {
        mListener = pListener;
    }

}
