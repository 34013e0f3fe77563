/*
 * Parses the last "api_get_landing_plus" response from a Bundle into a FutureDealsDto with Gson on
 * a background thread and hands the result to a Callback; parseLast simply calls parseAll. The
 * Parser logs the DTO or the error, then posts onSuccess or onFailure through mInternalHandler.
 * The Callback therefore runs on the Looper thread that created this parser, and maintenance
 * replies arrive as HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetPlusFutureDealsParser extends HKTVParser {

  private final Handler mInternalHandler = new Handler();
  private Callback mCallback;

  @Override
  public boolean parseAll(Bundle bundle) {
    try {
      String response = getLastResponse(bundle, "api_get_landing_plus");
      Parser parser = new Parser(response);
      Thread t = new Thread(parser);
      t.start();
      // True means only that the thread has started; the result follows through the Callback.
      return true;
    } catch (BundleKeyNotFoundException e) {
      // No stored response for the key: false is returned, and no thread or callback follows.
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

    void onSuccess(FutureDealsDto FutureDealsDto);

    void onFailure(Exception e);
  }

  //------------------------- Inner Class ------------------------------
  private class Parser implements Runnable {

    private final String mResponse;
    private Exception mException;

    public Parser(String response) {
      mResponse = response;
    }

    @Override
    public void run() {
      FutureDealsDto responseDto;
      try {
        // Gson fills FutureDealsDto from the full response text; parse errors jump to the catch
        // block.
        responseDto = GsonUtils.get().fromJson(mResponse, FutureDealsDto.class);
        // The logged text comes from FutureDealsDto's string conversion.
        LogUtils.d("FutureDeals dto", "dto -> \n" + responseDto);

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            // mCallback is checked at delivery time, so a callback cleared after parsing finished
            // gets nothing; with no callback, the DTO is dropped.
            if (mCallback == null) {
              return;
            }
            mCallback.onSuccess(responseDto);
          }
        });
      } catch (Exception e) {
        LogUtils.e("PlusFutureDeals Api Parser", e.getMessage());
        // The raw response, not the exception, decides whether a maintenance error is reported.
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
}
