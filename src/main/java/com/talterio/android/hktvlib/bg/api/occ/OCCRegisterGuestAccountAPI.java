/*
 * Registers a guest account for an email address through the OCC API and reports the outcome to a
 * Listener. get(email) stores the email, then builds a Caller that runs at once when the OCC token
 * is ready and otherwise waits in TokenUtils. The Caller posts the email and language parameters,
 * and both successful and 400 responses are fed to mParser. mParser sets mResult from whether the
 * body has an "errors" key. runUi wraps the outcome in a Runnable for setReturn, and doReturn
 * posts it to mInternalHandler only while not paused, holding it until onResume and delivering
 * each stored result once.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class OCCRegisterGuestAccountAPI extends HKTVAPI {

    private static final String TAG = "OCCRegisterGuestAccountAPI";

    private Caller mCaller;

    /**
     * Written by get and read both by Caller.run and by the success Runnable when it executes, so
     * a newer get call changes the email reported for an earlier request's result.
     */
    private String mEmail;
    private boolean mPausing = false;
    private boolean mReturned = false;

    private Runnable mReturnRunnable = null;

    private Handler mInternalHandler = new Handler();

    private Listener mListener;

    private ResponseParser mParser = new ResponseParser() {

        private Exception mException = null;

        private String mPassword;

        private String mMessage;
        // True when the response had no "errors" key; it picks between onSuccess and onFail in
        // runUi.
        private boolean mResult;

        // 實作實際的數據取出動作
        @Override
        public boolean run(ResponseEntity entity) {
            // Returns false on any exception, including an empty body or unparseable JSON, and
            // keeps the exception in mException for the onException path.
            try {
                String jsonString = ResponseEntityHelper.getStringFromEntity(entity);
                if (!StringUtils.isNullOrEmpty(jsonString)) {
                    parseJSON(jsonString);
                } else {
                    throw new NullPointerException("No string content in return entity");
                }
            } catch (Exception e) {
                mException = e;
                return false;
            }
            return true;
        }

        @Override
        public void runUi(boolean runSuccess, boolean isSessionExpired, boolean isNoInternet) {
            // runSuccess only means the body parsed; a parsed error response still arrives here as
            // success and is routed to onFail by mResult.
            if (runSuccess) {
                setReturn(new Runnable() {

                    @Override
                    public void run() {
                        if(mResult){
                            if (mListener != null) {
                                mListener.onSuccess(mEmail, mPassword);
                            }
                        }else {
                            if (mListener != null) {
                                mListener.onFail(mMessage);
                            }
                        }
                    }
                });
            } else {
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

        // 解析JSON的函數
        private void parseJSON(String jsonString) throws Exception {
            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(jsonString);

            if (indiaJSONObject.has("errors")) {
                // Each error entry overwrites mMessage, so with several errors only the last
                // entry's message reaches onFail.
                mResult = false;

                IndiaJSONArray array = indiaJSONObject.getJSONArray("errors");

                for (int i=0 ; i<array.length() ; i++) {
                    IndiaJSONObject obj = array.getJSONObject(i);
                    mMessage = obj.optString("message");
                }
            } else {
                mResult = true;

                // The password is read from the top-level object and later passed to onSuccess
                // along with the stored email.
                mPassword = indiaJSONObject.optString("password");
            }

        }

    };

    // ================================ Internal Function ================================

    private void doReturn() {
        // While paused, the Runnable stays stored for onResume to post.
        if (!mPausing) {

            // 已經回呼過,就不再重複回呼
            if (mReturned)
                return;

            // 如果沒有設定任何的return就押住資料不動作
            if (mReturnRunnable == null)
                return;

            // 回呼外部處理返回資料
            mInternalHandler.post(mReturnRunnable);

            // 標記已回呼,避免重複回呼
            mReturned = true;
        }
    }

    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        // Cleared so this new result can be posted even after an earlier one was delivered.
        mReturned = false;
        doReturn();
    }

    // ================================ Interact Function ================================

    public void get(String email) {
        mEmail = email;

        // 取消之前正在進行的task
        if (mCaller != null)
            mCaller.cancel();

        mCaller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // Runs synchronously on the calling thread; the network work happens inside the
            // request.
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
        // Posts a result that arrived while paused, if there is one and it has not yet been
        // delivered.
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels the current request; a stored result is not discarded.
        if (mCaller != null)
            mCaller.cancel();
    }

    // ================================ Properties Function ================================

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // ================================ Interface declare ================================

    public interface Listener {
        void onSuccess(String email, String password);

        void onFail(String message);

        void onException(Exception e);
    }

    // ================================ Caller Class ================================

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String URL = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REGISTER_GUEST_ACCOUNT);

            // ParamUtils builds the POST body from the stored email and the OCC language code.
            List<NameValuePair> params = ParamUtils.getRegisterGuestAccountParams(mEmail,
                    LanguageCodeUtils.getOCCLangCode());
            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // Parsing and delivery happen directly in this callback, whereas the referral
                    // API passes its parser into the request.
                    boolean success = mParser.run(entity);
                    mParser.runUi(success, false, false);
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {

                    // 400 回應內含錯誤訊息,交由 parser 處理
                    if (entity.getHttpStatusCode() == 400) {
                        boolean success = mParser.run(entity);
                        mParser.runUi(success, false, false);
                    } else {
                        // Other failures go first to the shared OCC handler with this Caller; if
                        // it handles them nothing is reported here, otherwise the entity's
                        // exception goes to onException.
                        if (OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                            return;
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
            // Attaches the OCC app token, then sends the parameters as a POST.
            mRequest.addOCCAPIAppToken();
            mRequest.post(URL, params);
        }
    }
}
