/*
 * Converts the last stored "get-personal-coupons" response into a PersonalCoupon with Gson on a
 * background thread and reports the result through a Callback. parseAll and parseLast behave the
 * same: each fetches one response from the Bundle, starts a Parser thread and returns immediately.
 * Success or failure is posted through mInternalHandler, so the Callback runs on the Looper thread
 * that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.PersonalCoupon;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetPersonalCouponParser extends HKTVParser {

  //------------------------- Inner Class ------------------------------
  private class Parser implements Runnable {

    private String mResponse;
    private PersonalCoupon mPersonalCoupon;

    private Exception mException;

    public Parser(String response) {
      mResponse = response;
    }

    @Override
    public void run() {
      // Parse JSON
      try {
        // Gson maps the whole response onto PersonalCoupon; a malformed document throws here and
        // goes to the catch block.
        mPersonalCoupon = GsonUtils.get().fromJson(mResponse, PersonalCoupon.class);

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            if (mCallback != null) {
              mCallback.onSuccess(mPersonalCoupon);
            }
          }
        });
      } catch (Exception e) {
        // Maintenance replies are recognised from the raw response text, so the caller gets a
        // HybrisMaintenanceException carrying OCCExceptionHandler's error instead of the Gson
        // error.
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

  private Object mLock = new Object();
  /**
   * The no-argument Handler binds to the Looper of the thread that constructs this parser, so that
   * thread must have a Looper.
   */
  private Handler mInternalHandler = new Handler();

  private Callback mCallback;

  @Override
  public boolean parseAll(Bundle bundle) {

    try {
      // Get response that the Parser is targeting
      String response = getLastResponse(bundle, "get-personal-coupons");

      // Instantiate Parser with the response
      Parser parser = new Parser(response);
      Thread t = new Thread(parser);

      t.start();
      // Returning true says only that parsing has started; the outcome comes through the Callback.
      return true;
    } catch (BundleKeyNotFoundException e) {
      // With no stored response for the key, no thread starts and neither callback method is
      // called.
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

    void onSuccess(PersonalCoupon personalCoupon);

    void onFailure(Exception e);
  }
}
