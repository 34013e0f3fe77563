/*
 * Parses sports and travel mix-and-match promotion responses on a background thread and reports
 * one SportsMixAndMatchPromotion through a callback. parseAll and parseLast differ only in the
 * boolean passed to Finder with the "get-sportsntravel-mix-and-match-promotion" key. The Parser
 * walks every response from the Finder's getResponses, and each parse replaces the promotion
 * object, so the last response parsed determines the result. Each element of the
 * mixAndMatchPromotion array is delegated to ThresholdPromotionParser. A response without that key
 * throws, which turns the run into onFailure; a maintenance reply is reported as a
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetSportsMixAndMatchPromotionParser extends HKTVParser {

    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, where both callbacks
     * are delivered.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle pResult) {

        try {
            Finder f = new Finder(pResult, "get-sportsntravel-mix-and-match-promotion", true);
            new Thread(new Parser(f)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle pResult) {
        try {
            // Passes false where parseAll passes true; otherwise the two methods are the same.
            Finder f = new Finder(pResult, "get-sportsntravel-mix-and-match-promotion", false);
            new Thread(new Parser(f)).start();
        } catch (Exception e) {
            return false;
        }
        return true;

    }


    /*
     *  Setter
     */
    public void setCallback(Callback cb) {
        this.mCallback = cb;
    }

    /*
     * Inner Interface
     */
    public interface Callback {

        public void onSuccess(SportsMixAndMatchPromotion promotion);

        public void onFailure(Exception e);
    }


    /*
     * Inner Class
     */
    private class Parser implements Runnable {

        private Finder mFinder;
        private SportsMixAndMatchPromotion mSportsMixAndMatchPromotion;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        /**
         * Unlike the other parsers, failures here propagate as checked exceptions straight to
         * run's catch.
         */
        private void parseJSON(String response) throws Exception {
            IndiaJSONObject jsonObj = null;
            jsonObj = new IndiaJSONObject(response);
            synchronized (mLock) {
                // A fresh object is created for every response, so with two responses the callback
                // receives only the second one's data.
                mSportsMixAndMatchPromotion = new SportsMixAndMatchPromotion();


                // The key check comes before any field is read, so a response without the array
                // fails with this message instead of a later lookup error.
                if(!jsonObj.has("mixAndMatchPromotion")){
                    throw new Exception("Promotion array not found");
                }

                mSportsMixAndMatchPromotion.name = jsonObj.getString("name");
                mSportsMixAndMatchPromotion.description = jsonObj.getString("description");
                mSportsMixAndMatchPromotion.url = jsonObj.getString("url");
                mSportsMixAndMatchPromotion.totalNumOfPromotion = jsonObj.getInt("totalNumOfPromotion");

                // Converted entries are appended in array order.
                mSportsMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(jsonObj.getJSONArray("mixAndMatchPromotion")));
            }
        }

        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray jsonArray) {

            // Holds one result per array index in order, each produced by
            // ThresholdPromotionParser.parse from the element at that index.
            List<ThresholdPromotion> arrivals = new ArrayList<ThresholdPromotion>();

            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                IndiaJSONObject json = jsonArray.getJSONObject(i);
                ThresholdPromotion mixAndMatch = ThresholdPromotionParser.parse(json);
                arrivals.add(mixAndMatch);
            }

            return arrivals;

        }

        @Override
        public void run() {
            // If getResponses yields nothing, no parse runs and onSuccess is posted with a null
            // promotion.
            String res = null;
            try {
                // The first failing response stops the loop, and later responses are not parsed.
                for (String temp : mFinder.getResponses()) {
                    res = temp;
                    parseJSON(res);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mSportsMixAndMatchPromotion);
                        }
                    }
                });
            } catch (Exception e) {
                // res holds the response that was being parsed when the failure happened, so only
                // that one is checked for a maintenance reply.
                if (OCCExceptionHandler.isHybrisMaintenanceException(res)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(res));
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
