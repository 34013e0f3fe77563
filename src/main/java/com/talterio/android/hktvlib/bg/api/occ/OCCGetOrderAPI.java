/*
 * Fetches one order from the OCC backend by id, parses it into an OCCOrder, and reports the result
 * to a Listener through a Handler, holding it back while paused. get stores the order id and runs
 * a fresh Caller at once if the OCC token is ready, or hands it to TokenUtils' waiting list
 * otherwise. The Caller builds the URL and sends an OCCHttpRequest that carries mParser. In
 * mParser, run parses the body into its own fields, and runUi wraps success or failure in a
 * Runnable for setReturn. setReturn and doReturn post that Runnable once, deferring it until
 * onResume if onPause came first.
 */
package com.talterio.android.hktvlib.bg.api.occ;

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
import com.talterio.android.hktvlib.bg.objects.OCCOrder;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.json.JSONObject;

/**
 * OCC Get Order API
 */
@Deprecated
public class OCCGetOrderAPI extends HKTVAPI {

  private static final String TAG = "OCCGetOrderAPI";

  private Listener mListener;
  private Caller mCaller;

  /**
   * mPausing is toggled by onPause and onResume, mReturned records that the current
   * mReturnRunnable was already posted, and new Handler() binds to the looper of the thread that
   * constructs this API.
   */
  private boolean mPausing = false;
  private boolean mReturned = false;
  private Runnable mReturnRunnable = null;
  private Handler mInternalHandler = new Handler();

  private String mOrderId;

  /**
   * mOrder and mException carry what run produced over to runUi, where the listener Runnables read
   * them through getOrder and getException.
   */
  private ResponseParser mParser = new ResponseParser() {
    private OCCOrder mOrder = null;
    private Exception mException = null;

    Exception getException() {
      return mException;
    }

    OCCOrder getOrder() {
      return mOrder;
    }

    // The address, payment and four price objects and the three arrays are read with get calls, so
    // a missing one throws before mOrder is assigned and the whole response counts as failed.
    private void parseJSON(String json) throws Exception {
      IndiaJSONObject orderJSON = new IndiaJSONObject(json);
      IndiaJSONObject addressJSON = orderJSON.getJSONObject("address");
      IndiaJSONObject paymentJSON = orderJSON.getJSONObject("payment");

      IndiaJSONObject netPriceJSON = orderJSON.getJSONObject("netPrice");
      IndiaJSONObject mallDollarUsedJSON = orderJSON.getJSONObject("mallDollarUsed");
      IndiaJSONObject deliveryFeeJSON = orderJSON.getJSONObject("deliveryFee");
      IndiaJSONObject totalPriceJSON = orderJSON.getJSONObject("totalPrice");

      IndiaJSONArray productsJSON = orderJSON.getJSONArray("products");
      IndiaJSONArray promotionsJSON = orderJSON.getJSONArray("appliedPromotions");
      IndiaJSONArray voucherJSON = orderJSON.getJSONArray("voucher");

      OCCOrder order = new OCCOrder();
      // Order number, date and discount use opt reads, unlike the required get reads of the nested
      // objects below.
      order.orderNumber = orderJSON.optString("orderNumber");
      order.date = orderJSON.optString("date");

      order.addressPhone = addressJSON.getString("phone");
      order.addressAddress = addressJSON.getString("address");
      order.addressAddressId = addressJSON.getString("address_id");
      order.addressName = addressJSON.getString("name");

      order.paymentCardId = paymentJSON.getString("card_id");
      order.paymentName = paymentJSON.getString("name");
      order.paymentNumber = paymentJSON.getString("number");
      order.paymentType = paymentJSON.getString("type");

      order.netPriceCurrency = netPriceJSON.getString("currencyIso");
      order.netPriceType = netPriceJSON.getString("priceType");
      // Each price keeps both the numeric value from getDouble and the server's display string
      // from formattedValue.
      order.netPriceValue = netPriceJSON.getDouble("value");
      order.netPriceValueFormatted = netPriceJSON.getString("formattedValue");

      order.mallDollarCurrency = mallDollarUsedJSON.getString("currencyIso");
      order.mallDollarType = mallDollarUsedJSON.getString("priceType");
      order.mallDollarValue = mallDollarUsedJSON.getDouble("value");
      order.mallDollarValueFormatted = mallDollarUsedJSON.getString("formattedValue");

      order.deliveryFeeCurrency = deliveryFeeJSON.getString("currencyIso");
      order.deliveryFeeType = deliveryFeeJSON.getString("priceType");
      order.deliveryFeeValue =deliveryFeeJSON.getDouble("value");
      order.deliveryFeeValueFormatted = deliveryFeeJSON.getString("formattedValue");

      order.totalPriceCurrency = totalPriceJSON.getString("currencyIso");
      order.totalPriceType = totalPriceJSON.getString("priceType");
      order.totalPriceValue = totalPriceJSON.getDouble("value");
      order.totalPriceValueFormatted = totalPriceJSON.getString("formattedValue");

      order.discount = orderJSON.optString("discount");

      // Each products entry is a wrapper: catalogue details sit under its "product" key, while
      // per-order fields such as status and quantity sit on the wrapper itself.
      for (int i = 0; i < productsJSON.length(); i++) {
        IndiaJSONObject productJSONWrapper = productsJSON.getJSONObject(i);
        IndiaJSONObject productJSON = productJSONWrapper.getJSONObject("product");

        OCCProduct product = new OCCProduct();
        OCCProductParseHelper.parseProductBrief(productJSON, product);
        OCCProductParseHelper.parseImages(productJSON.getJSONArray("images"), product);
        // Base options are read from each productJSON, so every product gets its own options; a
        // missing "baseOptions" key throws and fails the whole parse.
        OCCProductParseHelper.parseBaseOptions(productJSON.getJSONArray("baseOptions"), product);

        OCCOrder.OCCOrderProduct orderProduct = new OCCOrder.OCCOrderProduct();
        orderProduct.product = product;
        orderProduct.deliveryTime = productJSONWrapper.optString("deliveryTime");
        orderProduct.reviewStatus = productJSONWrapper.optString("reviewStatus");
        orderProduct.status = productJSONWrapper.optString("status");
        orderProduct.quantity = productJSONWrapper.optInt("quantity");
        orderProduct.entryPrice = productJSONWrapper.optString("entryPrice");
        orderProduct.returnDate = productJSONWrapper.optString("returnDate");

        order.products.add(orderProduct);
      }

      // Promotions keep only their name and price as strings.
      for (int i = 0; i < promotionsJSON.length(); i++) {
        OCCOrder.OCCOrderPromotion promotion = new OCCOrder.OCCOrderPromotion();
        promotion.name = promotionsJSON.getJSONObject(i).optString("name");
        promotion.price = promotionsJSON.getJSONObject(i).optString("price");
        order.promotions.add(promotion);
      }

      for (int i = 0; i < voucherJSON.length(); i++) {
        IndiaJSONObject voucherJSONWrapper = voucherJSON.getJSONObject(i);
        // The voucher price is a nested object; a missing "price" throws, but its inner fields are
        // optional.
        JSONObject priceJSONWrapper =voucherJSONWrapper.getJSONObject("price");

        OCCOrder.OCCOrderVoucher voucher = new OCCOrder.OCCOrderVoucher();
        voucher.code = voucherJSONWrapper.optString("code");
        voucher.priceCurrency = priceJSONWrapper.optString("currencyIso");
        voucher.priceType = priceJSONWrapper.optString("priceType");
        // optInt truncates a fractional value, so a price of 12.5 is stored as 12, and a
        // non-numeric value gives 0.
        voucher.priceValue = priceJSONWrapper.optInt("value");
        voucher.priceValueFormatted = priceJSONWrapper.optString("formattedValue");
        order.vouchers.add(voucher);
      }

      mOrder = order;
    }

    @Override
    public boolean run(ResponseEntity responseEntity) {
      // Returns true only when the body is non-empty and parseJSON completes; an empty body is
      // raised as a NullPointerException so it takes the same catch path as a parse error.
      try {
        String responseJsonString = ResponseEntityHelper.getStringFromEntity(responseEntity);
        if (StringUtils.isNullOrEmpty(responseJsonString)) {
          throw new NullPointerException("No string content in return entity");
        }

        parseJSON(responseJsonString);
        return true;
      } catch (Exception e) {
        // When the response signals Hybris maintenance, the caught exception is replaced with a
        // HybrisMaintenanceException carrying OCCExceptionHandler.onHybrisError's result, so the
        // listener can tell maintenance from bad data.
        if (OCCExceptionHandler.isHybrisMaintenanceException(responseEntity)) {
          mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(responseEntity));
        } else {
          mException = e;
        }
      }

      return false;
    }

    @Override
    public void runUi(boolean shouldReturn, boolean cancelled, boolean isRetry) {
      // Only shouldReturn is consulted; cancelled and isRetry do not change which callback is
      // queued.
      if (shouldReturn) {
        setReturn(new Runnable() {
          @Override
          public void run() {
            if (mListener != null) {
              mListener.onSuccess(getOrder());
            }
          }
        });
      } else {
        setReturn(new Runnable() {
          @Override
          public void run() {
            if (mListener != null) {
              mListener.onException(getException());
            }
          }
        });
      }
    }
  };

  /**
   * Posts only when not paused and not yet posted. Trace: onPause, then a result arrives and is
   * stored unposted; onResume posts it and sets mReturned, so a second onResume posts nothing.
   */
  private void doReturn() {
    if (!mPausing && !mReturned) {
      if (mReturnRunnable == null) {
        return;
      }

      mInternalHandler.post(mReturnRunnable);
      mReturned = true;
    }
  }

  /**
   * Replaces any unposted Runnable, so if two outcomes arrive while paused only the later one
   * reaches the listener.
   */
  private void setReturn(Runnable runnable) {
    mReturnRunnable = runnable;
    mReturned = false;
    doReturn();
  }

  /**
   * Start perform the request
   * @param orderID order id
   */
  public void get(String orderID) {
    // Each call makes a new Caller and overwrites mCaller, so onStop can cancel only the latest
    // request.
    mOrderId = orderID;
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
    // Clearing the pause flag before doReturn lets a result held during the pause go out now.
    mPausing = false;
    doReturn();
  }

  @Override
  public void onStop() {
    // The null check covers onStop before any get call; any Runnable already set stays in
    // mReturnRunnable.
    if (mCaller != null) {
      mCaller.cancel();
    }
  }

  /**
   * Caller is both the Runnable queued while waiting for the token and the cancellable handed to
   * OCCExceptionHandler.
   */
  private class Caller implements Runnable, HKTVAPICancellable {

    private OCCHttpRequest mRequest;

    @Override
    public void cancel() {
      // mRequest stays null until run executes, for example while the Caller still waits for the
      // token, and then there is nothing to cancel.
      if (mRequest != null) {
        mRequest.cancel();
      }
    }

    @Override
    public void run() {
      // The URL is the OCC get-order path plus a query string built from the order id and the
      // current OCC language code.
      String path = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_ORDER);
      String paramString = OCCUtils.convertToQueryString(ParamUtils.getOrderParams(mOrderId, LanguageCodeUtils.getOCCLangCode()));
      String url = String.format("%s?%s", path, paramString);

      LogUtils.d(TAG, url);

      // The listener is reached only from mParser.runUi and from onException below, which is why
      // onParseSuccess and onParseFail are left empty.
      mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
        @Override
        public void onException(final Exception e, ResponseNetworkEntity responseNetworkEntity) {
          // Only when OCCExceptionHandler.handleOCCHttpException returns false for this Caller is
          // the error forwarded to the listener through setReturn.
          if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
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
      // The app token is attached before get, so it goes out with the request.
      mRequest.addOCCAPIAppToken();
      mRequest.get(url);
    }
  }

  /**
   * Callback interface
   */
  public interface Listener {
    /**
     * Both callbacks run through mInternalHandler, and each outcome passed to setReturn triggers
     * at most one of them.
     */
    void onException(Exception e);
    void onSuccess(OCCOrder order);
  }

  /**
   * Set class listener
   * @param listener listener of class
   */
  public void setListener(Listener listener) {
    // The listener is read when the posted Runnable runs, not when the result is stored, so a
    // listener set or cleared during a pause is the one used, and null drops the result.
    mListener = listener;
  }

}
