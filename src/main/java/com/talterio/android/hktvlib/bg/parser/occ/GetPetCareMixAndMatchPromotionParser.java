/*
 * Builds a PetCareMixAndMatchPromotion from the stored "get-pets-mix-and-match-promotion"
 * responses on a background thread and delivers it through a Callback. parseAll and parseLast
 * differ only in the flag passed to HKTVParser.Finder, which decides which responses the Parser
 * walks. Each response replaces the shared promotion object under mLock, so the object given to
 * onSuccess comes from the last response parsed. The first exception stops the walk and is
 * reported through mInternalHandler, on the Looper thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetPetCareMixAndMatchPromotionParser extends HKTVParser {

  //------------------------- Inner Class ------------------------------
  private class Parser implements Runnable {

    /**
     * Source of the responses to parse; getResponses is called only on the worker thread, inside
     * run().
     */
    private HKTVParser.Finder mFinder;
    private PetCareMixAndMatchPromotion mPetCareMixAndMatchPromotion;

    private Exception mException;

    public Parser(Finder finder) {
      mFinder = finder;
    }

    private void parseJSON(String json) throws Exception {
      IndiaJSONObject obj = new IndiaJSONObject(json);
      // mLock guards the replacement and filling of the shared promotion field. A fresh object is
      // created for each response, so nothing from an earlier response survives into a later one.
      synchronized (mLock) {
        mPetCareMixAndMatchPromotion = new PetCareMixAndMatchPromotion();

        // The presence of the array key alone decides success: a response without it throws. name,
        // description, url and totalNumOfPromotion are read with no checks of their own.
        if (obj.has("mixAndMatchPromotion")) {
          mPetCareMixAndMatchPromotion.name = obj.getString("name");
          mPetCareMixAndMatchPromotion.description = obj.getString("description");
          mPetCareMixAndMatchPromotion.url = obj.getString("url");
          mPetCareMixAndMatchPromotion.totalNumOfPromotion = obj.getInt("totalNumOfPromotion");

          List<ThresholdPromotion> promotionList =
              parseMixAndMatchPromotion(obj.getJSONArray("mixAndMatchPromotion"));
          mPetCareMixAndMatchPromotion.mixAndMatchPromotion.addAll(promotionList);
        } else {
          throw new Exception("Promotion array not found");
        }
      }
    }

    /**
     * Maps each element through ThresholdPromotionParser in index order; an empty array gives an
     * empty list, so no threshold entries are added.
     */
    private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray jsonArray) {
      List<ThresholdPromotion> promotionList = new ArrayList<>();

      for (int i = 0; i < jsonArray.length(); i++) {
        ThresholdPromotion promotion = ThresholdPromotionParser.parse(jsonArray.getJSONObject(i));
        promotionList.add(promotion);
      }
      return promotionList;
    }

    @Override
    public void run() {
      String currentResponse = null;

      try {
        // Responses are parsed in iteration order and each overwrites the last; for responses A
        // then B, onSuccess receives B's promotion. With no responses, the field is never assigned
        // and onSuccess receives null.
        Iterator<String> iterator = mFinder.getResponses().iterator();

        while (iterator.hasNext()) {
          currentResponse = iterator.next();
          parseJSON(currentResponse);
        }

        mInternalHandler.post(new Runnable() {
          @Override
          public void run() {
            if (mCallback != null) {
              mCallback.onSuccess(mPetCareMixAndMatchPromotion);
            }
          }
        });
      } catch (Exception e) {
        // currentResponse holds the response that was being parsed when the error occurred, so
        // maintenance detection checks that text. It is still null if getResponses itself threw.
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
      // The third Finder argument is true here and false in parseLast. Any Exception thrown while
      // building the Finder is caught and turned into false, with no callback.
      HKTVParser.Finder finder = new HKTVParser.Finder(bundle,
          "get-pets-mix-and-match-promotion",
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
      // Identical to parseAll apart from passing false to Finder.
      HKTVParser.Finder finder = new HKTVParser.Finder(bundle,
          "get-pets-mix-and-match-promotion",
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

    void onSuccess(PetCareMixAndMatchPromotion promotion);

    void onFailure(Exception e);
  }
}
