/*
 * Fetches the stored responses for the home-family "bread" section from a Bundle and parses them
 * on a new background thread into one HomeFamilyEnhancedBread. parseAll and parseLast only pick
 * which stored responses to hand to a Parser. The Parser turns each JSON string into the hot-pick
 * products, image slider, hot categories and reference fields. It then posts either onSuccess or
 * onFailure to the Handler's thread. The outer class holds the callback, the lock and the handler,
 * and every Parser thread it starts uses them.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyEnhancedBread;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetHomeFamilyEnhancedBreadParser extends HKTVParser{
    /**
     * Held around the building of each result, so Parser threads started by the same instance
     * build one result at a time.
     */
    private final Object mLock = new Object();
    private Callback mCallback;
    /**
     * Handler() with no Looper argument binds to the thread that creates this parser, so both
     * callbacks run on that thread and not on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Every stored response under this key is handed to one Parser, which parses them in
            // order on its thread.
            List<String> list = getAllResponse(bundle, "get-homefamily2016_bread");
            // Returns true once the thread is started; the parsed result or error comes later
            // through the callback.
            new Thread(new Parser(list)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "get-homefamily2016_bread");
            new Thread(new Parser(response)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    private class Parser implements Runnable{
        private List<String> mResponses;
        private HomeFamilyEnhancedBread mHomeFamilyEnhancedBread;
        /**
         * Written in the catch block on the parsing thread and read later by the runnable posted
         * to the handler.
         */
        private Exception mException;

        public Parser(List<String> response) {
            mResponses = response;
        }

        public Parser(final String response) {
            // Wraps the single response in a one-element list so run() uses the same loop for both
            // constructors.
            mResponses = new ArrayList<String>() {{add(response);}};
        }

        /**
         * Each element is parsed by ProductParser in array order; an empty array gives an empty
         * list.
         */
        private List<OCCProduct> parseProducts(IndiaJSONArray products) {
            List<OCCProduct> list = new ArrayList<>();
            for (int i=0; i<products.length(); i++) {
                list.add(ProductParser.parse(products.getJSONObject(i)));
            }

            return list;
        }

        /**
         * Each element needs an "image" object holding url and altText, while clickThroughUrl is
         * read from the element itself.
         */
        private List<ImageComponent> parseImageComponet(IndiaJSONArray imageSliders) {
            List<ImageComponent> list = new ArrayList<>();

            for (int i=0; i<imageSliders.length(); i++) {
                IndiaJSONObject node = imageSliders.getJSONObject(i);
                IndiaJSONObject image = node.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = node.getString("clickThroughUrl");
                list.add(imageComponent);
            }

            return list;
        }

        private List<HomeFamilyEnhancedBread.HotCategory> parserHotCategories(IndiaJSONArray hotCategories) {
            List<HomeFamilyEnhancedBread.HotCategory> list = new ArrayList<>();

            for (int i=0; i<hotCategories.length(); i++) {
                IndiaJSONObject node = hotCategories.getJSONObject(i);
                HomeFamilyEnhancedBread.HotCategory hotCategory = new HomeFamilyEnhancedBread.HotCategory();
                hotCategory.title = node.getString("title");
                hotCategory.url = node.getString("url");
                list.add(hotCategory);
            }

            return list;
        }

        /**
         * Each call replaces mHomeFamilyEnhancedBread with a new object, so when run() parses
         * several responses only the last one is delivered. For example, parseAll over three
         * stored responses reports the third response's bread.
         */
        private void parseJSON(String data) throws Exception{
            IndiaJSONObject object = new IndiaJSONObject(data);

            synchronized (mLock) {
                // The "hotpick" key is checked before anything is built, so a response without it
                // fails at once.
                if (!object.has("hotpick")) {
                    throw new Exception("Product object not found");
                }

                IndiaJSONObject hotPick = object.getJSONObject("hotpick");
                IndiaJSONArray products = hotPick.getJSONArray("products");

                mHomeFamilyEnhancedBread = new HomeFamilyEnhancedBread();
                mHomeFamilyEnhancedBread.totalNumberOfProducts = object.getInt("totalNumOfProducts");
                mHomeFamilyEnhancedBread.imageSlider = parseImageComponet(object.getJSONArray("imageSlider"));
                mHomeFamilyEnhancedBread.hotCategories = parserHotCategories(object.getJSONArray("hotCategories"));
                mHomeFamilyEnhancedBread.hotpickUrl = hotPick.getString("url");
                mHomeFamilyEnhancedBread.mMabsRefId = object.getString("mabsRefId");
                mHomeFamilyEnhancedBread.products.addAll(parseProducts(products));
            }
        }

        @Override
        public void run() {
            String response = null;

            try {
                for (String r : mResponses) {
                    // Keeps the response being parsed so the catch block can inspect the exact
                    // text that failed.
                    response = r;
                    parseJSON(r);
                }

                // Success is posted only after every response has parsed; the first exception
                // stops the loop and later responses are skipped.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the posted runnable runs, so a callback set or
                        // cleared before then decides whether anything is delivered.
                        if (mCallback != null) mCallback.onSuccess(mHomeFamilyEnhancedBread);
                    }
                });
            } catch (final Exception e) {
                // A maintenance reply in the failing text takes precedence, and its error replaces
                // the parse exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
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

    public interface Callback {
        void onSuccess(HomeFamilyEnhancedBread bread);
        void onFailure(Exception exception);
    }
}
