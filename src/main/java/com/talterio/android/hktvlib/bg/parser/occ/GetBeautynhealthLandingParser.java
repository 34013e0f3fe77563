/*
 * Builds a BeautynhealthLanding from the most recent landing response in a Bundle, parsing on a
 * new thread and reporting through Callback on the thread the Handler was bound to. parseAll and
 * parseLast behave the same, and both take only the last response. Parser.run calls parseJSON,
 * which fills six sections of the result from the top-level JSON, using one helper for each array.
 * It then posts onSuccess or onFailure, and a maintenance reply is reported as a
 * HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLanding;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for the beauty and health landing page
 * */
public class GetBeautynhealthLandingParser extends HKTVParser {

    /**
     * Serializes object builds across Parser threads started by this instance.
     */
    private Object mLock = new Object();

    private Callback mCallback;

    /**
     * Bound to the Looper of the constructing thread, so both callbacks are delivered there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {

        public void onSuccess(BeautynhealthLanding beautynhealthLanding);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private BeautynhealthLanding mBeautynhealthLanding;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {

                // Any exception from here, including a lookup failure inside a helper, goes to the
                // catch below, and no success is posted.
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mBeautynhealthLanding);
                        }
                    }
                });
            } catch (Exception e) {
                // The whole response is checked for a maintenance reply; if it matches, the new
                // exception is built from the response, not from the caught one.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

                // mException is kept in a field so the posted task can read it on the Handler's
                // thread.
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
         * Slider entries carry more than a plain ImageComponent: bgColor, clickThroughUrl and
         * mabsRefId come from the element, and url and altText from its nested image object. Order
         * follows the array.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSliderArray){
            List<LandingImageComponent> imageSliders = new ArrayList<>();
            for(int index = 0; index < imageSliderArray.length(); index++){
                IndiaJSONObject jObject = imageSliderArray.getJSONObject(index);
                IndiaJSONObject image = jObject.getJSONObject("image");
                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.bgColor = jObject.getString("bgColor");
                imageComponent.clickThroughUrl = jObject.getString("clickThroughUrl");
                imageComponent.mMabsRefId = jObject.getString("mabsRefId");
                imageSliders.add(imageComponent);
            }
            return imageSliders;
        }

        /**
         * Same shape as the slider entries but without colour or reference id; an empty array
         * gives an empty list.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrandArray){
            List<ImageComponent> famousbrands = new ArrayList<>();
            for(int index = 0; index < famousBrandArray.length(); index++){
                IndiaJSONObject jObject = famousBrandArray.getJSONObject(index);
                IndiaJSONObject image = jObject.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = jObject.getString("clickThroughUrl");
                famousbrands.add(imageComponent);
            }
            return famousbrands;
        }

        /**
         * Keys differ from the other sections: url is read from imageUrl, the link from
         * clickthroughUrl with a lower-case t, and total as an int.
         */
        private List<BeautynhealthLanding.HotCategory> parseHotCategories(IndiaJSONArray hotCategoryArray){
            List<BeautynhealthLanding.HotCategory> hotCategories = new ArrayList<>();
            for(int index = 0; index < hotCategoryArray.length(); index++){
                IndiaJSONObject jObject = hotCategoryArray.getJSONObject(index);
                BeautynhealthLanding.HotCategory hotCategory = new BeautynhealthLanding.HotCategory();
                hotCategory.url = jObject.getString("imageUrl");
                hotCategory.title = jObject.getString("title");
                hotCategory.code = jObject.getString("categoryCode");
                hotCategory.clickthroughUrl = jObject.getString("clickthroughUrl");
                hotCategory.total = jObject.getInt("total");
                hotCategories.add(hotCategory);
            }
            return hotCategories;
        }

        /**
         * Same shape as the famous brands, plus a name read from the element.
         */
        private List<NameImageComponent> parsePromotions(IndiaJSONArray promotionsArray){
            List<NameImageComponent> promotions = new ArrayList<>();
            for(int index = 0; index < promotionsArray.length(); index++){
                IndiaJSONObject jObject = promotionsArray.getJSONObject(index);
                IndiaJSONObject image = jObject.getJSONObject("image");
                NameImageComponent imageComponent = new NameImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.name = jObject.getString("name");
                imageComponent.clickThroughUrl = jObject.getString("clickThroughUrl");
                promotions.add(imageComponent);
            }
            return promotions;
        }

        /**
         * Keeps only the name and code of each category, in array order.
         */
        private List<BeautynhealthLandingCategory> parserCategories(IndiaJSONArray categoriesArray){
            List<BeautynhealthLandingCategory> categories = new ArrayList<>();
            for(int index = 0; index < categoriesArray.length(); index++){
                IndiaJSONObject jObject = categoriesArray.getJSONObject(index);
                BeautynhealthLandingCategory beautynhealthLandingCategory = new BeautynhealthLandingCategory();
                beautynhealthLandingCategory.categoryName = jObject.getString("categoryName");
                beautynhealthLandingCategory.categoryCode = jObject.getString("categoryCode");
                categories.add(beautynhealthLandingCategory);
            }
            return categories;
        }

        /**
         * Declares no checked exception, so any failure that reaches run from these lookups is
         * unchecked.
         */
        private void parseJSON(String rawJSON){
            IndiaJSONObject mainJSON = new IndiaJSONObject(rawJSON);
            synchronized (mLock) {
                // The object is assigned before its sections are filled, so a failure part-way
                // leaves it half built; run then reports only the exception.
                mBeautynhealthLanding = new BeautynhealthLanding();

                // Image sliders
                mBeautynhealthLanding.imageSliders = parseImageSliders(mainJSON.getJSONArray("imageSlider"));
                // Famous brands
                mBeautynhealthLanding.famousBrands = parseFamousBrands(mainJSON.getJSONArray("famousBrand"));
                // Promotions
                mBeautynhealthLanding.promotions = parsePromotions(mainJSON.getJSONArray("promotions"));

                // Categories
                mBeautynhealthLanding.categories = parserCategories(mainJSON.getJSONArray("categories"));

                // Hot Categories
                mBeautynhealthLanding.hotCategories = parseHotCategories(mainJSON.getJSONArray("hotCategories"));

                // Kept as the raw string; nothing in it is parsed here.
                mBeautynhealthLanding.topProductsQuery = mainJSON.getString("topProductsQuery");
            }

        }
    }

    @Override
    public boolean parseAll(Bundle bundle) {

        try {

            // Only the latest stored response is used, even for parseAll; true means the thread
            // started, not that parsing succeeded.
            String lastResponse = getLastResponse(bundle, "get-beautynpersonalcarenheatlh-landing");
            Parser parser = new Parser(lastResponse);
            new Thread(parser).start();
            return true;

        } catch (BundleKeyNotFoundException e) {

        }

        // No response under the key, so nothing runs and no callback fires.
        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // The landing page has a single response, so both entry points share one path.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
