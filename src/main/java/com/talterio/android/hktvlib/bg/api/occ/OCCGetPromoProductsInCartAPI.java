/*
 * Fetches the cart promotion details for one promotion id and street id from an OCC endpoint,
 * turns the JSON into an OCCPromoProductsInCart, and reports the outcome through a Listener. get
 * stores the ids and builds a Caller, which runs at once if the OCC token is ready or else waits
 * in the TokenUtils queue. Caller sends a GET that is parsed by the shared mParser, and HTTP 400
 * bodies go through the same parser. Every outcome is wrapped in a Runnable and passed to
 * setReturn, which posts it through mInternalHandler. While the object is paused the post is held
 * back, and onResume releases it.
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
import com.talterio.android.hktvlib.bg.objects.OCCFreeGift;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.json.JSONArray;

public class OCCGetPromoProductsInCartAPI extends HKTVAPI
{
    private static final String TAG = "OCCGetPromoProductsInCartAPI";
    /**
     * Set by onPause and cleared by onResume; while true, doReturn keeps the pending outcome
     * instead of posting it.
     */
    private boolean mPausing = false;
    /**
     * Marks the current mReturnRunnable as already posted, so repeated onResume calls deliver it
     * once; setReturn clears it for each new outcome.
     */
    private boolean mReturned = false;
    /**
     * Holds only the latest outcome; a second setReturn replaces an outcome that was still held
     * during a pause.
     */
    private Runnable mReturnRunnable = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * The Caller from the most recent get call; onStop cancels only this one.
     */
    private Caller mCaller;
    private Listener mListener;
    /**
     * Read when Caller.run builds the query, not when get is called, so a queued caller uses
     * whatever values are stored at the time it finally runs.
     */
    private String mPromoId;
    private String mStreetId;

    /**
     * Each delivered outcome triggers exactly one of these: onSuccess for a parsed promotion,
     * onError for a body with known promotion error reasons, onException for parse or network
     * failures.
     */
    public interface Listener
    {
        void onSuccess(OCCPromoProductsInCart promoProducts);
        void onError();
        void onException(Exception e);
    }

    /**
     * Shared by every request of this object, so its fields keep values from earlier responses.
     * run does the parsing and returns whether it finished; runUi turns that result and mResult
     * into a Listener call.
     */
    private ResponseParser mParser = new ResponseParser()
    {
        // True for a promotion body, false for a body listing only known error reasons.
        private boolean mResult;
        private Exception mException = null;
        private OCCPromoProductsInCart mPromoProductsInCart = null;
        @Override
        public boolean run(ResponseEntity entity)
        {
            try
            {
                String data = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is thrown as an exception so the catch below decides between a
                // maintenance error and a plain failure.
                if(StringUtils.isNullOrEmpty(data))
                {   // if data is empty => error or exception
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(data);
                return true;
            }
            catch(Exception e)
            {
                LogUtils.d(TAG, e.toString());
                // A maintenance response is reported as HybrisMaintenanceException rather than as
                // the parse error that triggered the catch.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity))
                {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                }
                else
                {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(boolean success, boolean isOldThread, boolean allCancelled)
        {
            // Here success only means the body parsed; mResult decides between onSuccess and
            // onError.
            if(success)
            {
                setReturn(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // mListener is read when the posted Runnable executes, so a listener set
                        // before delivery still receives the result.
                        if(mResult)
                        {   // server return OK
                            if(mListener != null)
                            {
                                mListener.onSuccess(mPromoProductsInCart);
                            }

                        }
                        else
                        {   // server return errors
                            if(mListener != null)
                            {
                                mListener.onError();
                            }
                        }
                    }
                });
            }
            else
            {
                setReturn(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(mListener != null)
                        {
                            mListener.onException(mException);
                        }
                    }
                });
            }

        }

        private void parseJSON(String data) throws Exception
        {
            IndiaJSONObject jsonObject = new IndiaJSONObject(data);
            // An errors key marks failure. Every entry must carry one of the three reasons below;
            // for example [{"reason":"PROMOTION_EXPIRED"}] sets mResult false and leads to
            // onError. Any other reason throws, and the whole response is reported through
            // onException.
            if(jsonObject.has("errors"))
            {   // success : false
                // Parse errors
                IndiaJSONArray errorsArray = jsonObject.getJSONArray("errors");
                for(int i = 0; i < errorsArray.length(); i++)
                {
                    IndiaJSONObject errorObj = errorsArray.getJSONObject(i);
                    String reason = errorObj.optString("reason");
                    if(reason.equalsIgnoreCase("PROMOTION_NOT_FOUND")
                            || reason.equalsIgnoreCase("PROMOTION_EXPIRED")
                            || reason.equalsIgnoreCase("PROMOTION_GIFT_OUT_OF_STOCK"))
                    {
                        mResult = false;
                    }
                    else
                    {
                        throw new Exception("Unknow error reason");
                    }
                }
            }
            else
            {   // success : true
                // Set before the fields are read; if any later get call throws, run still returns
                // false and the listener gets onException, not onSuccess.
                mResult = true;

                JSONArray categoriesArray = jsonObject.getJSONArray("categories");
                IndiaJSONArray productsArray = jsonObject.getJSONArray("products");
                IndiaJSONArray qualifyThresholdLevelArray = jsonObject.getJSONArray("qualifyThresholdLevel");

                OCCPromoProductsInCart promoProductsInCart = new OCCPromoProductsInCart();
                promoProductsInCart.name = jsonObject.getString("name");
                promoProductsInCart.label = jsonObject.getString("label");
                promoProductsInCart.description = jsonObject.getString("description");
                promoProductsInCart.code = jsonObject.getString("code");
                promoProductsInCart.thresholdType = jsonObject.getString("thresholdType");
                promoProductsInCart.discountType = jsonObject.getString("discountType");
                promoProductsInCart.resultDescription = jsonObject.getString("resultDescription");
                // The total price is parsed as a number, while the discounted value is kept as the
                // server's string.
                promoProductsInCart.totalProductsPriceValue = jsonObject.getDouble("totalProductsPrice");
                promoProductsInCart.totalDiscountedValue = jsonObject.getString("totalDiscountedValue");

                IndiaJSONObject formattedTotalProductsPriceObj = jsonObject.getJSONObject("formattedTotalProductsPrice");
                // When the formatted price object comes back null, formattedTotalProductsPrice
                // keeps its default.
                if(formattedTotalProductsPriceObj != null)
                {
                    promoProductsInCart.formattedTotalProductsPrice = formattedTotalProductsPriceObj.getString("formattedValue");
                }

                for(int i = 0; i < categoriesArray.length(); i++)
                {
                    promoProductsInCart.categories.add(categoriesArray.getString(i));
                }

                for(int i = 0; i < productsArray.length(); i++)
                {
                    OCCPromoProductsInCart.Product product = parseProduct(productsArray.getJSONObject(i));
                    promoProductsInCart.products.add(product);
                }

                for(int i = 0; i < qualifyThresholdLevelArray.length(); i++)
                {
                    OCCPromoProductsInCart.ThresholdLevel thresholdLevel = parseQualifyThresholdLevel(qualifyThresholdLevelArray.getJSONObject(i));
                    promoProductsInCart.qualifyThresholdLevel.add(thresholdLevel);
                }

                mPromoProductsInCart = promoProductsInCart;
            }
        }

        // The product image is the url of the first image whose imageType is exactly "PRIMARY";
        // the comparison is case-sensitive, and without a match the image keeps its default.
        private OCCPromoProductsInCart.Product parseProduct(IndiaJSONObject jsonObject)
        {
            IndiaJSONArray productImagesArray  = jsonObject.getJSONArray("images");
            OCCPromoProductsInCart.Product product = new OCCPromoProductsInCart.Product();
            product.code = jsonObject.getString("code");
            product.quantity = jsonObject.getInt("quantity");
            for(int i = 0; i < productImagesArray.length(); i++)
            {
                IndiaJSONObject imagesObj = productImagesArray.getJSONObject(i);
                if(imagesObj != null)
                {
                    String imageType = imagesObj.getString("imageType");
                    if(imageType.equals("PRIMARY"))
                    {
                        product.image = imagesObj.getString("url");
                        break;
                    }
                }
            }

            return product;
        }

        private OCCPromoProductsInCart.ThresholdLevel parseQualifyThresholdLevel(IndiaJSONObject jsonObject)
        {
            OCCPromoProductsInCart.ThresholdLevel obj = new OCCPromoProductsInCart.ThresholdLevel();
            obj.threshold = jsonObject.getDouble("threshold");
            obj.discountValue = jsonObject.getString("discountValue");
            // The gift is read from giftProduct; parseGift returns a new object even for null
            // input, so the log call below has an object to print.
            IndiaJSONObject giftObj = jsonObject.getJSONObject("giftProduct");
            obj.gift = parseGift(giftObj);
            LogUtils.d(TAG, "obj.gift:" + obj.gift.toString());

            return obj;
        }

        // A null gift yields an empty OCCFreeGift. Unlike parseProduct, the gift takes the url of
        // the first non-null image entry of any type.
        private OCCFreeGift parseGift(IndiaJSONObject jsonObject)
        {
            OCCFreeGift obj = new OCCFreeGift();
            if(jsonObject != null)
            {
                obj.setProductCode(jsonObject.getString("code"));
                obj.setProductName(jsonObject.getString("name"));
                obj.setSettlementPeriod(jsonObject.getString("deliveryPeriodMode"));
                obj.setSettlementPeriodName(jsonObject.getString("deliveryPeriodMsg"));

                IndiaJSONArray imagesArray = jsonObject.getJSONArray("images");
                for(int i = 0; i < imagesArray.length(); i++)
                {
                    IndiaJSONObject imagesObj = imagesArray.getJSONObject(i);
                    if(imagesObj != null)
                    {
                        obj.setImageUrl(imagesObj.getString("url"));
                        break;
                    }
                }
            }

            return obj;
        }
    };

    /**
     * Acts as the Runnable queued until the OCC token is ready, and as the cancellable handed to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable
    {
        private OCCHttpRequest mRequest;
        @Override
        public void run()
        {
            // Builds the URL as endpoint + "?" + a query string made from the promotion id, street
            // id and current OCC language code.
            String URL = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PROMO_PRODUCTS_IN_CART),
                    OCCUtils.convertToQueryString(ParamUtils.getPromoProductInCartParams(mPromoId, mStreetId, LanguageCodeUtils.getOCCLangCode())));
            LogUtils.d(TAG, URL);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener()
            {
                @Override
                public void onParseSuccess()
                {

                }

                @Override
                public void onException(Exception e, ResponseNetworkEntity responseEntity)
                {
                    // 400 responses still carry the JSON error body, so they are parsed and
                    // dispatched here directly; a 400 body with PROMOTION_NOT_FOUND ends in
                    // onError, not onException.
                    if(responseEntity.getHttpStatusCode() == 400)
                    {   // Response data is returned in 400 errors
                        boolean result = mParser.run(responseEntity);
                        mParser.runUi(result, false, false);
                    }
                    else if(!OCCExceptionHandler.handleOCCHttpException(responseEntity, Caller.this, true))
                    {
                        // NOT try other app token, return
                        setReturn(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(mListener != null)
                                {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onParseFail()
                {

                }
            });
            // The app token must be added before get sends the request.
            mRequest.addOCCAPIAppToken();

            mRequest.get(URL);
        }

        @Override
        public void cancel()
        {
            if(mRequest != null)
            {
                mRequest.cancel();
            }
        }
    }

    /**
     * Calling this again replaces mCaller and the stored ids, so onStop can then cancel only the
     * newest request.
     */
    public void get(String promoId, String streetId)
    {
        mPromoId = promoId;
        mStreetId = streetId;
        Caller caller = new Caller();
        mCaller = caller;
        if(TokenUtils.getInstance().isOCCTokenReady())
        {
            caller.run();
        }
        else
        {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    public void onPause()
    {
        // Only sets the flag; an outcome that arrives now is stored by setReturn and posted later.
        mPausing = true;
    }

    @Override
    public void onResume()
    {
        mPausing = false;
        // Clears the flag, then posts any outcome held during the pause that has not yet been
        // posted.
        doReturn();
    }

    @Override
    public void onStop()
    {
        // Cancels the request in flight; an outcome already stored by setReturn is not cleared.
        if(mCaller != null)
        {
            mCaller.cancel();
        }
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * Posts the pending outcome only if not paused, not yet posted and present. Example: a result
     * arrives while paused, so it is stored; onResume posts it and sets mReturned; a second
     * onResume returns early.
     */
    private void doReturn()
    {
        // return if app was pause
        if(mPausing)
        {
            return;
        }

        if(mReturned)
        {
            return;
        }

        if(mReturnRunnable == null)
        {
            return;
        }

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    private void setReturn(Runnable r)
    {
        mReturnRunnable = r;
        // Clearing the flag lets this new outcome be posted even after an earlier one was
        // delivered.
        mReturned = false;
        doReturn();
    }
}
