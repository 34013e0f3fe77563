/*
 * Builds a PetCareSkuPromotion with its product list from the stored "get-pets-sku-promotion"
 * responses on a worker thread and reports the result through a Callback. parseAll passes true and
 * parseLast passes false to HKTVParser.Finder, which chooses the responses the Parser visits. Each
 * response is parsed under mLock into a new object that replaces the previous one, so only the
 * last response reaches onSuccess. Errors end the loop at once and are posted through
 * mInternalHandler to the constructing thread's Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetPetCareSkuPromotionParser extends HKTVParser {

  //------------------------- Inner Class ------------------------------
  private class Parser implements Runnable {

    private HKTVParser.Finder mFinder;
    private PetCareSkuPromotion mPetCareSkuPromotion;

    private Exception mException;

    public Parser(Finder finder) {
      mFinder = finder;
    }

    private void parseJSON(String json) throws Exception {

      IndiaJSONObject obj = new IndiaJSONObject(json);
      // The lock covers the replace-then-fill sequence on mPetCareSkuPromotion; the JSON object is
      // built before it is taken.
      synchronized (mLock) {
        mPetCareSkuPromotion = new PetCareSkuPromotion();

        // A response counts as a SKU promotion only if "skuPromotion" is present, otherwise an
        // exception is thrown. The scalar fields, mabsRefId included, are then read with no
        // presence checks.
        if (obj.has("skuPromotion")) {
          mPetCareSkuPromotion.name = obj.getString("name");
          mPetCareSkuPromotion.description = obj.getString("description");
          mPetCareSkuPromotion.url = obj.getString("url");
          mPetCareSkuPromotion.totalNumOfPromotion = obj.getInt("totalNumOfPromotion");
          mPetCareSkuPromotion.mMabsRefId = obj.getString("mabsRefId");

          List<OCCProduct> productList = parseSkuPromotions(obj.getJSONArray("skuPromotion"));
          mPetCareSkuPromotion.products.addAll(productList);
        } else {
          throw new Exception("Promotion array not found");
        }
      }
    }

    /**
     * Converts every array element with ProductParser in index order; an empty array leaves the
     * promotion with no products.
     */
    private List<OCCProduct> parseSkuPromotions(IndiaJSONArray jsonArray) {

      List<OCCProduct> productList = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        OCCProduct product = ProductParser.parse(jsonArray.getJSONObject(i));
        productList.add(product);
      }
      return productList;
    }

    @Override
    public void run() {
      String currentResponse = null;

      try {
        // Last response wins: for two responses, onSuccess gets the object built from the second.
        // If there are no responses, mPetCareSkuPromotion stays null and that null is delivered.
        Iterator<String> iterator = mFinder.getResponses().iterator();

        while (iterator.hasNext()) {
          currentResponse = iterator.next();
          parseJSON(currentResponse);
        }

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            if (mCallback != null) {
              mCallback.onSuccess(mPetCareSkuPromotion);
            }
          }
        });


      } catch (Exception e) {
        // The raw text of the response that failed is what OCCExceptionHandler checks for
        // maintenance. It is null if the failure happened before the first response was taken.
        String errMsg = currentResponse;
        if (OCCExceptionHandler.isHybrisMaintenanceException(errMsg)) {
          mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(errMsg));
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
  private Handler mInternalHandler = new Handler();

  private Callback mCallback;

  @Override
  public boolean parseAll(Bundle bundle) {
    try {
      // Finder is built inside the try, so any exception it throws returns false and starts no
      // thread.
      HKTVParser.Finder finder = new HKTVParser.Finder(bundle,
          "get-pets-sku-promotion",
          true);

      // Instantiate Parser with the finder
      Parser parser = new Parser(finder);
      Thread t = new Thread(parser);

      t.start();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public boolean parseLast(Bundle bundle) {
    try {
      // Same flow as parseAll, but Finder receives false.
      HKTVParser.Finder finder = new HKTVParser.Finder(bundle,
          "get-pets-sku-promotion",
          false);

      // Instantiate Parser with the finder
      Parser parser = new Parser(finder);
      Thread t = new Thread(parser);

      t.start();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  public interface Callback {

    void onSuccess(PetCareSkuPromotion promotion);

    void onFailure(Exception e);
  }
}
