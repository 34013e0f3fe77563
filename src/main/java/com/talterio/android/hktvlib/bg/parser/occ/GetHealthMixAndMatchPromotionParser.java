/*
 * Builds a HealthMixAndMatchPromotion from the promotion responses held in a bundle and reports it
 * to a callback. parseAll and parseLast differ only in the flag given to Finder; either way the
 * JSON work runs on a new thread and the outcome is posted through mInternalHandler to the looper
 * of the thread that created the parser. The per-parser mLock serializes result building across
 * Parser threads started by repeated calls.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.HealthMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetHealthMixAndMatchPromotionParser extends HKTVParser {
    private Object mLock = new Object();
    private Callback mCallback;

    private Handler mInternalHandler = new Handler();

    public interface Callback{
        void onSuccess(HealthMixAndMatchPromotion promotion);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // Any exception while building the Finder returns false and no thread starts, so no
            // callback fires.
            Finder finder = new Finder(bundle, "get-personalcarenheatlh-mix-and-match-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        }catch(Exception e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            Finder finder = new Finder(bundle, "get-personalcarenheatlh-mix-and-match-promotion", false);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        }catch(Exception e){
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private Finder mFinder;

        private HealthMixAndMatchPromotion mHealthMixAndMatchPromotion;

        private Exception mException;

        public Parser(Finder finder){
            mFinder = finder;
        }

        @Override
        public void run(){
            // Holds the response being parsed when an error occurs, so the maintenance check below
            // looks at the failing response rather than the first one.
            String response = null;
            try{
                // Each response replaces the previous result, so with several responses only the
                // last one reaches onSuccess; with none, onSuccess gets null.
                for(String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(s);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mHealthMixAndMatchPromotion);
                        }
                    }
                });
            }catch(Exception e){
                // If the failing response is a server maintenance body, the caller receives a
                // HybrisMaintenanceException made from it instead of the parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String response) throws Exception{
            // The JSON is parsed outside the lock; only building the result object is serialized.
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            synchronized (mLock){
                // A fresh object is assigned before the key check, so a response without
                // mixAndMatchPromotion still replaces the result field before failing.
                mHealthMixAndMatchPromotion = new HealthMixAndMatchPromotion();
                if(jsonObject.has("mixAndMatchPromotion")) {
                    mHealthMixAndMatchPromotion.name = jsonObject.getString("name");
                    mHealthMixAndMatchPromotion.description = jsonObject.getString("description");
                    mHealthMixAndMatchPromotion.url = jsonObject.getString("url");
                    mHealthMixAndMatchPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
                    IndiaJSONArray mHealthMixAndMatchArray = jsonObject.getJSONArray("mixAndMatchPromotion");
                    mHealthMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(mHealthMixAndMatchArray));
                }else{
                    // Throwing here sends the whole run to the failure path even if earlier
                    // responses parsed fine.
                    throw new Exception("Promotion array not found");
                }
            }
        }

        /**
         * Converts each element in index order with the shared ThresholdPromotionParser; an empty
         * array yields an empty list.
         */
        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray mixAndMatchArray){
            List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();
            for(int i = 0; i < mixAndMatchArray.length(); i++){
                mixAndMatchPromotion.add(ThresholdPromotionParser.parse(mixAndMatchArray.getJSONObject(i)));
            }
            return mixAndMatchPromotion;
        }

    }
}
