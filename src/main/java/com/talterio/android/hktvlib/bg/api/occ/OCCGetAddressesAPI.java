/*
 * Fetches a list of addresses from an OCC endpoint and hands them to a Listener as OCCAddress
 * objects. get creates a Caller and either runs it at once or queues it with TokenUtils until the
 * OCC token is ready; the Caller builds the URL and sends an OCCHttpRequest that feeds the shared
 * mParser. The parser's run turns the JSON array into addresses or records an exception, and runUi
 * wraps the outcome in a Runnable given to setReturn. setReturn and doReturn post that Runnable to
 * the handler once, and hold it back between onPause and onResume; onStop cancels a call still in
 * flight and onResume makes it again.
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
import com.talterio.android.hktvlib.bg.objects.OCCAddress;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OCCGetAddressesAPI extends HKTVAPI {
    private static final String TAG = "OCCGetAddressesAPI";

    public interface Listener {
        void onSuccess(List<OCCAddress> addresses);
        void onException(Exception e);
    }

    private Caller mCaller;
    private Listener mListener;

    /**
     * mPausing holds delivery while paused, mReturned marks that the stored mReturnRunnable has
     * already been posted so it is not posted twice, and mReturnRunnable keeps only the latest
     * outcome.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler;
    private ResponseParser mParser;

    public OCCGetAddressesAPI() {
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // listener callbacks run on that thread and the object must be built on a thread that has
        // a Looper.
        mInternalHandler = new Handler();
        mParser = new ResponseParser() {
            // These live in the single parser that every Caller of this object shares, so each
            // call's result overwrites the previous one.
            private List<OCCAddress> mAddresses = new ArrayList<>();
            private Exception mException = null;
            private void parseJSON(final String json) throws JSONException {
                IndiaJSONArray arrayJson = new IndiaJSONArray(json);
                // Clearing first stops a second response from appending to the first; the listener
                // is handed this same list instance, so a later parse also changes the list it
                // already holds.
                mAddresses.clear();
                for (int i = 0; i < arrayJson.length(); i++) {
                    IndiaJSONObject objJson = arrayJson.getJSONObject(i);
                    OCCAddress addr = new OCCAddress();
                    // Any exception while reading these fields ends the loop early; run catches it
                    // and reports failure, and mAddresses keeps the entries added before it.
                    addr.addressId = objJson.getString("address_id");
                    addr.address = objJson.getString("address");
                    addr.name = objJson.getString("name");
                    addr.phone = objJson.getString("phone");
                    addr.isSelectedAddress = objJson.getBoolean("isSelectedAddress");
                    addr.addressType = objJson.getString("addressType");
                    addr.deliverableRegionLabel = objJson.getString("deliverableRegionLabel");
                    mAddresses.add(addr);
                }
            }
            @Override
            public boolean run(ResponseEntity entity) {
                try {
                    String content = ResponseEntityHelper.getStringFromEntity(entity);
                    // A null or empty body is turned into an exception so it takes the same
                    // failure path as malformed JSON.
                    if (StringUtils.isNullOrEmpty(content))
                        throw new NullPointerException("No string content in return entity");

                    parseJSON(content);
                    return true;
                } catch (Exception e) {
                    // On any failure the response is checked for maintenance first; if so the
                    // listener gets a HybrisMaintenanceException built from the server error,
                    // otherwise the original exception.
                    if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                        mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                    } else {
                        mException = e;
                    }
                    return false;
                }
            }
            @Override
            public void runUi(boolean isParseSuccess, boolean isSnackbarShowing, boolean isLogined) {
                // Both outcomes go through setReturn instead of calling the listener directly, so
                // delivery waits while paused and mListener is read when the Runnable runs, not
                // when the response arrives.
                if (isParseSuccess) {
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null)
                                mListener.onSuccess(mAddresses);
                        }
                    });
                } else {
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null)
                                mListener.onException(mException);
                        }
                    });
                }
            }
        };
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private boolean mCancelled = false;
        @Override
        public void run() {
            // A Caller queued with TokenUtils can run after onStop has cancelled it; this check
            // keeps it from sending a request then.
            if (mCancelled)
                return;
            final String getAddressesURL = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ADDRESSES),
                    OCCUtils.convertToQueryString(ParamUtils.getAddressesParams(LanguageCodeUtils.getOCCLangCode())));

            LogUtils.d(TAG, getAddressesURL);

            mRequest = new OCCHttpRequest(
                    "",
                    mParser,
                    false,
                    false,
                    new HttpRequest.ParseListener() {
                        @Override public void onParseFail() {}
                        @Override public void onParseSuccess() {}
                        @Override
                        public void onException(final Exception e, ResponseNetworkEntity responseNetworkEntity) {
                            // A request cancelled by onStop reports nothing; onResume makes it again.
                            if (mCancelled)
                                return;
                            // When handleOCCHttpException returns true the error is left to it and
                            // nothing is delivered here; otherwise the listener receives the raw
                            // exception.
                            if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                                setReturn(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListener != null)
                                            mListener.onException(e);
                                    }
                                });
                            }
                        }
                    }
            ).addOCCAPIAppToken();
            mRequest.get(getAddressesURL);
        }

        @Override
        public void cancel() {
            // The flag lets onException ignore the error the cancelled request produces and lets
            // onResume see that the call must be made again.
            mCancelled = true;
            if (mRequest != null)
                mRequest.cancel();
        }
    }

    private void doReturn() {
        // Example: a result arrives while paused, so setReturn stores it and this returns early;
        // onResume clears mPausing and posts it, and mReturned then stops a second onResume from
        // posting it again.
        if (mPausing || mReturned || mReturnRunnable == null)
            return;

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    private void setReturn(Runnable runnable) {
        // The call has answered, so onStop has nothing left to cancel.
        mCaller = null;
        // A second result arriving while paused replaces the first, which is then never delivered.
        mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }

    // flow of caller
    public void get() {
        Caller caller = new Caller();
        // mCaller is set before running so onStop can cancel either a live request or a task still
        // waiting for the token.
        mCaller = caller;
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // A call that onStop cancelled before it answered is made again.
        if (mCaller != null && mCaller.mCancelled)
            get();
        // Runs after any new get, so a result held back during the pause is still delivered.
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
}
