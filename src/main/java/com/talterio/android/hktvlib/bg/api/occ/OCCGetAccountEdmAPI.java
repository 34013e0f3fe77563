/*
 * Fetches the account's EDM subscription settings and hands them to a Listener. get() runs a
 * Caller at once if the OCC token is ready, or queues it with TokenUtils until it is. The Caller
 * sends a GET request whose body goes to mParser, which builds an AccountEdm from the JSON and, on
 * the UI side, wraps the listener callback in a Runnable. setReturn and doReturn post that
 * Runnable through mInternalHandler, but hold it back while paused. onResume then delivers it, and
 * onStop cancels the latest request.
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
import com.talterio.android.hktvlib.bg.objects.occ.AccountEdm;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCGetAccountEdmAPI extends HKTVAPI {

    private static final String TAG = "OCCGetAccountEdmAPI";

    private Listener mListener;
    private Caller mCaller;
    /**
     * While true, a finished result stays in mReturnRunnable instead of being posted; onResume
     * clears this and delivers it.
     */
    private boolean mPausing = false;
    /**
     * Keeps one pending Runnable from being posted twice, for example when onResume is called
     * repeatedly after a single result.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * A Handler built without a Looper argument binds to the constructing thread, so listener
     * callbacks run on the thread that created this object, which must have a Looper.
     */
    private Handler mInternalHandler = new Handler();


    /**
     * This one parser instance is shared by every Caller, so its mAccountEdm and mException hold
     * whatever the most recent response produced.
     */
    private ResponseParser mParser = new ResponseParser() {

        AccountEdm mAccountEdm = new AccountEdm();
        Exception mException = null;

        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String responseString = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is turned into an exception so it takes the same failure path as
                // bad JSON.
                if (StringUtils.isNullOrEmpty(responseString)) {
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(responseString);
                return true;
            } catch (Exception e) {
                // For any failure, a Hybris maintenance response replaces the original exception
                // so listeners can tell maintenance apart from other errors.
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                }else
                    mException = e;
                return false;
            }

        }

        private void parseJSON(String input) throws Exception {

            IndiaJSONObject accountEdmInfo = new IndiaJSONObject(input);
            // The array is read with a get accessor and each channel field below too, so a missing
            // key fails the whole parse; only the newsletter flag uses an opt accessor.
            IndiaJSONArray subscriptionChannelArray = accountEdmInfo.getJSONArray("subscriptionChannel");
            // A fresh object per parse keeps channels from an earlier response from being appended
            // to.
            mAccountEdm = new AccountEdm();
            mAccountEdm.subscribed = accountEdmInfo.optBoolean("subscribedToNewsLetterStatus");

            // Channels keep array order: a two-element subscriptionChannel array yields channels
            // of size 2, index 0 first.
            for (int i = 0; i < subscriptionChannelArray.length(); i++) {
                IndiaJSONObject subCatObject = subscriptionChannelArray.getJSONObject(i);
                AccountEdm.SubscriptionChannel newChannel = new AccountEdm.SubscriptionChannel();
                newChannel.selected = subCatObject.getBoolean("selected");
                newChannel.name = subCatObject.getString("name");
                newChannel.description =subCatObject.getString("description");
                mAccountEdm.channels.add(newChannel);
            }

        }

        @Override
        public void runUi(final boolean success, boolean temporarilyNotAvailable, boolean wrongReturn) {

            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(mAccountEdm);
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



    /**
     * Posts at most once per setReturn; if paused, the Runnable waits for onResume.
     */
    private void doReturn() {
        if (!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * Replaces any undelivered result, so only the latest one reaches the listener; resetting
     * mReturned lets it be posted.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;

        doReturn();
    }


    /**
     * Each call makes a new Caller and keeps only it in mCaller, so onStop cancels just the most
     * recent request.
     */
    public void get() {
        Caller caller = new Caller();
        mCaller = caller;
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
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
        if (mCaller != null)
            mCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Being both Runnable and cancellable lets the same object be queued by TokenUtils, handed to
     * OCCExceptionHandler and cancelled by onStop.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // Before run has built a request, mRequest is null and cancel does nothing.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // The URL is the EDM endpoint, a "?" and a query string built from the current OCC
            // language code.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT_EDM), OCCUtils.convertToQueryString(ParamUtils.getAccountEdmParams(LanguageCodeUtils.getOCCLangCode())));
            LogUtils.d(TAG, url);
            // Success and parse failure are reported through mParser.runUi, which is why
            // onParseSuccess and onParseFail are empty; only network exceptions are handled here.
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onException(final Exception e, ResponseNetworkEntity entity) {
                    // When the handler returns true it has taken the error, given this Caller, and
                    // the listener is not called.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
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
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {

                }
            });
            // The app token is attached before the request is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);

        }

    }

    public interface Listener {

        void onSuccess(AccountEdm accountEdm);

        void onException(Exception e);

    }


}
