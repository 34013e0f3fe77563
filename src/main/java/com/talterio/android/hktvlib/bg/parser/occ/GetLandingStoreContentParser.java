/*
 * Parses landing store content into a list of StoreContent, each holding promotion slots, on a
 * worker thread and posts the list or the error to the callback through a Handler. The bundle key
 * comes from setBundleTags and must be set before parseAll, which only returns false when that key
 * is missing. Content entries keep only valid slots and are dropped when none remain; a slot is
 * valid when it has an image URL of its own or one taken from productImages. Checked exceptions
 * inside parsing escape through rethrow and are converted in run(), with maintenance pages
 * becoming HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLandingStoreContentParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();
    /**
     * Shared by every Parser thread of this instance so concurrent runs build their lists one at a
     * time.
     */
    private Object mLock = new Object();

    /**
     * Key passed to getLastResponse; null until setBundleTags is called.
     */
    private String mBundleTags;

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // Only BundleKeyNotFoundException is caught, so any other exception from the lookup or
            // thread start reaches the caller.
            String response = getLastResponse(data, mBundleTags);

            Thread t = new Thread(new Parser(response));
            t.start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setBundleTags(String typeString) {
        mBundleTags = typeString;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private List<StoreContent> mStoreContents;
        private Exception mException;

        public Parser(String response) {
            this.mResponse = response;
        }

        @Override
        public void run() {
            try {
                // On return mStoreContents holds the filtered list read by the posted onSuccess.
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mStoreContents);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response is checked for a maintenance page so that it reports the
                // redirect URL rather than the JSON error it caused.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    String redirectURL = OCCExceptionHandler.onHybrisError(mResponse);
                    mException = new HybrisMaintenanceException(redirectURL);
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

        private void parseJSON(String response) {
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(response);
                synchronized (mLock) {
                    mStoreContents = parseStoreContents(jsonObject.getJSONArray("storeContents"));
                }
            } catch (Throwable e) {
                // rethrow always throws the original throwable itself; this throw only satisfies
                // the compiler.
                throw rethrow(e);
            }
        }

        private List<StoreContent> parseStoreContents(IndiaJSONArray jsonStoreContents) {
            List<StoreContent> storeContents = new ArrayList<>();
            for (int i = 0; i < jsonStoreContents.length(); i++) {
                IndiaJSONObject jsonStoreContent = jsonStoreContents.getJSONObject(i);

                StoreContent storeContent = new StoreContent();
                storeContent.title = jsonStoreContent.getString("title");

                // optJSONArray gives null when promotionSlot is absent or not an array, and
                // parsePromotionSlot turns that null into an empty list.
                JSONArray jsonArray = jsonStoreContent.optJSONArray("promotionSlot");
                List<StoreContent.PromotionSlot> promotionSlots = parsePromotionSlot(jsonArray);
                storeContent.promotionSlots = promotionSlots;

                // parsePromotionSlot returns a list or throws, so in practice this drops content
                // whose slots were all invalid; for example, three slots with no image URL and no
                // usable productImages leave the entry out.
                if (promotionSlots != null && !promotionSlots.isEmpty()) {
                    storeContents.add(storeContent);
                }
            }
            return storeContents;
        }

        private List<StoreContent.PromotionSlot> parsePromotionSlot(JSONArray jsonArray) {
            try {
                List<StoreContent.PromotionSlot> promotionSlots = new ArrayList<>();

                if (jsonArray == null) {
                    // Return empty list
                    return promotionSlots;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Array entries that are not objects are skipped silently.
                    JSONObject optJsonSlot = jsonArray.optJSONObject(i);
                    if (optJsonSlot != null) {
                        // Re-parses the org.json object through its string form to get an
                        // IndiaJSONObject.
                        IndiaJSONObject jsonSlot = new IndiaJSONObject(optJsonSlot.toString());
                        StoreContent.PromotionSlot promotionSlot = new StoreContent.PromotionSlot();

                        // Promotion image url
                        if (jsonSlot.has("image") && jsonSlot.optJSONObject("image") != null) {
                            IndiaJSONObject jsonImageObject = jsonSlot.getJSONObject("image");
                            promotionSlot.url = jsonImageObject.getString("url");
                            promotionSlot.altText = jsonImageObject.getString("altText");
                        }

                        // Parse the image from productImages if the image url is null or empty
                        if (StringUtils.isNullOrEmpty(promotionSlot.url)
                                && jsonSlot.has("productImages")
                                && jsonSlot.optJSONArray("productImages") != null) {

                            // The productImages fallback runs only when the image object gave no
                            // URL.
                            IndiaJSONArray jsonImages = jsonSlot.getJSONArray("productImages");
                            promotionSlot.images = new ArrayList<>();

                            for (int x = 0; x < jsonImages.length(); x++) {
                                IndiaJSONObject jsonImage = jsonImages.getJSONObject(x);

                                ImageComponent ic = new ImageComponent();
                                ic.url = jsonImage.getString("url");
                                ic.altText = jsonImage.getString("altText");

                                // Images with an empty URL are left out together with their
                                // altText.
                                if (!StringUtils.isNullOrEmpty(ic.url)) {
                                    promotionSlot.images.add(ic);
                                }
                            }

                            // Set to single url if the list only have one image
                            if (promotionSlot.images.size() == 1) {
                                // Example: productImages holding one good URL and one empty URL
                                // keeps one image, so that image becomes the slot's url and
                                // altText and the list is emptied.
                                promotionSlot.url = promotionSlot.images.get(0).url;
                                promotionSlot.altText = promotionSlot.images.get(0).altText;
                                promotionSlot.images.clear();
                            }
                        }

                        // A slot is valid with at least one listed image or a non-empty url; after
                        // the single-image collapse the list is empty but url is set, so it still
                        // passes.
                        boolean isValidPromotionSlot = promotionSlot.images != null && !promotionSlot.images.isEmpty();
                        isValidPromotionSlot |= !StringUtils.isNullOrEmpty(promotionSlot.url);
                        promotionSlot.name = jsonSlot.getString("name");
                        promotionSlot.headline = jsonSlot.getString("headline");
                        promotionSlot.clickThroughUrl = jsonSlot.getString("clickThroughUrl");

                        // Ignored invalid promotion slot
                        if (isValidPromotionSlot) {
                            promotionSlots.add(promotionSlot);
                        }
                    }
                }

                return promotionSlots;
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        // Rethrows checked exceptions without declaring them; run() catches them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call site and the cast is erased at run
            // time, so checked exceptions pass without being declared or wrapped; the declared
            // return type lets callers write throw rethrow(e).
            throw (T) thrown;
        }
    }

    /**
     * Read when the posted result runs, so the latest callback set before then receives it.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<StoreContent> data);
        void onFailure(Exception e);
    }
}
