/*
 * Parses the toys-and-books SKU promotion response stored in a Bundle into a ToysSkuPromotion on a
 * background thread and reports the outcome through Callback. parseAll or parseLast builds a
 * Finder over the key "get-toysnbooks-sku-promotion" and starts a thread running Parser, which
 * parses each response the Finder returns. The result or the failure is posted to
 * mInternalHandler, so Callback methods run on the thread whose Looper that handler was bound to
 * when this parser was constructed, not on the worker thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ToysSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetToysSkuPromotionParser extends HKTVParser {
    private Callback mCallback;

    /**
     * Guards the building of the result object; each parser instance has its own lock, so it only
     * serialises parses started from the same instance.
     */
    private Object mLock = new Object();

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this parser; that thread must have one, and every callback is delivered there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        public void onSuccess(ToysSkuPromotion toysSkuPromotion);
        public void onFailure(Exception exception);
    }

    private class Parser implements Runnable {
        private Finder mFinder;
        private Exception mException;
        private ToysSkuPromotion mToysSkuPromotion;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) throws Exception {

            IndiaJSONObject jObject = new IndiaJSONObject(response);

            synchronized (mLock) {
                // A new object is made for every response, so when getResponses yields several,
                // only the data from the last one reaches onSuccess.
                mToysSkuPromotion = new ToysSkuPromotion();

                //skuPromotion
                if (jObject.has("skuPromotion")){
                    mToysSkuPromotion.name  = jObject.getString("name");
                    mToysSkuPromotion.description  = jObject.getString("description");
                    mToysSkuPromotion.url = jObject.getString("url");
                    mToysSkuPromotion.totalNumOfPromotion = jObject.getInt("totalNumOfPromotion");
                    mToysSkuPromotion.mMabsRefId = jObject.getString("mabsRefId");

                    mToysSkuPromotion.products.addAll(parseSkuPromotions(jObject.getJSONArray("skuPromotion")));
                }else{
                    // No array return
                    throw new Exception("Promotion array not found");
                }
            }
        }

        /**
         * Converts each element with ProductParser.parse and keeps the array order; an empty array
         * gives an empty list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray jArray){

            List<OCCProduct> list = new ArrayList<>();

            for (int i = 0; i < jArray.length(); i++) {
                IndiaJSONObject jObject = jArray.getJSONObject(i);

                list.add(ProductParser.parse(jObject));
            }

            return list;
        }

        @Override
        public void run() {

            String currentResponse = null;

            try {
                // currentResponse is updated before each parse so the catch block inspects the
                // response that actually failed; it stays null if getResponses itself throws.
                for (String response : mFinder.getResponses()) {
                    currentResponse = response;
                    parseJSON(currentResponse);
                }

                // Callback
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mCallback is read when the posted runnable runs, so whatever callback is
                        // set at that moment receives the result, and a null callback drops it.
                        if (mCallback != null) {
                            mCallback.onSuccess(mToysSkuPromotion);
                        }
                    }
                });

            } catch (Exception e) {

                // A maintenance reply is reported as HybrisMaintenanceException carrying the
                // message from onHybrisError; any other failure goes to onFailure unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(currentResponse)) {
                    String message = OCCExceptionHandler.onHybrisError(currentResponse);
                    mException = new HybrisMaintenanceException(message);
                } else {
                    mException = e;
                }



                // Callback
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

    @Override
    public boolean parseAll(Bundle bundle) {
        try {

            // The third Finder argument is true here and false in parseLast; otherwise the two
            // paths are identical.
            Finder finder = new Finder(bundle, "get-toysnbooks-sku-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {

            Finder finder = new Finder(bundle, "get-toysnbooks-sku-promotion", false);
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
}
