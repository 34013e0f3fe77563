/*
 * Parses the fashion main-category landing response, stored in the bundle under
 * "get-fashion-main-category-v2", into a FashionMainCategoryV2 and delivers it through a Callback.
 * parseAll (and parseLast, which delegates to it) takes the raw string out of the bundle and
 * starts a new thread running the inner Parser. The boolean it returns only says whether a
 * response was found, not whether parsing worked. Parser builds the model field by field from the
 * JSON, then posts onSuccess or onFailure to mInternalHandler, so the callback runs on the
 * Handler's thread rather than the worker. The callback is read when that post runs, so it must be
 * set by then or the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMagazine;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.DescriptionImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetFashionCategoryLandingV2Parser extends HKTVParser {

    private Callback mCallback;

    /**
     * Shared by every Parser this instance starts, so the model assignments in parseJSON run one
     * thread at a time.
     */
    private Object mLock = new Object();

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this parser. That thread must have a Looper, and both callback methods run on it.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "get-fashion-main-category-v2");

            // Each call starts a fresh thread, so repeated calls parse concurrently and the
            // callback may fire once per call, in whichever order the threads finish.
            Thread mParseThread = new Thread(new Parser(response));
            mParseThread.start();

        } catch (BundleKeyNotFoundException e) {
            // No response is stored under the key: nothing is parsed and no callback fires.
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle lastResponse) {
        return parseAll(lastResponse);
    }

    /**
     * Runs on the worker thread. It keeps its own response, result and exception, so concurrent
     * parses never share a model object.
     */
    private class Parser implements Runnable {

        private String mResponse;

        private FashionMainCategoryV2 mFashionMainCategory;

        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {

            try {
                parseJSON(mResponse);

                // The success callback is posted only after parseJSON has returned. The callback
                // therefore never sees a partly built model.
                mInternalHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mFashionMainCategory);
                        }
                    }
                });

            } catch (Exception e) {
                // The failure is classified by inspecting the raw response, not the exception. A
                // maintenance response that fails to parse reaches the caller as a
                // HybrisMaintenanceException built from that response, and any other failure is
                // passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(
                            OCCExceptionHandler.onHybrisError(mResponse));
                }else {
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

        private void parseJSON(String response) {

            IndiaJSONObject jsonResponse = new IndiaJSONObject(response);


            synchronized(mLock) {
                // A new model is created on each parse. If any later read throws, the half-filled
                // object is left unused and only the failure is posted.
                mFashionMainCategory = new FashionMainCategoryV2();
                mFashionMainCategory.mainCatCode = jsonResponse.getString("mainCatCode");
                mFashionMainCategory.mainCatName = jsonResponse.getString("mainCatName");
                // Top picks and promotion banners share one parsing helper, so both get the same
                // empty-url filtering.
                mFashionMainCategory.topPicks = parseEditorsPicksAndPromotions(jsonResponse.getJSONArray("topPicks"));
                mFashionMainCategory.newArrivalListQuery = jsonResponse.getString("newArrivalListQuery");
                mFashionMainCategory.famousBrands = parseFamousBrands(jsonResponse.getJSONArray("famousBrand"));
                mFashionMainCategory.recommendBrands = parseRecommendBrands(jsonResponse.getJSONArray("recommendBrands"));
                mFashionMainCategory.saleListQuery = jsonResponse.getString("saleListQuery");
                mFashionMainCategory.promotions = parseEditorsPicksAndPromotions(jsonResponse.getJSONArray("promotionBanners"));
                mFashionMainCategory.stylePromoBanners = parseStylePromoBanners(jsonResponse.getJSONArray("stylePromotionBanners"));
                mFashionMainCategory.blog = parseBlogComponent(jsonResponse.getJSONObject("blog"));
            }
        }

        /**
         * Builds named image entries. An entry is dropped only after all its fields are read, and
         * only when its image url is null or empty. With three entries where the second has an
         * empty url, the list holds two, so list indices no longer match array indices.
         */
        private List<NameImageComponent> parseEditorsPicksAndPromotions(IndiaJSONArray array) {

            List<NameImageComponent> list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                NameImageComponent component = new NameImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.name = indiaJSONObject.getString("name");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                component.mMabsRefId = indiaJSONObject.getString("mabsRefId");
                if(!StringUtils.isNullOrEmpty(component.url)) {
                    list.add(component);
                }
            }

            return list;
        }

        /**
         * Unlike the named lists, this keeps every entry, so an entry with an empty image url
         * still yields a component. The logic is identical to parseRecommendBrands.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray array) {

            List<ImageComponent> list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                ImageComponent component = new ImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                component.mMabsRefId = indiaJSONObject.getString("mabsRefId");

                list.add(component);
            }

            return list;
        }

        /**
         * Builds recommended brands the same way as famous brands, keeping every entry with no url
         * filtering.
         */
        private List<ImageComponent> parseRecommendBrands(IndiaJSONArray array) {

            List<ImageComponent> list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                ImageComponent component = new ImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                component.mMabsRefId = indiaJSONObject.getString("mabsRefId");

                list.add(component);
            }

            return list;
        }

        /**
         * Builds style promotion banners. It applies the same rule as
         * parseEditorsPicksAndPromotions: only entries with a non-empty image url are kept.
         */
        private List<NameImageComponent> parseStylePromoBanners(IndiaJSONArray array) {

            List<NameImageComponent> list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                NameImageComponent component = new NameImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");
                component.name = indiaJSONObject.getString("name");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                component.mMabsRefId = indiaJSONObject.getString("mabsRefId");
                if(!StringUtils.isNullOrEmpty(component.url)) {
                    list.add(component);
                }
            }

            return list;
        }

        /**
         * Reads a single blog object rather than an array. The alt text comes from the image's
         * "altContent" key and the headline from "name". Nothing is filtered, so an empty url
         * still produces a component.
         */
        private ContentImageComponent parseBlogComponent(IndiaJSONObject object) {
            IndiaJSONObject imageObject = object.getJSONObject("image");
            ContentImageComponent component = new ContentImageComponent();
            component.url = imageObject.getString("url");
            component.altText = imageObject.getString("altContent");
            component.headline = object.getString("name");
            component.content = object.getString("content");
            component.clickThroughUrl = object.getString("clickThroughUrl");

            return component;
        }

        /**
         * Builds one landing banner with its background colour taken from the outer object beside
         * the click-through url.
         */
        private LandingImageComponent parseBanner(IndiaJSONObject object) {
            IndiaJSONObject imageObject = object.getJSONObject("image");
            LandingImageComponent component = new LandingImageComponent();
            component.url = imageObject.getString("url");
            component.altText = imageObject.getString("altText");

            component.bgColor = object.getString("bgColor");
            component.clickThroughUrl = object.getString(("clickThroughUrl"));
            return component;
        }

        /**
         * Builds content components whose headline is read from "headline", not "name" as in the
         * blog. It keeps every entry and serves both parseMagazine and parseBrandStory.
         */
        private List<ContentImageComponent> parseContentImageComponents(IndiaJSONArray array) {
            List<ContentImageComponent> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                ContentImageComponent component = new ContentImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");

                component.headline = indiaJSONObject.getString("headline");
                component.content = indiaJSONObject.getString("content");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                list.add(component);
            }

            return list;
        }

        /**
         * Builds description components, keeping every entry regardless of whether its image url
         * is empty.
         */
        private List<DescriptionImageComponent> parseDescriptionImageComponents(IndiaJSONArray array) {
            List<DescriptionImageComponent> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                IndiaJSONObject imageObject = indiaJSONObject.getJSONObject("image");
                DescriptionImageComponent component = new DescriptionImageComponent();
                component.url = imageObject.getString("url");
                component.altText = imageObject.getString("altText");

                component.description = indiaJSONObject.getString("description");
                component.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                list.add(component);
            }

            return list;
        }

        /**
         * Combines an integer page number with its content banners. The result depends on
         * parseContentImageComponents for the banner rules.
         */
        private FashionMagazine parseMagazine(IndiaJSONObject object) {
            FashionMagazine magazine = new FashionMagazine();
            magazine.page = object.getInt("page");

            magazine.banners = parseContentImageComponents(object.getJSONArray("banners"));

            return magazine;
        }

        /**
         * Has the same shape as parseMagazine: a page number plus content banners, in a
         * FashionBrandStory.
         */
        private FashionBrandStory parseBrandStory(IndiaJSONObject object) {
            FashionBrandStory brandStory = new FashionBrandStory();
            brandStory.page = object.getInt("page");

            brandStory.banners = parseContentImageComponents(object.getJSONArray("banners"));

            return brandStory;
        }
    }

    /**
     * Can be called at any time before the posted result runs, because the field is read inside
     * the posted runnable rather than when parsing starts.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Each parse thread posts exactly one of these two methods, and both run on the Handler's
     * thread.
     */
    public interface Callback {

        void onSuccess(FashionMainCategoryV2 mainCategory);

        void onFailure(Exception e);
    }
}
