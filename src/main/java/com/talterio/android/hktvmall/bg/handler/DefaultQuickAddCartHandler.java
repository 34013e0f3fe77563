/*
 * Adds one product to the cart from a quick-add button. The caller sets the product with
 * setArgument and then calls run(). run() rejects products with no price tag for the member's
 * level, products that are not purchasable and products at zero price, showing a toast. Otherwise
 * it adds the product at once, or shows the login page first when the user is a guest and
 * anonymous carts are off. quickAdd starts OCCQuickAddCartHelper behind a progress HUD, and the
 * helper's listener picks one outcome: open the options picker for multi-variant products, show a
 * no-stock or error toast, or broadcast the add and send tracking events.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.helper.OCCQuickAddCartHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.products.variant.ChooseOptionsFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

/**
 * Default implementation add to cart logic, OCCProduct need to be set
 * correctly before calling run()
 */
@Deprecated
public class DefaultQuickAddCartHandler implements GenericArgumentHandler<OCCProduct> {
    /**
     * Set only through setArgument; while it is null, run() and quickAdd do nothing.
     */
    private OCCProduct mProduct;

    private Activity mActivity;


    public DefaultQuickAddCartHandler(Activity activity) {
        mActivity = activity;
    }

    private void openChooseOption() {
        // The guard repeats run()'s null checks because the login path can call quickAdd later.
        if(mProduct != null && mActivity != null) {
            ChooseOptionsFragment fragment = new ChooseOptionsFragment();
            fragment.setProductId(mProduct.getId());
            FragmentUtils.transaction(
                    mActivity.getFragmentManager(),
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                    fragment,
                    true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    private void quickAdd() {
        if(mProduct != null && mActivity != null) {
            // Every listener callback below hides this HUD, so each outcome clears it.
            ProgressHUD.show(mActivity, "", false, false, null);
            String productId = mProduct.getId();

            new OCCQuickAddCartHelper(productId, new OCCQuickAddCartHelper.Listener() {
                @Override
                public void onMultiVariantDetected() {
                    // A product with several variants cannot be added directly, so the user picks
                    // one in ChooseOptionsFragment, shown as a slide-up overlay.
                    openChooseOption();
                    ProgressHUD.hide();
                }

                @Override
                public void onNoStock() {
                    ToastUtils.showLong(mActivity.getString(R.string.product_add_cart_button_no_stock));
                    ProgressHUD.hide();
                }

                @Override
                public void onSuccess(OCCProduct product) {
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);
                    OCCPageHistoryHelper.getInstance().onAddCart();
                    ProgressHUD.hide();
                    MarketingCloudUtils.trackAddToCart(product);
                    // The label joins the category code and id with an underscore, so code "C01"
                    // and id "P9" give "C01_P9"; the final 0 is passed as the event value.
                    GTMUtils.pingEvent(mActivity, "Add_to_Cart", product.getStoreId(), product.getPrimaryCatCode() + "_" + product.getId(), 0);
                    GTMUtils.pingEcommPdp(mActivity
                            , GTMUtils.EcommAction.AddProduct
                            , null
                            , GTMUtils.ecommProduct(product.getId(), product, 1));

                    // Facebook logging uses the product given to setArgument, not the one the
                    // helper returned, with a quantity of 1.
                    FaceBookUtils.logAddToCart(mProduct, mProduct.getId(),1);
                }

                @Override
                public void onException(Exception e) {
                    ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_exception));
                    ProgressHUD.hide();
                }
            }).start();
        }
    }

    /**
     * The login page opens in the logon container, and only its callbacks decide whether the add
     * goes ahead.
     */
    private void requireLogin() {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(3);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                // After login, quickAdd runs without repeating run()'s price and purchasable
                // checks, which already passed before login was asked for.
                quickAdd();
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the login page, so nothing is added to the cart.
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(
                mActivity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
        );
    }

    @Override
    public void run() {
        // With no product set this returns silently, with no toast.
        if (mProduct == null || mActivity == null) return;
        // Whether the price tag shows depends on the VIP membership level in the current OCC token
        // package, so the same product can pass for one member and fail for another.
        if (OCCProductDisplayHelper.isNoPriceTag(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel(), mProduct)
                || !mProduct.isPurchasable()
                || PriceUtils.isZeroPrice(mProduct)) {
            ToastUtils.showLong(mActivity.getString(R.string.product_add_to_cart_out_of_stock));
            return;
        }

        // The ANONYMOUS_CART flag lets guests add without logging in.
        if (!HKTVLib.isLoggedIn() && !HKTVmallHostConfig.ANONYMOUS_CART) {
            requireLogin();
        } else {
            quickAdd();
        }
    }

    @Override
    public DefaultQuickAddCartHandler setArgument(OCCProduct argument) {
        // Returning this allows chaining, as in new
        // DefaultQuickAddCartHandler(activity).setArgument(product).run().
        mProduct = argument;

        return this;
    }
}
