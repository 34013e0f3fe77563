/*
 * Reads one or more "get-macau-mix-and-match-promotion" responses through a Finder and builds a
 * MacauMixAndMatchPromotion from them on a background thread. parseAll and parseLast differ only
 * in the flag passed to Finder, and each starts its own worker. The worker parses every response
 * in turn, and each parse replaces the previous result, so the callback receives the object built
 * from the last response. Success or failure is posted to a Handler tied to the constructing
 * thread, and the callback is read at that moment.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.MacauMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetMacauMixAndMatchPromotionParser extends HKTVParser {
    private Callback mCallback;
    /**
     * The lock is owned by the outer parser, so workers started by repeated parseAll or parseLast
     * calls on one instance run their build step one at a time.
     */
    private final Object mLock = new Object();
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-macau-mix-and-match-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        } catch(Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-macau-mix-and-match-promotion", false);
            Thread t = new Thread(new Parser(finder));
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
        void onSuccess(MacauMixAndMatchPromotion data);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private MacauMixAndMatchPromotion mMacauMixAndMatchPromotion;
        private final Finder mFinder;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) throws Exception {
            // Text that is not valid JSON throws here, before the lock is taken.
            IndiaJSONObject json = new IndiaJSONObject(response);
            synchronized (mLock) {
                // A fresh object on each call discards whatever an earlier response produced in
                // this worker.
                mMacauMixAndMatchPromotion = new MacauMixAndMatchPromotion();

                // The scalar fields are read only when the promotion array is present. Without the
                // array, the response counts as a failure.
                if (json.has("mixAndMatchPromotion")) {
                    // success
                    mMacauMixAndMatchPromotion.name = json.getString("name");
                    mMacauMixAndMatchPromotion.description = json.getString("description");
                    mMacauMixAndMatchPromotion.url = json.getString("url");
                    mMacauMixAndMatchPromotion.totalNumOfPromotion= json.getInt("totalNumOfPromotion");
                    // Each entry is converted by ThresholdPromotionParser and appended in array
                    // order.
                    mMacauMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(json.getJSONArray("mixAndMatchPromotion")));
                } else {
                    throw new Exception("Promotion array not found");
                }
            }
        }

        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray arr) {
            List<ThresholdPromotion> mixAndMatchPromotions = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                ThresholdPromotion promotion = ThresholdPromotionParser.parse(arr.getJSONObject(i));
                mixAndMatchPromotions.add(promotion);
            }

            return mixAndMatchPromotions;
        }

        @Override
        public void run() {
            String response = null;
            try {
                // With no responses, the loop never runs and onSuccess receives null, since the
                // field is only set inside parseJSON. For example, two responses where the second
                // lacks "mixAndMatchPromotion" end in onFailure, and the first one's result is
                // never delivered.
                Iterator<String> iter = mFinder.getResponses().iterator();
                while(iter.hasNext()) {
                    response = iter.next();
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mMacauMixAndMatchPromotion);
                    }
                });

            } catch (Exception e) {
                // The response variable holds the text that failed, or null if getResponses threw.
                // Only that text is checked for a maintenance reply.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

}
