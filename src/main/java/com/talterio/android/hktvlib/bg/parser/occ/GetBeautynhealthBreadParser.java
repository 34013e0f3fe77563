/*
 * Turns the bread responses stored in a Bundle into a BeautynhealthBread on a background thread
 * and reports it through Callback on the thread whose Looper the Handler was bound to. parseAll or
 * parseLast pulls raw JSON from the bundle, wraps it in a Parser runnable and starts a new Thread.
 * run parses each string in turn, then posts onSuccess or onFailure. mCallback is read only when
 * the posted task runs, so a callback set before then still receives the result.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthBread;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for the beauty and health bread response
 * */
public class GetBeautynhealthBreadParser extends HKTVParser{

    /**
     * Shared by every Parser thread this instance starts, so overlapping parses build their
     * results one at a time.
     */
    private final Object mLock = new Object();

    private Callback mCallback;

    /**
     * new Handler() binds to the Looper of the thread that constructs this parser, so that thread
     * must have one; both callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * For each started parse, exactly one of these is called, unless no callback is set.
     */
    public interface Callback {

        public void onSuccess(BeautynhealthBread beautynhealthBread);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private List<String> mResponses;
        private BeautynhealthBread mBeautynhealthBread;
        private Exception mException;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        /**
         * Wraps a single response in a one-element list so run treats both constructors alike.
         */
        public Parser(String response) {
            mResponses = new ArrayList<String>() {
                {
                    add(response);
                }
            };
        }

        @Override
        public void run() {
            // Tracks the string being parsed so a failure is checked against the response that
            // caused it; it stays null if the list is empty.
            String _Response = null;
            try {
                // Each parseJSON call replaces mBeautynhealthBread, so with responses A, B, C the
                // delivered object comes from C alone, while a failure in A still stops the loop.
                // An empty list posts onSuccess with null.
                for (String rawJSON: mResponses) {
                    _Response = rawJSON;
                    parseJSON(rawJSON);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mBeautynhealthBread);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance reply is reported as a HybrisMaintenanceException built from that
                // response's error details instead of the parse exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(_Response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(_Response));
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

        /**
         * Builds one ImageComponent per element in array order: url and altText come from the
         * nested image object, clickThroughUrl from the element itself. An empty array gives an
         * empty list.
         */
        private List<ImageComponent> parseImageComponet(IndiaJSONArray imageSliderArray){
            List<ImageComponent> imageSliders = new ArrayList<>();
            for(int index = 0; index < imageSliderArray.length(); index++){
                IndiaJSONObject jObject = imageSliderArray.getJSONObject(index);
                IndiaJSONObject image = jObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = jObject.getString("clickThroughUrl");
                imageSliders.add(imageComponent);
            }
            return imageSliders;
        }

        /**
         * Copies title and url from each element into a HotCategory, keeping array order.
         */
        private List<BeautynhealthBread.HotCategory> parserHotCategories(IndiaJSONArray imageSliderArray){
            List<BeautynhealthBread.HotCategory> imageSliders = new ArrayList<>();
            for(int index = 0; index < imageSliderArray.length(); index++){
                IndiaJSONObject jObject = imageSliderArray.getJSONObject(index);
                BeautynhealthBread.HotCategory hotcategories = new BeautynhealthBread.HotCategory();
                hotcategories.title = jObject.getString("title");
                hotcategories.url = jObject.getString("url");
                imageSliders.add(hotcategories);
            }
            return imageSliders;
        }

        /**
         * Delegates each product object to the shared ProductParser and keeps the results in
         * response order.
         */
        private List<OCCProduct> parseProducts(IndiaJSONArray products) {
            List<OCCProduct> _Result = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                IndiaJSONObject product = products.getJSONObject(i);
                OCCProduct _Product = ProductParser.parse(product);
                _Result.add(_Product);
            }
            return _Result;
        }

        private void parseJSON(String rawJSON) throws Exception {
            IndiaJSONObject mainJSON = new IndiaJSONObject(rawJSON);
            synchronized (mLock) {
                // hotpick is checked first, so its absence fails with a named message before
                // anything is built.
                if (!mainJSON.has("hotpick")) {
                    throw new Exception("Product object not found");
                }

                IndiaJSONObject hotpickJSON = mainJSON.getJSONObject("hotpick");
                IndiaJSONArray products = hotpickJSON.getJSONArray("products");


                // A fresh object is built for each response: totalNumOfProducts, imageSlider and
                // hotCategories are read from the top level, while url and products come from
                // hotpick.
                mBeautynhealthBread = new BeautynhealthBread();
                mBeautynhealthBread.totalNumberOfProducts = mainJSON.getInt("totalNumOfProducts");

                mBeautynhealthBread.imageSlider = parseImageComponet(mainJSON.getJSONArray("imageSlider"));
                mBeautynhealthBread.hotCategories = parserHotCategories(mainJSON.getJSONArray("hotCategories"));

                mBeautynhealthBread.hotpickUrl = hotpickJSON.getString("url");
                mBeautynhealthBread.products.addAll(parseProducts(products));
            }
        }
    }

    @Override
    public boolean parseAll(Bundle bundle){

        try{

            // Collects every stored response under this key; parsing runs later on the new thread,
            // so true only means it was started.
            List<String> allResponse = getAllResponse(bundle, "get-beautynpersonalcarenheatlh-bread");
            Parser parser = new Parser(allResponse);
            new Thread(parser).start();
            return true;

        } catch (BundleKeyNotFoundException e) {

        }

        // Reached when the bundle holds no response under the key: no thread starts and no
        // callback fires.
        return false;

    }

    @Override
    public boolean parseLast(Bundle bundle){

        try{

            // Same key as parseAll, but only the latest response is parsed.
            String lastResponse = getLastResponse(bundle, "get-beautynpersonalcarenheatlh-bread");
            Parser parser = new Parser(lastResponse);
            new Thread(parser).start();
            return true;

        } catch (BundleKeyNotFoundException e) {

        }

        return false;

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
