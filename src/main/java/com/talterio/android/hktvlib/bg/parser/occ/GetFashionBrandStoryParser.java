/*
 * Builds a list of FashionBrandStory from the cached "get-fashion-brand-story" response on a
 * background thread and posts the list or the error to a Callback through the Handler. The JSON is
 * walked by hand. The top-level "brandStory" array gives one story per element, each with an int
 * "page" and a "banners" array that is mapped to ContentImageComponent entries. Each parseAll call
 * gets its own Parser and result list, while the lock, handler and callback are shared across the
 * whole parser instance.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetFashionBrandStoryParser extends HKTVParser {
    public interface Callback {
        void onSuccess(List<FashionBrandStory> fashionBrandStories);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the Looper of the thread that constructs this parser; both callbacks are delivered
     * there.
     */
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            final String response = getLastResponse(bundle, "get-fashion-brand-story");
            new Thread(new Parser(response)).start();
            // Returns before any parsing is done; the outcome arrives only through the callback.
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private String mResponse;
        /**
         * Filled in array order by parseJSON and passed as this same instance to onSuccess. A
         * failure midway leaves the earlier entries in it, but then only onFailure is called.
         */
        private List<FashionBrandStory> mFashionBrandStories = new ArrayList<>();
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
                            mCallback.onSuccess(mFashionBrandStories);
                        }
                    }
                });
            } catch (Exception e) {
                // Maintenance replies recognised by OCCExceptionHandler are wrapped as
                // HybrisMaintenanceException; other failures pass through unchanged.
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
                // The object is constructed outside the lock, so only the walk over "brandStory"
                // is serialised with other Parser threads of this instance.
                IndiaJSONObject parser = new IndiaJSONObject(response);

                synchronized (mLock) {
                    IndiaJSONArray brandStories = parser.getJSONArray("brandStory");

                    // Example: a "brandStory" array of three objects yields three entries at
                    // indices 0, 1 and 2, while an empty array yields an empty list and still
                    // reports success.
                    for (int i = 0; i < brandStories.length(); i++) {
                        FashionBrandStory brandStory = parseBrandStory(brandStories.getJSONObject(i));
                        mFashionBrandStories.add(brandStory);
                    }
                }
            } catch (Throwable thrown) {
                // Checked exceptions from the JSON calls reach run's catch unchanged. Errors also
                // pass through here, but run catches only Exception, so an Error ends the thread
                // without any callback.
                throw rethrow(thrown);
            }
        }

        /**
         * A story is its int "page" plus its "banners" array; any lookup that throws aborts the
         * entire list.
         */
        private FashionBrandStory parseBrandStory(IndiaJSONObject parser) {
            FashionBrandStory brandStory = new FashionBrandStory();
            brandStory.page = parser.getInt("page");
            IndiaJSONArray banners = parser.getJSONArray("banners");
            brandStory.banners = parseContentImageComponents(banners);
            return brandStory;
        }


        private List<ContentImageComponent> parseContentImageComponents(IndiaJSONArray banners) {
            List<ContentImageComponent> contentImageComponents = new ArrayList<>();
            // Each banner needs an "image" object holding "url" and "altText", plus "headline",
            // "content" and "clickThroughUrl" on the banner itself.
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
