/*
 * Builds a MotherMixAndMatchPromotion from the responses stored under
 * get-mothernbabynbaby-mix-and-match-promotion. Promotion fields are read from the JSON root, and
 * each element of its mixAndMatchPromotion array is converted with ThresholdPromotionParser.
 * parseAll and parseLast differ only in the flag given to Finder; either one starts a Parser
 * thread that walks every response Finder returns. The thread then posts onSuccess or onFailure
 * through mInternalHandler to the thread that created the parser, and parsing and result
 * assignment happen under mLock.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetMotherMixAndMatchPromotionParser extends HKTVParser{

    private Callback mCallback;
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetMotherMixAndMatchPromotionParser() {
        mInternalHandler = new Handler();
    }

    public interface Callback {
        void onSuccess(MotherMixAndMatchPromotion content);
        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-mothernbabynbaby-mix-and-match-promotion", true);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-mothernbabynbaby-mix-and-match-promotion", false);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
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
        private Exception mException;
        /**
         * Replaced on each parsed response and read by the posted success task; stays null if no
         * response is parsed.
         */
        private MotherMixAndMatchPromotion mMotherMixAndMatchPromotion;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String responseBody) throws Exception {
            IndiaJSONObject root = new IndiaJSONObject(responseBody);

            // A fresh object per response means only the last response's data survives the loop;
            // earlier results are discarded, not merged.
            synchronized (mLock) {
                mMotherMixAndMatchPromotion = new MotherMixAndMatchPromotion();
                // Only the array key is checked; name, description, url and totalNumOfPromotion
                // are read without their own presence check.
                if (root.has("mixAndMatchPromotion")) {
                    mMotherMixAndMatchPromotion.name = root.getString("name");
                    mMotherMixAndMatchPromotion.description = root.getString("description");
                    mMotherMixAndMatchPromotion.url = root.getString("url");
                    mMotherMixAndMatchPromotion.totalNumOfPromotion = root.getInt("totalNumOfPromotion");
                    mMotherMixAndMatchPromotion.mixAndMatchPromotion.addAll(
                            parseMixAndMatchPromotion(root.getJSONArray("mixAndMatchPromotion"))
                    );
                } else {
                    // A root without the array aborts the whole run: the loop in run stops and
                    // onFailure receives this exception unless the response is a maintenance page.
                    throw new Exception("Promotion array not found");
                }
            }
        }

        /**
         * Keeps array order, with one ThresholdPromotion per element; an empty array yields an
         * empty list.
         */
        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray array) {
            List<ThresholdPromotion> promotionList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                ThresholdPromotion thresholdPromotion = ThresholdPromotionParser.parse(array.getJSONObject(i));
                promotionList.add(thresholdPromotion);
            }

            return promotionList;
        }


        @Override
        public void run() {
            String content = null;
            try {
                // Example: with three responses where the second lacks mixAndMatchPromotion,
                // parsing stops at the second, content holds it for the maintenance check, and the
                // third is never read.
                for (String response : mFinder.getResponses()) {
                    content = response; //For error handling
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no responses the loop body never runs, so onSuccess receives null.
                        if (mCallback != null) {
                            mCallback.onSuccess(mMotherMixAndMatchPromotion);
                        }
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(content)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(content));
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
