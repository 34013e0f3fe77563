/*
 * Builds one FashionMainCategory from the cached "get-fashion-main-category" response on a
 * background thread and delivers it, or the error, to a Callback through the Handler. parseJSON
 * reads the top-level keys in a fixed order and passes each nested section to a helper that maps
 * one JSON shape to one component type. These types are name-image lists, hover-image lists,
 * content-image lists, the brand story, the magazine and the landing banner. The lock, handler and
 * callback are shared by the parser instance, while each Parser owns its response and result.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMagazine;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.DescriptionImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.HoverImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetFashionCategoryLandingParser extends HKTVParser {
    public interface Callback {
        void onSuccess(FashionMainCategory fashionMainCategory);
        void onFailure(Exception e);
    }

    /**
     * Read only when a posted task runs, so setting it late still works if that happens before the
     * task runs; null drops the result.
     */
    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the Looper of the constructing thread, so the parser must be created on a thread
     * with a Looper, and every callback runs there.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle bundle) {
        // Returns true as soon as the thread starts, before any parsing; it returns false and
        // starts nothing when the lookup throws BundleKeyNotFoundException.
        try {
            final String response = getLastResponse(bundle, "get-fashion-main-category");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Both entry points reparse the whole stored response the same way.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private String mResponse;
        private FashionMainCategory mFashionMainCategory;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mFashionMainCategory);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance reply recognised by OCCExceptionHandler is reported as a
                // HybrisMaintenanceException built from the response text; any other error is
                // forwarded unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String response) {
            try {
                // Construction happens outside the lock, so only the field extraction below is
                // serialised with other Parser threads of this instance.
                IndiaJSONObject parser = new IndiaJSONObject(response);
                synchronized (mLock) {
                    // The result is created first and filled key by key. An exception at any key
                    // leaves it partly filled, and in that case only onFailure is called and the
                    // partial object is never handed out.
                    mFashionMainCategory = new FashionMainCategory();

                    mFashionMainCategory.mainCatCode = parser.getString("mainCatCode");
                    mFashionMainCategory.mainCatName = parser.getString("mainCatName");

                    IndiaJSONObject magazine = parser.getJSONObject("magazine");
                    mFashionMainCategory.magazine = parseMagazine(magazine);

                    // "editorsPick" and "promotions" share one element shape, so both go through
                    // parseEditorsPicksAndPromotions and become NameImageComponent lists.
                    IndiaJSONArray editorsPicks = parser.getJSONArray("editorsPick");
                    mFashionMainCategory.editorsPicks = parseEditorsPicksAndPromotions(editorsPicks);

                    mFashionMainCategory.topProductsQuery = parser.getString("topProductsQuery");

                    IndiaJSONArray famousBrands = parser.getJSONArray("famousBrand");
                    mFashionMainCategory.famousBrands = parseFamousBrands(famousBrands);

                    // Here "brandStory" is a single object with "page" and "banners", unlike the
                    // top-level array of such objects read by GetFashionBrandStoryParser.
                    IndiaJSONObject brandStory = parser.getJSONObject("brandStory");
                    mFashionMainCategory.brandStory = parseBrandStory(brandStory);

                    // A single object rather than an array, mapped to one LandingImageComponent.
                    IndiaJSONObject banner = parser.getJSONObject("banner");
                    mFashionMainCategory.banner = parseBanner(banner);

                    mFashionMainCategory.hotPicksQuery = parser.getString("hotPicksQuery");

                    IndiaJSONArray promotions = parser.getJSONArray("promotions");
                    mFashionMainCategory.promotions = parseEditorsPicksAndPromotions(promotions);

                    // Items under "listCategories" use the same headline and content banner shape
                    // as the magazine and brand story banners.
                    IndiaJSONArray listCatergories = parser.getJSONArray("listCategories");
                    mFashionMainCategory.listCategories = parseContentImageComponents(listCatergories);
                }
            } catch (Throwable thrown) {
                // Rethrown as is, so run's catch sees the original exception type. An Error
                // escapes run's catch of Exception and ends the thread with no callback.
                throw rethrow(thrown);
            }
        }

        /**
         * The magazine has the same JSON shape as a brand story (an int "page" plus a "banners"
         * array) but is stored as a FashionMagazine.
         */
        private FashionMagazine parseMagazine(IndiaJSONObject parser) {
            FashionMagazine magazine = new FashionMagazine();
            // int
            magazine.page = parser.getInt("page");
            // List<ContentImageComponent>
            IndiaJSONArray banners = parser.getJSONArray("banners");
            magazine.banners = parseContentImageComponents(banners);
            return magazine;
        }


        /**
         * Each element needs an "image" object with "url" and "altText", plus "name" and
         * "clickThroughUrl" on the element itself. Example:
         * [{"name":"A","clickThroughUrl":"/a","image":{"url":"/i.jpg","altText":"A"}}] gives one
         * component with name A, url /i.jpg and link /a.
         */
        private List<NameImageComponent> parseEditorsPicksAndPromotions(IndiaJSONArray editorsPicks) {
            List<NameImageComponent> nameImages = new ArrayList<>();

            for (int i = 0; i < editorsPicks.length(); i ++) {
                IndiaJSONObject editorPickElement = editorsPicks.getJSONObject(i);
                IndiaJSONObject nameImage = editorPickElement.getJSONObject("image");
                NameImageComponent component = new NameImageComponent();
                component.url = nameImage.getString("url");
                component.altText = nameImage.getString("altText");
                component.name = editorPickElement.getString("name");
                component.clickThroughUrl = editorPickElement.getString("clickThroughUrl");
                nameImages.add(component);
            }
            return nameImages;
        }

        /**
         * The link sits on the brand element itself, while both image URLs sit inside "image".
         * There, "hoverImageUrl" is stored as hoverUrl next to the normal url.
         */
        private List<HoverImageComponent> parseFamousBrands(IndiaJSONArray famousBrands) {
            List<HoverImageComponent> hoverImageComponents = new ArrayList<>();

            for (int i = 0; i < famousBrands.length(); i ++) {
                IndiaJSONObject famousBrandEle = famousBrands.getJSONObject(i);
                IndiaJSONObject componentImage = famousBrandEle.getJSONObject("image");
                HoverImageComponent component = new HoverImageComponent();
                component.url = componentImage.getString("url");
                component.hoverUrl = componentImage.getString("hoverImageUrl");
                component.altText = componentImage.getString("altText");
                component.clickThroughUrl = famousBrandEle.getString("clickThroughUrl");
                hoverImageComponents.add(component);
            }
            return hoverImageComponents;
        }

        /**
         * Reads "page" as an int and maps "banners" through parseContentImageComponents; the first
         * lookup that throws aborts the whole category.
         */
        private FashionBrandStory parseBrandStory(IndiaJSONObject parser) {
            FashionBrandStory brandStory = new FashionBrandStory();
            brandStory.page = parser.getInt("page");
            IndiaJSONArray banners = parser.getJSONArray("banners");
            brandStory.banners = parseContentImageComponents(banners);
            return brandStory;
        }


        /**
         * Like parseContentImageComponents, except that the banner text is a single "description"
         * field instead of "headline" and "content".
         */
        private List<DescriptionImageComponent> parseDescriptionImageComponents(IndiaJSONArray banners) {
            List<DescriptionImageComponent> contentImageComponents = new ArrayList<>();
            for (int i = 0; i < banners.length(); i ++) {
                IndiaJSONObject banner = banners.getJSONObject(i);
                IndiaJSONObject componentImage = banner.getJSONObject("image");
                DescriptionImageComponent component = new DescriptionImageComponent();
                component.url = componentImage.getString("url");
                component.altText = componentImage.getString("altText");
                component.description = banner.getString("description");
                component.clickThroughUrl = banner.getString("clickThroughUrl");
                contentImageComponents.add(component);
            }
            return contentImageComponents;
        }


        /**
         * Image fields come from the nested "image" object, while "bgColor" and "clickThroughUrl"
         * are read from the banner object itself.
         */
        private LandingImageComponent parseBanner(IndiaJSONObject parser) {
            IndiaJSONObject bannerImage = parser.getJSONObject("image");
            LandingImageComponent component = new LandingImageComponent();
            component.url = bannerImage.getString("url");
            component.altText = bannerImage.getString("altText");
            component.bgColor = parser.getString("bgColor");
            component.clickThroughUrl = parser.getString("clickThroughUrl");
            return component;
        }

        /**
         * Example: two banner objects give two ContentImageComponent entries in array order, and
         * an empty array gives an empty list; a missing "image" on any element fails the whole
         * parse.
         */
        private List<ContentImageComponent> parseContentImageComponents(IndiaJSONArray banners) {
            List<ContentImageComponent> contentImageComponents = new ArrayList<>();
            for (int i = 0; i < banners.length(); i ++) {
                IndiaJSONObject banner = banners.getJSONObject(i);
                IndiaJSONObject componentImage = banner.getJSONObject("image");
                ContentImageComponent component = new ContentImageComponent();
                component.url = componentImage.getString("url");
                component.altText = componentImage.getString("altText");
                component.headline = banner.getString("headline");
                component.content = banner.getString("content");
                component.clickThroughUrl = banner.getString("clickThroughUrl");
                contentImageComponents.add(component);
            }
            return contentImageComponents;
        }

        // Rethrows any throwable, checked or not, without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
