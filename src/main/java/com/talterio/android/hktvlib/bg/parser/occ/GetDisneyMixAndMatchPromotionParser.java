/*
 * Builds a DisneyMixAndMatchPromotion from stored OCC responses on a background thread, then posts
 * onSuccess or onFailure to the Handler's thread. parseAll and parseLast differ only in the flag
 * handed to Finder, and either returns false if building the Finder throws. Each parsed response
 * replaces the result object, so when Finder yields several, only the last reaches onSuccess. A
 * failure whose response OCCExceptionHandler recognizes as a maintenance reply is reported as a
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetDisneyMixAndMatchPromotionParser extends HKTVParser {

    public interface Callback { 
        void onSuccess(DisneyMixAndMatchPromotion result);
        void onFailure(Exception e);
    }
    
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Bound to the Looper of the thread that constructs the parser; both callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // Any exception while building the Finder returns false, and no thread or callback
            // follows.
            Finder finder = new Finder(bundle, "get-disney-mix-and-match-promotion", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            Finder finder = new Finder(bundle, "get-disney-mix-and-match-promotion", false);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e){
            return false;
        }
    }
    
    private class Parser implements Runnable {

        private Finder mFinder;
        private DisneyMixAndMatchPromotion mDisneyMixAndMatchPromotion;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String text) throws Exception { 
            IndiaJSONObject root = new IndiaJSONObject(text);

            // mLock belongs to the outer parser, so threads started by repeated parse calls on one
            // instance take turns here.
            synchronized(mLock){
                // A new object per response means earlier responses are discarded; if the array
                // key is absent, this empty object stays assigned and the exception below follows.
                mDisneyMixAndMatchPromotion = new DisneyMixAndMatchPromotion();
                // Only the array key is checked; name, description, url and totalNumOfPromotion
                // are read without a presence test.
                if (root.has("mixAndMatchPromotion")) {
                    mDisneyMixAndMatchPromotion.name = root.getString("name");
                    mDisneyMixAndMatchPromotion.description = root.getString("description");
                    mDisneyMixAndMatchPromotion.url = root.getString("url");
                    mDisneyMixAndMatchPromotion.totalNumOfPromotion = root.getInt("totalNumOfPromotion");
                    // Each array element becomes a ThresholdPromotion through
                    // ThresholdPromotionParser.parse, in array order.
                    mDisneyMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(root.getJSONArray("mixAndMatchPromotion")));
                    
                    return;
                }
                throw new Exception("Promotion array not found");
            }
        }

        private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray array) throws JSONException {
            List<ThresholdPromotion> list = new ArrayList<>();
            for (int i=0;i<array.length();i++)
                list.add(ThresholdPromotionParser.parse(array.getJSONObject(i)));
            return list;
        }

        @Override
        public void run() {
            // Holds the response being parsed so the catch can inspect the one that failed; it
            // stays null if getResponses throws before the loop assigns it.
            String response = null;
            try {
                // With no responses the loop never runs and onSuccess receives null, since the
                // field is only set inside parseJSON.
                for(String text : mFinder.getResponses()) {
                    response = text; 
                    parseJSON(text);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                            mCallback.onSuccess(mDisneyMixAndMatchPromotion);
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(response))
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                else
                    mException = e;
                // mException is a field so the posted runnable can read it later on the Handler
                // thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
