/*
 * Shows the shopping cart as a fragment. It inflates its views, then in onCreateDelayed builds the
 * API objects and callers and fetches the cart. Each fetched cart passes through updateCart, which
 * sets the header, footer, sticky bars and empty screens, then hands the cart to CartListAdapter.
 * Row actions come back through the adapter listener and start a request under a ProgressHUD. Most
 * successful requests end in refresh, which fetches the cart again. The four bundle-based callers
 * share mBundle with their parsers, and quantity updates route through the two replaceable handler
 * fields, so a new update flow replaces the handlers of the previous one.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import app.binding.CartBinding;
import app.binding.CartFooterDeliveryFeeBinding;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCAddShareListAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveCartItemAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateItemInCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddSavingAreaToCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CheckSaveAreaStatusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RemoveMultiItemFromCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ResetCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UpdateEWInCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UpdateRemovalServiceInCartCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartDeliverFee;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCFreeGift;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OverseasDeliveryInfo;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.parser.occ.AddSavingAreaToCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.CheckSaveAreaStatusParser;
import com.talterio.android.hktvlib.bg.parser.occ.RemoveMultiItemFromCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.UpdateEWInCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.UpdateRemovalServiceInCartParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.argument.MultiArgumentHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.GlideApp;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.CartListAdapter;
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.QuantityHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

import com.bumptech.glide.request.transition.Transition;

/**
 * Implements CallerCallback so that the saving-area check, saving-area add, multi-remove and EW
 * callers report to onSuccess and onFailure here. The reset and removal-service callers get their
 * own anonymous callbacks instead.
 */
@Deprecated
public class CartFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "CartFragment";

    /**
     * Tracks progress while the products of a bundle are updated one at a time.
     * currentWorkingIndex starts at -1 because removeBundleWorker increments it before reading, so
     * the first call handles index 0. failure counts the steps that failed. Once the index reaches
     * the list size, the outcome depends on whether failure is still 0.
     */
    private static class BundlerRemoveHolder {
        public List<BundlePromotionProduct> bundlePromotionProducts;
        public int currentWorkingIndex;
        public int failure;

        public BundlerRemoveHolder (List<BundlePromotionProduct> bundlePromotionProducts) {
            this.bundlePromotionProducts = bundlePromotionProducts;
            this.currentWorkingIndex = -1;
            this.failure = 0;
        }
    }

    /**
     * Animated asset loaded into mCartLoadingView in onCreateView. Its animation is started while
     * a cart loads and stopped when updateCart or the get-cart exception handler finishes.
     */
    private static final String ASSET_LOADING_TRUCK = "asset:///loading_truck.gif";

    /**
     * Returned by getGAScreenName. Also used for the marketing page view in getCart and for the
     * "Error_" event name when loading the cart fails.
     */
    private static final String GA_SCREENNAME = "shopping_cart";

    /**
     * Created in onCreateView before any listener that uses it. Its goBack closes the cart from
     * the close button, both empty-cart buttons, back press and a logged-in checkout.
     */
    private NinjaHelper mNinjaHelper;

    /**
     * Header views come from element_cart_header in initHeader. mDeliveryStatusSpace lives in the
     * header, but it is toggled together with the sticky delivery bar, which is bound from the
     * main layout.
     */
    private View mHeader;
    private View mWarningLayout;
    private HKTVTextView mWarningText;
    private View mHeaderTotalLayout;
    private HKTVTextView mHeaderTotalQuantityText;
    /**
     * The sticky delivery text and seek bar are bound from the main layout in onCreateView, not
     * from the header.
     */
    private HKTVTextView mDeliveryStatusText;
    private SeekBar mDeliveryStatusBar;
    private View mDeliveryStatusSpace;

    /**
     * Footer views come from element_cart_footer in initFooter. updateCart, updatePromotion,
     * updateVoucher and updateDeliveryFeeMessage fill them on every render.
     */
    private View mFooter;
    private View mFooterDeliveryLayout;
    private HKTVTextView mFooterDeliveryText;
    private View mFooterTotalLayout;
    private HKTVTextView mFooterTotalValueText;

    private LinearLayout mPromotionLayout;
    private HKTVTextView mPromotionText;

    private LinearLayout mVoucherLayout;
    private HKTVTextView mVoucherTitle;
    private HKTVTextView mVoucherValue;

    /**
     * Created in onCreateView. updateCart sets its skip option from the WISH_LIST config on each
     * render, and the adapter's save callbacks pass it either one product or a whole bundle list.
     */
    private DefaultAddWishlistHandler mAddWishlistHandler;

    private OverlayCloseButton mOverlayCloseButton;

    /**
     * The reset button sits inside mResetCartBlock. That block is shown only when loading the cart
     * fails and REMOVE_CART_ENABLE is on.
     */
    private Button mResetCartBtn;
    private ResetCartCaller mResetCartCaller;

    /**
     * Each API object is created once in setupAPI with one listener. mUpdateItemInCartAPI's
     * listener delegates to the two handler fields below, so its behaviour depends on which flow
     * last installed them.
     */
    private OCCGetCartAPI mGetCartAPI;
    private OCCRemoveCartItemAPI mRemoveCartItemAPI;
    private OCCUpdateItemInCartAPI mUpdateItemInCartAPI;

    private CartListAdapter mListAdapter;
    private ListView mListView;

    private HKTVButton mCheckoutButton;
    private View mCheckoutLayout;
    private View mCheckoutShadowLayout;
    private HKTVButton mShareListButton;

    /**
     * mCartLoadingView and the list take turns being visible: refresh shows the loader and hides
     * the list, and updateCart does the reverse.
     */
    private SimpleDraweeView mCartLoadingView;
    private View mResetCartBlock;
    private View mEmptyView;
    private HKTVButton mEmptyButton;
    private DeliveryLabelAdapter mDeliveryLabelAdapter;
    private View mStickyDeliveryStatusLayout;

    /**
     * Set to the row's current quantity when the quantity dialog opens, then updated on every
     * change in the dialog. It is read when OK is pressed.
     */
    private int mTargetQuantity;
    /**
     * Replaced by updateProductQuantity and by bundle removal before each update request. The
     * update API listener always runs whichever pair is current, so starting a second flow while
     * one is in flight redirects the first flow's responses.
     */
    private MultiArgumentHandler mUpdateCartSuccessHandler;
    private Runnable mUpdateCartExceptionHandler;

    /**
     * Computed in updateCart only when checkout is enabled. checkout then reuses them in the
     * "Open_Checkout_Btn" event label, so they describe the last rendered cart.
     */
    private int totalSKU = 0;
    private int totalQTY = 0;

    ImageView ivEditIcon;
    ImageView ivSelectAll;
    ImageView ivStickyRemove;
    TextView tvEditText;
    TextView tvCartTotal;
    TextView tvStickyRemove;
    private HKTVTextView tvProductSubtotalValue;

    LinearLayout llEditbtn;
    LinearLayout llEditEnable;
    LinearLayout llCheckoutCover;
    private LinearLayout llStickyEditSelectAll;
    private LinearLayout llStickyEditRemove;
    RelativeLayout rlStickyMultiRemoveBar;

    /**
     * isInEditMode is flipped by editOnClick and cleared by refresh. isSelectAll is flipped by the
     * sticky select-all button and cleared by stopEdit. isRemoveEnable gates editRemoveOnClick and
     * follows the count reported by the adapter.
     */
    private boolean isInEditMode = false;
    private boolean isSelectAll = false;
    private boolean isRemoveEnable = false;
    private LinearLayout rlProductSubtotalLayout;
    private LinearLayout mPriceDetailWithPromotionLayout;
    private LinearLayout deliveryFeeLayout;

    // region binding
    private CartBinding mBinding;

    /**
     * Bound from the view binding in initViews. svEmptyNew is the empty-cart screen in use;
     * btnNewTmp on it is shown only when the saving area has items.
     */
    HKTVButton btnNewEmpty;
    HKTVButton btnNewTmp;
    ScrollView svEmptyNew;
    // endregion

    Drawable icCartCheckboxMenuChecked;
    Drawable icCartCheckboxMenu;
    Drawable icCartCancel;
    Drawable icCartEdit;
    Drawable icCartBinActive;
    Drawable icCartBinInactive;

    /**
     * Created in setupAPI. Each caller is constructed with mBundle and its parser reads the latest
     * result from the same bundle with parseLast, so a caller's result must be parsed before that
     * caller fetches again.
     */
    CheckSaveAreaStatusCaller checkSaveAreaStatusCaller;
    AddSavingAreaToCartCaller addSavingAreaToCartCaller;
    RemoveMultiItemFromCartCaller removeMultiItemFromCartCaller;
    UpdateEWInCartCaller mUpdateEWInCartCaller;

    CheckSaveAreaStatusParser checkSaveAreaStatusParser;
    AddSavingAreaToCartParser addSavingAreaToCartParser;
    RemoveMultiItemFromCartParser removeMultiItemFromCartParser;
    UpdateEWInCartParser mUpdateEWInCartParser;
    /**
     * Shared by every caller and parser created in setupAPI.
     */
    private Bundle mBundle = new Bundle();

    private boolean mAutoOpendTop = false;

    /**
     * Default text for a failed quantity update. The update API listener replaces it with the
     * server message when the error type is "PBIProductError". Once replaced, it keeps that text
     * for later update failures in this fragment.
     */
    String updateQTYErrorMSG = getSafeString(R.string._common_unexpected_error);
    /**
     * The caller reports through its own anonymous callback. On success that callback runs
     * parseAll on the parser, which then either refreshes or reloads the cart.
     */
    private UpdateRemovalServiceInCartCaller mUpdateRemovalServiceInCartCaller;
    private UpdateRemovalServiceInCartParser mUpdateRemovalServiceInCartParser;

    /**
     * Banner views bound in initViews. setUnlimitedAddOnBanner and bindBannerData decide whether
     * the container becomes visible.
     */
    public ImageView unlimitedAddOnLogo;
    public ImageView unlimitedAddOnBannerIv;
    public ConstraintLayout unlimitedAddOnBannerContainer;
    public HKTVTextView unlimitedAddOnBannerFirstLineText;
    public HKTVTextView unlimitedAddOnBannerSecondLineText;

    @Override
    public String getGAScreenName() { return GA_SCREENNAME; }

    /**
     * Builds the view in a fixed order. The binding-backed fields come first because later lines
     * read them, such as llEditbtn at the end. The header and footer are added to the list before
     * setAdapter, which older ListView versions require. The list starts hidden and nothing is
     * fetched here; the first load happens in onCreateDelayed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ==================region binding=============================================================================================
        mBinding = CartBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();

        // initViews returns early when mBinding is null, so it must run after the inflate above.
        initViews();
        // ==================endregion binding =========================================================================================

        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);

        mCheckoutLayout = view.findViewById(R.id.rlCheckout);
        mCheckoutShadowLayout = view.findViewById(R.id.rlCheckoutShadow);
        mShareListButton = view.findViewById(R.id.btnShareList);
        mCheckoutButton = view.findViewById(R.id.btnCheckout);

        mCartLoadingView = view.findViewById(R.id.sdCartLoading);
        mResetCartBlock = view.findViewById(R.id.llResetCartBlock);
        mResetCartBtn = view.findViewById(R.id.btnResetCart);

        mEmptyView = view.findViewById(R.id.svEmpty);
        mEmptyButton = view.findViewById(R.id.btnEmpty);

        mStickyDeliveryStatusLayout = view.findViewById(R.id.llStickyDeliveryStatusBar);
        mDeliveryStatusText = view.findViewById(R.id.tvDeliveryStatus);
        mDeliveryStatusBar = view.findViewById(R.id.sbDeliveryStatus);
        // Returning true consumes every touch, so the user cannot drag the bar. Its progress
        // changes only through updateStatusBarGradient.
        mDeliveryStatusBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disable touching the progress bar.
                return true;
            }
        });

        mNinjaHelper = new NinjaHelper(this);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check only guards the helper; it is assigned a few lines above.
                if (mNinjaHelper != null)
                    mNinjaHelper.goBack();
            }

        });

        mHeader = initHeader();
        mFooter = initFooter();

        HKTVImageUtils.loadImage(ASSET_LOADING_TRUCK, mCartLoadingView, true);

        // Each listener callback below turns a row action into a fragment method. The adapter
        // reports selection counts through onItemSelectClick and onStoreSelectAllClick, which only
        // enable or disable the sticky remove button.
        mListAdapter = new CartListAdapter(getActivity());
        mListAdapter.setListener(new CartListAdapter.Listener() {

            @Override
            public void onAllItemSelected(boolean selected) {
                // Only the sticky checkbox icon changes here. isSelectAll is not touched, so the
                // next tap on the sticky select-all still flips from its own stored value.
                if (selected) {
                    selectAll();
                } else {
                    deselectAll();
                }
            }

            @Override
            public void onBundleClick(String promoCode) {

                Activity a = getActivity();
                if (a == null) {
                    return;
                }

                // Pushes the bundle page into the content container and registers it under this
                // fragment's tag, or an empty tag when none is found. It then hides or closes the
                // topmost overlay so the new page is visible.
                BundlePromotionFragment fragment = new BundlePromotionFragment();
                fragment.setPromoCode(promoCode);

                FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(CartFragment.this);
                String tag = fragmentBundle == null ? "" : fragmentBundle.getTag();

                FragmentUtils.registerNinja(FragmentUtils.transaction(
                        CartFragment.this.getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right), tag);

                FragmentContainer topmostContainer = ContainerUtils.findTopmostContainer();
                if (topmostContainer == null) {
                    return;
                }
                // A NinjaOverlayContainer is hidden. Any other container is closed only if it
                // reports itself as an overlay; a non-overlay container is left as it is.
                if (topmostContainer instanceof NinjaOverlayContainer) {
                    ((NinjaOverlayContainer)topmostContainer).hide(false);
                } else {
                    if (topmostContainer.isOverlay()) {
                        topmostContainer.close();
                    }
                }
            }

            @Override
            public void onBundleRemoveClick(List<BundlePromotionProduct> bundlePromotionProducts) {
                userRemoveBundle(bundlePromotionProducts);
            }

            @Override
            public void onBundleSaveClick(List<BundlePromotionProduct> bundlePromotionProducts) {
                // The whole bundle list is passed as one argument, so the wishlist handler
                // receives every product of the bundle at once.
                mAddWishlistHandler.setArgumentList(bundlePromotionProducts).run();
            }

            @Override
            public void onChangeClick(final OCCProduct product, final int totalQuantity, final int quantity, final int stockLevel) {
                // Arguments are passed by position. The adapter's totalQuantity arrives in
                // userUpdateProductQuantity as currentQuantity and its quantity as totalQuantity,
                // and the target arithmetic there relies on this order.
                userUpdateProductQuantity(product, totalQuantity, quantity, stockLevel);
            }

            @Override
            public void onClick(String productId) {
                FragmentActivity a = getFragmentActivity();
                if (a == null) {
                    return;
                }
                // Opens the product page, then sends a shopping-cart event whose label is the PDP
                // label followed by the product id.
                DefaultShowProductHandlerExtKt.openPdpBySkuId(productId, a);
                GTMUtils.pingEvent(a, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart, GAUtils.kEventLabel_ShoppingCart_PDP + productId, 0);

            }

            @Override
            public void onDeliveryInfoClick() {
                AlertDialog.Builder builder = new HKTVDialogBuilder(CartFragment.this.getActivity(), R.style.DialogHUD);
                LayoutInflater inflater = LayoutInflater.from(CartFragment.this.getActivity());
                View view1 = inflater.inflate(R.layout.dialog_24h_delivery_info, null);

                HKTVTextView delivery24HContent = view1.findViewById(R.id.delivery_24h_content);
                // Each block is filled only when its localized text is non-empty. Otherwise the
                // dialog layout's own text remains, and both blocks are rendered as HTML.
                if (delivery24HContent != null && !TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_824_EXPLAIN)) {
                    delivery24HContent.setUseHTMLFormat(true);
                    delivery24HContent.setText(OCCSystemLocalization.DELIVERY_824_EXPLAIN);
                }

                HKTVTextView deliveryDaysContent = view1.findViewById(R.id.delivery_days_content);
                if (deliveryDaysContent != null && !TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN)) {
                    deliveryDaysContent.setUseHTMLFormat(true);
                    deliveryDaysContent.setText(OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN);
                }

                builder.setView(view1);
                builder.setPositiveButton(R.string._common_button_ok, null);
                builder.show();
            }

            @Override
            public void onDeliveryLabelClick() {
                // The click is dropped when the shared click detector rejects the event. The
                // dialog also does not open when DELIVERY_LABEL_INFO_LIST is null or empty.
                if (!HKTVmall.getClickEventDetector().onEvent(this)) {
                    return;
                }
                List<DeliveryLabel> deliveryLabelInfoList = OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST;
                if (deliveryLabelInfoList == null || deliveryLabelInfoList.isEmpty()) {
                    return;
                }

                AlertDialog.Builder builder = new HKTVDialogBuilder(CartFragment.this.getActivity(), R.style.DialogHUD_DeliveryLabel);
                LayoutInflater inflater = LayoutInflater.from(CartFragment.this.getActivity());
                View view1 = inflater.inflate(R.layout.dialog_product_label_info, null);

                RecyclerView rcDialogLabelInfo = view1.findViewById(R.id.rv_delivery_label_info);
                // A layout manager is set only when the inflated RecyclerView has none. The
                // adapter is the one built once in onCreateView from the region and info label
                // lists.
                if (rcDialogLabelInfo.getLayoutManager() == null) {
                    rcDialogLabelInfo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                }
                rcDialogLabelInfo.setAdapter(mDeliveryLabelAdapter);

                builder.setView(view1);
                builder.setPositiveButton(R.string._common_button_got_it, null);
                builder.show();
            }

            @Override
            public void onEWInfoClick(String uri, boolean allowExternal) {
                runDeeplinkFlow(uri, allowExternal);
            }

            @Override
            public void onExtendedWarrantyActionButtonClick(String parentEntry, String ewEntry, boolean serviceRemoveEW) {
                Activity a = getActivity();
                if (getActivity() == null) {
                    return;
                }

                // When serviceRemoveEW is false, the user confirms a "remove" action. When it is
                // true, an "add" request goes out at once with a progress HUD and no confirmation.
                // Both paths end in the EW parser, which refreshes on success.
                if(!serviceRemoveEW){
                    removeEWFromCart(a, parentEntry, ewEntry, "remove");
                }
                else{
                    ProgressHUD.show(a, "", false, false, null);
                    getUpdateEWInCart(parentEntry, ewEntry, "add");
                }
            }

            @Override
            public void onItemSelectClick(String productID, int count){

                // A positive selection count lights the sticky remove button; zero greys it out
                // and blocks editRemoveOnClick.
                if(count > 0){
                    enableRemove();
                } else {
                    disableRemove();
                }
            }

            @Override
            public void onPromotionMsgClick(String uri) {
                // The executor is created before isDefined is checked. An undefined link returns
                // without executing and leaves the topmost container untouched.
                DeeplinkParser parser = DeeplinkParser.Parse(uri);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(CartFragment.this.getActivity(), parser);
                if (!parser.isDefined()) {
                    return;
                }
                executor.execute();

                FragmentContainer topmostContainer = ContainerUtils.findTopmostContainer();
                if (topmostContainer == null) {
                    return;
                }
                if (topmostContainer instanceof NinjaOverlayContainer) {
                    ((NinjaOverlayContainer)topmostContainer).hide(false);
                } else {
                    if (topmostContainer.isOverlay()) {
                        topmostContainer.close();
                    }
                }

            }

            @Override
            public void onRemovalClick(String serviceRemoval, String productID){
                // The update request goes out first. The yes or no event is then chosen from
                // serviceRemoval, independent of whether the request succeeds.
                userProductRemovalByClicking(serviceRemoval, productID);

                if (serviceRemoval == "Y"){
                    GTMUtils.pingEvent(
                            getActivity(),
                            GAUtils.kEventCat_ShoppingCart,
                            GAUtils.kEventAction_ShoppingCart_WEEE_service_yes,
                            productID,
                            0);
                }
                else {
                    GTMUtils.pingEvent(
                            getActivity(),
                            GAUtils.kEventCat_ShoppingCart,
                            GAUtils.kEventAction_ShoppingCart_WEEE_service_no,
                            productID,
                            0);
                }
            }

            @Override
            public void onRemoveClick(OCCProduct product, int totalQuantity, int quantity, int position) {
                // When totalQuantity is below quantity, only the difference stays in the cart; for
                // example, quantity 5 and totalQuantity 2 update the item to 3. Otherwise the
                // whole entry is deleted. Either path asks for confirmation first.
                if (totalQuantity < quantity){
                    userRemoveProductByUpdateQuantity(product, (quantity - totalQuantity));
                }else{
                    userRemoveProduct(product);
                }

                // These events are sent when remove is tapped, before the confirm dialog is
                // answered, so they also fire when the user cancels. position + 1 gives a 1-based
                // position for the remove-from-cart ping.
                if (null != product) {
                    GTMUtils.pingEvent(
                            getActivity(),
                            GAUtils.kEventCat_ShoppingCart,
                            GAUtils.kEventAction_ShoppingCart_delete,
                            product.getId(),
                            0);

                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.RemoveProduct, null, GTMUtils.ecommProduct(product.getId(), product, quantity));
                    KafkaUtils.pingRemoveFromCart(getActivity(), product, position + 1, quantity);
                }
            }

            @Override
            public void onSaveClick(OCCProduct product) {
                mAddWishlistHandler.setArgument(product).run();

                if (null != product) {
                    GTMUtils.pingEvent(
                            getActivity(),
                            GAUtils.kEventCat_ShoppingCart,
                            GAUtils.kEventAction_ShoppingCart_add_to_wishlist,
                            product.getId(),
                            0);
                }
            }

            @Override
            public void onStoreSelectAllClick(String storeCode, int count){
                LogUtils.d("store select all:", "storeCode: " + storeCode);

                if(count > 0){
                    enableRemove();
                } else {
                    disableRemove();
                }
            }

            @Override
            public void onTermsAndConditionClick(String uri){
                // Runs only when the terms URL is configured. The new web engine URL is used when
                // getNewWebViewUrl returns a non-empty value. An empty or null uri becomes an
                // empty storeCode parameter, and the page opens in the logon container.
                if(!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_WEEE_TNC) ) {
                    String originalUrl = HKTVmallHostConfig.WEBVIEW_WEEE_TNC;
                    String newWebViewUrl = HKTVLibHostConfig.getNewWebViewUrl(originalUrl);
                    boolean openInNewWebEngine = newWebViewUrl != null && !newWebViewUrl.isEmpty();

                    if (StringUtils.isNullOrEmpty(uri)) {
                        uri = "";
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("storeCode", uri);
                    String url = UrlUtils.getConstructedUrl(openInNewWebEngine ? newWebViewUrl : originalUrl, map);
                    LogUtils.d(TAG, url);
                    UniversalWebViewFragment fragment = openInNewWebEngine ? new UniversalWebViewFragment(true, UniversalWebViewFragment.MODE_GENERAL, url, getString(R.string.cart_removal_terms_condition_web_header), "") :
                            new UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, url, getString(R.string.cart_removal_terms_condition_web_header), "");
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                            fragment,
                            true,
                            true,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }
            }


            @Override
            public void onUnlimitedAddOnBannerClick(String clickThroughUrl) {
                // Unlike onPromotionMsgClick, this path allows an external browser and leaves the
                // topmost container open.
                if (getActivity() == null) return;
                DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
            }
        });

        // Region labels come first, then the general info labels. A null or empty source is
        // skipped. The list is built once per view, so later changes to either source do not reach
        // this adapter.
        ArrayList<DeliveryLabel> deliveryLabelInfoList = new ArrayList<>();
        if (OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST != null && !OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST.isEmpty()) {
            deliveryLabelInfoList.addAll(OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST);
        }

        if (OCCSystemLocalization.getDeliveryLabelInfoList() != null && !OCCSystemLocalization.getDeliveryLabelInfoList().isEmpty()) {
            deliveryLabelInfoList.addAll(OCCSystemLocalization.getDeliveryLabelInfoList());
        }

        mDeliveryLabelAdapter = new DeliveryLabelAdapter(deliveryLabelInfoList);

        // The list gets the smooth-scroll listener from HKTVImageUtils plus the header and footer
        // views. Header dividers are off so no line is drawn under the header row.
        mListView = (ListView)view.findViewById(R.id.lvMain);
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooter);
        mListView.setAdapter(mListAdapter);
        mListView.setHeaderDividersEnabled(false);

        mAddWishlistHandler = new DefaultAddWishlistHandler(getActivity());

        // Stays hidden until updateCart shows it after the first successful fetch.
        mListView.setVisibility(View.GONE);

        mResetCartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens only when the click detector accepts the click and no YesNoHUD
                // is already showing, so a double tap cannot stack two reset prompts.
                if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                    return;
                }
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(CartFragment.this.getActivity(),
                            CartFragment.this.getString(R.string.cart_msg_reset_warning),
                            CartFragment.this.getString(R.string._common_button_cancel),
                            CartFragment.this.getString(R.string._common_button_ok),
                            true,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reset block is hidden before the request. The reset
                                    // caller's callback then calls getCart on both success and
                                    // failure, so the cart is always reloaded.
                                    mResetCartBlock.setVisibility(View.GONE);
                                    resetCart();
                                    YesNoHUD.hide();
                                }
                            });
                }
            }

        });

        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        mShareListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCart();
            }
        });

        // The old empty view's button just leaves the cart, the same as btnNewEmpty.
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNinjaHelper.goBack();
            }
        });

        // The share button and the multi-remove edit button are each shown only when their host
        // config flag is on.
        mShareListButton.setVisibility(HKTVmallHostConfig.SHARE_LIST ? View.VISIBLE : View.GONE);

        llEditbtn.setVisibility(HKTVmallHostConfig.ENABLE_CART_MULTI_REMOVE ? View.VISIBLE : View.GONE);

        // Sends the "cart" screen view once per view creation. getCart sends its own screen ping
        // on every load.
        GTMUtils.screenViewEventBuilder("cart").ping(getActivity());

        return view;
    }

    /**
     * Sets the flag and shows the inactive bin icon and grey text. The null checks allow calls
     * before the sticky bar views are bound.
     */
    public void disableRemove() {
        isRemoveEnable = false;
        if (ivStickyRemove != null) {
            ivStickyRemove.setImageResource(R.drawable.ic_cart_bin_inactive);
        }
        if (tvStickyRemove != null) {
            tvStickyRemove.setTextColor(getSafeColor(R.color.cart_remove_disable));
        }
    }

    /**
     * Counterpart of disableRemove. Once the flag is true, editRemoveOnClick will open the confirm
     * dialog.
     */
    public void enableRemove() {
        isRemoveEnable = true;
        if (ivStickyRemove != null) {
            ivStickyRemove.setImageResource(R.drawable.ic_cart_bin_active);
        }
        if (tvStickyRemove != null) {
            tvStickyRemove.setTextColor(getSafeColor(R.color.cart_remove_enable));
        }

    }

    /**
     * Changes only the sticky checkbox icon. Selection in the adapter and the isSelectAll flag are
     * left alone.
     */
    public void deselectAll() {
        if (ivSelectAll == null) {
            return;
        }
        ivSelectAll.setImageResource(R.drawable.ic_cart_revamp_checkbox);
    }

    public void selectAll() {
        if (ivSelectAll == null) {
            return;
        }
        ivSelectAll.setImageResource(R.drawable.ic_cart_revamp_checkbox_merchant_checked);
    }

    /**
     * Updates adapter selection, the sticky icon and the remove state together, then flips the
     * flag. For example, a first tap with isSelectAll false selects every row, enables remove and
     * sets the flag to true.
     */
    public void selectAllOnClick() {
        if (isSelectAll) {
            mListAdapter.deselectAll();
            deselectAll();
            disableRemove();
        } else {
            mListAdapter.selectAll();
            selectAll();
            enableRemove();
        }
        isSelectAll = !isSelectAll;
    }

    public void shoppingBtnOnClick(){
        mNinjaHelper.goBack();
    }

    /**
     * Does nothing, but registering it makes the checkout cover clickable. While the cover is
     * visible in edit mode, it consumes taps over the area it covers.
     */
    public void checkCoverDummyOnClick(){

    }

    public void addTmpProductOnClick(){
        // The result arrives in onSuccess, which runs addSavingAreaToCartParser. On success, its
        // callback hides both empty views and refreshes the cart.
        addSavingAreaToCartCaller.fetch();
    }

    /**
     * Toggles between toEdit and stopEdit. The flag is flipped here, not inside those methods, and
     * refresh clears it without calling stopEdit.
     */
    public void editOnClick() {

        if (!isInEditMode) {
            toEdit();
        } else {
            stopEdit();
        }
        isInEditMode = !isInEditMode;
    }

    /**
     * Remove starts disabled because nothing is selected yet. The checkout cover appears together
     * with the edit bar, and the adapter is redrawn in edit mode.
     */
    public void toEdit() {
        disableRemove();
        tvCartTotal.setVisibility(View.GONE);
        ivEditIcon.setImageResource(R.drawable.ic_cart_revamp_cancel);
        tvEditText.setText(getSafeString(R.string.cart_sticky_cancel_edit));
        llEditEnable.setVisibility(View.VISIBLE);
        llCheckoutCover.setVisibility(View.VISIBLE);
        mListAdapter.isEditMode = true;
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears selection in both the adapter and the sticky icon and resets isSelectAll. It does not
     * touch isInEditMode or the remove state; toEdit disables remove again on the next entry.
     * showStickyBar calls this on every non-empty render.
     */
    public void stopEdit() {
        tvCartTotal.setVisibility(View.VISIBLE);
        ivEditIcon.setImageResource(R.drawable.ic_cart_revamp_edit);
        tvEditText.setText(getSafeString(R.string.cart_sticky_edit));
        llEditEnable.setVisibility(View.GONE);
        llCheckoutCover.setVisibility(View.GONE);
        isSelectAll = false;
        deselectAll();
        mListAdapter.isEditMode = false;
        mListAdapter.deselectAll();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while remove is disabled. The count shown in the message is the size of the
     * selection taken now, and that same list is captured for the OK button.
     */
    public void editRemoveOnClick() {
        if(isRemoveEnable) {
            final ArrayList<String> selectedIds = mListAdapter.getSelectedID();
            String msg = String.format(getSafeString(R.string.cart_multi_remove_popup), selectedIds.size()+"");

            YesNoHUD.show(getActivity(), msg,
                    getActivity().getString(R.string._common_button_cancel),
                    getActivity().getString(R.string._common_button_ok),
                    false, false, null,

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YesNoHUD.hide();
                        }
                    },

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeSelectedProduct(selectedIds);
                            YesNoHUD.hide();
                        }
                    });

        }

    }

    /**
     * The request uses the adapter's selection read here; selectedIds only bounds the logging
     * loop. The result returns through onSuccess to removeMultiItemFromCartParser, which refreshes
     * the cart on success.
     */
    public void removeSelectedProduct(final ArrayList<String> selectedIds) {

        final ArrayList<String> removeIDs = mListAdapter.getSelectedID();

        if (removeIDs != null) {

            for (int i=0;i<selectedIds.size();i++) {

                String id = removeIDs.get(i);
                LogUtils.d("remove item: ", id);
            }

            ProgressHUD.show(getActivity(), "", false, false, null);
            removeMultiItemFromCartCaller.fetch(removeIDs);
        }

    }

    /**
     * Called for every cart that has content. It ends with stopEdit, so a newly rendered cart
     * always shows the normal, non-edit sticky bar.
     */
    public void showStickyBar() {
        if (rlStickyMultiRemoveBar != null) {
            rlStickyMultiRemoveBar.setVisibility(View.VISIBLE);
        }

        if (mDeliveryStatusSpace != null) {
            mDeliveryStatusSpace.setVisibility(View.VISIBLE);
        }

        stopEdit();


    }

    /**
     * Called by refresh so the sticky bar and its spacer disappear while the cart reloads.
     */
    public void hideStickyBar() {

        if (rlStickyMultiRemoveBar != null) {
            rlStickyMultiRemoveBar.setVisibility(View.GONE);
        }

        if (mDeliveryStatusSpace != null) {
            mDeliveryStatusSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the first load. The loader is shown and animated, the payment-app state and menu
     * handlers are set, and setupAPI must run before getCart because getCart uses mGetCartAPI. The
     * cart overlay flag set here is cleared in onDestroy.
     */
    @Override
    public void onCreateDelayed() {
        Activity a = getActivity();

        mCartLoadingView.setVisibility(View.VISIBLE);
        if (null != mCartLoadingView.getController() &&
                null != mCartLoadingView.getController().getAnimatable()) {
            mCartLoadingView.getController().getAnimatable().start();
        }
        AppInstalledUtils.updatePaymentAppInstalled(a);
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                new DefaultBackHandler(a),
                new DefaultHomeHandler(a),
                new DefaultCategoryDirectoryHandler(a),
                new DefaultShowStoreDirectoryHandler(a),
                new DefaultShowSearchPanelHandler(a),
                new DefaultLiveChatHandler(a)
        );

        setupAPI();

        refreshPersonalPriceProducts();
        getCart();

        OCCPageHistoryHelper.getInstance().setCartOverlayOpened(true);
        OCCPageHistoryHelper.getInstance().onViewCart();
    }

    /**
     * Clears the overlay flag and drops the binding. initViews checks for a null binding, but the
     * other bound fields keep their references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        OCCPageHistoryHelper.getInstance().setCartOverlayOpened(false);

        mBinding = null;
    }

    /**
     * Back is always consumed when the helper exists, and the helper's goBack decides what closes.
     */
    @Override
    public boolean onBackPress() {
        if (null != mNinjaHelper) {
            mNinjaHelper.goBack();

            return true;
        } else {
            return super.onBackPress();
        }
    }

    @Override
    public void onPause() {
        // The promo list update is broadcast on every pause, before the superclass handles the
        // pause.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_PROMO_LIST);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Locks the activity to portrait whenever the cart becomes visible. It does nothing when the
     * fragment is detached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity a = getActivity();
            if (a != null) {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes by caller identity, and each parser reads that caller's latest result from
        // mBundle. The reset and removal-service callers have their own callbacks and never reach
        // this method.
        if (caller.equals(checkSaveAreaStatusCaller)) {
            checkSaveAreaStatusParser.parseLast(mBundle);
        } else if (caller.equals(addSavingAreaToCartCaller)) {
            addSavingAreaToCartParser.parseLast(mBundle);
        } else if (caller.equals(removeMultiItemFromCartCaller)) {
            removeMultiItemFromCartParser.parseLast(mBundle);
        } else if (caller.equals(mUpdateEWInCartCaller)) {
            mUpdateEWInCartParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A failed saving-area check falls back to the empty screen without the saving-area
        // button. A failure of addSavingAreaToCartCaller matches no branch here and shows nothing.
        if (caller.equals(checkSaveAreaStatusCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            svEmptyNew.setVisibility(View.VISIBLE);
            btnNewTmp.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else if (caller.equals(removeMultiItemFromCartCaller)) {
            ProgressHUD.hide();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        } else if (caller.equals(mUpdateEWInCartCaller)) {
            ProgressHUD.hide();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Creates every caller, parser and API object and wires their callbacks. Until this runs from
     * onCreateDelayed, the caller fields are null, and the buttons that fetch through them must
     * not be used.
     */
    public void setupAPI() {
        checkSaveAreaStatusCaller = new CheckSaveAreaStatusCaller(mBundle);
        addSavingAreaToCartCaller = new AddSavingAreaToCartCaller(mBundle);
        removeMultiItemFromCartCaller = new RemoveMultiItemFromCartCaller(mBundle);
        mUpdateEWInCartCaller = new UpdateEWInCartCaller(mBundle);

        checkSaveAreaStatusCaller.setCallerCallback(this);
        addSavingAreaToCartCaller.setCallerCallback(this);
        removeMultiItemFromCartCaller.setCallerCallback(this);
        mUpdateEWInCartCaller.setCallerCallback(this);

        mUpdateEWInCartParser = new UpdateEWInCartParser();
        mUpdateEWInCartParser.setCallback(new UpdateEWInCartParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean success) {
                ProgressHUD.hide();
                if (success) {
                    refresh();
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        checkSaveAreaStatusParser = new CheckSaveAreaStatusParser();
        checkSaveAreaStatusParser.setCallback(new CheckSaveAreaStatusParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                mEmptyView.setVisibility(View.GONE);
                svEmptyNew.setVisibility(View.VISIBLE);
                btnNewTmp.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CheckCartStatusResponseObject responseObject) {
                // Acts only on a non-null response whose status is "success"; any other response
                // leaves the empty views unchanged. Both branches show the new empty screen, and
                // btnNewTmp is shown only when the saving area is not empty.
                if (responseObject != null && responseObject.getStatus() != null && responseObject.getStatus().equals("success")) {
                    if (responseObject.getData().getIsEmpty()) {
                        svEmptyNew.setVisibility(View.VISIBLE);
                        btnNewTmp.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        svEmptyNew.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        btnNewTmp.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        addSavingAreaToCartParser = new AddSavingAreaToCartParser();
        addSavingAreaToCartParser.setCallback(new AddSavingAreaToCartParser.Callback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(boolean success) {
                // A false result and a parse failure both leave the empty screen as it is.
                if (success) {
                    svEmptyNew.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    refresh();
                }
            }
        });

        mGetCartAPI = new OCCGetCartAPI();
        mGetCartAPI.setListener(new OCCGetCartAPI.Listener() {
            @Override
            public void onException(Exception e) {
                // Stops the loader. When REMOVE_CART_ENABLE is on, it swaps the list for the reset
                // block so the user can reset the cart.
                mCartLoadingView.setVisibility(View.GONE);
                if (null != mCartLoadingView.getController() &&
                        null != mCartLoadingView.getController().getAnimatable()) {
                    mCartLoadingView.getController().getAnimatable().stop();
                }
                if (OCCSystemConfig.REMOVE_CART_ENABLE) {
                    mListView.setVisibility(View.GONE);
                    mResetCartBlock.setVisibility(View.VISIBLE);
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                // The error event carries the logged-in user's mall uid, or the stored device
                // UUID, which defaults to an empty string, for guests.
                PiwikUtils.pingEvent(CartFragment.this.getActivity(),
                        "Error_" + CartFragment.this.getGAScreenName(),
                        UrlUtils.getLbi(),
                        HKTVLib.isLoggedIn()
                                ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId())
                                : HKTVLibPreference.get("DEVICE_UUID", ""),
                        0.0F,
                        null);
                GTMUtils.pingEvent(CartFragment.this.getActivity(), "Checkout_Tracking", "Cart_Items", "Error", 0);
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "OCCGetCartAPI OnException");
                }
            }

            @Override
            public void onSuccess(OCCCart cart) {
                // Returns early when the fragment is detached, because the code below reads
                // resources and views of an attached fragment.
                if (!CartFragment.this.isAdded()) {
                    return;
                }
                // The banner is shown only when the helper exists and the main order delivery time
                // is positive and later than the current server time in seconds. Every
                // standard-delivery SKU must also pass checkSku, and each SKU's current label must
                // start by that time. For example, a main order time of 5000 with server time
                // 4000000 ms (4000 s) leaves the time window open.
                UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
                long mainOrderDeliveryTimeStamp = unlimitedAddOnBannerHelper != null
                        ? unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStamp()
                        : 0L;
                long currentTimeStampInSec = ServerTimeUtils.getCurrentTimestamp() / 1000L;

                boolean shouldShowUnlimitedAddOnBanner = false;
                if (cart != null && cart.stores != null && unlimitedAddOnBannerHelper != null
                        && mainOrderDeliveryTimeStamp > 0L && mainOrderDeliveryTimeStamp > currentTimeStampInSec) {
                    List<OCCProduct> hktvBatchSkus = extractHKTVBatchSkus(cart);
                    List<DeliveryLabel> hktvBatchSkuLabels = extractHKTVBatchSkuLabels(hktvBatchSkus);
                    boolean isDeliveryLabelsValid = areAllDeliveryLabelsValidForUnlimitedAddOn(hktvBatchSkuLabels, mainOrderDeliveryTimeStamp);
                    boolean isSkusValid = areAllSkusValidForUnlimitedAddOn(hktvBatchSkus);
                    if (isDeliveryLabelsValid && isSkusValid) {
                        shouldShowUnlimitedAddOnBanner = true;
                    }
                }

                // A gift counts as an unlimited add-on product when its current label's earliest
                // timestamp, after division by 1000, is positive and no later than the main order
                // delivery time.
                if (cart != null && cart.gifts != null) {
                    for (OCCFreeGift gift : cart.gifts) {
                        if (gift != null && gift.getDeliveryLabelScheduleCode() != null
                                && DeliveryLabelHelper.findCurrentDeliveryLabelObject(gift.getDeliveryLabelScheduleCode()) != null) {
                            DeliveryLabel deliveryLabel = DeliveryLabelHelper.findCurrentDeliveryLabelObject(gift.getDeliveryLabelScheduleCode());
                            if (deliveryLabel != null) {
                                // Divides the timestamp stored on the label object returned by the
                                // lookup, so the smaller value stays on that object after this
                                // loop.
                                deliveryLabel.earliestDeliveryTimestamp /= 1000L;
                                if (unlimitedAddOnBannerHelper != null && unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStamp() > 0L) {
                                    long earliestDeliveryTimestamp = deliveryLabel.earliestDeliveryTimestamp;
                                    if (earliestDeliveryTimestamp > 0L
                                            && earliestDeliveryTimestamp <= unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStamp()) {
                                        gift.setIsUnlimitedAddOnProduct(true);
                                    }
                                }
                            }
                        }
                    }
                }

                // When the banner will show, both images are preloaded into Glide's cache.
                // Preloading happens only when both URLs are non-empty and the fragment still has
                // an activity.
                if (shouldShowUnlimitedAddOnBanner && unlimitedAddOnBannerHelper.getUnlimitedAddOnBanner().getCartBanner() != null) {
                    GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner cartBanner =
                            unlimitedAddOnBannerHelper.getUnlimitedAddOnBanner().getCartBanner();
                    String bannerImageUrl = OCCUtils.getImageLink(cartBanner.getImageUrl());
                    String bannerLogoUrl = OCCUtils.getImageLink(cartBanner.getLogoUrl());
                    if (!StringUtils.isNullOrEmpty(bannerImageUrl) && !StringUtils.isNullOrEmpty(bannerLogoUrl)
                            && CartFragment.this.getActivity() != null) {
                        GlideApp.with(CartFragment.this.getActivity()).load(bannerImageUrl).preload();
                        GlideApp.with(CartFragment.this.getActivity()).load(bannerLogoUrl).preload();
                    }
                }

                if (cart != null) {
                    // The flag is set before updateCart because updateCart ends by passing the
                    // cart to the adapter, which draws the banner row from this flag.
                    mListAdapter.setShouldShowUnlimitedAddOnBanner(shouldShowUnlimitedAddOnBanner);
                    updateCart(cart);
                    MarketingCloudUtils.trackCartView(cart);
                    GTMUtils.pingEcommPdp(CartFragment.this.getActivity(),
                            GTMUtils.EcommAction.ViewCart,
                            GTMUtils.getDataLayerMap("step", 1, "checkout_progress", "1"),
                            GTMUtils.ecommCart(cart));
                    KafkaUtils.pingViewCart(CartFragment.this.getActivity(), cart);
                    LogUtils.d(TAG, cart.toString());
                }
                // The badge count and cart badge event are refreshed even when the cart is null.
                CartBadgeHelper.getInstance().fetchCount();
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_CART_BADGE);
            }
        });

        mRemoveCartItemAPI = new OCCRemoveCartItemAPI();
        mRemoveCartItemAPI.setListener(new OCCRemoveCartItemAPI.Listener() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(boolean success) {
                ProgressHUD.hide();
                // A false result only shows a toast and keeps the current list. A true result
                // reloads through refresh.
                if (success) {
                    refresh();
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        mUpdateItemInCartAPI = new OCCUpdateItemInCartAPI();
        mUpdateItemInCartAPI.setListener(new OCCUpdateItemInCartAPI.Listener() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                if (mUpdateCartExceptionHandler != null) {
                    mUpdateCartExceptionHandler.run();
                }
            }

            // When the error type is "PBIProductError" and a message is present, the message is
            // stored before the exception handler runs, so updateProductQuantity's handler shows
            // it. Without a handler, nothing is stored.
            @Override
            public void onException(Exception e, String type, String errorMessage) {
                e.printStackTrace();
                if (mUpdateCartExceptionHandler != null) {
                    if (!StringUtils.isNullOrEmpty(type)
                            && type.equalsIgnoreCase("PBIProductError")
                            && !StringUtils.isNullOrEmpty(errorMessage)) {
                        updateQTYErrorMSG = errorMessage;
                    }
                    mUpdateCartExceptionHandler.run();
                }
            }

            @Override
            public void onSuccess(int result, int quantityAdded) {
                // The result code and added quantity are passed as args[0] and args[1], which both
                // handler variants read by position.
                if (mUpdateCartSuccessHandler != null) {
                    mUpdateCartSuccessHandler.setArgument(result, quantityAdded);
                    mUpdateCartSuccessHandler.run();
                }
            }
        });

        mResetCartCaller = new ResetCartCaller(mBundle);
        // Both success and failure reload the cart, so the list is rebuilt whatever the reset
        // returned.
        mResetCartCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                getCart();
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                getCart();
            }
        });

        mUpdateRemovalServiceInCartCaller = new UpdateRemovalServiceInCartCaller(mBundle);
        mUpdateRemovalServiceInCartCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                getCart();
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                mUpdateRemovalServiceInCartParser.parseAll(mBundle);
            }
        });

        mUpdateRemovalServiceInCartParser = new UpdateRemovalServiceInCartParser();
        mUpdateRemovalServiceInCartParser.setCallback(new UpdateRemovalServiceInCartParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                getCart();
            }

            @Override
            public void onSuccess(String serviceRemovalStatus, String productID) {
                ProgressHUD.hide();
                refresh();
            }
        });

        removeMultiItemFromCartParser = new RemoveMultiItemFromCartParser();
        removeMultiItemFromCartParser.setCallback(new RemoveMultiItemFromCartParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean success) {
                ProgressHUD.hide();
                if (success) {
                    refresh();
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
    }

    /**
     * Leaves edit mode, hides the list behind the loader and hides the sticky bar. It then fetches
     * the cart, and updateCart shows everything again.
     */
    private void refresh() {
        isInEditMode = false;
        mListView.setVisibility(View.GONE);
        if (null != mCartLoadingView.getController() &&
                null != mCartLoadingView.getController().getAnimatable()) {
            mCartLoadingView.getController().getAnimatable().start();
        }
        mCartLoadingView.setVisibility(View.VISIBLE);
        hideStickyBar();
        getCart();
    }

    private void refreshPersonalPriceProducts() {
        PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(null);
    }

    /**
     * Every load, including each refresh, sends a screen ping and a marketing page view before the
     * asynchronous fetch.
     */
    private void getCart() {
        GTMUtils.pingScreen(this);
        MarketingCloudUtils.trackPageView(getGAScreenName());
        mGetCartAPI.get();
    }

    private void resetCart() {
        // Does nothing until setupAPI has created the caller.
        if (mResetCartCaller != null) {
            mResetCartCaller.fetch();
        }
    }

    /**
     * Derives three flags from the cart. warning is set when the max price is reached or any
     * quantity was updated. showCart is set when any product, store, bundle, alert or gift list is
     * non-empty. showCheckout is set when there is a store or bundle and the max price is not
     * reached. For example, a cart holding only gifts shows the list, but checkout is disabled and
     * "Display_Empty" is sent.
     */
    private void updateCart(OCCCart cart) {
        mListView.setVisibility(View.VISIBLE);
        if (HKTVmallHostConfig.WISH_LIST) {
            mAddWishlistHandler.setSkipOption(true);
        } else {
            mAddWishlistHandler.setSkipOption(false);
        }

        boolean warning = cart.maxPriceReached;

        if (cart.quantityUpdated.size() > 0) {
            warning = true;
        }

        boolean showCart = cart.oosProducts.size() > 0 ||
                cart.offProducts.size() > 0 ||
                cart.closedStoreProducts.size() > 0 ||
                cart.stores.size() > 0 ||
                cart.bundlePromotions.size() > 0 ||
                cart.alertProducts.size() > 0 ||
                cart.gifts.size() > 0;

        boolean showCheckout;

        if (cart.stores.size() > 0 ||
                cart.bundlePromotions.size() > 0) {
            showCheckout = true;
        } else {
            showCheckout = false;
        }

        if (cart.maxPriceReached) {
            showCheckout = false;
        }

        if (warning) {

            // buildMessage joins the parts with HTML line breaks, so the text is converted with
            // Html.fromHtml.
            String quantityMessage = buildMessage(cart);
            mWarningLayout.setVisibility(View.VISIBLE);
            mWarningText.setText(Html.fromHtml(quantityMessage));
        } else {
            mWarningLayout.setVisibility(View.GONE);
        }

        if (showCart) {
            mHeader.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.VISIBLE);

            // Calculate delivery status
            String deliveryStatusMessage;
            // When free delivery is reached, the progress bar is hidden. Otherwise, the remaining
            // amount goes into the message, and the bar fill is one minus remaining over the
            // threshold value.
            if (cart.freeDeliveryReached) {
                deliveryStatusMessage = getSafeString(R.string.cart_delivery_reached);
                mFooterDeliveryText.setTextColor(getSafeColor(R.color.cart_free_delivery_reached_color));
                mDeliveryStatusBar.setVisibility(View.GONE);
            } else {
                deliveryStatusMessage = String.format(getSafeString(R.string.cart_delivery_remaining), cart.freeDeliveryRemaining);
                mFooterDeliveryText.setTextColor(getSafeColor(R.color.cart_free_delivery_not_reached_color));
                updateStatusBarGradient((float) (1.0 - (cart.freeDeliveryRemaining / cart.freeDeliveryValue)));
            }
            String totalQuantity = String.format(getSafeString(R.string.cart_description_quantity), cart.totalQuantity);
            String totalValue = "";
            if(cart.cartTotal!=null)
            totalValue = cart.cartTotal.getFormattedValue();
            // The header total is always hidden. The footer total appears only when the cart total
            // has a non-empty formatted value.
            mHeaderTotalLayout.setVisibility(View.GONE);

            if (!StringUtils.isNullOrEmpty(totalValue)) {
                mFooterTotalLayout.setVisibility(View.VISIBLE);
                mFooterTotalValueText.setText(totalValue);
            } else {
                mFooterTotalLayout.setVisibility(View.GONE);
            }

            // Show the delivery hint unless the server hides it or the remaining amount is negative
            if (!cart.freeDeliveryHidden && cart.freeDeliveryRemaining >= 0) {
                mDeliveryStatusText.setText(deliveryStatusMessage);
                mStickyDeliveryStatusLayout.setVisibility(View.VISIBLE);
                mDeliveryStatusSpace.setVisibility(View.VISIBLE);
                mFooterDeliveryLayout.setVisibility(View.GONE);
                mFooterDeliveryText.setText(deliveryStatusMessage);
            } else {
                mStickyDeliveryStatusLayout.setVisibility(View.GONE);
                mDeliveryStatusSpace.setVisibility(View.GONE);
                mFooterDeliveryLayout.setVisibility(View.GONE);
            }

            // The checkout area is shown for any cart with content. Whether the button is enabled
            // is decided later from showCheckout.
            mCheckoutLayout.setVisibility(View.VISIBLE);
            mCheckoutShadowLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            svEmptyNew.setVisibility(View.GONE);
            showStickyBar();
            // Keep the footer delivery message hidden
            mFooterDeliveryLayout.setVisibility(View.GONE);
            // The sticky total reads the header title followed by the formatted quantity string
            // built above.
            String totalMsg = String.format("%s %s", getSafeString(R.string.element_cart_header_total_qty_title), totalQuantity);

            tvCartTotal.setText(totalMsg);
        } else {
            mHeader.setVisibility(View.GONE);
            mFooter.setVisibility(View.GONE);
            mDeliveryStatusSpace.setVisibility(View.GONE);
            mStickyDeliveryStatusLayout.setVisibility(View.GONE);
            mHeaderTotalLayout.setVisibility(View.GONE);
            mFooterTotalLayout.setVisibility(View.GONE);
            mFooterDeliveryLayout.setVisibility(View.GONE);
            mCheckoutLayout.setVisibility(View.GONE);
            mCheckoutShadowLayout.setVisibility(View.GONE);
            // Only a logged-in, non-guest user with the wishlist enabled triggers the saving-area
            // check, whose callback decides whether btnNewTmp appears. Everyone else gets the new
            // empty screen at once, and the old mEmptyView stays hidden either way.
            if (HKTVmallHostConfig.WISH_LIST && HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                checkSaveAreaStatusCaller.fetch();
            }else{
                svEmptyNew.setVisibility(View.VISIBLE);
                btnNewTmp.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            }
            rlStickyMultiRemoveBar.setVisibility(View.GONE);
        }

        if (showCheckout) {
            mCheckoutButton.setEnabled(true);
            // totalSKU counts products across all stores plus gifts; bundles are not counted. For
            // example, stores with 3 and 1 products and 2 gifts give 6, and the event label
            // becomes "Display|6|" followed by the total quantity.
            totalSKU = 0;
            totalQTY = cart.totalQuantity;
            if(cart.stores != null && cart.stores.size()>0){
                for (int i = 0; i < cart.stores.size(); i++) {
                    if(cart.stores.get(i)!= null && cart.stores.get(i).products != null && cart.stores.get(i).products.size()>0) {
                        totalSKU += cart.stores.get(i).products.size();
                    }
                }
            }

            if(cart.gifts != null && cart.gifts.size()>0){
                totalSKU += cart.gifts.size();
            }
            GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Cart_Items", "Display|" + totalSKU + "|" + totalQTY, 0);
        } else {
            mCheckoutButton.setEnabled(false);
            GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Cart_Items", "Display_Empty", 0);
        }

        // These footer parts are filled even when the cart is empty and the footer is hidden.
        updatePromotion(cart);
        updateVoucher(cart);
        updateDeliveryFeeMessage(cart);

        //OOS pings
        String oosProductScanDetails = "";
        // Joins the ids with commas inside braces. For example, ids A and B are sent as "{A,B}".
        // Nothing is sent when there are none.
        if (cart.oosProducts != null && cart.oosProducts.size() != 0) {
            for (int i = 0; i < cart.oosProducts.size(); i++) {
                if (i != 0) {
                    oosProductScanDetails = oosProductScanDetails + ",";
                    oosProductScanDetails = oosProductScanDetails + cart.oosProducts.get(i).getId();
                } else {
                    oosProductScanDetails = oosProductScanDetails + cart.oosProducts.get(i).getId();
                }

            }
            oosProductScanDetails = "{" + oosProductScanDetails + "}";
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Checkout_Upper, GAUtils.kEventAction_OOS, oosProductScanDetails, 0);
            LogUtils.d(TAG, "OOS pinged" + oosProductScanDetails);
        }
        // The adapter receives the cart after the header and footer are set, and the loader is
        // stopped last.
        mListAdapter.setData(cart);
        mListAdapter.notifyDataSetChanged();

        mCartLoadingView.setVisibility(View.GONE);
        if (null != mCartLoadingView.getController() &&
                null != mCartLoadingView.getController().getAnimatable()) {
            mCartLoadingView.getController().getAnimatable().stop();
        }



    }

    /**
     * Redraws the fill as a rounded gradient. A fraction of 0.7 becomes progress 70, with the
     * start color at 0 and the end color at 0.7 and 1. The redraw is skipped when the value is
     * unchanged and positive, so a value of 0 always redraws. The width is the bar's last measured
     * width.
     */
    private void updateStatusBarGradient(float progress) {
        int progressValue = (int) (100.0F * progress);
        if (progressValue == mDeliveryStatusBar.getProgress() && mDeliveryStatusBar.getProgress() > 0) {
            return;
        }

        LayerDrawable progressDrawable = (LayerDrawable) mDeliveryStatusBar.getProgressDrawable();

        float[] outerRadii = {getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius)};
        float[] innerRadii = {getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius),
                getSafeDimen(R.dimen.delivery_status_bar_corners_radius)};
        // All eight corner radii use the same dimension, so every corner of the fill is equally
        // rounded.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

        mDeliveryStatusBar.forceLayout();
        Paint paint = shapeDrawable.getPaint();
        float width = mDeliveryStatusBar.getMeasuredWidth();
        int[] colors = {getSafeColor(R.color.delivery_status_bar_start_color),
                getSafeColor(R.color.delivery_status_bar_end_color),
                getSafeColor(R.color.delivery_status_bar_end_color)};
        float[] positions = {0.0F, progress, 1.0F};
        paint.setShader(new LinearGradient(0.0F, 0.0F, width, 0.0F, colors, positions, Shader.TileMode.CLAMP));

        // Clipping from the left by the progress level shows only the filled part of the gradient.
        // The clip replaces the top layer of the bar's layer list.
        ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressDrawable.setDrawableByLayerId(progressDrawable.getId(progressDrawable.getNumberOfLayers() - 1), clipDrawable);

        // Setting null and then the same layer list makes the seek bar take up the changed layer
        // before the new progress is applied.
        mDeliveryStatusBar.setProgressDrawable(null);
        mDeliveryStatusBar.setProgressDrawable(progressDrawable);
        mDeliveryStatusBar.setProgress(progressValue);
    }

    /**
     * Clears the fee rows on every render, then adds rows in a fixed order. The main fee comes
     * first when its value and formatted value are non-empty, titled by whether the address is a
     * home address. Overseas rows follow, then merchant breakdown rows, each with its own color
     * pair. Null entries in either list are skipped.
     */
    private void updateDeliveryFeeMessage(OCCCart cart) {
        if (cart == null) {
            return;
        }

        if (deliveryFeeLayout != null) {
            deliveryFeeLayout.removeAllViews();
        }

        if (cart.hktvDeliveryFee != null
                && cart.hktvDeliveryFee.getValue() != null
                && !StringUtils.isNullOrEmpty(cart.hktvDeliveryFee.getValue().getValue())
                && !StringUtils.isNullOrEmpty(cart.hktvDeliveryFee.getValue().getFormattedValue())) {

            addDeliveryFeeView(
                    getString(cart.isHKHomeAddress
                            ? R.string.cart_hktvmall_home_delivery_fee
                            : R.string.cart_hktvmall_delivery_fee),
                    cart.hktvDeliveryFee.getValue().getFormattedValue(),
                    cart.hktvDeliveryFee.getDeliveryFeeMessage(),
                    R.color.cart_revamp_footer_hktv_delivery_msg_bg,
                    R.color.cart_revamp_footer_hktv_delivery_msg
            );
        }

        List<OverseasDeliveryInfo> overseasDeliveryInfoList = cart.overseasDeliveryInfoList;
        if (overseasDeliveryInfoList != null && !overseasDeliveryInfoList.isEmpty()) {
            cart.overseasDeliveryInfoList.stream()
                    .filter(Objects::nonNull)
                    .forEach(overseasDeliveryInfo -> {
                        addDeliveryFeeView(
                                overseasDeliveryInfo.getLabel() != null ? overseasDeliveryInfo.getLabel().getContent() : "",
                                overseasDeliveryInfo.getPrice(),
                                overseasDeliveryInfo.getDeliveryFeeMessage(),
                                R.color.cart_revamp_footer_macao_delivery_msg_bg,
                                R.color.cart_revamp_footer_macao_delivery_msg
                        );
                    });
        }

        List<OCCCartDeliverFee> merchantDeliveryFeeBreakdownList = cart.merchantDeliveryFeeBreakdownList;
        if (merchantDeliveryFeeBreakdownList != null && !merchantDeliveryFeeBreakdownList.isEmpty()) {
            cart.merchantDeliveryFeeBreakdownList.stream()
                    .filter(Objects::nonNull)
                    .forEach(occCartDeliverFee -> {
                        addDeliveryFeeView(
                                occCartDeliverFee.getName(),
                                occCartDeliverFee.getValue().getFormattedValue(),
                                occCartDeliverFee.getDeliveryFeeMessage(),
                                R.color.cart_revamp_footer_merchant_delivery_msg_bg,
                                R.color.cart_revamp_footer_merchant_delivery_msg
                        );
                    });
        }
    }

    /**
     * Adds nothing when the fragment is detached or when the name or value is empty. The row is
     * inflated unattached and appended at the end. A message gets a star image in place of a
     * leading space, then a space and the text. If the icon cannot be loaded, the container is
     * still shown, but its text and colors stay as inflated.
     */
    private void addDeliveryFeeView(String deliveryFeeName,
                                    String deliveryFeeValue,
                                    String deliveryFeeMessage,
                                    Integer bgColor,
                                    Integer textColor) {
        if (getActivity() == null) return;

        if (StringUtils.isNullOrEmpty(deliveryFeeName) || StringUtils.isNullOrEmpty(deliveryFeeValue)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (deliveryFeeLayout == null || deliveryFeeLayout.getResources() == null || inflater == null) {
            return;
        }

        Resources res = deliveryFeeLayout.getResources();

        if (res == null) {
            return;
        }

        CartFooterDeliveryFeeBinding binding = CartFooterDeliveryFeeBinding
                .inflate(inflater, deliveryFeeLayout, false);
        if (!StringUtils.isNullOrEmpty(deliveryFeeName) && !StringUtils.isNullOrEmpty(deliveryFeeValue)) {
            binding.deliveryFeeTitle.setText(deliveryFeeName);
            binding.deliveryFeeValue.setText(deliveryFeeValue);
        }

        if (!StringUtils.isNullOrEmpty(deliveryFeeMessage)) {
            String STAR_REPLACEMENT = " ";
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            spanBuilder.append(STAR_REPLACEMENT);

            Drawable deliveryFeeMsgIcon = ResourcesCompat
                    .getDrawable(res, R.drawable.ic_cart_delivery_fee_msg_star, null);
            if (deliveryFeeMsgIcon != null) {
                int deliveryFeeMsgIconSize = res.getDimensionPixelSize(R.dimen.cart_revamp_delivery_fee_msg_star_size);
                deliveryFeeMsgIcon.setBounds(0, 0, deliveryFeeMsgIconSize, deliveryFeeMsgIconSize);
                // The span covers only the one placeholder character appended above, centered on
                // the text line.
                spanBuilder.setSpan(
                        new ImageSpan(deliveryFeeMsgIcon, DynamicDrawableSpan.ALIGN_CENTER),
                        spanBuilder.length() - 1, spanBuilder.length(),
                        0
                );
                spanBuilder.append(" " + deliveryFeeMessage);
                binding.deliveryFeeMessage.setText(spanBuilder);
                binding.deliveryFeeMessage.setTextColor(getSafeColor(textColor));
                binding.deliveryFeeMessageContainer.setCardBackgroundColor(getSafeColor(bgColor));
            }

            binding.deliveryFeeMessageContainer.setVisibility(View.VISIBLE);
        } else {
            binding.deliveryFeeMessageContainer.setVisibility(View.GONE);
        }

        deliveryFeeLayout.addView(binding.getRoot());
    }

    /**
     * Shows the threshold text and product subtotal when present. The click listener is set again
     * on every render so it opens the promotion page with this cart's data.
     */
    private void updatePromotion(final OCCCart cart){

        if(!StringUtils.isNullOrEmpty(cart.thresholdPromotionPrices)){
            mPromotionLayout.setVisibility(View.VISIBLE);
            mPromotionText.setText(cart.thresholdPromotionPrices);
        }else{
            mPromotionLayout.setVisibility(View.GONE);
        }
        if(cart.productSubtotal != null && !StringUtils.isNullOrEmpty(cart.productSubtotal.getFormattedValue())) {
            // Returning here also skips attaching the promotion click listener below.
            if (tvProductSubtotalValue == null) {
                return;
            }
            tvProductSubtotalValue.setText(cart.productSubtotal.getFormattedValue());
            if (rlProductSubtotalLayout != null) {
                rlProductSubtotalLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if (rlProductSubtotalLayout != null) {
                rlProductSubtotalLayout.setVisibility(View.GONE);
            }
        }

        mPromotionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThresholdPromotionFragment thresholdPromotionFragment = new ThresholdPromotionFragment();
                thresholdPromotionFragment.setThresholdPromotions(cart.thresholdPromotions, cart.thresholdPromotionPrices);
                FragmentUtils.transaction(
                        CartFragment.this.getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        thresholdPromotionFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });
    }

    /**
     * Returns true when the package manager knows the package, and false when it throws
     * NameNotFoundException or is null.
     */
    private boolean updateInstalledPayment(String packageName) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            if (pm != null) {
                pm.getPackageInfo(packageName, 0);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Binds the header fields from element_cart_header and returns the view for addHeaderView.
     */
    private View initHeader() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.element_cart_header, mListView, false);

        mWarningLayout = view.findViewById(R.id.rlWarning);
        mWarningText = (HKTVTextView)view.findViewById(R.id.tvWarning);

        mDeliveryStatusSpace = view.findViewById(R.id.vDeliveryStatusSpace);

        mHeaderTotalLayout = view.findViewById(R.id.rlTotal);
        mHeaderTotalQuantityText = (HKTVTextView)view.findViewById(R.id.tvTotalQuantity);

        return view;
    }

    /**
     * Binds the footer fields, including the container that updateDeliveryFeeMessage fills with
     * rows.
     */
    private View initFooter() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.element_cart_footer, mListView, false);

        mFooterTotalLayout = view.findViewById(R.id.rlTotal);
        mFooterTotalValueText = (HKTVTextView)view.findViewById(R.id.tvTotalValue);

        mFooterDeliveryLayout = view.findViewById(R.id.rlDelivery);
        mFooterDeliveryText = (HKTVTextView)view.findViewById(R.id.tvDelivery);

        mPriceDetailWithPromotionLayout = view.findViewById(R.id.rlPriceDetailWithThresholdPromotionLayout);
        tvProductSubtotalValue = (HKTVTextView) view.findViewById(R.id.tvProductSubtotalValue);
        rlProductSubtotalLayout = view.findViewById(R.id.rlProductSubtotalLayout);

        mPromotionLayout = (LinearLayout)view.findViewById(R.id.rlThresholdPromotionLayout);
        mPromotionText = (HKTVTextView)view.findViewById(R.id.tvThresholdPromotionValue);

        mVoucherLayout = (LinearLayout)view.findViewById(R.id.rlThresholdVoucherLayout);
        mVoucherTitle = (HKTVTextView)view.findViewById(R.id.tvThresholdVoucherTitle);
        mVoucherValue = (HKTVTextView)view.findViewById(R.id.tvThresholdVoucherValue);

        deliveryFeeLayout = view.findViewById(R.id.deliveryFeeLayout);

        return view;
    }

    /**
     * Shows only the first applied voucher. The row is hidden when the list is empty or that
     * voucher lacks a name or formatted value.
     */
    private void updateVoucher(OCCCart data) {
        if (mVoucherLayout == null) {
            return;
        }

        if (data == null || mVoucherTitle == null || data.appliedVoucherList == null || data.appliedVoucherList.isEmpty() || data.appliedVoucherList.get(0) == null ||
                StringUtils.isNullOrEmpty(data.appliedVoucherList.get(0).name) || data.appliedVoucherList.get(0).value == null || StringUtils.isNullOrEmpty(data.appliedVoucherList.get(0).value.formattedValue)) {
            mVoucherLayout.setVisibility(View.GONE);
            return;
        }
        mVoucherLayout.setVisibility(View.VISIBLE);

        String title = String.format(getSafeString(R.string.order_details_payment_voucher), data.appliedVoucherList.get(0).name);
        mVoucherTitle.setText(title);
        mVoucherValue.setText(data.appliedVoucherList.get(0).value.formattedValue);
    }

    /**
     * Separators go only between parts. For example, two quantity updates and a max-price message
     * give the first message, a double break, the second, a double break, then the max-price
     * message.
     */
    private String buildMessage(OCCCart cart) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < cart.quantityUpdated.size(); i++) {
            String msg = String.format(getSafeString(R.string.cart_message_quantity_updated), cart.quantityUpdated.get(i).quantity);
            if(!message.toString().equals("")) {
                message.append("<br /><br />");
            }
            message.append(msg);
        }

        if (cart.maxPriceReached) {
            if(!message.toString().equals("")) {
                message.append("<br /><br />");
            }
            message.append(String.format(getSafeString(R.string.cart_message_max_price_reached), cart.maxPriceValue));
        }

        return message.toString();
    }

    /**
     * On load, it sets the drawable, marks this image as loaded and runs the shared check. A
     * failed or cleared load hides the whole banner container.
     */
    private CustomTarget<Drawable> getGlideTarget(ImageView imageView, AtomicBoolean isImageLoaded, Runnable onBothResourcesLoaded) {
        return new CustomTarget<Drawable>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideBanner();
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                isImageLoaded.set(true);
                onBothResourcesLoaded.run();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideBanner();
            }
        };
    }


    private void hideBanner() {
        unlimitedAddOnBannerContainer.setVisibility(View.GONE);
    }

    /**
     * Passes the product id first and the status second to the caller. Its callback closes the
     * HUD.
     */
    private void userProductRemovalByClicking(String serviceRemovalStatus, String productID) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        ProgressHUD.show(a, "", false, false, null);
        mUpdateRemovalServiceInCartCaller.fetch(productID, serviceRemovalStatus);
    }

    /**
     * After confirmation, it installs handlers that move the worker to the next product after each
     * update, then starts the worker. Low-stock, no-stock and exception results each add a failure
     * but do not stop the remaining steps.
     */
    private void userRemoveBundle(List<BundlePromotionProduct> bundlePromotionProducts) {
        if(getActivity() == null) {
            return;
        }
        String message = getSafeString(R.string.cart_remove_item_message);
        String positive = getSafeString(R.string._common_button_ok);
        String negative = getSafeString(R.string._common_button_cancel);

        YesNoHUD.show(getActivity(),
                message,
                negative,
                positive,
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        if (getActivity() != null) {
                            ProgressHUD.show(getActivity(), "", false, false, null);
                        }

                        final BundlerRemoveHolder holder = new BundlerRemoveHolder(bundlePromotionProducts);

                        mUpdateCartSuccessHandler = new MultiArgumentHandler() {
                            private BundlerRemoveHolder mHolder = holder;
                            private int mCurrentResult;

                            @Override
                            public void run() {
                                switch (mCurrentResult) {
                                    case OCCUpdateItemInCartAPI.RESULT_SUCCESS:
                                        break;
                                    case OCCUpdateItemInCartAPI.RESULT_LOW_STOCK:
                                    case OCCUpdateItemInCartAPI.RESULT_NO_STOCK:
                                        holder.failure++;
                                        break;
                                }

                                removeBundleWorker(mHolder);
                            }

                            @Override
                            public MultiArgumentHandler setArgument(Object... args) {
                                mCurrentResult = (int)args[0];
                                return this;
                            }
                        };

                        mUpdateCartExceptionHandler = new Runnable() {
                            private BundlerRemoveHolder mHolder = holder;
                            @Override
                            public void run() {
                                holder.failure ++;
                                removeBundleWorker(mHolder);
                            }
                        };

                        removeBundleWorker(holder);
                    }
                });

    }

    /**
     * Sets each bundle product to its totalQuantity minus one, one request at a time. For example,
     * products with totalQuantity 3 and 1 are set to 2 and then 0. After the last one, the cart is
     * refreshed only if no step failed; otherwise a toast is shown and the list stays as it was.
     */
    private void removeBundleWorker(BundlerRemoveHolder holder) {
        holder.currentWorkingIndex++;
        if (holder.currentWorkingIndex >= holder.bundlePromotionProducts.size()) {
            ProgressHUD.hide();
            if (holder.failure == 0) {
                refresh();
            } else {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

            }
        } else {
            BundlePromotionProduct bundlePromotionProduct = holder.bundlePromotionProducts.get(holder.currentWorkingIndex);
            mUpdateItemInCartAPI.get(bundlePromotionProduct.product.getId(), bundlePromotionProduct.totalQuantity - 1);
        }
    }

    /**
     * Checks the activity again when OK is pressed, because the dialog can be answered after the
     * fragment has detached.
     */
    private void userRemoveProduct(final OCCProduct product) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        String message = getSafeString(R.string.cart_remove_item_message);
        String positive = getSafeString(R.string._common_button_ok);
        String negative = getSafeString(R.string._common_button_cancel);

        YesNoHUD.show(a,
                message,
                negative,
                positive,
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity a = getActivity();
                        if (a == null) {
                            return;
                        }
                        YesNoHUD.hide();
                        ProgressHUD.show(a, "", false, false, null);
                        mRemoveCartItemAPI.get(product.getId());
                    }
                });
    }

    /**
     * Passes a null message so a successful update shows no toast. The result still reaches
     * refresh through updateProductQuantity's handler.
     */
    private void userRemoveProductByUpdateQuantity(final OCCProduct product, final int bundleQuantity) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        String message = getSafeString(R.string.cart_remove_item_message);
        String positive = getSafeString(R.string._common_button_ok);
        String negative = getSafeString(R.string._common_button_cancel);

        YesNoHUD.show(a,
                message,
                negative,
                positive,
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity a = getActivity();
                        if (a == null) {
                            return;
                        }
                        YesNoHUD.hide();
                        ProgressHUD.show(a, "", false, false, null);
                        updateProductQuantity(product, bundleQuantity, null);
                    }
                });
    }

    /**
     * The dialog starts at currentQuantity and is capped at stockLevel. On OK, the new quantity
     * keeps the part outside this row. For example, totalQuantity 5, currentQuantity 2 and a
     * chosen 4 give 5 - 2 + 4 = 7.
     */
    private void userUpdateProductQuantity(final OCCProduct product, final int currentQuantity, final int totalQuantity, final int stockLevel) {
        final Activity a = getActivity();
        if (a == null) {
            return;
        }
        String message = getSafeString(R.string.cart_cell_action_change);
        String positive = getSafeString(R.string._common_button_ok);

        mTargetQuantity = currentQuantity;

        QuantityHUD.show(a,
                message,
                positive,
                false,
                true,
                new QuantityHUD.OnChangeListener() {

                    @Override
                    public void onChange(int quantity) {
                        mTargetQuantity = quantity;
                    }

                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        QuantityHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuantityHUD.hide();

                        int quantity = (totalQuantity - currentQuantity) + mTargetQuantity;
                        updateProductQuantity(product, quantity, getSafeString(R.string.cart_item_updated));

                        GTMUtils.pingEvent(getActivity(),
                                GAUtils.kEventCat_ShoppingCart,
                                GAUtils.kEventAction_ShoppingCart_ChangeQtrTo + quantity,
                                product.getId(),
                                0);
                    }
                });

        // The cap and starting value are applied after show, on the dialog that was just shown.
        QuantityHUD.setMaxQuantity(stockLevel);
        QuantityHUD.setQuantity(mTargetQuantity);
    }

    /**
     * Installs both handlers before sending. On success, it shows the message if given, the
     * low-stock count or the no-stock text, and every success-path result ends in refresh. An
     * exception shows the stored or default error and does not refresh.
     */
    private void updateProductQuantity(OCCProduct product, int quantity, final String message) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }

        ProgressHUD.show(a, "", false, false, null);
        mUpdateCartSuccessHandler = new MultiArgumentHandler() {
            int mQantityAdded;
            int mResult;

            @Override
            public void run() {
                ProgressHUD.hide();
                switch (mResult) {
                    case OCCUpdateItemInCartAPI.RESULT_SUCCESS:
                        if (message != null) {
                            ToastUtils.showLong(message);
                        }
                        break;
                    case OCCUpdateItemInCartAPI.RESULT_LOW_STOCK:
                        ToastUtils.showLong(String.format(getSafeString(R.string.product_add_to_cart_low_stock), mQantityAdded));
                        break;
                    case OCCUpdateItemInCartAPI.RESULT_NO_STOCK:
                        ToastUtils.showLong(getSafeString(R.string.product_add_to_cart_out_of_stock));
                        break;
                }
                refresh();
            }

            @Override
            public MultiArgumentHandler setArgument(Object... args) {
                mResult = (int)args[0];
                mQantityAdded = (int)args[1];
                return this;
            }
        };

        mUpdateCartExceptionHandler = new Runnable() {
            @Override
            public void run() {
                ProgressHUD.hide();
                if(!StringUtils.isNullOrEmpty(updateQTYErrorMSG)){
                    ToastUtils.showLong(updateQTYErrorMSG);
                }
                else
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        };
        mUpdateItemInCartAPI.get(product.getId(), quantity);
    }

    /**
     * Flattens store products and keeps non-null SKUs whose delivery mode code equals
     * "hktv-standard-delivery", ignoring case. It returns an empty list when there are no stores.
     */
    private List<OCCProduct> extractHKTVBatchSkus(OCCCart cart) {
        if (cart != null && cart.stores != null && !cart.stores.isEmpty()) {
            return cart.stores.stream()
                    .filter(Objects::nonNull)
                    .flatMap(store -> store.products != null ? store.products.stream() : Stream.<OCCCartStoreProduct>empty())
                    .filter(Objects::nonNull)
                    .map(storeProduct -> storeProduct.product)
                    .filter(sku -> sku != null && "hktv-standard-delivery".equalsIgnoreCase(sku.getDeliveryModeCode()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Maps each SKU to its current label, in order. Entries can be null, and
     * areAllDeliveryLabelsValidForUnlimitedAddOn rejects any null.
     */
    private List<DeliveryLabel> extractHKTVBatchSkuLabels(List<OCCProduct> skuList) {
        if (skuList != null && !skuList.isEmpty()) {
            return skuList.stream()
                    .map(sku -> DeliveryLabelHelper.findCurrentDeliveryLabelObject(sku.getDeliveryLabelScheduleCode()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * An empty or null list gives false, so a cart without standard-delivery SKUs never shows the
     * banner.
     */
    private boolean areAllSkusValidForUnlimitedAddOn(List<OCCProduct> skuList) {
        return skuList != null && !skuList.isEmpty() && skuList.stream().allMatch(this::checkSku);
    }

    private boolean areAllDeliveryLabelsValidForUnlimitedAddOn(List<DeliveryLabel> deliveryLabelsList,
                                                               long mainOrderTimeStampInSec) {
        return deliveryLabelsList != null
                && !deliveryLabelsList.isEmpty()
                && deliveryLabelsList.stream().allMatch(deliveryLabel ->
                deliveryLabel != null
                        && checkDeliveryLabelTime(deliveryLabel, mainOrderTimeStampInSec));
    }

    /**
     * A SKU fails without a delivery mode code. Otherwise, it passes unless its label code equals
     * MAINLAND_LABEL_CODE, ignoring case.
     */
    private boolean checkSku(OCCProduct sku) {
        if (StringUtils.isNullOrEmpty(sku.getDeliveryModeCode())) {
            return false;
        } else {
            return !sku.getDeliveryLabelCode().equalsIgnoreCase(HKTVmallHostConfig.MAINLAND_LABEL_CODE);
        }
    }

    /**
     * The stored timestamp is divided by 1000 before comparing. For example, 4000000 becomes 4000,
     * which passes against a main order time of 5000, while 0 always fails.
     */
    private boolean checkDeliveryLabelTime(DeliveryLabel deliveryLabel, long mainOrderTimeStampInSec) {
        long labelTime = deliveryLabel.earliestDeliveryTimestamp / 1000;
        return labelTime > 0 && (labelTime <= mainOrderTimeStampInSec);
    }

    /**
     * Sends the request without showing a HUD; both callers show ProgressHUD before calling this.
     */
    private void getUpdateEWInCart(String parentEntry, String ewEntry, String serviceAction){
        mUpdateEWInCartCaller.fetch(parentEntry, ewEntry, serviceAction);
    }

    private void removeEWFromCart(Activity a, String parentEntry, String ewEntry, String serviceAction) {
        // Nothing happens while another YesNoHUD is open, so a second tap cannot open a second
        // prompt.
        if (YesNoHUD.IsShowing()) {
            return;
        }
        String message = getSafeString(R.string.cart_remove_item_message);
        String positive = getSafeString(R.string._common_button_ok);
        String negative = getSafeString(R.string._common_button_cancel);

        YesNoHUD.show(a,
                message,
                negative,
                positive,
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity a = getActivity();
                        if (getActivity() == null) {
                            return;
                        }
                        YesNoHUD.hide();
                        ProgressHUD.show(a, "", false, false, null);
                        getUpdateEWInCart(parentEntry, ewEntry, serviceAction);
                    }
                });
    }

    /**
     * A logged-in user gets checkout events, the checkout web page in the menu overlay and the
     * click event with the last totals, after which the cart closes. A user who is not logged in
     * gets the login page first. With ANONYMOUS_CHECKOUT, a login closes that page and refreshes
     * the cart; otherwise, it closes the page and calls checkout again.
     */
    private void checkout() {
        if (HKTVLib.isLoggedIn()) {
            GTMUtils.pingEvent(getActivity(),
                    GAUtils.kEventCat_Checkout,
                    GAUtils.kEventAction_NA,
                    GAUtils.kEventAction_NA,
                    0);

            if(mListAdapter != null && mListAdapter.getCart() != null){
                GTMUtils.pingEcommPdp(getActivity(),
                        GTMUtils.EcommAction.BeginCheckout,
                        GTMUtils.getDataLayerMap("step" , 2, "checkout_progress" , "2"),
                        GTMUtils.ecommCart(mListAdapter.getCart()));
                KafkaUtils.pingBeginCheckout(getActivity(), mListAdapter.getCart());
            }

            String originalUrl = HKTVmallHostConfig.WEBVIEW_CHECKOUT;
            // With no checkout URL configured, no page opens, but the click event and goBack still
            // run.
            if (originalUrl != null) {
                String newWebViewUrl = HKTVLibHostConfig.getNewWebViewUrl(originalUrl);
                boolean openInNewWebEngine =
                        newWebViewUrl != null && !newWebViewUrl.isEmpty();

                UniversalWebViewFragment fragment = openInNewWebEngine ?
                        new UniversalWebViewFragment(true, UniversalWebViewFragment.MODE_NCHECKOUT,
                                newWebViewUrl,
                                getSafeString(R.string.checkout_title),
                                "") :
                        new UniversalWebViewFragment(UniversalWebViewFragment.MODE_NCHECKOUT,
                                HKTVmallHostConfig.WEBVIEW_CHECKOUT,
                                getSafeString(R.string.checkout_title),
                                "");
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
            }

            GTMUtils.pingEvent(getActivity(), "Checkout_Tracking", "Open_Checkout_Btn", "Click|" + totalSKU + "|" + totalQTY, 0);

            mNinjaHelper.goBack();
        } else {
            if(HKTVmallHostConfig.ANONYMOUS_CHECKOUT) {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setMode(4);
                loginFragment.setListener(new LoginFragment.Listener() {

                    @Override
                    public void onExit() {
                        // Do nothing.
                    }

                    @Override
                    public void onCancel() {
                        FragmentUtils
                                .backPressed(CartFragment.this.getFragmentManager(),
                                        ContainerUtils.S_LOGON_CONTAINER,
                                        R.anim.slide_in_from_bottom,
                                        R.anim.slide_out_to_bottom);
                    }

                    @Override
                    public void onLoggedIn() {
                        FragmentUtils
                                .backPressed(CartFragment.this.getFragmentManager(),
                                        ContainerUtils.S_LOGON_CONTAINER,
                                        R.anim.slide_in_from_bottom,
                                        R.anim.slide_out_to_bottom);
                        refresh();
                    }

                });

                FragmentUtils.transaction(
                        CartFragment.this.getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        loginFragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
            } else {

                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setMode(4);
                loginFragment.setListener(new LoginFragment.Listener() {

                    @Override
                    public void onExit() {
                        // Do nothing.
                    }

                    @Override
                    public void onCancel() {
                        FragmentUtils
                                .backPressed(CartFragment.this.getFragmentManager(),
                                        ContainerUtils.S_LOGON_CONTAINER,
                                        R.anim.slide_in_from_bottom,
                                        R.anim.slide_out_to_bottom);

                    }

                    @Override
                    public void onLoggedIn() {
                        FragmentUtils
                                .backPressed(CartFragment.this.getFragmentManager(),
                                        ContainerUtils.S_LOGON_CONTAINER,
                                        R.anim.slide_in_from_bottom,
                                        R.anim.slide_out_to_bottom);
                        checkout();
                    }

                });

                FragmentUtils.transaction(
                        CartFragment.this.getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        loginFragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);

            }
        }
    }

    /**
     * Creates a new API object for each share. A "PBIProductError" with a message shows that
     * message; every other error shows the generic text, and success opens the share page.
     */
    private void shareCart() {
        ProgressHUD.show(getActivity(), "", false, false, null);
        OCCAddShareListAPI api = new OCCAddShareListAPI();
        api.setListener(new OCCAddShareListAPI.Listener() {
            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onException(Exception e, String type, String errorMessage) {
                ProgressHUD.hide();

                if (!StringUtils.isNullOrEmpty(type)
                        && type.equalsIgnoreCase("PBIProductError")
                        && !StringUtils.isNullOrEmpty(errorMessage)) {

                    ToastUtils.showLong(errorMessage);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(String shareId) {
                ProgressHUD.hide();
                showShareCartDialog(shareId);
            }
        });
        api.get();
    }

    private void showShareCartDialog(String shareId) {
        // For example, a shareId "abc" gives the OCC scheme and base URL followed by
        // "sharelist/abc".
        String shareUrl = String.format("%s%ssharelist/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, shareId);

        ShareFragment fragment = new ShareFragment();
        fragment.shareCart(shareUrl);
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Passes this fragment's tag as the old tag. After the link runs, the post action hides a
     * NinjaOverlayContainer or closes another overlay container.
     */
    private void runDeeplinkFlow(String url, boolean allowExternalBrowser) {

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);

        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        String oldTag = fragmentBundle == null ? "" : fragmentBundle.getTag();

        DeeplinkExecutor.Create(
                this.getActivity(),
                deeplinkParser
        ).setPostAction(new Runnable() {
                    @Override
                    public void run() {
                        FragmentContainer topmostContainer = ContainerUtils.findTopmostContainer();
                        if (null == topmostContainer) {
                            return;
                        }
                        if (topmostContainer instanceof NinjaOverlayContainer) {
                            ((NinjaOverlayContainer) topmostContainer).hide(false);
                        } else {
                            if(topmostContainer.isOverlay()) {
                                topmostContainer.close();
                            }
                        }
                    }
                }
        ).setAllowExternalBrowser(allowExternalBrowser).setOldTag(oldTag).execute();
    }

    // region binding

    private void initViews() {
        // Binds the sticky bar, empty screen and banner fields and wires their clicks. The banner
        // is configured once here from the helper state at view creation, before any cart loads.
        if (mBinding == null) {
            return;
        }

        svEmptyNew = mBinding.svEmptyNew;

        unlimitedAddOnBannerContainer = mBinding.unlimitedAddOnBannerContainer;
        unlimitedAddOnBannerIv = mBinding.unlimitedAddOnBanner;
        unlimitedAddOnLogo = mBinding.unlimitedAddOnLogo;

        unlimitedAddOnBannerFirstLineText = mBinding.unlimitedAddOnBannerFirstLineText;
        unlimitedAddOnBannerSecondLineText = mBinding.unlimitedAddOnBannerSecondLineText;

        setUnlimitedAddOnBanner();

        btnNewEmpty = mBinding.btnNewEmpty;
        btnNewEmpty.setOnClickListener(view->{
            shoppingBtnOnClick();
        });
        btnNewTmp = mBinding.btnNewTmp;
        btnNewTmp.setOnClickListener(view->{
            addTmpProductOnClick();
        });

        rlStickyMultiRemoveBar = mBinding.rlStickyMultiRemove;
        tvCartTotal = mBinding.tvStickyCartTotal;

        llEditbtn = mBinding.llStickyEditbtn;
        llEditbtn.setOnClickListener(view->{
            editOnClick();
        });

        ivEditIcon = mBinding.ivStickyEditIcon;
        tvEditText = mBinding.tvStickyEditText;

        llEditEnable = mBinding.llStickyEditEnable;
        ivSelectAll = mBinding.ivStickyEditSelectAll;

        llCheckoutCover = mBinding.llCheckoutCover;
        llCheckoutCover.setOnClickListener(view->{
            checkCoverDummyOnClick();
        });

        ivStickyRemove = mBinding.ivStickyEditRemove;
        tvStickyRemove = mBinding.tvStickyEditRemove;

        llStickyEditRemove = mBinding.llStickyEditRemove;
        llStickyEditRemove.setOnClickListener(view->{
            editRemoveOnClick();
        });

        llStickyEditSelectAll = mBinding.llStickyEditSelectAll;
        llStickyEditSelectAll.setOnClickListener(view->{
            selectAllOnClick();
        });
    }

    /**
     * The banner is hidden when there is no helper, when server time is past the main order time
     * in milliseconds, or when the banner data is incomplete. Otherwise, the data is bound and the
     * container becomes visible only after both images load. A click opens the trimmed URL and
     * allows an external browser.
     */
    private void setUnlimitedAddOnBanner() {

        UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper =
                UnlimitedAddOnBannerHelper.getInstance();
        if (unlimitedAddOnBannerHelper == null) {
            hideBanner();
            return;
        }

        long mainOrderDeliveryTimeStampInMS =
                unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS();
        if (ServerTimeUtils.getCurrentTimestamp() > mainOrderDeliveryTimeStampInMS) {
            hideBanner();
            return;
        }

        GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner unlimitedAddOnBanner =
                getValidBanner(unlimitedAddOnBannerHelper);
        if (unlimitedAddOnBanner == null) {
            hideBanner();
            return;
        }

        bindBannerData(unlimitedAddOnBanner);

        unlimitedAddOnBannerContainer.setOnClickListener(v -> {

            String clickThroughUrl = unlimitedAddOnBanner.getClickThroughUrl();
            if (StringUtils.isNullOrEmpty(clickThroughUrl) || getActivity() == null) {
                return;
            }

            DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl.trim());
            DeeplinkExecutor
                    .Create(getActivity(), parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        });
    }

    /**
     * A banner is valid only with an image URL, a logo URL and at least two slogans, since
     * bindBannerData reads slogans 0 and 1.
     */
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner getValidBanner(
            UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper) {
        GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner unlimitedAddOnBanner =
                unlimitedAddOnBannerHelper.getUnlimitedAddOnBanner() != null
                        ? unlimitedAddOnBannerHelper.getUnlimitedAddOnBanner().getCartBanner()
                        : null;
        if (unlimitedAddOnBanner == null) return null;

        if (StringUtils.isNullOrEmpty(unlimitedAddOnBanner.getImageUrl())
                || StringUtils.isNullOrEmpty(unlimitedAddOnBanner.getLogoUrl())
                || unlimitedAddOnBanner.getSlogans() == null
                || unlimitedAddOnBanner.getSlogans().size() <= 1) {
            return null;
        }

        return unlimitedAddOnBanner;
    }

    /**
     * Each image sets its own flag, and the shared check shows the container only when both are
     * set. When the logo view is null, its flag stays false, so this path never shows the
     * container.
     */
    private void bindBannerData(GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner unlimitedAddOnBanner) {
        AtomicBoolean isImageLoaded = new AtomicBoolean(false);
        AtomicBoolean isLogoLoaded = new AtomicBoolean(false);

        Runnable onBothResourcesLoadedFroth = () -> {
            if (isImageLoaded.get() && isLogoLoaded.get()) unlimitedAddOnBannerContainer.setVisibility(View.VISIBLE);
        };

        String bannerImageUrl = OCCUtils.getImageLink(unlimitedAddOnBanner.getImageUrl());
        String bannerLogoUrl = OCCUtils.getImageLink(unlimitedAddOnBanner.getLogoUrl());

        unlimitedAddOnBannerFirstLineText.setText(unlimitedAddOnBanner.getSlogans().get(0));
        unlimitedAddOnBannerSecondLineText.setText(unlimitedAddOnBanner.getSlogans().get(1));

        GlideApp.with(getContext())
                .load(bannerImageUrl)
                .apply(RequestOptions.bitmapTransform(new FitCenter()))
                .into(getGlideTarget(unlimitedAddOnBannerIv,isImageLoaded,onBothResourcesLoadedFroth));

        if (unlimitedAddOnLogo != null) {
            GlideApp.with(getContext())
                    .load(bannerLogoUrl)
                    .apply(RequestOptions.bitmapTransform(new FitCenter()))
                    .into(getGlideTarget(unlimitedAddOnLogo,isLogoLoaded,onBothResourcesLoadedFroth));
        }
    }

    // endregion binding
}
