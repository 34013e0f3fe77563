/*
 * Parses the stored mix-and-match promotion responses into a BeautyMixAndMatchPromotion on a
 * background thread and returns it through Callback. parseAll and parseLast differ only in the
 * flag they pass to Finder (true and false); Parser then walks Finder's responses in order. Each
 * response rebuilds the result under mLock, so only the last one parsed is delivered. Outcomes are
 * posted to mInternalHandler, which runs them on the looper of the thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetBeautyMixAndMatchPromotionParser extends HKTVParser {

    private Callback mCallback;

    /**
     * Serializes result building across the Parser threads started by this instance.
     */
    private Object mLock = new Object();
    /**
     * The no-argument constructor ties this handler to the constructing thread's looper, so that
     * thread must have one.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(BeautyMixAndMatchPromotion beautyMixAndMatchPromotion);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle extras) {
        try {
            // Any exception from building the Finder or starting the thread yields false, and no
            // callback fires.
            Finder finder = new Finder(extras, "get-beautynpersonalcarenheatlh2018-mix-and-match-promotion", true);
            Thread mParserThread = new Thread(new Parser(finder));
            mParserThread.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle extras) {
        try {
            // Identical to parseAll apart from the false flag passed to Finder.
            Finder finder = new Finder(extras, "get-beautynpersonalcarenheatlh2018-mix-and-match-promotion", false);
            Thread mParserThread = new Thread(new Parser(finder));
            mParserThread.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private BeautyMixAndMatchPromotion mBeautyMixAndMatchPromotion;
        private Exception mException;

        private Finder mFinder;
        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Throws a plain Exception for a missing promotion array and lets accessor exceptions
         * through, so run's catch handles both.
         */
        private void parseJSON(String response) throws Exception {
            IndiaJSONObject responseJson = new IndiaJSONObject(response);

            synchronized (mLock) {
                // Replaced before the check below, so even a response that fails validation
                // discards the result of earlier responses.
                mBeautyMixAndMatchPromotion = new BeautyMixAndMatchPromotion();

                // A response without the array fails with "Promotion array not found" before any
                // other field is read.
                if (!responseJson.has("mixAndMatchPromotion")) {
                    throw new Exception("Promotion array not found");
                }
                mBeautyMixAndMatchPromotion.name = responseJson.getString("name");
                mBeautyMixAndMatchPromotion.description = responseJson.getString("description");
                mBeautyMixAndMatchPromotion.url = responseJson.getString("url");
                mBeautyMixAndMatchPromotion.totalNumOfPromotion = responseJson.getInt("totalNumOfPromotion");
                // Promotions are appended only after the four scalar fields are set; a failure in
                // any element leaves the result undelivered.
                mBeautyMixAndMatchPromotion.mixAndMatchPromotion.addAll(
                        parseMixAndMatchPromotion(responseJson.getJSONArray("mixAndMatchPromotion"))
                );
            }
        }

        /**
         * Each element goes through the shared ThresholdPromotionParser, and the output keeps the
         * array's order.
         */
        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray promotionArray) {
            List<ThresholdPromotion> mixAndMatchPromotions = new ArrayList<>();
            for (int i = 0; i < promotionArray.length(); i++) {
                IndiaJSONObject promotionObject = promotionArray.getJSONObject(i);
                mixAndMatchPromotions.add(ThresholdPromotionParser.parse(promotionObject));
            }

            return mixAndMatchPromotions;
        }

        @Override
        public void run() {

            // Declared outside the try so the catch can inspect the response that was being parsed
            // when the failure happened; it stays null if getResponses itself throws.
            String response = null;
            try {
                // Each response overwrites the result: with three responses, onSuccess receives
                // the object built from the third; with none, the field stays null and onSuccess
                // gets null. A failure on any response stops the loop.
                for(String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(s);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onSuccess(mBeautyMixAndMatchPromotion);
                        }
                    }
                });

            } catch (Exception e) {
                // Only the response that failed is checked for a maintenance reply, not the ones
                // parsed before it.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }

        }
    }

}
