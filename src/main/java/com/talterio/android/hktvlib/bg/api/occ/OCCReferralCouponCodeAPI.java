/*
 * Fetches the user's referral coupon code from the OCC API and hands it to a Listener. get()
 * builds a Caller, which runs at once if the OCC token is ready and is otherwise handed to
 * TokenUtils as a waiting task. The Caller sends a GET with the language code, and the shared
 * mParser turns the JSON body into a ReferralCode. Success and failure are both wrapped in a
 * Runnable through setReturn. doReturn posts that Runnable to mInternalHandler only while not
 * paused, so a result arriving after onPause is held until onResume, and each stored result is
 * delivered once.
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
import com.talterio.android.hktvlib.bg.objects.occ.ReferralCode;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OCCReferralCouponCodeAPI extends HKTVAPI {

    protected static final String TAG = "OCCReferralCouponCodeAPI";

    private Caller mCaller;

    private boolean mPausing = false;
    /**
     * True once the current mReturnRunnable has been posted; setReturn clears it so a newer result
     * is still posted after an older one was delivered.
     */
    private boolean mReturned = false;

    private Runnable mReturnRunnable = null;

    /**
     * A Handler built with no Looper binds to the thread that constructs this API object, so
     * listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    private Listener mListener;

    private ResponseParser mParser = new ResponseParser() {

        private Exception mException = null;

        private ReferralCode mReferralCode;

        // 實作實際的數據取出動作
        @Override
        public boolean run(ResponseEntity entity) {
            // Any failure is stored in mException and reported by returning false, which the later
            // runUi call receives as runSuccess.
            try {
                String jsonString = ResponseEntityHelper.getStringFromEntity(entity);
                if (!StringUtils.isNullOrEmpty(jsonString)) {
                    parseJSON(jsonString);
                } else {
                    // Thrown so that an empty body takes the same catch path as a parse error.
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
            // Both Runnables read the parser fields when they execute, not when they are built, so
            // a later response that overwrites mReferralCode or mException before delivery changes
            // what the listener gets.
            if (runSuccess) {
                setReturn(new Runnable() {

                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(mReferralCode);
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
        private void parseJSON(String jsonString) {
            mReferralCode = GsonUtils.get().fromJson(jsonString, ReferralCode.class);
            if (mReferralCode != null && mReferralCode.banner != null && mReferralCode.banner.image != null) {
                // Copies the banner's click-through URL onto its image only when the parsed
                // object, its banner and its image are all present; otherwise the object is left
                // as parsed.
                mReferralCode.banner.image.clickThroughUrl = mReferralCode.banner.clickThroughUrl;
            }
        }

    };

    // ================================ Internal Function ================================

    // 只在頁面被呼叫顯示時,才回呼頁面
    private void doReturn() {
        // While paused nothing is posted, and the Runnable stays in mReturnRunnable for onResume
        // to deliver.
        if (!mPausing) {

            // 已經回呼過,就不再重複回呼
            if (mReturned) return;

            // 如果沒有設定任何的return就押住資料不動作
            if (mReturnRunnable == null) return;

            // 回呼外部處理返回資料
            mInternalHandler.post(mReturnRunnable);

            // 標記已回呼,避免重複回呼
            mReturned = true;
        }
    }

    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        // Reset before doReturn so the flag left from the previous delivery does not block the new
        // result.
        mReturned = false;
        doReturn();
    }

    // ================================ Interact Function ================================

    public void get() {

        // 取消之前正在進行的task
        if (mCaller != null)
            mCaller.cancel();

        // cancel only reaches a request the old Caller has already created; the new Caller
        // replaces the old one either way.
        mCaller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // Runs on the calling thread; run only builds and starts the request.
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
        // Delivers a result that arrived while paused, or does nothing if there is none or it was
        // already posted.
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels the in-flight request only; a result already stored is kept and can still be
        // delivered on the next onResume.
        if (mCaller != null)
            mCaller.cancel();
    }

    // ================================ Properties Function ================================

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // ================================ Interface declare ================================

    public interface Listener {
        void onSuccess(ReferralCode message);

        void onException(Exception e);
    }

    // ================================ Caller Class ================================

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        // 外部呼叫 cancel 取消網路請求
        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {

            String URL = HKTVLibHostConfig
                    .getNewOccAPI(HKTVLibHostConfig.OCC_REFERRAL_COUPON_CODE);

            List<NameValuePair> params = new ArrayList<NameValuePair>() {

                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            // Appends the encoded parameters after a "?", so the endpoint with one lang pair
            // becomes endpoint?lang=<code>.
            URL = String.format("%s?%s", URL, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {

                @Override
                public void onException(Exception exception, ResponseNetworkEntity entity) {
                    // If the shared OCC handler takes over the error for this Caller, nothing is
                    // reported here; otherwise the exception reaches the listener through
                    // setReturn.
                    if (OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        return;
                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onException(exception);
                            }
                        }
                    });
                }

                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }
            });

            // The OCC app token is attached before get(URL) starts the request.
            mRequest.addOCCAPIAppToken();

            mRequest.get(URL);
        }
    }
}
