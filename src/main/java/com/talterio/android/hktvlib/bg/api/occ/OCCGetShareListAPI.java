/*
 * Fetches a shared product list for a code and hands the result to a single Listener. get() stores
 * the code, cancels the earlier Caller's request and either runs a new Caller at once or gives it
 * to TokenUtils as a waiting task while the OCC token is not ready. The Caller builds a GET URL
 * from the user id, the code and the locale, and passes the response to OCCGetShareListParser,
 * which reads a username and a list of OCCShareListProduct. Success and failure are both wrapped
 * in a Runnable and go through setReturn and doReturn, which post it to the Handler only while not
 * paused and only once; onResume releases a result held during a pause.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import org.apache.http.NameValuePair;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OCCGetShareListAPI extends HKTVAPI {

    /**
     * Set between onPause and onResume; while true, doReturn keeps the pending result instead of
     * posting it.
     */
    private boolean mPausing = false;
    /**
     * True once the current mReturnRunnable has been posted, so a later onResume does not deliver
     * the same result a second time.
     */
    private boolean mReturned = false;

    /**
     * Only the latest result is kept, so if two results arrive during a pause only the second
     * reaches the listener.
     */
    private Runnable mReturnRunnable = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    private static final String TAG = "OCCGetShareListAPI";

    /**
     * One parser instance serves every request, and its fields hold the outcome of the most recent
     * parse.
     */
    private ResponseParser mParser;
    private Caller mCaller;
    private Listener mListener;
    private String mCode;

    public OCCGetShareListAPI() {
        mParser = new OCCGetShareListParser(this);
    }

    /**
     * Only one Caller is tracked, and a new get cancels the previous Caller's HTTP request. The
     * Caller reads mCode when it runs, not when it is created, so a Caller that is still waiting
     * for the token uses the latest code.
     */
    public void get(String code) {
        mCode = code;

        if (mCaller != null) {
            mCaller.cancel();
        }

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
        // Resuming posts any result that arrived while paused, unless it was already posted.
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels the in-flight request but keeps any held result and leaves mPausing as it is.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    /**
     * A result is posted only when all three checks pass. Example: a result arrives while paused,
     * so setReturn stores it and this method returns at the first check; onResume clears mPausing
     * and posts it, and mReturned then blocks a second onResume from posting it again.
     */
    private void doReturn() {
        if (mPausing) {
            return;
        }

        if (mReturned) {
            return;
        }

        if (mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);

        mReturned = true;
    }

    private void setReturn(Runnable returnRunnable) {
        // Resetting mReturned makes every new result eligible for delivery, even if an earlier
        // result was already posted.
        mReturnRunnable = returnRunnable;
        mReturned = false;
        doReturn();
    }

    public interface Listener {
        /**
         * The username is the response's top-level username field; the list keeps the order of the
         * response's products array.
         */
        public void onSuccess(String username, List<OCCShareListProduct> list);

        public void onException(Exception e);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * Serves as both the task that starts the request, run now or deferred, and the cancellable
     * object passed to OCCExceptionHandler on HTTP errors.
     */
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
            // The user id comes from the token package at run time, which is why get defers the
            // Caller until the token is ready.
            String userId = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
            String locale = LanguageCodeUtils.getOCCLangCode();

            List<NameValuePair> queryParams = ParamUtils.getGetShareListParams(userId, mCode, locale);

            // The URL is the share-list endpoint, a '?', then the encoded user id, code and locale
            // parameters.
            String url = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_SHARE_LIST),
                    OCCUtils.convertToQueryString(queryParams)
            );

            LogUtils.d(TAG, url);

            // The parse callbacks are empty because the parser's runUi delivers parse outcomes;
            // only network exceptions are handled here.
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity rne) {
                    // When OCCExceptionHandler reports the error as handled for this Caller,
                    // nothing reaches the listener; otherwise the exception becomes the pending
                    // result.
                    if (OCCExceptionHandler.handleOCCHttpException(rne, Caller.this, true)) {
                        return;
                    }

                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onException(e);
                            }
                        }
                    });
                }
            });

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    /**
     * Static, so it reaches the API only through the api field; run parses off the result path and
     * runUi hands the outcome back through api.setReturn.
     */
    private static class OCCGetShareListParser implements ResponseParser {

        private OCCGetShareListAPI api;

        /**
         * The delivery Runnables read these fields when they run, not when they are created.
         */
        private List<OCCShareListProduct> mProducts;
        private Exception mException;

        private String mUsername;

        OCCGetShareListParser(OCCGetShareListAPI api) {
            this.api = api;
            mException = null;
        }

        private void parseJSON(String responseText) throws Exception {
            // A fresh list on each parse keeps products from an earlier response from mixing in.
            mProducts = new ArrayList<>();

            IndiaJSONObject json = new IndiaJSONObject(responseText);
            mUsername = json.getString("username");
            IndiaJSONArray products = json.getJSONArray("products");
            IndiaJSONObject object;

            for (int i = 0; i < products.length(); i++) {
                OCCShareListProduct product = new OCCShareListProduct();
                object = products.getJSONObject(i);
                // The OrderProduct only holds the parsed product briefly; the same OCCProduct is
                // stored on the share-list entry.
                OrderBase.OrderProduct orderProduct = new OrderBase.OrderProduct();
                orderProduct.product = ProductParser.parse(object.getJSONObject("product"));
                product.product = orderProduct.product;
                product.quantity = object.getInt("quantity");
                product.status = object.getString("status");
                // Copying the quantity onto the product lets code that holds only the OCCProduct
                // see the listed quantity.
                product.product.mQty = product.quantity;
                mProducts.add(product);
            }
        }

        private OCCProduct parseProduct(IndiaJSONObject productJSON) {
            OCCProduct product = new OCCProduct();
            OCCProductParseHelper.parseProductBrief(productJSON, product);
            OCCProductParseHelper.parseImages(productJSON.getJSONArray("images"), product);
            OCCProductParseHelper.parsePriceList(productJSON.getJSONArray("priceList"), productJSON.optJSONObject("price"), productJSON.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parseMainlandPriceList(productJSON.getJSONArray("mainlandPriceList"), productJSON.optJSONObject("mainlandPrice"), productJSON.optJSONObject("promotionPrice"), product);
            OCCProductParseHelper.parsePotentialPromotions(productJSON.getJSONArray("potentialPromotions"), product);
            OCCProductParseHelper.parseLabels(productJSON.getJSONArray("labels"), product);
            OCCProductParseHelper.parseProductStockInfo(productJSON.getJSONObject("stock"), product);
            OCCProductParseHelper.parseRecommendedPrice(productJSON.getJSONObject("recommendedPrice"), product);
            OCCProductParseHelper.parseBaseOptions(productJSON.getJSONArray("baseOptions"), product);
            return product;
        }

        @Override
        public boolean run(ResponseEntity entity) {

            try {
                String result = ResponseEntityHelper.getStringFromEntity(entity);

                if (StringUtils.isNullOrEmpty(result)) {
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(result);
                return true;
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(final boolean b, final boolean isStopped, final boolean isPaused) {
            // b is true only when run parsed the body; success passes the username and products,
            // and failure passes mException.
            if (b) {
                api.setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (api.mListener != null) {
                            api.mListener.onSuccess(mUsername, mProducts);
                        }
                    }
                });
            } else {
                api.setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (api.mListener != null) {
                            api.mListener.onException(mException);
                        }
                    }
                });
            }
        }
    }

}
