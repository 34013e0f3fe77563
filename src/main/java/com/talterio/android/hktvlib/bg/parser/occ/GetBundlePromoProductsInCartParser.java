/*
 * Reads the latest bundle-promotion-in-cart response from a Bundle, parses it on a new thread and
 * reports either a BundlePromoProductsInCart or an exception through Callback on the Handler's
 * thread. parseJSON pulls the potentialProducts and validProducts arrays and the bundlePromotion
 * object, then passes them to the shared BundlePromotionProductParser and BundlePromotionParser.
 * It assembles the result from their output, and parseLast simply calls parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

/**
 * Parser for the bundle promotion products in cart
 */
public class GetBundlePromoProductsInCartParser extends HKTVParser {
    /**
     * Serializes result assembly among Parser threads started by this instance.
     */
    private Object mLock = new Object();

    private Callback mCallback;

    /**
     * Bound to the Looper of the thread that creates this parser; callbacks are posted there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {

        public void onSuccess(BundlePromoProductsInCart bundlePromoProductsInCart);

        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private BundlePromoProductsInCart mBundlePromoProductsInCart;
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
                            mCallback.onSuccess(mBundlePromoProductsInCart);
                        }
                    }
                });
            } catch (Exception e) {
                // Maintenance replies are reported as a HybrisMaintenanceException built from the
                // response's error details; other failures pass through unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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

        private void parseJSON(String rawJSON) throws Exception {
            IndiaJSONObject mainJSON = new IndiaJSONObject(rawJSON);
            synchronized (mLock) {
                // Potential Products
                IndiaJSONArray potentialProductsArray = mainJSON.getJSONArray("potentialProducts");

                // Valid Products
                IndiaJSONArray validProductsArray = mainJSON.getJSONArray("validProducts");

                // Bundle promotion
                IndiaJSONObject bundlePromotionJSON = mainJSON.getJSONObject("bundlePromotion");

                // When has reports the key missing, parsing ends here with a named exception that
                // run turns into onFailure.
                if (!mainJSON.has("bundlePromotion")) {
                    throw new Exception("Key bundlePromotion not found");
                }

                // Both product arrays go through the same shared parser, and each yields a list of
                // lists.
                List<List<BundlePromotionProduct>> potentialProducts = BundlePromotionProductParser.parse(potentialProductsArray);
                List<List<BundlePromotionProduct>> validProducts = BundlePromotionProductParser.parse(validProductsArray);
                BundlePromotion bundlePromotion = BundlePromotionParser.parse(bundlePromotionJSON);

                // The result is created only after all three sub-parses succeed, so after a
                // failure mBundlePromoProductsInCart stays null.
                mBundlePromoProductsInCart = new BundlePromoProductsInCart();
                mBundlePromoProductsInCart.potentialProducts = potentialProducts;
                mBundlePromoProductsInCart.validProducts = validProducts;
                mBundlePromoProductsInCart.bundlePromotion = bundlePromotion;
            }
        }
    }

    @Override
    public boolean parseAll(Bundle bundle) {

        try {

            // Only the latest response under this key is parsed; true means a thread was started,
            // and false means the key was absent and no callback will come.
            String lastResponse = getLastResponse(bundle, "get-bundle-promo-products-in-cart");
            Parser parser = new Parser(lastResponse);
            new Thread(parser).start();
            return true;

        } catch (BundleKeyNotFoundException e) {

        }

        return false;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
