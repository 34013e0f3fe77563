/*
 * Builds a HomeFamilyBread with its hot-pick product list from responses stored in a bundle and
 * delivers it to a callback. parseAll takes every response for the key and parseLast only the
 * newest; both return false before any thread starts when the key is missing. The worker thread
 * parses, then posts success or failure through mInternalHandler, so callbacks run on the looper
 * of the thread that created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyBread;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetHomeFamilyBreadParser extends HKTVParser {
    private Object mLock = new Object();
    private Callback mCallback;

    private Handler mInternalHandler = new Handler();

    public interface Callback{
        void onSuccess(HomeFamilyBread homeFamilyBread);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // Lookup is synchronous; only parsing and delivery happen on the new thread.
            List<String> response = getAllResponse(bundle, "get-homefamily-bread");
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        }catch(BundleKeyNotFoundException e){
            // Only a missing key is caught here; other lookup errors propagate to the caller.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "get-homefamily-bread");
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        }catch(BundleKeyNotFoundException e){
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private List<String> mResponses;

        private HomeFamilyBread mHomeFamilyBread;

        private Exception mException;

        public Parser(List<String> responses){
            mResponses = responses;
        }

        /**
         * Wraps a single response in a one-element list so run handles both entry points the same
         * way.
         */
        public Parser(String response){
            mResponses = new ArrayList<String>(){
                {
                    add(response);
                }
            };
        }

        @Override
        public void run(){
            String response = null;
            try{
                // Responses are handled in list order and each replaces mHomeFamilyBread, so
                // onSuccess sees only the last one; an empty list delivers null.
                for(String s : mResponses) {
                    response = s;
                    parseJSON(s);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no callback is set when this task runs, the result is dropped.
                        if(mCallback != null){
                            mCallback.onSuccess(mHomeFamilyBread);
                        }
                    }
                });
            }catch(Exception e){
                // response still names the response that failed, so maintenance detection uses it
                // and wraps it as a HybrisMaintenanceException.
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
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            synchronized (mLock){
                // A new object replaces the field before the hotPickProducts check, under mLock
                // shared by all Parser threads of this parser.
                mHomeFamilyBread = new HomeFamilyBread();
                if(jsonObject.has("hotPickProducts")){
                    mHomeFamilyBread.catName = jsonObject.getString("catName");
                    mHomeFamilyBread.catId = jsonObject.getString("catId");
                    mHomeFamilyBread.hotPickQuery = jsonObject.getString("hotPickQuery");
                    mHomeFamilyBread.totalNumOfProducts = jsonObject.getInt("totalNumOfProducts");
                    mHomeFamilyBread.mMabsRefId = jsonObject.getString("mabsRefId");
                    IndiaJSONArray products = jsonObject.getJSONArray("hotPickProducts");
                    mHomeFamilyBread.products.addAll(parseProducts(products));
                }else{
                    // A missing hotPickProducts array fails the whole run even when earlier
                    // responses parsed.
                    throw new Exception("Produc array not found");
                }
            }
        }

        /**
         * Parses each element with the shared ProductParser in index order; an empty array yields
         * an empty list.
         */
        private List<OCCProduct> parseProducts(IndiaJSONArray productArray){
            List<OCCProduct> products = new ArrayList<>();
            for(int i = 0; i < productArray.length(); i++){
                products.add(ProductParser.parse(productArray.getJSONObject(i)));
            }
            return products;
        }

    }
}
