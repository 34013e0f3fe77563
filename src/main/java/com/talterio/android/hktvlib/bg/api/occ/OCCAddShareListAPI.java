/*
 * Asks the OCC add-share-list endpoint for a share-list code and reports the returned
 * shareListCode to a Listener. The no-argument get sends the join-cart flag as "true" and the
 * list-taking get sends "false". Both cancel the previous Caller, then run the new one at once or
 * queue it with TokenUtils until the OCC token is ready. Outcomes pass through setReturn and
 * doReturn, which hold one pending Runnable while paused and post it once on the internal Handler.
 * For an HTTP error that OCCExceptionHandler does not handle, the first entry of the body's
 * "errors" array fills mType and mMessage for the three-argument onException; otherwise the
 * one-argument form is used.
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
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class OCCAddShareListAPI extends HKTVAPI {

    public static interface Listener {

        public void onSuccess(String cartId);
        public void onException(Exception e);
        /**
         * Called when the error body is non-empty and parses, with the type and message taken from
         * its first error entry.
         */
        public void onException(Exception e, String hybrisErrorType, String hybrisErrorMessage);
    }

    private final static String TAG = "OCCAddShareListAPI";

    private Listener        mListener;
    private Caller          mCaller;
    private boolean         mPausing  = false;
    private boolean         mReturned = false;
    private Runnable        mReturnRunnable = null;
    /**
     * Read when Caller.run builds the params, so a Caller that waited for the token uses the flag
     * from the latest get call.
     */
    private boolean         mJoinCart = false;
    /**
     * Bound to the Looper of the constructing thread; all listener callbacks are posted through
     * it.
     */
    private Handler         mInternalHandler = new Handler();

    /**
     * Both start as "" and are only overwritten by non-empty values from an error body; they are
     * never reset, so a later error that lacks a field keeps the earlier value.
     */
    private String          mType = "";
    private String          mMessage = "";

    public OCCAddShareListAPI() {
    }

    /**
     * Join-cart variant: the flag is set before the new Caller is created, so the request carries
     * "true".
     */
    public void get() {

        mJoinCart = true;

        if (mCaller != null) {
            mCaller.cancel();
        }

        mCaller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Sets the flag to false, so the request carries "false".
     */
    public void get(List<OCCAddShareListProduct> products) {

        mJoinCart = false;

        if (mCaller != null) {
            mCaller.cancel();
        }

        mCaller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private ResponseParser mParser = new ResponseParser() {

        // Holds the shareListCode from the latest successful parse; runUi hands it to onSuccess.
        private String      mCode = null;
        private Exception   mException = null;

        @Override
        public boolean run(ResponseEntity re) {
            try {
                String jsonString = ResponseEntityHelper.getStringFromEntity(re);

                if (StringUtils.isNullOrEmpty(jsonString)) {
                    // An empty body is thrown so it takes the same failure path as malformed JSON.
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(jsonString);

                return true;
            }
            catch (Exception e) {

                // A Hybris maintenance response becomes HybrisMaintenanceException so the listener
                // can tell it apart from a parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(re)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(re));
                }
                else {
                    mException = e;
                }
            }

            return false;
        }

        private void parseJSON(String jsonString) throws JSONException {

            IndiaJSONObject root = new IndiaJSONObject(jsonString);

            // Expects {"shareListCode":"..."}; a missing key throws JSONException, run returns
            // false and the listener gets the exception.
            mCode = root.getString("shareListCode");
        }

        @Override
        public void runUi(boolean success, boolean httpSuccess, boolean localException) {

            // success is run's return value; both branches go through setReturn so delivery
            // follows the pause state.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(mCode);
                        }
                    }
                });
            }
            else {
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

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // Delivers any outcome that arrived while paused.
        doReturn();
    }

    @Override
    public void onStop() {

        if (mCaller != null) {
            // Cancels only a request that run has already created; a Caller still queued for the
            // token has no request yet.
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
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // SETUP PARAMS
            String host = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_SHARE_LIST);
            // The boolean flag is sent as the string "true" or "false" along with the OCC user id
            // and the language code.
            List<NameValuePair> params = ParamUtils.getAddShareListParams(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                                                                         mJoinCart ? "true" : "false",
                                                                         LanguageCodeUtils.getOCCLangCode());

            LogUtils.d(TAG, host);
            LogUtils.d(TAG, params.toString());

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {

                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {
                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity entity) {

                    // Kept in a final local so the deferred Runnable can read the body and the
                    // exception later, possibly after a pause.
                    final ResponseNetworkEntity finalEntity = entity;

                    // When handleOCCHttpException returns true the error is treated as handled and
                    // no callback is queued here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    try {
                                        // The error body is read when the Runnable runs, not when
                                        // the error arrives.
                                        String jsonString = finalEntity.getString();

                                        if (!StringUtils.isNullOrEmpty(jsonString)) {
                                            parseErrorJSON(jsonString);

                                            // Passes the entity's own exception rather than the e
                                            // argument of this callback.
                                            mListener.onException(finalEntity.getException(), mType, mMessage);
                                        } else {
                                            mListener.onException(finalEntity.getException());
                                        }
                                    }catch (Exception ee) {
                                        ee.printStackTrace();
                                        mListener.onException(finalEntity.getException());
                                    }
                                }
                            }
                        });
                    }
                }
            });

            mRequest.addOCCAPIAppToken();
            mRequest.post(host, params);
        }
    }

    private void doReturn() {

        if (mPausing || mReturned) {
            return;
        }

        if (mReturnRunnable == null) {
            return;
        }

        // Posted rather than run directly, so the listener runs on mInternalHandler's thread.
        mInternalHandler.post(mReturnRunnable);

        mReturned = true;
    }

    private void parseErrorJSON(String jsonString) throws JSONException {

        if (!StringUtils.isNullOrEmpty(jsonString)) {

            IndiaJSONObject root = new IndiaJSONObject(jsonString);
            // Expects {"errors":[{"type":..,"message":..}]}; a body without "errors" throws
            // JSONException, which the caller catches.
            IndiaJSONArray errors = root.getJSONArray("errors");

            // Only the first error entry is read; any later entries are ignored.
            if(errors != null && !errors.isNull(0)){

                IndiaJSONObject obj = errors.getJSONObject(0);

                // Each field is read twice, once for the emptiness check and once for the
                // assignment; for example type "X" with an empty message sets mType to "X" and
                // leaves mMessage as it was.
                if(!StringUtils.isNullOrEmpty(obj.getString("type"))){
                    mType =  obj.getString("type");
                }

                if(!StringUtils.isNullOrEmpty(obj.getString("message"))){
                    mMessage =  obj.getString("message");
                }
            }

            LogUtils.d(TAG, "type: " + mType);
        }
    }

    private void setReturn(Runnable returnRunnable) {

        // Replaces any undelivered outcome, so only the latest one is kept, and clears mReturned
        // so it can be posted.
        mReturnRunnable = returnRunnable;
        mReturned = false;

        doReturn();
    }
}
