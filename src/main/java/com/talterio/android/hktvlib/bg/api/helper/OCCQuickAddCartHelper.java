/*
 * Adds a product to the cart in one step from its id: start fetches the product with the "FULL"
 * option and the cache turned off, the fetch callback stores it and runs checkVariant, and an
 * add-to-cart request follows only for a product without variants that has at least one option.
 * Results reach the caller's Listener: an exception from either API goes to onException, an added
 * result goes to onSuccess with the fetched product, a low or no stock result goes to onNoStock,
 * and a variant product goes to onMultiVariantDetected. The Listener may be null, and then results
 * are dropped. mProduct is shared by the two API callbacks.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import com.talterio.android.hktvlib.bg.api.occ.OCCAddToCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetProductAPI;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class OCCQuickAddCartHelper {

    private static final String DEFAULY_OPTION = "FULL";
    private static final int DEFAULY_QUALITY = 1;

    private String mProductId;
    private OCCGetProductAPI mGetProductAPI;
    private OCCAddToCartAPI mAddToCartAPI;

    private OCCProduct mProduct;
    private Listener mListener;

    public interface Listener {
        void onSuccess(OCCProduct product);

        void onException(Exception e);

        void onNoStock();

        void onMultiVariantDetected();
    }

    /**
     * Both API objects and their callbacks are built here, so start can be called right after
     * construction.
     */
    public OCCQuickAddCartHelper(String productId, Listener listener) {

        this.mProductId = productId;
        this.mListener = listener;

        setupAPI();
    }

    private void checkVariant() {
        // Only the first option is added to the cart. The else branch reports a multi-variant
        // product whenever hasVariant is true or the option list is null or empty.
        if (!OCCProductDisplayHelper.hasVariant(mProduct) && mProduct.getOptions() != null && mProduct.getOptions().size() > 0) {
            String productId = mProduct.getOptions().get(0).getId();
            String quantity = String.valueOf(DEFAULY_QUALITY);
            // The add result arrives in the add-to-cart listener set in setupAPI, which reports
            // mProduct as the added product.
            mAddToCartAPI.get(productId, quantity);
        } else {
            if (mListener != null) {
                mListener.onMultiVariantDetected();
            }
        }
    }

    private void setupAPI() {
        mGetProductAPI = new OCCGetProductAPI();
        mGetProductAPI.setUseCache(false);
        mGetProductAPI.setListener(new OCCGetProductAPI.Listener() {
            @Override
            public void onException(Exception e) {
                if (mListener != null) {
                    mListener.onException(e);
                }
                LogUtils.d("API", "mGetProductAPI onEx");
            }

            @Override
            public void onSuccess(OCCProduct product) {
                for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                    LogUtils.d("API", e + "");
                }
                // Stored before checkVariant because both checkVariant and the add-to-cart success
                // callback read mProduct.
                mProduct = product;
                LogUtils.d("API", "mGetProductAPI onSuccess");
                checkVariant();
            }
        });

        mAddToCartAPI = new OCCAddToCartAPI();
        mAddToCartAPI.setListener(new OCCAddToCartAPI.Listener() {
            @Override
            public void onException(Exception e) {
                LogUtils.d("API", "mAddToCartAPI onException");
                if (mListener != null) {
                    mListener.onException(e);
                }
            }

            @Override
            public void onSuccess(int subCode, int maxQuanity) {
                LogUtils.d("API", "mAddToCartAPI onSuccess");
                // Subcodes other than the three cases below trigger no listener call.
                switch (subCode) {
                    // added to cart
                    case OCCAddToCartAPI.RESULT_ADDED:
                        if (mListener != null) {
                            mListener.onSuccess(mProduct);
                        }
                        break;
                    // codes reported to the listener as out of stock
                    case OCCAddToCartAPI.RESULT_LOW_STOCK:
                    case OCCAddToCartAPI.RESULT_NO_STOCK:
                        if (mListener != null) {
                            mListener.onNoStock();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Each call starts a new fetch, and when it succeeds it overwrites mProduct before the variant
     * check runs.
     */
    public void start() {
        mGetProductAPI.get(mProductId, DEFAULY_OPTION);
    }
}
