/*
 * Parses the fashion promotion-slot response stored under "get-fashion-promo-slot" into a list of
 * FashionPromotionSlot and hands it to a Callback. It follows the same flow as the landing parser:
 * parseAll starts a worker thread running Parser, which builds the list under mLock and posts
 * onSuccess or onFailure to a Handler bound to the constructing thread's Looper. Slots that end up
 * with no usable image, name or click-through url are left out without error, so an empty list is
 * still a success.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetFashionCategoryPromoSlotParser extends HKTVParser {

    private Callback mCallback;

    private Object mLock = new Object();

    /**
     * Bound to the Looper of the thread that constructs this parser. The callbacks run there, not
     * on the worker.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "get-fashion-promo-slot");

            // Every call starts its own thread, so overlapping calls may deliver results in any
            // order.
            Thread mParseThread = new Thread(new Parser(response));
            mParseThread.start();

        } catch (BundleKeyNotFoundException e) {
            // No stored response: no thread starts and no callback fires.
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle lastResponse) {
        return parseAll(lastResponse);
    }

    private class Parser implements Runnable {

        private String mResponse;

        private List<FashionPromotionSlot> mPromoSlots;

        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {

            try {
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mPromoSlots);
                        }
                    }
                });

            } catch (Exception e) {
                // Maintenance responses are detected from the raw text, so they surface as
                // HybrisMaintenanceException even though the failure came from parsing.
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
            synchronized (mLock) {
                mPromoSlots = parsePromotionSlot(jsonResponse.getJSONArray("promotionSlot"));
            }
        }

        /**
         * Each slot shows either one image url or a set of product images. The product images are
         * consulted only when the slot's own image url is missing or empty.
         */
        private List<FashionPromotionSlot> parsePromotionSlot(IndiaJSONArray array) {
            List<FashionPromotionSlot> list = new ArrayList<>();
            for(int i = 0; i < array.length(); i ++) {
                IndiaJSONObject indiaJSONObject = array.getJSONObject(i);

                FashionPromotionSlot slot = new FashionPromotionSlot();

                // The "image" key may be present but not an object. The opt check avoids calling
                // getJSONObject in that case.
                if(indiaJSONObject.has("image")
                        && indiaJSONObject.optJSONObject("image") != null) {
                    slot.url = indiaJSONObject.getJSONObject("image").getString("url");
                }

                boolean isInvalidResponse = true;
                if(StringUtils.isNullOrEmpty(slot.url)) {
                    if(indiaJSONObject.has("productImages")
                            && indiaJSONObject.optJSONArray("productImages") != null) {
                        IndiaJSONArray productImages = indiaJSONObject.getJSONArray("productImages");
                        // The list is created only on this path. When the slot has its own image
                        // url, images stays null, and the validity check below allows for that.
                        slot.images = new ArrayList<>();
                        for(int j = 0; j < productImages.length(); j ++) {
                            IndiaJSONObject imageJSON = productImages.getJSONObject(j);
                            ImageComponent image = new ImageComponent();
                            image.url = imageJSON.getString("url");
                            image.altText = imageJSON.getString("altText");

                            // Product images with empty urls are skipped. With three entries where
                            // two have empty urls, one image remains and the single-image rule
                            // below turns it into slot.url.
                            if(!StringUtils.isNullOrEmpty(image.url)) {
                                slot.images.add(image);
                            }
                        }

                        // a single product image is shown as the slot's own image
                        if(slot.images.size() == 1) {
                            slot.url = slot.images.get(0).url;
                            slot.images.clear();
                        }

                    }
                }

                // A slot is valid when it has at least one product image left or a non-empty url.
                // Two kept product images pass through the list, while zero kept and no image url
                // fail.
                if((slot.images != null && !slot.images.isEmpty()) || !StringUtils.isNullOrEmpty(slot.url)) {
                    isInvalidResponse = false;
                }

                slot.name = indiaJSONObject.getString("name");

                slot.clickThroughUrl = indiaJSONObject.getString("clickThroughUrl");
                // The slot's alt text is taken from the "headline" key, not from an "altText"
                // field.
                slot.altText = indiaJSONObject.getString("headline");
                slot.mMabsRefId = indiaJSONObject.getString("mabsRefId");

                // Even a slot with an image is dropped if its name or click-through url is null or
                // empty. Any of the three conditions failing excludes the slot without error.
                if(!isInvalidResponse && !StringUtils.isNullOrEmpty(slot.name) && !StringUtils.isNullOrEmpty(slot.clickThroughUrl)) {
                    list.add(slot);
                }
            }
            return list;
        }
    }

    /**
     * The field is read only when the posted result runs, so setting it after parseAll still works
     * if done before delivery.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {

        void onSuccess(List<FashionPromotionSlot> list);

        void onFailure(Exception e);
    }
}
