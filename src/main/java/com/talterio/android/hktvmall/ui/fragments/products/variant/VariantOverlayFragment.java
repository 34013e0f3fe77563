/*
 * Shows a product's option picker as an overlay sheet with an image, a price, option blocks,
 * optional service-deal inputs and an add-to-cart bar. The product is requested through
 * GetProductCaller. When that request succeeds, GetProductParser parses the working bundle and
 * passes the product to updateViews, which builds an AddCartButtonHelper and redraws the brief,
 * the option blocks and the quantity. Picking an option goes from ProductVariantSelectHelper to
 * onVariantClick, which asks VariantOverlayViewModel for that variant; the LiveData reply redraws
 * the blocks and the price. Service-deal pickers are Compose views whose callbacks come back into
 * the fragment and recheck whether adding to cart is allowed. mProductId must be set before
 * onCreateDelayed fetches, and every view field is bound only in onCreateView.
 */
package com.talterio.android.hktvmall.ui.fragments.products.variant;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantColorAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantSizeAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Helper;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.ServiceDealInputWrapper;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.ServiceDealPickerPosition;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.ServiceDealTimePickerWrapper;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.ServiceDealViewModel;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.VariantDatePickerWrapper;
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.VariantServiceDealType;
import com.talterio.android.hktvmall.ui.utils.BottomSheetUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.ProductVariantVerticalViewHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.GreenLabDiscountTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * Acts as HKTVCaller.CallerCallback to learn when the product request finishes, and as
 * ProductVariantSelectHelper.Listener to learn which option the user picked; both callbacks arrive
 * on this instance.
 */
public class VariantOverlayFragment extends LifecycleAwareHKTVFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {
    /**
     * Holds the instance made by the latest newInstance call; each call replaces it.
     */
    static VariantOverlayFragment fragment = null;
    private ImageView mCloseButton;
    private ImageView mEnlargeButton;
    private TextView mStoreNameText;
    private PriceTextView mPriceOneTextView;
    private PriceTextView mPriceTwoTextView;
    private HKTVTextView mVipTextView;
    private LinearLayout mVariantLayout;
    private BottomSheetUtils.Listener mBottomSheetStateListener;
    private AddCartButtonHelper.InsuranceDialogListener mInsuranceDialogListener;
    private BottomSheetUtils.OnSwipeTouchListener mListener;
    private LinearLayout mDragIndicator;
    private RelativeLayout mMainView;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mContentLayout;
    private CardView mProductImageLayout;
    private View mCartQuantityLayout;
    private ImageButton mCartQuantityLess;
    private HKTVTextView mCartQuantityText;
    private ImageButton mCartQuantityPlus;
    private View mCartAddToCartButtonLayout;
    private ImageView mCartAddToCartButtonImage;
    private HKTVTextView mCartAddToCartButtonText;
    private GreenLabDiscountTagView mGreenLabDiscountTagView;
    private View mCartDisabledCartLayout;
    private HKTVTextView mCartDisabledCartText;
    /**
     * Quantity shown in the cart bar. The minus and plus buttons keep it between 1 and 99,
     * setInitQuantity can replace it before the product loads, and updateViews passes it to each
     * new AddCartButtonHelper.
     */
    private Integer mCartQuantity = 1;
    /**
     * The chosen option. updateViews sets it from the product, and the variant observer sets it
     * from the clicked option once that variant's reply arrives; it is then handed to
     * AddCartButtonHelper.
     */
    private OCCProduct.Option mSelectedOption;
    /**
     * Product loaded for the chosen option. When present it is used instead of mProduct for the
     * discount, the mainland tag and the enlarged gallery.
     */
    private OCCProduct mVariantProduct;
    /**
     * Base product from the product request; its qualifier map, selected option and service-deal
     * option drive the option blocks and the pickers.
     */
    private OCCProduct mProduct;
    private ProductVariantSelectHelper mVariantSelectHelper;
    private AddCartButtonHelper mAddCartButtonHelper;
    private AddCartButtonHelper.Listener mOnAddCartListener;
    private VariantOverlayViewModel mProductVariantViewModel;
    private ServiceDealViewModel mServiceDealViewModel;
    private NinjaHelper mNinjaHelper;
    /**
     * Forwarded to every AddCartButtonHelper built in setUpAddCartButtonHelper.
     */
    private String mPingListName = "";
    private RelativeLayout mProductMedia;
    private ImageView mProductImage;
    private PlayerView mPrimaryVideoPlayerView;
    private ExoPlayer mSimpleExoPlayer;
    private LinearLayout mProductDetail;
    private boolean mIsFullScreen = false;
    /**
     * Lets initialSetUp build the swipe listener and set the starting height only once per
     * instance, not on every redraw.
     */
    private boolean isFirstRender = true;
    /**
     * Copied in setIsFlashSaleRevampProduct and applied to each product that reaches updateViews.
     */
    private boolean isFlashSaleRevampProduct = false;
    private LinearLayout mFragmentBottomServiceDealPicker;
    private LinearLayout mViewBottomServiceDealPicker;
    private LinearLayout mVariantLayoutServiceDealPicker;
    /**
     * Where each service-deal input sits, keyed by the string the Compose input reports with it;
     * read when the date picker's top margin is computed.
     */
    private Map<String, ServiceDealPickerPosition> mServiceDealPickerPosition = new HashMap<>();

    //Service Deal Remark
    private LinearLayout mServiceDealRemarkLayout;
    private TextView mServiceDealRemark;
    private ImageView mServiceDealRemarkExpand;
    private boolean mIsServiceDealRemarkExpanded = false;
    /**
     * Number of lines the merchant remark shows while collapsed; longer remarks get an expand
     * arrow.
     */
    private final Integer SERVICE_DEAL_MERCHANT_REMARK_LINES = 2;

    /**
     * Starting sheet height: 65 percent of the screen height, taken when the fragment object is
     * built. For a 2000 px tall screen this is (int)(1300.0) = 1300 px.
     */
    private int initialHeight = (int)(ScreenUtils.getScreenHeight() * 0.65);

    //Service Deal Compose
    private ComposeView mServiceDealComposeView;

    /**
     * Bundle key under which the product id is saved and read back.
     */
    private static final String BUNDLETAG_PRODUCT_ID = "A";
    private static final String GA_SCREENNAME = "";
    /**
     * Converts pixels to density-independent pixels by dividing by densityDpi / DENSITY_DEFAULT
     * (160). On a 480 dpi screen the scale is 3, so 90 px gives 30 dp. Returns 0 when the
     * resources or the display metrics are missing.
     */
    public static float convertPixelToDip(Resources resources, float pixelDimen) {

        if ( resources == null ) {
            return 0f;
        }

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if ( displayMetrics == null ) {
            return 0f;
        }

        float densityDpi = (float) displayMetrics.densityDpi;
        float fillScale = densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return  pixelDimen / fillScale;
    }

    /**
     * Working bundle shared by the caller and the parser: a fresh one on first creation, or the
     * saved state when recreated; assigned in onViewCreated.
     */
    private Bundle mBundle;
    /**
     * True when onViewCreated received saved state, which makes onCreateDelayed try restoreState
     * before fetching.
     */
    private boolean mHasSavedState;

    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;
    private String mProductId;

    private static final String TAG = "VariantPopupFragment";

    /**
     * Creates a non-fullscreen overlay; onCreateView reads the flag back from the arguments.
     */
    public static VariantOverlayFragment newInstance() {
        fragment = new VariantOverlayFragment();
        Bundle clickProduct = new Bundle();
        clickProduct.putBoolean("mIsFullscreen", false);
        fragment.setArguments(clickProduct);
        return fragment;
    }

    /**
     * Same as the no-argument factory, but the caller chooses fullscreen. In fullscreen,
     * onCreateView neither clears the container background nor looks up the drag indicator.
     */
    public static VariantOverlayFragment newInstance(boolean isFullscreen) {
        fragment = new VariantOverlayFragment();
        Bundle clickProduct = new Bundle();
        clickProduct.putBoolean("mIsFullscreen", isFullscreen);
        fragment.setArguments(clickProduct);
        return fragment;
    }

    /**
     * Requests the product by mProductId and does nothing until setupApi has built the caller. The
     * reply arrives in onSuccess(HKTVCaller).
     */
    private void fetchData() {
        if (mGetProductCaller != null) {
            mGetProductCaller.fetch(mProductId, false);
        }
    }

    /**
     * Loads the product behind a clicked option. It returns quietly when the view model or the
     * variant id is missing. It shows the error toast instead of fetching when the base product id
     * or the variant endpoint setting is empty.
     */
    private void fetchProductVariants(String variantProductId, OCCProduct.Option lastClickedOption) {
        if ( mProductVariantViewModel == null || variantProductId == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(mProductId) ||
                StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_PRODUCT_VARIANT_POPUP)) {
            showErrorMessage();
        } else {
            // A new observer pair is registered on every variant click. The previous pair is
            // removed first, and values already cached when the observers attach are skipped.
            mProductVariantViewModel.getError().removeObservers(getViewLifecycleOwner());
            mProductVariantViewModel.getProductVariant().removeObservers(getViewLifecycleOwner());
            final boolean[] isAttaching = {true};
            mProductVariantViewModel.getError().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (isAttaching[0]) {
                        return;
                    }
                    showErrorMessage();
                }
            });
            mProductVariantViewModel.getProductVariant().observe(getViewLifecycleOwner(), new Observer<OCCProduct>() {
                @Override
                public void onChanged(OCCProduct occProduct) {
                    if (isAttaching[0]) {
                        return;
                    }
                    // On a non-null reply, the clicked option becomes the selection, the blocks
                    // are redrawn around it, the cart helper is told about it, and the brief shows
                    // the variant. A null reply counts as an error.
                    if (occProduct != null) {
                        // The option comes from the closure of the click that started this fetch.
                        // Observers are replaced on each click, so the option applied belongs to
                        // the latest click.
                        mSelectedOption = lastClickedOption;
                        redrawVariantLayout(mSelectedOption);
                        if (mAddCartButtonHelper != null) {
                            mAddCartButtonHelper.setSelectedOption(mSelectedOption);
                        }
                        mVariantProduct = occProduct;
                        updateBrief(mVariantProduct);
                    } else {
                        showErrorMessage();
                    }
                }
            });
            // Cleared only after both observers are attached, so any replay during observe is
            // ignored while the reply to this fetch is handled.
            isAttaching[0] = false;
            mProductVariantViewModel.fetchProductVariants(variantProductId);
        }
    }

    /**
     * Marks which entry of qualifierList matches the option's value for one qualifier type.
     * Example: the option holds COLOR=Red and SIZE=M, the type is "size" and the list is S, M, L;
     * the SIZE qualifier passes the case-insensitive type filter, M matches at index 1, and index
     * 1 becomes the selection. The method does nothing if any input is null or the type is empty.
     */
    private void findSelectedPosition(
            OCCProduct.Option option,
            String qualifierTypeString,
            List<OCCProduct.Qualifier> qualifierList,
            ProductVariantVerticalViewHelper verticalViewHelper,
            ProductVariantAdapter productVariantAdapter) {
        if ( option != null && option.getQualifiers() != null && !TextUtils.isEmpty(qualifierTypeString) && qualifierList != null ) {

            List<OCCProduct.Qualifier> qualifiersFiltered = new ArrayList<>();
            // Keeps only the option's qualifiers of the requested type; types are compared without
            // regard to case.
            for ( OCCProduct.Qualifier qualifier : option.getQualifiers() ){

                if ( qualifier != null ) {
                    if ( qualifierTypeString.equalsIgnoreCase(qualifier.getQualifierType()) ) {
                        qualifiersFiltered.add(qualifier);
                    }
                }
            }

            // The first match wins: the index goes to both the vertical helper and the adapter,
            // the qualifier is recorded in the select helper, and the method returns. With no
            // match the existing selections are left as they are.
            for ( int i=0; i<qualifierList.size(); i++ ) {
                OCCProduct.Qualifier qualifierItem = qualifierList.get(i);
                if ( qualifierItem != null ) {
                    for ( OCCProduct.Qualifier qualifierFiltered : qualifiersFiltered ) {
                        if ( qualifierFiltered != null && qualifierFiltered.getValue() != null ) {
                            if ( qualifierFiltered.getValue().equalsIgnoreCase(qualifierItem.getValue()) ) {
                                if ( verticalViewHelper != null ) {
                                    verticalViewHelper.setSelection(i);
                                }
                                if ( productVariantAdapter != null ) {
                                    productVariantAdapter.setSelection(i);
                                }
                                if ( mVariantSelectHelper != null ) {
                                    mVariantSelectHelper.putSelectedQualifier(qualifierItem);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapts openVariantServiceDealPicker to the Kotlin function type the Compose input wrapper
     * takes, which must return Unit.
     */
    private Unit openServiceDealPickerFor(VariantServiceDealType serviceDealType, String pKey) {
        openVariantServiceDealPicker(serviceDealType, pKey);
        return Unit.INSTANCE;
    }

    /**
     * Unit-returning adapter for the Compose value-changed callback; it runs the same update path
     * as the picker done callbacks.
     */
    private Unit onServiceDealValueUpdate() {
        onVariantServiceDealPickerValueUpdate();
        return Unit.INSTANCE;
    }

    /**
     * Opens the full-screen gallery for the variant product when one was loaded, otherwise for the
     * base product, and does nothing when neither exists.
     */
    private void gotoEnlargeView(int mCurrentIndex, boolean enlargeWithAnimation, boolean isInitialVideo) {
        OCCProduct product;
        if ( mVariantProduct != null ) {
            product = mVariantProduct;
        } else {
            product = mProduct;
        }
        if ( product == null ) {
            return;
        }

        // Default images come first, then street images, so gallery positions follow that order.
        List<String> mImageList = new ArrayList<>();

        List<String> defaultImages = product.getDefaultImageList();
        if ( defaultImages != null ) {
            mImageList.addAll(defaultImages);
        }
        List<String> streetImages = product.getStreetImage();
        if ( streetImages != null ) {
            mImageList.addAll(streetImages);
        }
        // With no images the gallery is not opened, even when videos exist.
        if (mImageList.size() == 0)
            return;

        List<String> mVideoList = new ArrayList<>();
        if ( product.getVideos() != null  ) {
            if ( product.getVideos().getGalleryUrls() != null ) {
                mVideoList.addAll(product.getVideos().getGalleryUrls());
            }
        }

        ProductPhotoFragment productPhotoFragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_PDP, 0);

        productPhotoFragment.setList(mImageList);
        productPhotoFragment.setVideos(mVideoList);
        // Videos loop only when there is at least one.
        productPhotoFragment.setShouldVideoLoop(!mVideoList.isEmpty());

        // The right-to-left slide is used only when enlargeWithAnimation is set and the gallery is
        // not opened from the video area. Taps on the media card and the video pass isInitialVideo
        // as true and get the bottom slide instead.
        if (enlargeWithAnimation && !isInitialVideo) {
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, productPhotoFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, productPhotoFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Records where a service-deal input sits, keyed by the string passed with it.
     * openVariantServiceDealPicker reads these heights when it places the date picker.
     */
    private Unit putServiceDealPickerPosition(ServiceDealPickerPosition position, String string) {
        if (mServiceDealPickerPosition != null) {
            mServiceDealPickerPosition.put(string, position);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs after the first layout of the variant area; the isFirstRender flag makes later calls do
     * nothing.
     */
    private void initialSetUp(int referHeight) {
        if (isFirstRender) {
            // The swipe listener is built around mMainView and mBottomSheetStateListener, so the
            // state listener has to be set before the first redraw to be captured here.
            mListener = new BottomSheetUtils.OnSwipeTouchListener(getContext(), mMainView, mBottomSheetStateListener, true);
            mListener.setReferFromVariantOverlay(initialHeight);

            if (mMainView != null) {
                ViewGroup.LayoutParams params = mMainView.getLayoutParams();
                if (params != null) {
                    // Pins the sheet at initialHeight until the user drags it.
                    params.height = initialHeight;
                    mMainView.setLayoutParams(params);
                }
            }
            if(mDragIndicator != null){
                mDragIndicator.setOnTouchListener(mListener);
            }
            isFirstRender = false;
        }
    }

    /**
     * Unit adapter for the time picker's done callback; it closes the pickers and rechecks the
     * cart button.
     */
    private Unit onTimePickerDone() {
        onVariantServiceDealPickerValueUpdate();
        return Unit.INSTANCE;
    }

    /**
     * Unit adapter for the date picker's done callback; it takes the same path as the time picker.
     */
    private Unit onDatePickerDone() {
        onVariantServiceDealPickerValueUpdate();
        return Unit.INSTANCE;
    }

    /**
     * Runs from a post after the remark text is set with unlimited lines, so getLineCount reflects
     * the full text. A remark of 2 lines or fewer hides the arrow; a longer one is cut to 2 lines
     * with a down arrow.
     */
    private void limitServiceDealRemarkLines() {
        if (mServiceDealRemark.getLineCount() <= SERVICE_DEAL_MERCHANT_REMARK_LINES) {
            if (mServiceDealRemarkExpand != null) {
                mServiceDealRemarkExpand.setVisibility(View.GONE);
            }
        } else {
            // Collapsing resets the expanded flag, so the arrow's click toggle starts again from
            // the collapsed state.
            mIsServiceDealRemarkExpanded = false;
            mServiceDealRemark.setMaxLines(SERVICE_DEAL_MERCHANT_REMARK_LINES);
            if (mServiceDealRemarkExpand != null) {
                mServiceDealRemarkExpand.setVisibility(View.VISIBLE);
                mServiceDealRemarkExpand.setImageResource(R.drawable.ic_dropdown_arrow_outline);
            }
        }
    }

    /**
     * Opens a date or time picker for the service-deal input named by pKey. It returns without
     * opening anything when the type, the context, the view model or the key is missing.
     */
    private void openVariantServiceDealPicker(VariantServiceDealType serviceDealType, String pKey) {
        if (serviceDealType == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (mServiceDealViewModel == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(pKey)) {
            return;
        }

        switch (serviceDealType) {
            case DATE_PICKER: {
                // The done callback closes the picker and rechecks whether adding to cart is
                // allowed.
                ComposeView mDatePickerComposeView = VariantDatePickerWrapper.createComposeView(pKey, getContext(), mServiceDealViewModel, () -> {
                    return onDatePickerDone();
                });
                if (mVariantLayoutServiceDealPicker != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // The offset is summed while walking the components up to the one whose pKey
                    // matches, adding the recorded picker height and the input margin dimension at
                    // each step.
                    int accumulatedHeight = 0;
                    if (mProduct != null && mProduct.getServiceDealOption() != null && mProduct.getServiceDealOption().getComponents() != null) {
                        List<OCCProduct.ServiceDealOption.Component> componentList = mProduct.getServiceDealOption().getComponents();
                        for (OCCProduct.ServiceDealOption.Component component : componentList) {
                            if (component == null) {
                                continue;
                            }
                            if (mServiceDealPickerPosition != null && mServiceDealPickerPosition.get(pKey) != null ) {
                                accumulatedHeight = accumulatedHeight + mServiceDealPickerPosition.get(pKey).getHeightPx();

                                if (StringUtils.isNullOrEmpty(component.getPKey())) {
                                    continue;
                                }

                                if (component.getPKey().equalsIgnoreCase(pKey)) {
                                    break;
                                }

                                // Margin between each item
                                if (getResources() != null) {
                                    accumulatedHeight = accumulatedHeight + getResources().getDimensionPixelSize(R.dimen.service_deal_input_margin);
                                }
                            }
                        }
                    }

                    // The remark block sits above the inputs, so its height is added while it is
                    // visible.
                    if (mServiceDealRemarkLayout != null && mServiceDealRemarkLayout.getVisibility() == View.VISIBLE) {
                        accumulatedHeight = accumulatedHeight + mServiceDealRemarkLayout.getHeight();
                    }

                    if (mServiceDealComposeView != null) {
                        // The margin starts from the Compose view's current Y plus a fixed 50 px.
                        // With Y at 300 and an accumulated height of 400, the top margin is
                        // (int)(750.0) = 750 px.
                        layoutParams.topMargin = (int) (mServiceDealComposeView.getY() + accumulatedHeight + 50f);
                    }

                    mVariantLayoutServiceDealPicker.addView(mDatePickerComposeView, layoutParams);
                }

                serviceDealPickerListenerUpdate(true);
                break;
            }
            // The time picker goes into the bottom container with no computed offset.
            case TIME_PICKER: {
                ComposeView mTimePickerComposeView = ServiceDealTimePickerWrapper.createComposeView(pKey, getContext(), mServiceDealViewModel, () -> {
                    return onTimePickerDone();
                });
                if (mFragmentBottomServiceDealPicker != null) {
                    mFragmentBottomServiceDealPicker.addView(mTimePickerComposeView);
                }

                serviceDealPickerListenerUpdate(true);
                break;
            }
        }
    }

    /**
     * Shared by the picker done callbacks, the value-changed callback and taps outside a picker.
     * It closes any picker, then rebuilds the cart button state, because filling the last
     * service-deal field can enable adding to cart.
     */
    private void onVariantServiceDealPickerValueUpdate() {
        closeVariantPicker();
        if (mProduct != null) {
            setUpAddCartButtonHelper(mProduct);
        }
    }

    /**
     * Removes every picker view from both hosts, then reinstalls the outside-tap listeners. With
     * no picker open, only the listeners are set again.
     */
    private void closeVariantPicker() {
        if (mFragmentBottomServiceDealPicker != null) {
            mFragmentBottomServiceDealPicker.removeAllViews();
        }

        if (mVariantLayoutServiceDealPicker != null) {
            mVariantLayoutServiceDealPicker.removeAllViews();
        }
        serviceDealPickerListenerUpdate(false);
    }

    /**
     * Installs one listener on the product detail and the variant area, so a tap there closes an
     * open picker and rechecks the cart button.
     */
    private void serviceDealPickerListenerUpdate(boolean picking) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVariantServiceDealPickerValueUpdate();
            }
        };

        if (mProductDetail != null) {
            mProductDetail.setOnClickListener(onClickListener);
        }

        if (mVariantLayout != null) {
            mVariantLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Playback starts in a runnable posted to the player view. The player is read again inside the
     * runnable because initialExoPlayer may have replaced it by then.
     */
    private void playPrimaryVideo(String url) {
        final MediaItem mediaItem = MediaItem.fromUri(url);
        if (mPrimaryVideoPlayerView != null) {
            mPrimaryVideoPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    if(mSimpleExoPlayer == null)return;
                    mSimpleExoPlayer.setMediaItem(mediaItem);
                    mSimpleExoPlayer.prepare();
                    mSimpleExoPlayer.play();
                }
            });
        }
    }

    /**
     * Mutes the preview by setting the volume to 0; does nothing without a player.
     */
    private void setPrimaryVideoMute() {
        if(mSimpleExoPlayer == null){
            return;
        }
        mSimpleExoPlayer.setVolume(0f);
    }

    /**
     * Reads the product id from the saved bundle. If the parser cannot rebuild the product from
     * the bundle and the id is not empty, it requests the product again.
     */
    private void restoreState() {
        if (mBundle != null && mGetProductParser != null && mGetProductCaller != null) {
            mProductId = mBundle.getString(BUNDLETAG_PRODUCT_ID, "");
            if (!mGetProductParser.parseAll(mBundle)) {
                if (mProductId != null && !mProductId.equals("")) {
                    mGetProductCaller.fetch(mProductId, false);
                }
            }
        }
    }

    /**
     * Builds the caller on the working bundle with this fragment as its callback, and a parser
     * whose callback turns a parsed product into a redraw. mBundle must already be assigned,
     * because the caller is constructed with it.
     */
    private void setupApi() {
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Parse failures only show a toast; the content stays hidden because
                // toggleView(false) is never reached.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(OCCProduct product) {
                // A missing product or product id shows the overlay's error toast and asks the
                // navigation helper to go back.
                if ( product == null || StringUtils.isNullOrEmpty(product.getId()) ) {
                    showErrorMessage();
                    closeSelfFragment();
                }
                if (mVariantSelectHelper != null) {
                    mVariantSelectHelper.setProduct(product);
                }
                updateViews(product);
            }
        });
    }

    private void showErrorMessage() {
        ToastUtils.showLong(getSafeString(R.string.product_variant_overlay_error_message));
    }

    /**
     * Switches between the loading state and the content. It does nothing unless all four views
     * are bound, which leaves the progress bar as it was.
     */
    private void toggleView(boolean isLoading) {
        if ( mMainView == null || mCartAddToCartButtonLayout == null || mCartQuantityLayout == null || mCartDisabledCartLayout == null ) {
            return;
        }
        if ( isLoading ) {
            setProgressBar(true);

            // INVISIBLE, not GONE, so the views keep their layout size while loading.
            mMainView.setVisibility(View.INVISIBLE);
            mCartAddToCartButtonLayout.setVisibility(View.INVISIBLE);
            mCartQuantityLayout.setVisibility(View.INVISIBLE);
            mCartDisabledCartLayout.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);

            mMainView.setVisibility(View.VISIBLE);
            mCartQuantityLayout.setVisibility(View.VISIBLE);
            mCartAddToCartButtonLayout.setVisibility(View.VISIBLE);
            mCartDisabledCartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the image, title, price and discount tag. A null product falls back to mProduct, and
     * the method does nothing when both are null or the fragment is not attached.
     */
    private void updateBrief( OCCProduct product ) {
        if ( (product == null) && (mProduct == null) ) {
            return;
        }
        if ( !isAdded() || mProductImage == null || mStoreNameText == null ) {
            return;
        }
        if ( product == null ) {
            product = mProduct;
        }
        if (getContext() != null && mProductImage != null && product != null) {
            Glide.with(getContext()).load(OCCUtils.getImageLink(product.getDefaultImage())).into(mProductImage);
        }
        mProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEnlargeView(0, true, false);
            }
        });
        // The title joins brand and name with a spaced dash; brand "Brand" and name "Mug" give
        // "Brand - Mug".
        mStoreNameText.setText(String.join(" - ", product.getBrandName(), product.getName()));
        PriceUtils.displayWithNewStyle(getActivity(), product, mPriceOneTextView, mPriceTwoTextView, mVipTextView);
        // If PriceUtils left the second price in the newer diamond VIP color, it is switched to
        // the other diamond VIP color resource for this overlay.
        if(mPriceTwoTextView != null && getResources() != null){
            if(mPriceTwoTextView.getCurrentTextColor() == getResources().getColor(R.color.app_diamondvip_price_new)){
                mPriceTwoTextView.setTextColor(getContext().getResources().getColor(R.color.app_diamondvip_price));
            }
        }

        // The green tag is hidden at the start of every call so it cannot carry over from a
        // previously shown variant.
        if (mGreenLabDiscountTagView != null) {
            mGreenLabDiscountTagView.setVisibility(View.GONE);
        }

        // When the mainland same-price tag is added to mVipTextView, it takes precedence and the
        // green tag stays hidden.
        if (MainlandProductHelper.addMainlandSamePriceTag(getContext(),mVariantProduct,mVipTextView,false)) {
            if (mGreenLabDiscountTagView != null) {
                mGreenLabDiscountTagView.setVisibility(View.GONE);
            }
        } else if (mGreenLabDiscountTagView != null && mVipTextView != null) {
            // The discount comes from the loaded variant when there is one, otherwise from the
            // base product.
            int discountPercentage = PriceUtils.getDiscountPercentage(mVariantProduct == null ? mProduct : mVariantProduct);
            DeadLineType deadLineType = GreenLabHelper.INSTANCE.whichDeadlineBelong(mProduct, ServerTimeUtils.getCurrentTimestamp());
            DeadLineType selectedOptionDeadLineType = null;
            if (mVariantProduct != null) {
                selectedOptionDeadLineType = GreenLabHelper.INSTANCE.whichDeadlineBelong(mVariantProduct, ServerTimeUtils.getCurrentTimestamp());
            }
            // The green tag is tried when the base product, or a loaded variant, falls within a
            // deadline at the current server time. It is shown, and the VIP text hidden, only when
            // setDisplayLabel accepts the percentage.
            if((mVariantProduct != null && selectedOptionDeadLineType != null) || (deadLineType != null)){
                if (mGreenLabDiscountTagView.setDisplayLabel(discountPercentage)) {
                    mGreenLabDiscountTagView.setVisibility(View.VISIBLE);
                    mVipTextView.setVisibility(View.GONE);
                }
            } else {
                if (mGreenLabDiscountTagView != null) {
                    mGreenLabDiscountTagView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Redraws the blocks around the base product's own selected option; it does nothing if the
     * fragment is detached or no option is selected.
     */
    private void updateVariant() {
        if ( !isAdded() || mProduct == null || getActivity() == null ) {
            return;
        }
        OCCProduct.Option selectedVariantOption = mProduct.getSelectedOption();
        if ( selectedVariantOption == null ) {
            return;
        }
        redrawVariantLayout(selectedVariantOption);
    }

    /**
     * Rebuilds the variant area: the remark, one block per qualifier type of the option, and then
     * the service-deal inputs. Insurance products get a spinner, e-coupons a vertical list, and
     * everything else a flow of tappable cells.
     */
    private void redrawVariantLayout(OCCProduct.Option selectedVariantOption) {
        if ( mProduct == null || selectedVariantOption == null || mVariantLayout == null ) {
            return;
        }
        // Writing the option back to mProduct means later reads of getSelectedOption see this
        // choice.
        mProduct.setSelectedOption(selectedVariantOption);

        List<OCCProduct.Qualifier> qualifierList = selectedVariantOption.getQualifiers();
        if (qualifierList == null) {
            return;
        }
        int qualifierLength = qualifierList.size();

        Map qualifierMap = mProduct.getQualifierMaps();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // Old blocks are removed before the map check, so a product without a qualifier map ends
        // up with an empty, hidden variant area.
        mVariantLayout.removeAllViews();

        if ( (qualifierMap == null) || (layoutInflater == null) ) {
            return;
        }

        // The remark block shows only when the service-deal option has a non-empty remark.
        if (mServiceDealRemarkLayout != null) {
            if ((mProduct.getServiceDealOption() != null) && !StringUtils.isNullOrEmpty(mProduct.getServiceDealOption().getRemark())) {
                mServiceDealRemarkLayout.setVisibility(View.VISIBLE);
                if (mServiceDealRemark != null) {
                    // Lines are unlimited before the text is set, so the posted
                    // limitServiceDealRemarkLines can count the full remark once it is laid out.
                    mServiceDealRemark.setMaxLines(Integer.MAX_VALUE);
                    mServiceDealRemark.setText(mProduct.getServiceDealOption().getRemark());
                    mServiceDealRemark.post(() -> limitServiceDealRemarkLines());
                }
            } else {
                mServiceDealRemarkLayout.setVisibility(View.GONE);
            }
        }

        // Makes one block per qualifier type of the selected option, in the option's order. Types
        // with no entry, or an empty map, in the product's qualifier map are skipped.
        for (int i = 0; i < qualifierLength; i++) {
            if ( qualifierList.get(i) != null ) {
                String qualifierKey = qualifierList.get(i).getQualifierType();

                Object qualifierValue = qualifierMap.get(qualifierKey);
                if ( (qualifierValue == null) || ((qualifierValue instanceof Map) && ((Map) qualifierValue).isEmpty()) ) {
                    continue;
                }

                // The map's values are the selectable values for this type, in the map's iteration
                // order. Empty maps were skipped above, so index 0 exists.
                List<OCCProduct.Qualifier> qualifierList2 = new ArrayList<>(((Map<String, OCCProduct.Qualifier>) qualifierValue).values());

                if (qualifierList2 != null) {
                    OCCProduct.Qualifier qualifierList2item1 = qualifierList2.get(0);

                    View variantView = layoutInflater.inflate(R.layout.element_pdp_variant_overlay_block, mVariantLayout, false);
                    if ( variantView == null ) {
                        continue;
                    }
                    LinearLayout variantVariantOverlayLayout = variantView.findViewById(R.id.llVariantContainer);
                    AppCompatSpinner variantSpinner = variantView.findViewById(R.id.spVariant);
                    FlowLayout variantFlowLayout = variantView.findViewById(R.id.flVariant);
                    TextView variantTitle = variantView.findViewById(R.id.tvVariantTitle);
                    TextView variantSelectedValue = variantView.findViewById(R.id.tvVariantSelected);
                    ProductVariantVerticalViewHelper verticalViewHelper = null;
                    ProductVariantAdapter productVariantAdapter = null;

                    if ( variantSelectedValue != null ) {
                        if ( !mProduct.isInsurance() ) {
                            variantSelectedValue.setVisibility(View.VISIBLE);
                        }

                        // Shows the selected option's value at the same index as this block's
                        // type.
                        List<OCCProduct.Qualifier> qualifierList1 = selectedVariantOption.getQualifiers();
                        if ( qualifierList1 != null && qualifierList1.get(i) != null ) {
                            variantSelectedValue.setText(qualifierList1.get(i).getValue());
                        }

                        verticalViewHelper = new ProductVariantVerticalViewHelper(getActivity(), variantVariantOverlayLayout, mVariantSelectHelper);
                        // The first value decides whether the whole block uses the color or the
                        // size adapter.
                        if ( qualifierList2item1 != null && qualifierList2item1.isColorQualifier() ) {
                            productVariantAdapter =  new ProductVariantColorAdapter(getActivity(), mVariantSelectHelper);
                        } else {
                            // Insurance products turn the size adapter into a dropdown to suit the
                            // spinner.
                            productVariantAdapter = new ProductVariantSizeAdapter(getActivity(), mVariantSelectHelper);
                            ((ProductVariantSizeAdapter)productVariantAdapter).setDropdown(mProduct.isInsurance());
                        }

                        if ( variantSpinner != null && variantFlowLayout != null && variantVariantOverlayLayout != null ) {
                            ProductVariantAdapter finalProductVariantAdapter = productVariantAdapter;

                            variantSpinner.setAdapter(finalProductVariantAdapter);
                            // Must run before anything reads getSelection, because it sets the
                            // adapter's index that the spinner and the cell states below rely on.
                            findSelectedPosition(selectedVariantOption, qualifierKey, qualifierList2, verticalViewHelper, productVariantAdapter);

                            // Insurance products show only a spinner. Picking an entry passes the
                            // adapter item to the select helper, which has this fragment as its
                            // listener.
                            if( mProduct.isInsurance() ) {
                                variantFlowLayout.setVisibility(View.GONE);
                                variantSpinner.setVisibility(View.VISIBLE);
                                variantVariantOverlayLayout.setVisibility(View.GONE);
                                productVariantAdapter.setLayerIndex(i);
                                productVariantAdapter.setData(qualifierList2);
                                productVariantAdapter.notifyDataSetChanged();
                                // The second argument false sets the index without animating.
                                variantSpinner.setSelection(productVariantAdapter.getSelection(), false);
                                variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if (mVariantSelectHelper != null) {
                                            mVariantSelectHelper.onClick(finalProductVariantAdapter.getItem(position));
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                        // Do Nothing
                                    }
                                });
                            } else if( mProduct.isEcoupon() ) {
                                // E-coupons show only the vertical list, filled through the
                                // vertical helper.
                                variantFlowLayout.setVisibility(View.GONE);
                                variantSpinner.setVisibility(View.GONE);
                                variantVariantOverlayLayout.setVisibility(View.VISIBLE);
                                verticalViewHelper.setData(qualifierList2);
                                verticalViewHelper.updateViews();

                            } else if (qualifierList2item1 != null){
                                // Other products get one inflated cell per value in the flow
                                // layout, styled by whether the block is a color or a size list.
                                boolean isColorQualifier = qualifierList2item1.isColorQualifier();
                                for ( int j=0; j<qualifierList2.size(); j++ ) {
                                    if ( getActivity() == null ) {
                                        continue;
                                    }
                                    View variantOverlayVariantCellView = getActivity().getLayoutInflater().inflate(R.layout.element_product_variant_overlay_variant_cell, variantFlowLayout, false);
                                    if ( variantOverlayVariantCellView == null || getContext() == null || getContext().getResources() == null ) {
                                        continue;
                                    }
                                    LinearLayout variantOverlayVariantCellWrapper = variantOverlayVariantCellView.findViewById(R.id.llWrapper);
                                    CardView variantVariantOverlayVariantCellColorCardView = variantOverlayVariantCellView.findViewById(R.id.cvVariant);
                                    if ( variantVariantOverlayVariantCellColorCardView != null ) {
                                        // Color cells get 8 dp rounded cards and a 60 by 60 dp
                                        // wrapper; size cells have square corners, no card, and
                                        // wrap their text. On a 3x density screen, 60 dp is 180
                                        // px.
                                        float cornerRadius = isColorQualifier ? 8f : 0f;
                                        variantVariantOverlayVariantCellColorCardView.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, getContext().getResources().getDisplayMetrics()));
                                        variantVariantOverlayVariantCellColorCardView.setVisibility(isColorQualifier ? View.VISIBLE : View.GONE);
                                    }
                                    HKTVTextView variantVariantOverlayVariantCellText = variantOverlayVariantCellView.findViewById(R.id.tvVariant);
                                    ImageView variantVariantOverlayVariantCellColorImageView = variantOverlayVariantCellView.findViewById(R.id.ivMain);
                                    TextView variantVariantOverlayVariantCellOutofstockTextView = variantOverlayVariantCellView.findViewById(R.id.tvOutOfStock);
                                    HKTVTextView variantVariantOverlayVariantNameTextView = variantOverlayVariantCellView.findViewById(R.id.tvName);

                                    RelativeLayout.LayoutParams variantVariantOverlayVariantCellWrapperParams = (RelativeLayout.LayoutParams) variantOverlayVariantCellWrapper.getLayoutParams();
                                    if ( variantVariantOverlayVariantCellWrapperParams != null ) {
                                        if ( isColorQualifier ) {
                                            variantVariantOverlayVariantCellWrapperParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
                                            variantVariantOverlayVariantCellWrapperParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
                                        } else {
                                            variantVariantOverlayVariantCellWrapperParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                            variantVariantOverlayVariantCellWrapperParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                        }
                                        variantOverlayVariantCellWrapper.setLayoutParams(variantVariantOverlayVariantCellWrapperParams);
                                    }

                                    OCCProduct.Qualifier qualifierItem = qualifierList2.get(j);

                                    if ( mVariantSelectHelper != null ) {
                                        // The first value is always treated as available; any
                                        // other value counts only if the select helper finds a
                                        // matching variant.
                                        boolean isAnyVariantAvailable = (j == 0) || mVariantSelectHelper.isExist(qualifierItem);
                                        boolean isInStock = mVariantSelectHelper.isInStock(qualifierItem);
                                        // Selected means this index equals the one
                                        // findSelectedPosition set on the adapter.
                                        boolean isItemSelected = finalProductVariantAdapter.getSelection() == j;

                                        String imageStr = "";
                                        if (qualifierItem != null) {
                                            imageStr = qualifierItem.getImageUrl();
                                        }
                                        String imageUrl = OCCUtils.getImageLink(imageStr);

                                        if ( variantVariantOverlayVariantCellColorImageView != null ) {
                                            if ( isColorQualifier ) {
                                                // The image view's tag records the URL loaded into
                                                // it; a matching tag hides the image instead of
                                                // loading it again.
                                                if ( (variantVariantOverlayVariantCellColorImageView.getTag() != null) && imageUrl.equals(variantVariantOverlayVariantCellColorImageView.getTag()) ) {
                                                    variantVariantOverlayVariantCellColorImageView.setVisibility(View.GONE);
                                                } else {
                                                    variantVariantOverlayVariantCellColorImageView.setTag(imageUrl);

                                                    if (getContext() != null) {
                                                        Glide.with(getContext()).load(OCCUtils.getImageLink(imageUrl)).into(variantVariantOverlayVariantCellColorImageView);
                                                        variantVariantOverlayVariantCellColorImageView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                variantVariantOverlayVariantCellColorImageView.setVisibility(View.GONE);
                                            }
                                        }

                                        // An unavailable value uses the disabled colors.
                                        // Otherwise, being selected picks the active or inactive
                                        // highlight, and stock picks the text color and, for size
                                        // cells only, the background.
                                        if ( (getResources() != null) && (variantVariantOverlayVariantCellText != null) ) {
                                            if (!isAnyVariantAvailable) {
                                                variantOverlayVariantCellWrapper.setBackgroundColor(getResources().getColor(R.color.product_variant_disabled_highlight));
                                                if ( !isColorQualifier ) {
                                                    variantVariantOverlayVariantCellText.setBackgroundColor(getResources().getColor(R.color.product_variant_disabled_background));
                                                }
                                                variantVariantOverlayVariantCellText.setTextColor(getResources().getColor(R.color.product_variant_disabled_text));
                                            } else {
                                                if (isInStock && isItemSelected) {
                                                    // selected, in stock
                                                    variantOverlayVariantCellWrapper.setBackgroundColor(getResources().getColor(R.color.product_variant_active_highlight));
                                                    if ( !isColorQualifier ) {
                                                        variantVariantOverlayVariantCellText.setBackgroundColor(getResources().getColor(R.color.product_variant_active_background));
                                                    }
                                                    variantVariantOverlayVariantCellText.setTextColor(getResources().getColor(R.color.product_variant_overlay_selected_instock_text));
                                                } else if (!isInStock && isItemSelected) {
                                                    // selected, out of stock
                                                    variantOverlayVariantCellWrapper.setBackgroundColor(getResources().getColor(R.color.product_variant_active_highlight));
                                                    if ( !isColorQualifier ) {
                                                        variantVariantOverlayVariantCellText.setBackgroundColor(getResources().getColor(R.color.product_variant_disabled_background));
                                                    }
                                                    variantVariantOverlayVariantCellText.setTextColor(getResources().getColor(R.color.product_variant_overlay_selected_outofstock_text));
                                                } else if (isInStock) {
                                                    // unselected, in stock
                                                    variantOverlayVariantCellWrapper.setBackgroundColor(getResources().getColor(R.color.product_variant_inactive_highlight));
                                                    if ( !isColorQualifier ) {
                                                        variantVariantOverlayVariantCellText.setBackgroundColor(getResources().getColor(R.color.product_variant_inactive_background));
                                                    }
                                                    variantVariantOverlayVariantCellText.setTextColor(getResources().getColor(R.color.product_variant_overlay_selected_instock_text));
                                                } else {
                                                    // unselected, out of stock
                                                    variantOverlayVariantCellWrapper.setBackgroundColor(getResources().getColor(R.color.product_variant_inactive_highlight));
                                                    if ( !isColorQualifier ) {
                                                        variantVariantOverlayVariantCellText.setBackgroundColor(getResources().getColor(R.color.product_variant_disabled_background));
                                                    }
                                                    variantVariantOverlayVariantCellText.setTextColor(getResources().getColor(R.color.product_variant_overlay_selected_outofstock_text));
                                                }
                                            }
                                        }
                                        // The wrapper's background becomes a drawable chosen by
                                        // cell kind, and its selected state follows
                                        // isItemSelected.
                                        int variantBackgorundId = isColorQualifier ? R.drawable.bg_variant_overlay_qualifier_color_item : R.drawable.bg_variant_overlay_qualifier_size_item;
                                        variantOverlayVariantCellWrapper.setBackgroundResource(variantBackgorundId);
                                        variantOverlayVariantCellWrapper.setSelected(isItemSelected);
                                        String variantTitleColor = "#8B8B8B";
                                        String variantNameColor = "#1C1C25";
                                        if ( variantVariantOverlayVariantCellText != null ) {
                                            variantVariantOverlayVariantCellText.setBackgroundResource(R.drawable.bg_variant_overlay_qualifier_size_item_content);
                                            variantVariantOverlayVariantCellText.setEnabled(isInStock);
                                        }
                                        // The out-of-stock label shows only for values out of
                                        // stock. It turns white when that value is selected and
                                        // uses the title color otherwise.
                                        if ( variantVariantOverlayVariantCellOutofstockTextView != null) {
                                            if ( !isInStock ) {
                                                variantVariantOverlayVariantCellOutofstockTextView.setVisibility(View.VISIBLE);
                                                variantVariantOverlayVariantCellOutofstockTextView.setSelected(isItemSelected);
                                                variantVariantOverlayVariantCellOutofstockTextView.setTextColor(isItemSelected ? Color.WHITE :Color.parseColor(variantTitleColor));
                                            } else {
                                                variantVariantOverlayVariantCellOutofstockTextView.setVisibility(View.GONE);
                                            }
                                        }
                                        // Size cells show the value in the bordered text; color
                                        // cells hide that text and show the value in the name
                                        // view.
                                        if ( qualifierItem != null && variantVariantOverlayVariantCellText != null ) {
                                            variantVariantOverlayVariantCellText.setVisibility(isColorQualifier ? View.GONE : View.VISIBLE);
                                            if ( variantVariantOverlayVariantNameTextView != null) {
                                                variantVariantOverlayVariantNameTextView.setVisibility(isColorQualifier ? View.VISIBLE : View.GONE);
                                            }
                                            if ( variantVariantOverlayVariantNameTextView != null ) {
                                                // The name dims to the title color only when the
                                                // value is both out of stock and not selected.
                                                if ( !isInStock && !isItemSelected ) {
                                                    variantNameColor = variantTitleColor;
                                                }
                                                variantVariantOverlayVariantNameTextView.setTextColor(Color.parseColor(variantNameColor));
                                            }
                                            if ( !isColorQualifier ) {
                                                variantVariantOverlayVariantCellText.setText(qualifierItem.getValue());
                                            } else {
                                                if ( variantVariantOverlayVariantNameTextView != null ) {
                                                    variantVariantOverlayVariantNameTextView.setText(qualifierItem.getValue());
                                                }
                                            }
                                        }

                                        // Taps the app-wide click detector rejects are dropped.
                                        // Otherwise the qualifier goes to the select helper, which
                                        // has this fragment as its listener.
                                        variantOverlayVariantCellWrapper.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ( !HKTVmall.getClickEventDetector().onEvent(null) ) {
                                                    return;
                                                }
                                                if ( mVariantSelectHelper != null ) {
                                                    mVariantSelectHelper.onClick(qualifierItem);
                                                }
                                            }
                                        });

                                        variantFlowLayout.addView(variantOverlayVariantCellView);
                                    }
                                }

                                // The adapter still receives the values and the layer index, so
                                // its state matches the cells even though only the flow layout is
                                // shown.
                                variantSpinner.setVisibility(View.GONE);
                                variantVariantOverlayLayout.setVisibility(View.GONE);
                                finalProductVariantAdapter.setLayerIndex(i);
                                finalProductVariantAdapter.setData(qualifierList2);
                                finalProductVariantAdapter.notifyDataSetChanged();
                            }

                            // The title defaults to the color label and is replaced by a label for
                            // the first value's kind.
                            if ( variantTitle != null ) {
                                variantTitle.setText(R.string.product_add_cart_option_color);

                                if ( qualifierList2item1 != null ) {
                                    // The first matching kind wins, in this order: lens axis, lens
                                    // CYL, lens power, size with date, size with e-coupon, then
                                    // plain size. mProduct.getOptionDisplayName then chooses the
                                    // final text from the qualifier and this label.
                                    String stringDisplayType = getString(R.string.product_add_cart_option_color);
                                    if ( qualifierList2item1.isLensAxisQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_lens_axis);
                                    } else if ( qualifierList2item1.isLensCYLQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_lens_cyl);
                                    } else if ( qualifierList2item1.isLensPowerQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_lens_power);
                                    } else if ( qualifierList2item1.isSizeQualifier() && qualifierList2item1.isDateQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_date);
                                    } else if ( qualifierList2item1.isSizeQualifier() && qualifierList2item1.isEcouponQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_ecoupon);
                                    }
                                    else if ( qualifierList2item1.isSizeQualifier() ) {
                                        stringDisplayType = getString(R.string.product_add_cart_option_size);
                                    }
                                    String varTitle = "";
                                    if (mProduct != null) {
                                        varTitle = mProduct.getOptionDisplayName(qualifierList2item1, stringDisplayType);
                                    }
                                    // A colon is added unless one is already there; "Size" becomes
                                    // "Size:".
                                    if ( varTitle != null && !varTitle.endsWith(":") ) {
                                        varTitle += ":";
                                    }
                                    variantTitle.setText(varTitle);
                                }
                                if ( mVariantLayout != null ) {
                                    mVariantLayout.addView(variantView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Service-deal inputs are added only for a deals account with at least one component.
        // Their callbacks route picker opening, value changes and position reports back into this
        // fragment.
        if (getContext() != null && mServiceDealViewModel != null && mVariantLayout != null && PagesLandingV2Helper.INSTANCE.isDealsPatAccount()) {
            if (mProduct != null && mProduct.getServiceDealOption() != null && mProduct.getServiceDealOption().getComponents() != null) {
                List<OCCProduct.ServiceDealOption.Component> componentList = mProduct.getServiceDealOption().getComponents();
                if (componentList != null && !componentList.isEmpty()) {
                    mServiceDealComposeView = ServiceDealInputWrapper.createComposeView(getContext(), mServiceDealViewModel, (t, u) -> openServiceDealPickerFor(t, u), componentList, () -> onServiceDealValueUpdate(), (t, u) -> putServiceDealPickerPosition(t, u));
                    mVariantLayout.addView(mServiceDealComposeView);
                }
            }
        }

        if (mVariantLayout != null) {
            // With no blocks and no service-deal view, the variant area is hidden entirely.
            if ( mVariantLayout.getChildCount() == 0 ) {
                mVariantLayout.setVisibility(View.GONE);
            } else {
                mVariantLayout.setVisibility(View.VISIBLE);
            }

            // Posted so initialSetUp runs after the layout pass; only its first call has any
            // effect.
            mVariantLayout.post(new Runnable() {
                @Override
                public void run() {
                    if ( mVariantLayout != null ) {
                        initialSetUp(mVariantLayout.getHeight());
                    }
                }
            });
        }
    }

    /**
     * Shows the quantity, passes it to the cart helper, and updates the minus icon.
     */
    private void updateCartQuantity() {
        if ( mCartQuantityText != null && mCartQuantity != null ) {
            mCartQuantityText.setText(mCartQuantity.toString());

            if ( mAddCartButtonHelper != null ) {
                mAddCartButtonHelper.changeQuantity(mCartQuantity);
            }

            if ( mCartQuantityLess != null ) {
                // The minus icon uses the grey drawable at 1, where the minus button stops
                // lowering the quantity.
                if ( mCartQuantity < 2 ) {
                    mCartQuantityLess.setImageResource(R.drawable.ic_minus_bold_grey);
                } else {
                    mCartQuantityLess.setImageResource(R.drawable.ic_minus_bold);
                }
            }
        }
    }

    private void updatePrimaryVideo() {
        if ( (mProduct != null) && (mProduct.getVideos() != null) && (mProduct.getVideos().getGalleryUrls() != null) && (!mProduct.getVideos().getGalleryUrls().isEmpty()) ) {
            final String url = mProduct.getVideos().getGalleryUrls().get(0);
            if (!StringUtils.isNullOrEmpty(url)) {
                if (mPrimaryVideoPlayerView != null) {
                    mPrimaryVideoPlayerView.setVisibility(View.VISIBLE);
                }
                if (mProductImage != null) {
                    mProductImage.setVisibility(View.GONE);
                }
                if (mPrimaryVideoPlayerView != null) {
                    mPrimaryVideoPlayerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gotoEnlargeView(0, true, true);
                        }
                    });
                }
                initialExoPlayer();
                setPrimaryVideoMute();
                playPrimaryVideo(url);
            } else {
                if (mPrimaryVideoPlayerView != null) {
                    mPrimaryVideoPlayerView.setVisibility(View.GONE);
                }
                if (mProductImage != null) {
                    mProductImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mPrimaryVideoPlayerView != null) {
                mPrimaryVideoPlayerView.setVisibility(View.GONE);
            }
            if (mProductImage != null) {
                mProductImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Central redraw for a delivered product, whether from the first load or from a cart refresh.
     * It does nothing when the fragment is detached or the product is null.
     */
    private void updateViews(OCCProduct product) {
        // Prevent crash if the fragment is not added
        if ( !isAdded() ) {
            return;
        }
        if ( product == null ) {
            return;
        }
        mProduct = product;

        // The flash-sale flag is applied to each delivered product, including refreshed ones.
        if ( isFlashSaleRevampProduct ) {
            mProduct.setIsFlashSaleRevampProduct();
        }

        // The product's own selected option replaces any option chosen earlier.
        mSelectedOption = product.getSelectedOption();

        // Content is revealed before the check below, so it shows even when the cart bar is not
        // bound.
        toggleView(false);
        if ( mCartQuantity == null || mCartAddToCartButtonLayout == null ) {
            return;
        }
        // A new helper is built for every delivered product and carries the current quantity.
        mAddCartButtonHelper = new AddCartButtonHelper(getActivity(), mProduct, AddCartButtonHelper.TYPE_PDP_CONTENT, mCartQuantity);
        setUpAddCartButtonHelper(product);
        // Null makes updateBrief fall back to the base product just stored.
        updateBrief(null);
        updateVariant();
        updateCartQuantity();
    }

    /**
     * Decides whether adding to cart is allowed, sets up the cart bar through the helper, and
     * wires the helper's events back to this overlay and the outer listener.
     */
    private void setUpAddCartButtonHelper(OCCProduct product) {
        if (product == null) {
            return;
        }

        boolean enable;
        // The button is turned off only for a deals account whose product has service-deal
        // components that are not all filled, or when the view model is missing. For example, with
        // two components and one filled, isFilledOutAllServiceDeals decides; if it returns false,
        // the bar is built disabled. Any other product is enabled.
        if (PagesLandingV2Helper.INSTANCE.isDealsPatAccount() && product != null && product.getServiceDealOption() != null && product.getServiceDealOption().getComponents() != null && !product.getServiceDealOption().getComponents().isEmpty()) {
            OCCProduct.ServiceDealOption serviceDealOption = product.getServiceDealOption();
            if (serviceDealOption == null) {
                enable = true;
            } else {
                boolean isServiceDealsAvailable = serviceDealOption.getComponents() != null && !serviceDealOption.getComponents().isEmpty();
                boolean isFilledOut = mServiceDealViewModel != null && mServiceDealViewModel.isFilledOutAllServiceDeals(serviceDealOption);

                enable = isServiceDealsAvailable && isFilledOut;
            }
        } else {
            enable = true;
        }

        if (mAddCartButtonHelper == null) {
            return;
        }
        // Passes the service-deal values the view model has collected for this product; with no
        // view model, none are passed.
        mAddCartButtonHelper.setForVariantOverlay(
                mCartQuantityLayout,
                mCartAddToCartButtonLayout,
                mCartDisabledCartLayout,
                mCartAddToCartButtonImage,
                mCartAddToCartButtonText,
                mCartDisabledCartText,
                enable,
                mServiceDealViewModel != null ? mServiceDealViewModel.getServiceDealValueForAddCart(product.getServiceDealOption()) : null
        );

        // These settings are applied only when the cart button image is bound.
        if ( (mCartAddToCartButtonImage != null) && (mAddCartButtonHelper != null) ) {
            mCartAddToCartButtonImage.setBackground(null);
            mAddCartButtonHelper.setPingListName(mPingListName);
            mAddCartButtonHelper.setRequireRefreshReturnProduct(true);
            mAddCartButtonHelper.setSelectedOption(mSelectedOption);
            mAddCartButtonHelper.setInsuranceDialogListener(mInsuranceDialogListener);
            mAddCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int returnType, int addedQuantity) {
                    // This form closes the shared menu overlay container and then forwards the
                    // event; when that container is null, nothing is forwarded.
                    if ( ContainerUtils.S_MENUOVERLAY_CONTAINER == null ) {
                        return;
                    }

                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onAddCart(returnType, addedQuantity);
                    }
                }

                @Override
                public void onRefreshRequired() {
                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onRefreshRequired();
                    }
                }

                @Override
                public void onRefreshRequired(OCCProduct product) {
                    // A refreshed product is redrawn through updateViews, which replaces
                    // mAddCartButtonHelper, before the outer listener is told.
                    updateViews(product);
                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onRefreshRequired(product);
                    }
                }

                @Override
                public void onAddCart(int returnType, int addedQuantity, int quantity) {
                    // The form that reports the quantity closes this overlay through the
                    // navigation helper rather than the menu container.
                    closeSelfFragment();
                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onAddCart(returnType, addedQuantity, quantity);
                    }
                }

                @Override
                public void onAddNotifyMe() {
                    closeSelfFragment();
                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onAddNotifyMe();
                    }
                }

                @Override
                public void onClickNotifyMe() {
                    if ( ContainerUtils.S_MENUOVERLAY_CONTAINER == null ) {
                        return;
                    }

                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                    if ( mOnAddCartListener != null ) {
                        mOnAddCartListener.onClickNotifyMe();
                    }
                }
            });
        }
    }

    /**
     * Must be set before the first redraw, because initialSetUp captures the listener when it
     * builds the swipe handler.
     */
    public void setBottomSheetStateListener( BottomSheetUtils.Listener bottomSheetLister ) {
        mBottomSheetStateListener = bottomSheetLister;
    }

    /**
     * Takes effect only if called before updateViews reads it; there is no range check here, while
     * the buttons keep the value between 1 and 99.
     */
    public void setInitQuantity(int quantity) {
        mCartQuantity = quantity;
    }

    public void setInsuranceDialogListener(AddCartButtonHelper.InsuranceDialogListener insuranceDialogListener) {
        mInsuranceDialogListener = insuranceDialogListener;
    }

    /**
     * A null product keeps the previous flag.
     */
    public void setIsFlashSaleRevampProduct(OCCProduct product) {
        if (product != null) {
            isFlashSaleRevampProduct = product.isFlashSaleRevampProduct();
        }
    }

    /**
     * Receives every add-cart, notify-me and refresh event that the helper listener forwards.
     */
    public void setOnAddCartListener(AddCartButtonHelper.Listener listener) {
        mOnAddCartListener = listener;
    }

    /**
     * Handed to each new AddCartButtonHelper.
     */
    public void setPingListName( String pingListName ) {
        mPingListName = pingListName;
    }

    /**
     * Must be set before onCreateDelayed calls fetchData. It is also saved in storeState and must
     * be non-empty for fetchProductVariants to fetch.
     */
    public void setProductId( String productId ) {
        mProductId = productId;
    }

    /**
     * Does nothing until onPostCreate has created the NinjaHelper.
     */
    public void closeSelfFragment() {
        if(mNinjaHelper != null){
            mNinjaHelper.goBack();
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Stops and releases any existing player before building a new one, so this fragment holds at
     * most one. The listener loops playback by seeking to 0 when the state reaches STATE_ENDED,
     * and hides the player view on an error.
     */
    public void initialExoPlayer(){
        if (mSimpleExoPlayer != null){
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }
        mSimpleExoPlayer = new ExoPlayer.Builder(getContext()).build();
        mSimpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    if(mSimpleExoPlayer == null){
                        return;
                    }
                    mSimpleExoPlayer.seekTo(0); // Loop
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if(mPrimaryVideoPlayerView != null){
                    mPrimaryVideoPlayerView.setVisibility(View.GONE);
                }
            }
        });
        if(mPrimaryVideoPlayerView != null){
            mPrimaryVideoPlayerView.setPlayer(mSimpleExoPlayer);
        }
    }

    /**
     * Starts the load: shows progress, builds the caller and parser, restores from saved state
     * when present, then requests the product by mProductId.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);
        setupApi();
        if ( mHasSavedState ) {
            restoreState();
        }
        fetchData();
    }

    /**
     * Binds the views and wires the buttons, hides the content until data arrives, and gets both
     * view models. Reads the fullscreen flag from the arguments first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments() != null){
            mIsFullScreen = getArguments().getBoolean("mIsFullscreen");
        }
        View mRootView = inflater.inflate(R.layout.fragment_product_variant_overlay, container, false);
        mMainView = mRootView.findViewById(R.id.rlMain);
        mProductMedia = mRootView.findViewById(R.id.rvProductMedia);
        mProductImage = mRootView.findViewById(R.id.ivProductImage);
        mProductImageLayout = mRootView.findViewById(R.id.cvProductMedia);
        if(mProductImageLayout != null){
            // Tapping the media card opens the gallery with the bottom slide.
            mProductImageLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    gotoEnlargeView(0, true, true);
                }
            });
        }
        mPrimaryVideoPlayerView = mRootView.findViewById(R.id.pvProductVideo);
        mProductDetail = mRootView.findViewById(R.id.llProductDetail);
        mStoreNameText = mRootView.findViewById(R.id.tvDetailStoreName);
        mPriceOneTextView = mRootView.findViewById(R.id.tvPriceOne);
        mPriceTwoTextView = mRootView.findViewById(R.id.tvPriceTwo);
        mVipTextView = mRootView.findViewById(R.id.tvVipTag);
        mGreenLabDiscountTagView = mRootView.findViewById(R.id.ivGreenLabDiscountTag);
        mVariantLayout = mRootView.findViewById(R.id.llVariant);
        mCloseButton = mRootView.findViewById(R.id.ivCloseButton);
        mCartQuantityLayout = mRootView.findViewById(R.id.llCartQuantity);
        mCartQuantityLess = mRootView.findViewById(R.id.ibCartQuantityLess);
        mCartQuantityText = mRootView.findViewById(R.id.tvCartQuantity);
        mCartQuantityPlus = mRootView.findViewById(R.id.ibCartQuantityPlus);
        mCartAddToCartButtonLayout = mRootView.findViewById(R.id.rlCartAddToCart);
        mCartAddToCartButtonImage = mRootView.findViewById(R.id.ivCartAddToCart);
        mCartAddToCartButtonText = mRootView.findViewById(R.id.tvCartAddToCart);
        mCartDisabledCartLayout = mRootView.findViewById(R.id.llCartDisabledCart);
        mCartDisabledCartText = mRootView.findViewById(R.id.tvCartDisabledCart);
        mBottomLayout = mRootView.findViewById(R.id.rlBottom);
        mContentLayout = mRootView.findViewById(R.id.rlContentLayout);
        mFragmentBottomServiceDealPicker = mRootView.findViewById(R.id.llFragmentBottomServiceDealPicker);
        mViewBottomServiceDealPicker = mRootView.findViewById(R.id.llViewBottomServiceDealPicker);
        mVariantLayoutServiceDealPicker = mRootView.findViewById(R.id.llVariantLayoutServiceDealPicker);
        mServiceDealRemarkLayout = mRootView.findViewById(R.id.llServiceDealRemark);
        mServiceDealRemark = mRootView.findViewById(R.id.tvServiceDealRemark);
        mServiceDealRemarkExpand = mRootView.findViewById(R.id.ivServiceDealRemarkExpand);

        // The select helper gets this fragment as its listener and exists before any redraw passes
        // it to adapters and cells.
        mVariantSelectHelper = new ProductVariantSelectHelper(this);
        if ( mCartQuantityLess != null ) {
            mCartQuantityLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mCartQuantity == null ) {
                        return;
                    }
                    // Lower bound 1: a tap at 1 leaves the quantity unchanged.
                    if( mCartQuantity <= 1 ) {
                        return;
                    }
                    mCartQuantity--;
                    updateCartQuantity();
                }
            });
        }

        if ( mCartQuantityPlus != null ) {
            mCartQuantityPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCartQuantity == null ) {
                        return;
                    }
                    // Upper bound 99: a tap at 99 leaves the quantity unchanged.
                    if( mCartQuantity >= 99 ) {
                        return;
                    }
                    mCartQuantity++;
                    updateCartQuantity();
                }
            });
        }

        if ( mCloseButton != null ) {
            mCloseButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelfFragment();
                }
            });
        }
        // Content stays hidden until the product arrives and updateViews calls toggleView(false).
        toggleView(true);

        // Outside fullscreen, the container's background is cleared and the drag indicator inside
        // rlMain is looked up for the swipe listener.
        if (!mIsFullScreen) {
            if(container != null){
                container.setBackground(null);
            }
            View sheerLayout = mRootView.findViewById(R.id.rlMain);

            if(sheerLayout != null){
                mDragIndicator = sheerLayout.findViewById(R.id.llDragIndicator);
            }
            if(mDragIndicator != null){
                mDragIndicator.setOnTouchListener(mListener);
            }
        }

        if (HKTVmall.getInstance() != null && HKTVmall.getInstance().productRepository != null) {
            // The variant view model is scoped to this fragment and built with the app's product
            // repository. Without that repository it stays null, and variant clicks do nothing.
            mProductVariantViewModel = new ViewModelProvider(this, new VariantOverlayViewModel.Companion.VariantOverlayViewModelFactory(HKTVmall.getInstance().productRepository)).get(VariantOverlayViewModel.class);
        }

        if (getContext() != null) {
            // The service-deal view model is scoped to the hosting context, which must be a
            // ViewModelStoreOwner or the cast throws. clearData empties any values left in that
            // shared instance.
            ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) getContext();
            mServiceDealViewModel = new ViewModelProvider(viewModelStoreOwner, new ServiceDealViewModel.Companion.ServiceDealViewModelFactory()).get(ServiceDealViewModel.class);
            mServiceDealViewModel.clearData();
        }

        if (mServiceDealRemarkExpand != null) {
            mServiceDealRemarkExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips between the full remark with an up arrow and the 2-line view
                    // with a down arrow.
                    mIsServiceDealRemarkExpanded = !mIsServiceDealRemarkExpanded;
                    if (mServiceDealRemark != null) {
                        mServiceDealRemark.setMaxLines(mIsServiceDealRemarkExpanded? Integer.MAX_VALUE : SERVICE_DEAL_MERCHANT_REMARK_LINES);
                    }
                    if (mServiceDealRemarkExpand != null) {
                        mServiceDealRemarkExpand.setImageResource(mIsServiceDealRemarkExpanded? R.drawable.ic_dropdown_arrow_outline_reverse : R.drawable.ic_dropdown_arrow_outline);
                    }
                }
            });
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request failures only show a toast; the content stays hidden.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Creates the navigation helper used by closeSelfFragment; close requests before this do
        // nothing.
        mNinjaHelper = new NinjaHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The product id is added to the outgoing state through storeState before the superclass
        // saves it.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles only replies from this fragment's product caller. parseLast reads the result from
     * mBundle and ends in the parser callback set up in setupApi.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if ( (caller != null) && (caller.equals(mGetProductCaller)) ) {
            if (mGetProductParser != null) {
                mGetProductParser.parseLast(mBundle);
            }
        }
    }

    /**
     * The option id names the variant product to load, and the option itself becomes the selection
     * when that product arrives.
     */
    @Override
    public void onVariantClick(OCCProduct.Option variantOption) {
        if ( variantOption == null ) {
            return;
        }
        fetchProductVariants(variantOption.getId(), variantOption);
    }

    /**
     * mBundle and mHasSavedState are set before super.onViewCreated; setupApi gives mBundle to the
     * caller, and restoreState reads both.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds the product id under BUNDLETAG_PRODUCT_ID to whatever the superclass stores, so
     * restoreState can fetch again after recreation.
     */
    @Override
    protected Bundle storeState(Bundle saveInstanceState, Bundle bundle) {
        saveInstanceState = super.storeState(saveInstanceState, bundle);
        saveInstanceState.putString(BUNDLETAG_PRODUCT_ID, mProductId);

        return saveInstanceState;
    }

    /**
     * Passes the full-screen change to the shared service-deal view model; does nothing without
     * it.
     */
    public void updateIsFullScreen(){
        if(mServiceDealViewModel != null){
            mServiceDealViewModel.updateIsFullScreen();
        }
    }
}
