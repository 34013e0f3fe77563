/*
 * Sends a POST to the OCC add-items-to-cart endpoint for a cart code, parses the per-product
 * answers into OCCAddItemsToCartResult objects and hands them to a Listener. get cancels the
 * previous Caller and creates a new one. The new Caller runs at once if the OCC token is ready, or
 * is queued with TokenUtils until it is. The parser and the network error callback both pass their
 * outcome to setReturn, which keeps a single pending Runnable. doReturn posts that Runnable only
 * while not paused and not already delivered, so an outcome that arrives after onPause waits for
 * onResume. onStop cancels the request in flight.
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
import com.talterio.android.hktvlib.bg.objects.OCCAddItemsToCartResult;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OCCAddItemsToCartAPI extends HKTVAPI {

    public static final int RESULT_ADDED       = 100;
    public static final int RESULT_LOW_STOCK   = 101;
    public static final int RESULT_NO_STOCK    = 102;

    private final static String TAG = "OCCAddItemsToCartAPI";

    /**
     * Set by onPause and cleared by onResume; while true, doReturn keeps the pending outcome
     * instead of posting it.
     */
    private boolean    mPausing  = false;
    /**
     * Becomes true once the current mReturnRunnable has been posted, so one outcome reaches the
     * listener at most once; setReturn clears it for each new outcome.
     */
    private boolean    mReturned = false;
    private Runnable   mReturnRunnable = null;
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so
     * listener callbacks run on the thread that created this object, which must have a Looper.
     */
    private Handler    mInternalHandler = new Handler();

    private Listener        mListener;
    private Caller          mCaller;
    /**
     * Cart code from the latest get call, read when Caller.run builds the params, so a Caller that
     * waited for the token uses whatever value is current when it runs.
     */
    private String          mCode;

    private ResponseParser mParser = new ResponseParser() {

        // Written by run and read by runUi, which tells them apart through the success flag; both
        // are replaced on each parse.
        private List<OCCAddItemsToCartResult> mResults;
        private Exception mException = null;

        @Override
        public boolean run(ResponseEntity re) {
            try {
                String jsonString = ResponseEntityHelper.getStringFromEntity(re);

                if (StringUtils.isNullOrEmpty(jsonString)) {
                    // An empty body is thrown as an exception so it takes the same failure path as
                    // malformed JSON.
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(jsonString);

                return true;
            }
            catch (Exception e) {

                // On any parse failure the entity is checked for a Hybris maintenance response,
                // which is wrapped as HybrisMaintenanceException so the listener can tell
                // maintenance apart from a bad body.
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

            // A fresh list on each parse keeps results of an earlier request out; if parsing
            // throws part way, run returns false and the exception is delivered instead of the
            // partial list.
            mResults = new ArrayList<>();

            IndiaJSONObject root = new IndiaJSONObject(jsonString);
            // Expects
            // {"responses":[{"productCode":..,"response":{"statusCode":..,"quantity":..,"quantityAdded":..}},...]};
            // a missing key throws JSONException and fails the whole parse, while a two-entry
            // array yields two results in array order.
            IndiaJSONArray responses = root.getJSONArray("responses");

            for (int i = 0; i < responses.length(); i++) {

                JSONObject product = responses.getJSONObject(i);

                OCCAddItemsToCartResult result = parseResult(product);

                mResults.add(result);
            }

        }

        private OCCAddItemsToCartResult parseResult(JSONObject product) throws JSONException {

            JSONObject response = product.getJSONObject("response");
            OCCAddItemsToCartResult result = new OCCAddItemsToCartResult();

            result.code = product.getString("productCode");
            result.status = response.getString("statusCode");
            result.quantity = response.getInt("quantity");
            result.quantityAdded = response.getInt("quantityAdded");

            return result;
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
                            mListener.onSuccess(mResults);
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

    public OCCAddItemsToCartAPI() {
    }

    public void get(List<OCCAddShareListProduct> products, String cartId) {

        mCode = cartId;

        // Cancels only a request the old Caller has already created; its mRequest stays null until
        // its run method executes.
        if (mCaller != null) {
            mCaller.cancel();
        }

        mCaller = new Caller();

        // Caller.run reads the OCC user id from the token package, so it must not run before the
        // token is ready.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }
        else {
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
        // Delivers any outcome that arrived while paused.
        doReturn();
    }

    @Override
    public void onStop() {

        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public static interface Listener {

        public void onSuccess(List<OCCAddItemsToCartResult> results);
        public void onException(Exception e);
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
            String host = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_ITEMS_TO_CART);
            List<NameValuePair> params = ParamUtils.getAddItemsToCartParams(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), mCode, LanguageCodeUtils.getOCCLangCode());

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

                    // The Caller is passed as the task for the handler; when
                    // handleOCCHttpException returns true the error is treated as handled and the
                    // listener is not told here.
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
            });

            // The app token must be attached before post sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(host, params);
        }
    }

    private void doReturn() {

        // Nothing is posted while paused, and an outcome already posted is not posted again.
        if (mPausing || mReturned) {
            return;
        }

        if (mReturnRunnable == null) {
            return;
        }

        // Posted rather than called directly, so the listener runs on mInternalHandler's thread.
        mInternalHandler.post(mReturnRunnable);

        mReturned = true;
    }

    private void setReturn(Runnable returnRunnable) {

        // Replaces any undelivered outcome, so only the latest one is kept.
        mReturnRunnable = returnRunnable;
        mReturned = false;

        doReturn();
    }
}
