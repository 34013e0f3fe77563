/*
 * Adds a product to the user's wish list or shared lists, starting from run(), which does nothing
 * unless both the product and the activity are set. A logged-out or guest user is first sent to a
 * login screen, and a successful login resumes the flow. When the WISH_LIST host flag is on and
 * my-list mode is off, a product with exactly one variant goes straight to a list picker. Any
 * other product is first fetched through GetProductCaller; its result is parsed by
 * GetProductParser, whose callback replaces mProduct and opens the picker. With the flag off or
 * my-list mode on, addWishlist calls the wishlist API directly, and outcomes reach the optional
 * Listener.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCAddToWishlistAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.exception.PBIProductException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.AddToSharedListOptionFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxAddItemFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class DefaultAddWishlistHandler implements GenericArgumentHandler<OCCProduct>, HKTVCaller.CallerCallback {

    // CONSTANT --
    private static final String DEFALUT_DESIRE = "1";

    // ATTRIBUTEs --
    private Activity mActivity;
    private OCCProduct mProduct;
    /**
     * Shared with the GetProductCaller built in setupAPI and read back by the parser in onSuccess,
     * so it must exist before setupAPI runs.
     */
    private Bundle mBundle;
    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;
    /**
     * Set only by setArgumentList; when non-empty, the list picker receives every bundle product
     * ID instead of the single product ID.
     */
    private List<BundlePromotionProduct> mBundlePromotionProducts;
    Listener mListener;
    /**
     * When true, a product with variant options skips the option picker and uses the plain list
     * picker.
     */
    private boolean skipOption = false;
    /**
     * When true, run and the post-login path bypass the picker flow and call addWishlist.
     */
    private boolean isAddMyList = false;
    private String selectOption = "";
    /**
     * Left empty, picker selections send no GTM event; any non-empty value becomes the event
     * category.
     */
    private String mGAEventCateogry = "";

    // CONSTRUCTOR --
    public DefaultAddWishlistHandler(Activity activity) {
        this.mActivity = activity;

        this.mBundle = new Bundle();

        // Must follow the mBundle assignment because the caller is constructed with that bundle.
        setupAPI();
    }
    public DefaultAddWishlistHandler(Activity activity, String cateogry) {
        this.mActivity = activity;
        this.mGAEventCateogry = cateogry;
        mBundle = new Bundle();

        setupAPI();
    }

    @Override
    public DefaultAddWishlistHandler setArgument(OCCProduct product) {
        this.mProduct = product;
        return this;
    }

    // PRIVATEs --

    private void addWishlist() {
        if (mProduct != null && mActivity != null ) {
            if (mListener != null) {
                mListener.onAddWishListClick(mProduct.getId());
            }
            ProgressHUD.show(mActivity,"",false, false, null);
            final OCCAddToWishlistAPI api = new OCCAddToWishlistAPI();
            api.setListener(new OCCAddToWishlistAPI.Listener() {
                @Override
                public void onSuccess() {
                    // The app-wide ADD_TO_WISHLIST event is broadcast before the HUD is hidden and
                    // the listener is told.
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_WISHLIST);
                    ProgressHUD.hide();
                    if (mListener != null) {
                        mListener.onAddWishListSuccess(mProduct.getId());
                    }
                }

                @Override
                public void onException(Exception e) {
                    ToastUtils.showShort(mActivity.getResources().getString(R.string.product_add_to_wishlist_exception));
                    ProgressHUD.hide();
                    if (mListener != null) {
                        // The failure path reports failure to the listener.
                        mListener.onAddWishListFail(mProduct.getId());
                    }
                }
            });
            api.get(mProduct.getId(), DEFALUT_DESIRE);
            // This GTM ping fires as soon as the request is issued, whether or not it later
            // succeeds.
            GTMUtils.pingProductDetailEvent(mActivity, "product_details_" + mProduct.getId(), GAUtils.kEventAction_ProductDetail_addWishlist, 0);
        }
    }

    /**
     * Opens the login screen in the logon container. After login it repeats run's flag check
     * without the variant-count test, so with the flag on it always fetches the product. Cancel
     * closes the container, and exit does nothing.
     */
    private void login() {
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(2);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                if(HKTVmallHostConfig.WISH_LIST && !isAddMyList) {
                    mGetProductCaller.setEnablePBIError(true);
                    mGetProductCaller.fetch(mProduct.getId(), false);
                } else {
                    addWishlist();
                }
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {

            }

            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void startProgressHUD() {
        // Avoids stacking a second HUD when one is already visible.
        if (ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.show(mActivity, "", false, false, null);
    }

    private void stopProgressHUD() {
        // Hiding is skipped when no HUD is showing, so parser and caller failure paths may both
        // call this.
        if (!ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.hide();
    }

    public void addToWishlistEnahnced() {
        // For example, a product that has a variant and three options, with skipOption false, goes
        // to optionAddList; a product with no options always goes to noOptionAddList.
        if (OCCProductDisplayHelper.hasVariant(mProduct) && mProduct.getOptions() != null && mProduct.getOptions().size() > 0 ) {
            if (skipOption) {
                noOptionAddList();
            } else {
                optionAddList();
            }
        } else {
            noOptionAddList();
        }
    }

    /**
     * Shows the list picker in the menu overlay container and relays its selection and add results
     * to the listener.
     */
    public void noOptionAddList () {
        BottomSelectBoxAddItemFragment bottomSelectBoxAddItemFragment = new BottomSelectBoxAddItemFragment();
        bottomSelectBoxAddItemFragment.setListener(new BottomSelectBoxAddItemFragment.Listener() {

            @Override
            public void onItemSelect(boolean isNewList, String listName, String listID) {
                if (mListener != null) {
                    // Both onItemSelect overloads are called, the deprecated one first.
                    mListener.onItemSelect(isNewList, listName, listID);
                    mListener.onItemSelect(isNewList, mProduct);
                }

                if (! StringUtils.isNullOrEmpty(mGAEventCateogry)) {
                    // A new list logs "Add_to_Default_list" and an existing one logs
                    // "Add_to_Custom_list"; the label joins name and ID, e.g. "Snacks" and "12"
                    // give "Snacks_12".
                    if (isNewList) {
                        GTMUtils.pingEvent(mActivity,
                                mGAEventCateogry,
                                "Add_to_Default_list",
                                String.format("%s_%s", listName, listID),
                                0);
                    } else {
                        GTMUtils.pingEvent(mActivity,
                                mGAEventCateogry,
                                "Add_to_Custom_list",
                                String.format("%s_%s", listName, listID),
                                0);
                    }
                }
            }
            @Override
            public void onAddItemSuccess(String listID) {
                if (mListener != null) {
                    mListener.onAddWishListSuccess(mProduct.getId());
                }
            }
            @Override
            public void onAddItemFail(String listID) {
                if (mListener != null) {
                    mListener.onAddWishListFail(mProduct.getId());
                }
            }

        });

        Bundle b = new Bundle();
        b.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, mActivity.getString(R.string.shared_list_select));
        b.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, true);
        b.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE, mProduct.getPrimaryCatCode());
        ArrayList<String> productIdArrayList = new ArrayList<>();
        // For example, three bundle products yield a three-ID list plus the add-my-list flag; with
        // no bundle, only mProduct's ID is passed.
        if (mBundlePromotionProducts != null && mBundlePromotionProducts.size() >0) {
            for (int i = 0 ; i< mBundlePromotionProducts.size(); i++) {
                productIdArrayList.add(mBundlePromotionProducts.get(i).product.getId());
            }
            b.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_ADD_MY_LIST, true);
            b.putStringArrayList(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_LIST, productIdArrayList);
        } else {
            b.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_ID, mProduct.getId());
        }


        bottomSelectBoxAddItemFragment.setArguments(b);

        FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, bottomSelectBoxAddItemFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        stopProgressHUD();
        if (e instanceof PBIProductException) {
            PBIProductException mException = (PBIProductException) e;
            if (mException != null && !StringUtils.isNullOrEmpty(mException.getmErrorMSG())) {
                ToastUtils.showShort(mException.getmErrorMSG());
            } else {
                ToastUtils.showShort(mActivity.getResources().getString(R.string._common_unexpected_error));
            }
        } else {
            ToastUtils.showShort(mActivity.getResources().getString(R.string._common_unexpected_error));
        }

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the product fetch is handled. parseLast reads its response from the shared mBundle,
        // and the parser callback continues the flow.
        if (caller.equals(mGetProductCaller)) {
            mGetProductParser.parseLast(mBundle);
        }
    }

    /**
     * Option picker for products with variants; the product ID, initial quantity and category code
     * are handed over through setters rather than a Bundle.
     */
    public void optionAddList() {
        AddToSharedListOptionFragment addToSharedListOptionFragment = new AddToSharedListOptionFragment();
        addToSharedListOptionFragment.setListener(new AddToSharedListOptionFragment.Listener() {
            @Override
            public void onItemSelect(boolean isNewList, String listName, String listID) {
                if (mListener != null) {
                    mListener.onItemSelect(isNewList, listName, listID);
                    mListener.onItemSelect(isNewList, mProduct);
                }

                if (! StringUtils.isNullOrEmpty(mGAEventCateogry)) {
                    if (isNewList) {
                        GTMUtils.pingEvent(mActivity,
                                mGAEventCateogry,
                                "Add_to_Default_list",
                                String.format("%s_%s", listName, listID),
                                0);
                    } else {
                        GTMUtils.pingEvent(mActivity,
                                mGAEventCateogry,
                                "Add_to_Custom_list",
                                String.format("%s_%s", listName, listID),
                                0);
                    }
                }
            }

            @Override
            public void onAddItemSuccess(String listID) {
                if (mListener != null) {
                    mListener.onAddWishListSuccess(mProduct.getId());
                }
            }
            @Override
            public void onAddItemFail(String listID) {
                if (mListener != null) {
                    mListener.onAddWishListFail(mProduct.getId());
                }
            }
        });
        addToSharedListOptionFragment.setProductId(mProduct.getId());
        addToSharedListOptionFragment.setInitQuantity(mProduct.getmQty());
        addToSharedListOptionFragment.setPrimaryCatCode(mProduct.getPrimaryCatCode());

        FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, addToSharedListOptionFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

    }

    @Override
    public void run() {
        if (mProduct != null && mActivity != null) {
            if (HKTVLib.isLoggedIn() && ! TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                if(HKTVmallHostConfig.WISH_LIST && !isAddMyList) {
                    // With exactly one variant the product already in hand is used; any other
                    // count triggers a full fetch.
                    if (mProduct.getNumberOfVariants() ==  1) {
                        addToWishlistEnahnced();
                    } else {
                        // Load the full product first; the parser callback continues the flow
                        startProgressHUD();
                        mGetProductCaller.setEnablePBIError(true);
                        mGetProductCaller.fetch(mProduct.getId(), false);
                    }
                } else {
                    addWishlist();
                }
            } else {
                login();
            }
        }
    }

    public void setAddMyList(Boolean b) {
        this.isAddMyList = b;
    }

    /**
     * The list must be non-empty, since its first product becomes mProduct.
     */
    public DefaultAddWishlistHandler setArgumentList(List<BundlePromotionProduct> bundlePromotionProducts) {
        this.mBundlePromotionProducts = bundlePromotionProducts;
        this.mProduct = mBundlePromotionProducts.get(0).product;
        return this;
    }


    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSkipOption(boolean b) {
        this.skipOption = b;
    }

    /**
     * Wires the fetch chain: the caller reports to this handler, and the parser callback resumes
     * addToWishlistEnahnced. Calling it again replaces both objects.
     */
    public void setupAPI() {
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onSuccess(OCCProduct data) {
                stopProgressHUD();
                // Null data ends the flow with only the HUD hidden.
                if (data != null) {
                    mProduct = data;
                    addToWishlistEnahnced();
                }
            }

            @Override
            public void onFailure(Exception e) {
                stopProgressHUD();
            }
        });
    }

    /**
     * Receives picker selections and add outcomes; every callback runs on the handler's product.
     */
    public interface Listener {

        @Deprecated
        void onItemSelect(boolean isNewList, String listName, String listID);
        void onItemSelect(boolean isNewList, OCCProduct product);

        /**
         * Callers pass the product ID here, not a list ID.
         */
        default void onAddWishListSuccess(String listID) {}
        default void onAddWishListFail(String listID) {}
        default void onAddWishListClick(String pId) {}
    }
}
