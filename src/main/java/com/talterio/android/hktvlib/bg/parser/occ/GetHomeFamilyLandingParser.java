/*
 * Reads the latest stored home-family landing response from a Bundle and parses it on a new
 * background thread into a HomeFamilyLanding. The landing holds image sliders, famous brands,
 * promotions, categories, a top-products query and a best-deals image. The Parser fills the object
 * and posts onSuccess or onFailure to the thread that created this parser's Handler. parseAll and
 * parseLast do the same work.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetHomeFamilyLandingParser extends HKTVParser{
    /**
     * Held while a HomeFamilyLanding is built, so Parser threads started by this instance build
     * one at a time.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Bound to the creating thread's Looper, so callbacks run there and not on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Only the latest stored response is read, so earlier responses under this key are
            // never parsed.
            String response = getLastResponse(bundle, "get-homefamily-landing");
            new Thread(new Parser(response)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Delegates to parseAll, so both entry points parse just the latest response.
        return parseAll(bundle);
    }

    private class Parser implements Runnable{
        private String mResponse;
        private HomeFamilyLanding mHomeFamilyLanding;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * The name and clickThroughUrl come from the element, while url and altText come from its
         * nested "image" object.
         */
        private List<NameImageComponent> parsePromotions(IndiaJSONArray promotions) {

            List<NameImageComponent> imageComponents = new ArrayList<>();
            for (int i=0; i<promotions.length(); i++) {
                IndiaJSONObject node = promotions.getJSONObject(i);
                IndiaJSONObject image = node.getJSONObject("image");

                NameImageComponent imageComponent = new NameImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.name = node.getString("name");
                imageComponent.clickThroughUrl = node.getString("clickThroughUrl");
                imageComponents.add(imageComponent);
            }

            return imageComponents;
        }

        /**
         * Copies only categoryName and categoryCode from each element, in array order.
         */
        private List<HomeFamilyLandingCategory> parserCategories(IndiaJSONArray categories) {
            List<HomeFamilyLandingCategory> list = new ArrayList<>();
            for (int i=0; i<categories.length(); i++) {
                IndiaJSONObject node = categories.getJSONObject(i);
                HomeFamilyLandingCategory nameObject = new HomeFamilyLandingCategory();
                nameObject.categoryName = node.getString("categoryName");
                nameObject.categoryCode = node.getString("categoryCode");
                list.add(nameObject);
            }
            return list;
        }

        /**
         * Reads the same fields as an image slider entry, plus the element's own mabsRefId.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray bannerSliders) {
            List<ImageComponent> list = new ArrayList<>();

            for (int i=0; i<bannerSliders.length(); i++) {
                IndiaJSONObject node = bannerSliders.getJSONObject(i);
                IndiaJSONObject image = node.getJSONObject("image");
                ImageComponent imageComponent = new ImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.clickThroughUrl = node.getString("clickThroughUrl");
                imageComponent.mMabsRefId = node.getString("mabsRefId");
                list.add(imageComponent);
            }

            return list;
        }

        /**
         * Like the famous-brand entries, but each element also carries a bgColor.
         */
        private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSliders) {

            List<LandingImageComponent> list = new ArrayList<>();

            for (int i=0; i<imageSliders.length(); i++) {
                IndiaJSONObject node = imageSliders.getJSONObject(i);
                IndiaJSONObject image = node.getJSONObject("image");

                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = image.getString("url");
                imageComponent.altText = image.getString("altText");
                imageComponent.bgColor = node.getString("bgColor");
                imageComponent.clickThroughUrl = node.getString("clickThroughUrl");
                imageComponent.mMabsRefId = node.getString("mabsRefId");
                list.add(imageComponent);
            }

            return list;
        }
        /**
         * Handles one object rather than an array. It returns null when the object or its "image"
         * is null, so bestDeals can be null while the other fields are filled.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject imageSliders) {
            if (imageSliders != null) {
                IndiaJSONObject image = imageSliders.getJSONObject("image");

                if (image != null) {
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = image.getString("altText");
                    imageComponent.clickThroughUrl = imageSliders.getString("clickThroughUrl");
                    return imageComponent;
                }
            }
            return null;
        }

        /**
         * Fields are filled in order. If any step throws, the partly filled object is never
         * delivered, because onSuccess is posted only after this method returns.
         */
        private void parseJSON(String data) throws Exception {
            IndiaJSONObject object = new IndiaJSONObject(data);
            synchronized (mLock) {
                // A new object is made on each call, so one delivered to an earlier callback is
                // not changed by later parsing.
                mHomeFamilyLanding = new HomeFamilyLanding();
                mHomeFamilyLanding.imageSliders = parseImageSliders(object.getJSONArray("imageSlider"));
                mHomeFamilyLanding.famousBrands = parseFamousBrands(object.getJSONArray("famousBrand"));
                mHomeFamilyLanding.promotions = parsePromotions(object.getJSONArray("promotions"));
                mHomeFamilyLanding.categories = parserCategories(object.getJSONArray("categories"));
                mHomeFamilyLanding.topProductsQuery = object.getString("topProductsQuery");
                mHomeFamilyLanding.bestDeals = parseImageComponent(object.getJSONObject("bestDeals"));
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                // Posted only after parsing succeeds; the callback is read when the runnable runs
                // on the handler's thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mHomeFamilyLanding);
                    }
                });
            } catch (final Exception e) {
                // A maintenance reply in the raw response takes precedence over whatever exception
                // the parse threw.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
        void onSuccess(HomeFamilyLanding homeFamilyLanding);
        void onFailure(Exception exception);
    }
}
