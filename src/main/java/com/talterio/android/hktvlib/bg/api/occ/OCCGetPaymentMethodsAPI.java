/*
 * Fetches a list of payment methods from an OCC endpoint and delivers the result to a listener
 * through an internal Handler. get() builds a Caller. The Caller runs at once if the OCC token is
 * ready; otherwise it is handed to TokenUtils as a waiting task. The Caller issues a GET whose
 * response goes to the shared PaymentMethodsParser. On both success and failure, setReturn stores
 * a Runnable, and doReturn posts it only while not paused and not already posted. A result that
 * arrives during onPause is therefore held until onResume, and onStop cancels the request of the
 * latest Caller.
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
import com.talterio.android.hktvlib.bg.objects.OCCPaymentMethod;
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

public class OCCGetPaymentMethodsAPI extends HKTVAPI {
    private static final String TAG = "OCCGetPaymentMethodsAPI";

    /** Listener */
    public interface Listener {
        void onSuccess(List<OCCPaymentMethod> paymentMethods);
        void onException(Exception e);
    }

    /********************
     * Member variables *
     ********************/

    private Listener mListener;
    /**
     * Only the most recent Caller is kept, so onStop cancels just that one request.
     */
    private Caller mCaller;
    /**
     * One parser instance serves every call made by this object, so its list and exception are
     * overwritten by each response.
     */
    private ResponseParser mParser;

    /** Data state */
    private boolean mPausing = false;
    /**
     * True once the current mReturnRunnable has been posted; it stops repeated onResume calls from
     * delivering the same result twice.
     */
    private boolean mReturned = false;

    /** Android */
    private Runnable mReturnRunnable = null;
    /**
     * A Handler built without a Looper binds to the thread that constructs this object, so
     * listener callbacks run on that thread, which must have a Looper.
     */
    private Handler mInternalHandler = new Handler();

    /******************
     * Public methods *
     ******************/

    public OCCGetPaymentMethodsAPI() {
        mParser = new PaymentMethodsParser();
    }

    /**
     * Each call replaces mCaller with a new Caller, so an earlier in-flight request is no longer
     * reachable from onStop.
     */
    public void get() {
        Caller caller = new Caller();
        mCaller = caller;

        // Wait token ready before call
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /***************
     * HKTVAPI API *
     ***************/

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // Delivers any result that was stored while paused; if nothing is pending, doReturn
        // returns without posting.
        doReturn();
    }

    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    /**************
     * Callbacks  *
     **************/

    public void setListener(Listener l) {
        mListener = l;
    }

    /***********
     * Return  *
     ***********/

    private void doReturn() {
        // Example: a response lands while paused, so setReturn stores the Runnable but this guard
        // stops it; onResume then clears mPausing and the Runnable is posted once, with mReturned
        // blocking any later onResume.
        if (mPausing || mReturned || mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);

        mReturned = true;
    }

    /**
     * Replaces any pending Runnable and resets mReturned, so a newer result is delivered even
     * after an earlier one was already posted.
     */
    private void setReturn(Runnable runnable) {
        mReturnRunnable = runnable;
        mReturned = false;

        doReturn();
    }

    /**************
     * Callers    *
     **************/

    private class Caller implements Runnable, HKTVAPICancellable {

        /** Data */
        private OCCHttpRequest mRequest;

        /*************************
         * HKTVAPICancellable API *
         *************************/

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        /*************
         * Runnable  *
         *************/

        @Override
        public void run() {

            // The URL is the payment-methods endpoint plus "?" and a query string built from the
            // address parameters for the current OCC language code.
            String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PAYMENT_METHODS), OCCUtils.convertToQueryString(ParamUtils.getAddressesParams(LanguageCodeUtils.getOCCLangCode())));

            LogUtils.d(TAG, url);

            // Construct request object
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {
                }

                @Override
                public void onException(Exception e, ResponseNetworkEntity entity) {
                    // This Caller is passed to the OCC exception handler; only when it returns
                    // false is the exception wrapped in a Runnable and reported to the listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        final Exception ret = e;
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(ret);
                                }
                            }
                        });
                    }
                }
            });

            // Add OCC app token to the request
            mRequest.addOCCAPIAppToken();

            // The app token is added before get(url), so the request carries it when sent.
            mRequest.get(url);
        }
    }

    /**************
     * PaymentMethodsParser
     **************/

    private class PaymentMethodsParser implements ResponseParser {

        private List<OCCPaymentMethod> mPaymentMethods;
        private Exception mException;

        public PaymentMethodsParser() {
            mPaymentMethods = new ArrayList<>();
            mException = null;
        }

        /*************************
         * ResponseParser API    *
         *************************/

        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String responseStr = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty or null body is turned into an exception so it follows the same catch
                // path as a parse error.
                if (StringUtils.isNullOrEmpty(responseStr)) {
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(responseStr);
                return true;
            }
            catch (Exception e) {
                // The maintenance check comes first; a maintenance response is reported as
                // HybrisMaintenanceException, and any other failure keeps its original exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(boolean isSuccess, boolean isLogin, boolean isPreorderRestricted) {
            // isLogin and isPreorderRestricted are not used; only isSuccess chooses between the
            // two listener callbacks.
            if (isSuccess) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Hands over the parser's own list, so a later parse by this same
                            // object clears and refills the list the listener received.
                            mListener.onSuccess(mPaymentMethods);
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

        /*****************
         * Json parser
         ****************/
        private void parseJSON(String json) throws JSONException {
            IndiaJSONArray array = new IndiaJSONArray(json);

            //clean up payment methods array list
            mPaymentMethods.clear();

            // The body must be a top-level JSON array; each element fills one OCCPaymentMethod
            // from eight fields, in array order.
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject paymentMethodJson = array.getJSONObject(i);
                OCCPaymentMethod paymentMethod = new OCCPaymentMethod();
                paymentMethod.cardId = paymentMethodJson.getString("card_id");
                paymentMethod.name = paymentMethodJson.getString("name");
                paymentMethod.number = paymentMethodJson.getString("number");
                paymentMethod.type = paymentMethodJson.getString("type");
                paymentMethod.isCitiCobrandCard = paymentMethodJson.getBoolean("isCitiCobrand");
                paymentMethod.expiryDate = paymentMethodJson.getString("expiryDate");
                paymentMethod.status = paymentMethodJson.getString("status");
                paymentMethod.isSupportRenewCard = paymentMethodJson.getBoolean("isSupportRenewCard");
                mPaymentMethods.add(paymentMethod);
            }
        }

    }

}
