/*
 * Parses the stored "get-homenfamily2018-mix-and-match-promotion" responses into one
 * ElectricalMixAndMatchPromotion on a background thread and hands it to Callback on the handler's
 * thread. A Finder built from the Bundle supplies the responses; parseAll and parseLast differ
 * only in the boolean passed to it. Each response is parsed in turn into a fresh object, with each
 * promotion element delegated to ThresholdPromotionParser. The last object parsed is the one
 * delivered. A failure becomes a HybrisMaintenanceException when the response being parsed at the
 * time is a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetElectricalMixAndMatchPromotionParser extends HKTVParser {

    private class Parser implements Runnable {

        /**
         * Replaced by each parseJSON call, so with two responses onSuccess receives the second
         * one's fields; if Finder yields no responses it stays null and null is passed to
         * onSuccess.
         */
        private ElectricalMixAndMatchPromotion mElectricalMixAndMatchPromotion;
        private Exception mException;
        private Finder mFinder;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String json) throws Exception {
            IndiaJSONObject object = new IndiaJSONObject(json);
            synchronized (mLock) {
                mElectricalMixAndMatchPromotion = new ElectricalMixAndMatchPromotion();
                // Checked before any other field, so a response without the array fails at once
                // with this message.
                if (!object.has("mixAndMatchPromotion")) {
                    throw new Exception("Promotion array not found");
                }
                mElectricalMixAndMatchPromotion.name = object.getString("name");
                mElectricalMixAndMatchPromotion.description = object.getString("description");
                mElectricalMixAndMatchPromotion.url = object.getString("url");
                mElectricalMixAndMatchPromotion.totalNumOfPromotion = object.getInt("totalNumOfPromotion");
                // Elements are converted in array order, so the promotion list keeps the order
                // found in the response.
                mElectricalMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(
                        object.getJSONArray("mixAndMatchPromotion")
                ));
            }
        }

        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray array) {
            List<ThresholdPromotion> list = new ArrayList<ThresholdPromotion>();
            for (int i = 0 ; i < array.length() ; i++) {
                list.add(ThresholdPromotionParser.parse(array.getJSONObject(i)));
            }
            return list;
        }

        @Override
        public void run() {
            // Declared outside the loop so the catch block can test the response that was being
            // parsed when the exception was thrown; it is still null if the failure came before
            // the first response.
            String response = null;
            try {
                for (String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(response);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mElectricalMixAndMatchPromotion);
                        }
                    }
                });
            } catch (final Exception e) {
                // A maintenance reply is reported as HybrisMaintenanceException built from
                // onHybrisError; any other failure passes on unchanged.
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

    public interface Callback {

        void onSuccess(ElectricalMixAndMatchPromotion promotion);
        void onFailure(Exception e);

    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle b) {
        try {
            // Any exception thrown while building the Finder makes this return false without
            // starting a thread.
            Finder f = new Finder(b, "get-homenfamily2018-mix-and-match-promotion", true);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            // Same as parseAll except that false is passed to Finder; parsing and callback
            // delivery are identical.
            Finder f = new Finder(b, "get-homenfamily2018-mix-and-match-promotion", false);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
