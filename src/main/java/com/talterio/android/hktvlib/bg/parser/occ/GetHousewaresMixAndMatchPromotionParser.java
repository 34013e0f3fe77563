/*
 * Parses the housewares mix-and-match promotion response into a HousewaresMixAndMatchPromotion and
 * delivers it through a Callback. parseAll and parseLast each build a Finder over the Bundle and
 * run a Parser on a new Thread; they differ only in the Finder's boolean argument. The Parser
 * parses every response the Finder returns and keeps the result of the last one. It then posts
 * onSuccess or onFailure through a Handler tied to the thread that created this parser. Each
 * promotion element is handed to the shared ThresholdPromotionParser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetHousewaresMixAndMatchPromotionParser extends HKTVParser {

    // Member Variable
    private Callback mCallback;
    private Object mLock = new Object();

    private Handler mInternalHandler = new Handler();


    // Code Start
    public interface Callback {
        void onSuccess(HousewaresMixAndMatchPromotion housewaresMixAndMatchPromotion);

        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data) {
        Finder finder = null;
        try {
            finder = new Finder(data, "get-housewares-mix-and-match-promotion", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        Finder finder = null;
        try {
            // Identical to parseAll except that false is passed to the Finder.
            finder = new Finder(data, "get-housewares-mix-and-match-promotion", false);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private Finder mFinder;
        private HousewaresMixAndMatchPromotion mHousewaresMixAndMatchPromotion;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Each call replaces the result with a new object. A body without mixAndMatchPromotion
         * fails with "Promotion array not found" and ends in onFailure. totalNumOfPromotion is
         * taken as sent rather than counted from the array, so the two values can differ.
         */
        private void parseJSON(String response) throws Exception {
            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(response);
            synchronized (mLock) {
                mHousewaresMixAndMatchPromotion = new HousewaresMixAndMatchPromotion();

                if(!indiaJSONObject.has("mixAndMatchPromotion")){
                    throw new Exception("Promotion array not found");
                }

                mHousewaresMixAndMatchPromotion.name = indiaJSONObject.getString("name");
                mHousewaresMixAndMatchPromotion.description = indiaJSONObject.getString("description");
                mHousewaresMixAndMatchPromotion.url = indiaJSONObject.getString("url");
                mHousewaresMixAndMatchPromotion.totalNumOfPromotion = indiaJSONObject.getInt("totalNumOfPromotion");
                mHousewaresMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(indiaJSONObject.getJSONArray("mixAndMatchPromotion")));
            }
        }

        /**
         * Hands each element to ThresholdPromotionParser.parse and keeps the JSON order.
         */
        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray jsonArray) {
            List<ThresholdPromotion> mixAndMatchPromotions = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++) {
                mixAndMatchPromotions.add(ThresholdPromotionParser.parse(jsonArray.getJSONObject(i)));
            }
            return mixAndMatchPromotions;
        }

        @Override
        public void run() {
            String response = null;
            try {
                // The loop stops at the first response that fails. response tracks the body being
                // parsed, so the maintenance check looks at the one that failed. With several
                // responses only the last result survives. With none, the loop is skipped and
                // onSuccess receives null.
                for (String resp : mFinder.getResponses()) {
                    response = resp;
                    parseJSON(resp);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHousewaresMixAndMatchPromotion);
                        }
                    }
                });
            } catch (final Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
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

}
