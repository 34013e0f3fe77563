/*
 * Turns the stored "get-perfect-partner-products-in-cart" response into a PerfectPartnerPromotion
 * on a background thread and reports the outcome through a Callback. parseAll, and parseLast,
 * which just calls it, reads the last response from the Bundle, gives it to a Parser runnable on a
 * new thread, and returns at once. The Parser posts onSuccess or onFailure through
 * mInternalHandler. The Callback therefore runs on the thread whose Looper was current when this
 * parser was constructed.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.PerfectPartnerPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetPerfectPartnerProductsInCartParser extends HKTVParser {

  //------------------------- Inner Class ------------------------------
  private class Parser implements Runnable {

    private String mResponse;
    private PerfectPartnerPromotion mPerfectPartnerPromotion;

    private Exception mException;

    public Parser(String response) {
      mResponse = response;
    }

    /**
     * PerfectPartnerPromotionParser does the field mapping. Any exception from building the JSON
     * object or from mapping goes up to run() and becomes a failure callback.
     */
    private void parseJSON(String json) throws Exception {

      IndiaJSONObject obj = new IndiaJSONObject(json);
      mPerfectPartnerPromotion = PerfectPartnerPromotionParser.parse(obj);
    }

    @Override
    public void run() {
      // Parse JSON
      try {
        parseJSON(mResponse);

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            // mCallback is read when the posted runnable runs, not when parsing ends, so a
            // callback set or cleared in between is the one that counts; if it is null, the result
            // is dropped.
            if (mCallback != null) {
              mCallback.onSuccess(mPerfectPartnerPromotion);
            }
          }
        });
      } catch (Exception e) {
        // A maintenance reply is not promotion JSON, so it is detected from the raw text and
        // reported as HybrisMaintenanceException in place of the parse error.
        if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
          mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
        } else {
          mException = e;
        }

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            if (mCallback != null) {
              mCallback.onFailure(mException);
            }
          }
        });
      }
    }
  }

  //------------------------- End of Inner Class ------------------------------

  private Handler mInternalHandler = new Handler();

  private Callback mCallback;

  @Override
  public boolean parseAll(Bundle bundle) {
    try {
      // Get response that the Parser is targeting
      String response = getLastResponse(bundle, "get-perfect-partner-products-in-cart");

      // Instantiate Parser with the response
      Parser parser = new Parser(response);
      Thread t = new Thread(parser);

      t.start();
      // True only means the worker thread was started; the parse result arrives later through the
      // callback.
      return true;
    } catch (BundleKeyNotFoundException e) {
      // A missing response key is reported synchronously by returning false, and no callback
      // fires.
      return false;
    }
  }

  @Override
  public boolean parseLast(Bundle bundle) {

    return parseAll(bundle);
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  public interface Callback {

    void onSuccess(PerfectPartnerPromotion promotion);

    void onFailure(Exception e);
  }
}
