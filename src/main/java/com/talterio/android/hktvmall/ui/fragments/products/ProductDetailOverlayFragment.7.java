package com.talterio.android.hktvmall.ui.fragments.products;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.PiProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductRecentlyHorizontalAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductRecommendHorizontalAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantColorAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVariantSizeAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductVideoTitleAdapter;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.ProductVariantVerticalViewHelper;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.community.UserCommentAndRatingReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthFrameLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl.HKTVClickURLSpan;
import com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl.HKTVLinkifyUtils;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Detail overlay for a single product. All views are bound in onCreateView; the scroll listener
 * drives the section tabs, lazy image loading and one-time impression pings for each
 * recommendation block.
 */
public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    /**
     * These flags make each recommendation block send its impression ping at most once per
     * fragment instance. Once a flag is true, later scrolls never ping that block again.
     */
    boolean buyBuyPIViewHasPinged;
    boolean categoryViewHasPinged;

    public Context mContext;

    private View mNavigationInnerLayout;
    private HKTVTextView mNavigationText1;
    private HKTVTextView mNavigationText2;
    private HKTVTextView mNavigationText3;
    private HKTVTextView mNavigationText4;
    private View mNavigationHighlight;
    private View mNavigationSplitter2;
    private View mNavigationSplitter3;
    private View mNavigationAddToCartButtonLayout;
    private ImageView mNavigationAddToCartButtonImage;
    private HKTVTextView mNavigationAddToCartButtonText;
    private View mNavigationDisabledCartLayout;
    private HKTVTextView mNavigationDisabledCartText;

    private AspectRatioWidthFrameLayout mPrimaryPhotoLayout;
    private ImageView mPrimaryPhotoThumbnailImage;
    private ImageView mPrimaryPhotoImage;
    private HKTVTextView mBasicBrandNameText;
    private HKTVTextView mBasicNameText;
    private HKTVTextView mBasicDetailText;
    private PriceTextView mPriceFirstText;
    private PriceTextView mPriceSecondText;
    private View mPriceVipTag;
    private HKTVTextView mPriceReferenceText;
    private LinearLayout mDeliveryLabelBlock;
    private ImageView mDeliveryLabelIconIv;
    private TextView mDeliveryLabelNameTv;
    private View mDeliveryFeeLayout;
    private HKTVTextView mDeliveryFeeMessage;
    private LinearLayout mDeliveryFeeLabelLayout;
    private ImageView mDeliveryFeeLabelIcon;
    private TextView mDeliveryFeeLabelName;
    private View mGoldVipRebateLayout;
    private HKTVTextView mGoldVipRebateText;
    private View mDiamondVipRebateLayout;
    private HKTVTextView mDiamondVipRebateText;
    private LinearLayout mAllPromotionLayout;
    private View mInformationShortDescriptionLayout;
    private HKTVTextView mInformationShortDescriptionTitleText;
    private HKTVWebView mInformationShortDescriptionWeb;
    private View mInformationShortDescriptionMore;
    private View mInformationSearchCodeLayout;
    private HKTVTextView mInformationSearchCodeText;
    private View mInformationDeliveryReturnLayout;
    private HKTVTextView mInformationDeliveryReturnTitleText;
    private HKTVTextView mInformationDeliveryReturnText;
    private View mCartLayout;
    private View mCartQuantityLayout;
    private ImageButton mCartQuantityLess;
    private HKTVTextView mCartQuantityText;
    private ImageButton mCartQuantityPlus;
    private View mCartAddToCartButtonLayout;
    private ImageView mCartAddToCartButtonImage;
    private HKTVTextView mCartAddToCartButtonText;
    private View mCartDisabledCartLayout;
    private HKTVTextView mCartDisabledCartText;
    private View mActionLayout;
    private View mActionShareLayout;
    private View mActionWishlistLayout;
    private View mActionReviewLayout;
    private View mPiRecommendationSameShopLayout;
    private TextView mPiSameShopTitleTv;
    private RecyclerView mPiSameShopRv;
    private View mPiRecommendationShopPopularLayout;
    private TextView mPiShopPopularTitleTv;
    private RecyclerView mPiShopPopularRv;
    private View mPiRecommendationViewViewLayout;
    private TextView mPiViewViewTitleTv;
    private RecyclerView mPiViewViewRv;
    private View mPiRecommendationBuyBuyLayout;
    private TextView mPiBuyBuyTitleTv;
    private RecyclerView mPiBuyBuyRv;
    private View mPiRecommendationMayLikeLayout;
    private TextView mPiMayLikeTitleTv;
    private RecyclerView mPiMayLikeRv;
    private View mPhotosLayout;
    private WebView mPhotosWebView;
    private View mDetailLayout;
    private View mDetailContentBlock;
    private HKTVTextView mDetailTitleText;
    private HKTVWebView mDetailContentWeb;
    private View mDetailOverlay;
    private View mDetailMargin;
    private HKTVTextView mDetailMoreText;
    private View mDetailActionLayout;
    private HKTVTextView mDetailActionSpecText;
    private HKTVTextView mDetailActionDeliveryText;
    private HKTVTextView mDetailActionTCText;
    private HKTVTextView mDetailActionReserveTCText;

    private CommunityProductReviewView mCommunityProductLatestReviewUI;

    private String mProductId;
    private PiProductBriefAdapter mPiSameShopAdapter;
    private PiProductBriefAdapter mPiViewViewAdapter;
    private PiProductBriefAdapter mPiBuyBuyAdapter;
    private PiProductBriefAdapter mPiMayLikeAdapter;
    private PiProductBriefAdapter.OnItemClickListener mPiProductOnClickListener;
    private JavaScriptInterface mJavaScriptInterface;
    private HKTVClickURLSpan.OnURLClickListener mOnDescURLClickListener;

    private LinearLayout llSRTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_product_detail_overlay, container, false);

        ButterKnife.bind(this, view);

        mContext = getActivity();

        mNavigationInnerLayout = view.findViewById(R.id.rlNavigationInner);
        mNavigationText1 = (HKTVTextView) view.findViewById(R.id.tvNavigation1);
        mNavigationText2 = (HKTVTextView) view.findViewById(R.id.tvNavigation2);
        mNavigationText3 = (HKTVTextView) view.findViewById(R.id.tvNavigation3);
        mNavigationText4 = (HKTVTextView) view.findViewById(R.id.tvNavigation4);
        mNavigationHighlight = view.findViewById(R.id.vNavigationHighlight);
        mNavigationSplitter2 = view.findViewById(R.id.vNavigationSplitter2);
        mNavigationSplitter3 = view.findViewById(R.id.vNavigationSplitter3);
        mNavigationAddToCartButtonLayout = view.findViewById(R.id.rlNavigationAddToCart);
        mNavigationAddToCartButtonImage = (ImageView) view.findViewById(R.id.ivNavigationAddToCart);
        mNavigationAddToCartButtonText = (HKTVTextView) view.findViewById(R.id.tvNavigationAddToCart);
        mNavigationDisabledCartLayout = view.findViewById(R.id.llNavigationDisabledCart);
        mNavigationDisabledCartText = (HKTVTextView) view.findViewById(R.id.tvNavigationDisabledCart);
        mScrollView = (HKTVScrollView) view.findViewById(R.id.svMain);
        mTopStoreLayout = view.findViewById(R.id.llTopStore);
        mTopStoreLogoImage = (ImageView) view.findViewById(R.id.ivTopStoreLogo);
        mTopStoreNameText = (HKTVTextView) view.findViewById(R.id.tvTopStoreName);
        mPrimaryPhotoLayout = (AspectRatioWidthFrameLayout) view.findViewById(R.id.flPrimaryPhotoLayout);
        mPrimaryPhotoThumbnailImage = (ImageView) view.findViewById(R.id.ivPrimaryPhotoThumbnail);
        mPrimaryPhotoImage = (ImageView) view.findViewById(R.id.ivPrimaryPhoto);
        mBasicBrandNameText = (HKTVTextView) view.findViewById(R.id.tvBasicBrandName);
        mBasicNameText = (HKTVTextView) view.findViewById(R.id.tvBasicName);
        mBasicDetailText = (HKTVTextView) view.findViewById(R.id.tvBasicDetail);
        mPriceFirstText = (PriceTextView) view.findViewById(R.id.tvPriceFirst);
        mPriceSecondText = (PriceTextView) view.findViewById(R.id.tvPriceSecond);
        mPriceVipTag = view.findViewById(R.id.tvPriceVipTag);
        mPriceReferenceText = (HKTVTextView) view.findViewById(R.id.tvPriceReference);
        mSettlementIconIv = (ImageView) view.findViewById(R.id.iv24HoursDelivery);
        mDeliveryLabelBlock = (LinearLayout) view.findViewById(R.id.llDeliveryLabelInfo);
        mDeliveryLabelIconIv = (ImageView) view.findViewById(R.id.ivDeliveryLabelInfo);
        mDeliveryLabelNameTv = (TextView) view.findViewById(R.id.tvDeliveryLabelName);
        mDeliveryFeeLayout = view.findViewById(R.id.ll_delivery_fee_block);
        mDeliveryFeeMessage = (HKTVTextView) view.findViewById(R.id.deliveryFeeMessage);
        mDeliveryFeeLabelLayout = (LinearLayout) view.findViewById(R.id.llDeliveryFeeLabelLayout);
        mDeliveryFeeLabelIcon = (ImageView) view.findViewById(R.id.deliveryFeeLabelIcon);
        mDeliveryFeeLabelName = (TextView) view.findViewById(R.id.deliveryFeeLabelName);
        mRebateLayout = view.findViewById(R.id.llRebateLayout);
        mRebateText = (HKTVTextView) view.findViewById(R.id.tvRebate);
        mVipRebateLayout = view.findViewById(R.id.llVipRebateLayout);
        mVipRebateText = (HKTVTextView) view.findViewById(R.id.tvVipRebate);
        mGoldVipRebateLayout = view.findViewById(R.id.llGoldVipRebateLayout);
        mGoldVipRebateText = (HKTVTextView) view.findViewById(R.id.tvGoldVipRebate);
        mDiamondVipRebateLayout = view.findViewById(R.id.llDiamondVipRebateLayout);
        mDiamondVipRebateText = (HKTVTextView) view.findViewById(R.id.tvDiamondVipRebate);
        mAllPromotionLayout = (LinearLayout) view.findViewById(R.id.llAllPromotionLayout);
        mReviewLayout = view.findViewById(R.id.llReviewLayout);
        mReviewStarLayout = view.findViewById(R.id.llReviewStar);
        mReviewStar1 = (ImageView) view.findViewById(R.id.ivReviewStar1);
        mReviewStar2 = (ImageView) view.findViewById(R.id.ivReviewStar2);
        mReviewStar3 = (ImageView) view.findViewById(R.id.ivReviewStar3);
        mReviewStar4 = (ImageView) view.findViewById(R.id.ivReviewStar4);
        mReviewStar5 = (ImageView) view.findViewById(R.id.ivReviewStar5);
        mReviewRatingText = (HKTVTextView) view.findViewById(R.id.tvReviewRating);
        mReviewDescriptionText = (HKTVTextView) view.findViewById(R.id.tvReviewDescription);
        mReviewsCollection = (LinearLayout) view.findViewById(R.id.llReviewsCollection);
        mInformationShortDescriptionLayout = view.findViewById(R.id.llInformationShortDescriptionLayout);
        mInformationShortDescriptionTitleText = (HKTVTextView) view.findViewById(R.id.tvInformationShortDescriptionTitle);
        mInformationShortDescriptionWeb = (HKTVWebView) view.findViewById(R.id.wvInformationShortDescription);
        mInformationShortDescriptionMore = view.findViewById(R.id.tvInformationShortDescriptionMore);
        mInformationSearchCodeLayout = view.findViewById(R.id.llInformationSearchCodeLayout);
        mInformationSearchCodeText = (HKTVTextView) view.findViewById(R.id.tvInformationSearchCode);
        mInformationDeliveryReturnLayout = view.findViewById(R.id.llInformationDeliveryReturnLayout);
        mInformationDeliveryReturnTitleText = (HKTVTextView) view.findViewById(R.id.tvInformationDeliveryReturnTitle);
        mInformationDeliveryReturnText = (HKTVTextView) view.findViewById(R.id.tvInformationDeliveryReturn);
        mVariantCartLayout = view.findViewById(R.id.llVariantCart);
        mVariantLayout = (LinearLayout) view.findViewById(R.id.llVariant);
        mVariantColorLayout = view.findViewById(R.id.llVariantColor);
        mVariantColorHListView = (HListView) view.findViewById(R.id.hlvVariantColor);
        mVariantColorContainer = (LinearLayout) view.findViewById(R.id.llVariantColorContainer);
        mVariantSizeLayout = view.findViewById(R.id.llVariantSize);
        mVariantSizeNormalTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeNormalTitle);
        mVariantSizeDateTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeDateTitle);
        mVariantSizeEcouponTitleText = (HKTVTextView) view.findViewById(R.id.tvVariantSizeEcouponTitle);
        mVariantSizeHListView = (HListView) view.findViewById(R.id.hlvVariantSize);
        mVariantSizeContainer = (LinearLayout) view.findViewById(R.id.llVariantSizeContainer);
        mCartLayout = view.findViewById(R.id.llCart);
        mCartQuantityLayout = view.findViewById(R.id.llCartQuuantity);
        mCartQuantityLess = (ImageButton) view.findViewById(R.id.ibCartQuantityLess);
        mCartQuantityText = (HKTVTextView) view.findViewById(R.id.tvCartQuantity);
        mCartQuantityPlus = (ImageButton) view.findViewById(R.id.ibCartQuantityPlus);
        mCartAddToCartButtonLayout = view.findViewById(R.id.rlCartAddToCart);
        mCartAddToCartButtonImage = (ImageView) view.findViewById(R.id.ivCartAddToCart);
        mCartAddToCartButtonText = (HKTVTextView) view.findViewById(R.id.tvCartAddToCart);
        mCartDisabledCartLayout = view.findViewById(R.id.llCartDisabledCart);
        mCartDisabledCartText = (HKTVTextView) view.findViewById(R.id.tvCartDisabledCart);
        mActionLayout = view.findViewById(R.id.llAction);
        mActionShareLayout = view.findViewById(R.id.rlActionShare);
        mActionWishlistLayout = view.findViewById(R.id.rlActionWishlist);
        mActionReviewLayout = view.findViewById(R.id.rlActionReview);
        mWishlistText = (HKTVTextView) view.findViewById(R.id.tvActionWishlist);
        mRecommendationSubCatLayout = view.findViewById(R.id.llRecommendationSubCat);
        mRecommendationSubCatTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationSubCat);
        mRecommendationSubCatListView = (HListView) view.findViewById(R.id.hlvRecommendationSubCat);
        mRecommendationSkuLayout = view.findViewById(R.id.llRecommendationSku);
        mRecommendationSkuTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationSku);
        mRecommendationSkuListView = (HListView) view.findViewById(R.id.hlvRecommendationSku);
        mRecommendationCategoryLayout = view.findViewById(R.id.llRecommendationCategory);
        mRecommendationCategoryTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendationCategory);
        mRecommendationCategoryListView = (HListView) view.findViewById(R.id.hlvRecommendationCategory);
        mRecommendationLayout = view.findViewById(R.id.llRecommendation);
        mRecommendationTitleText = (HKTVTextView) view.findViewById(R.id.tvRecommendation);
        mRecommendationContainer = (LinearLayout) view.findViewById(R.id.llRecommendationContainer);
        mPiRecommendationSameShopLayout = view.findViewById(R.id.llPiRecommendSameShop);
        mPiSameShopTitleTv = (TextView) view.findViewById(R.id.tvPiSameShopTitle);
        mPiSameShopRv = (RecyclerView) view.findViewById(R.id.rvPiSameShop);
        mPiRecommendationShopPopularLayout = view.findViewById(R.id.llPiRecommendShopPopular);
        mPiShopPopularTitleTv = (TextView) view.findViewById(R.id.tvPiShopPopularTitle);
        mPiShopPopularRv = (RecyclerView) view.findViewById(R.id.rvPiShopPopular);
        mPiRecommendationViewViewLayout = view.findViewById(R.id.llPiRecommendViewView);
        mPiViewViewTitleTv = (TextView) view.findViewById(R.id.tvPiViewViewTitle);
        mPiViewViewRv = (RecyclerView) view.findViewById(R.id.rvPiViewView);
        mPiRecommendationBuyBuyLayout = view.findViewById(R.id.llPiRecommendBuyBuy);
        mPiBuyBuyTitleTv = (TextView) view.findViewById(R.id.tvPiBuyBuyTitle);
        mPiBuyBuyRv = (RecyclerView) view.findViewById(R.id.rvPiBuyBuy);
        mPiRecommendationMayLikeLayout = view.findViewById(R.id.llPiRecommendMayLike);
        mPiMayLikeTitleTv = (TextView) view.findViewById(R.id.tvPiMayLikeTitle);
        mPiMayLikeRv = (RecyclerView) view.findViewById(R.id.rvPiMayLike);
        mRecentlyLayout = view.findViewById(R.id.llRecently);
        mRecentlyListView = (HListView) view.findViewById(R.id.hlvRecently);
        mPhotosLayout = view.findViewById(R.id.rlPhotos);
        mPhotosWebView = (WebView) view.findViewById(R.id.wvPhotos);
        mVideosLayout = view.findViewById(R.id.rlVideos);
        mVideoTitleRv = (RecyclerView) view.findViewById(R.id.rvVideoTitle);
        mVideoContainer = (ViewGroup) view.findViewById(R.id.llVideosInner);

        mDetailLayout = view.findViewById(R.id.rlDetail);
        mDetailContentBlock = view.findViewById(R.id.rlDetailInner);
        mDetailTitleText = (HKTVTextView) view.findViewById(R.id.tvDetailTitle);
        mDetailContentWeb = (HKTVWebView) view.findViewById(R.id.wvDetailContent);
        mDetailOverlay = view.findViewById(R.id.vDetailOverlay);
        mDetailMargin = view.findViewById(R.id.vDetailMargin);
        mDetailMoreText = (HKTVTextView) view.findViewById(R.id.tvDetailMore);
        mTncDetailLayout = view.findViewById(R.id.rlTncDetail);
        mTncDetailContentBlock = view.findViewById(R.id.rlTncDetailInner);
        mTncDetailTitleText = (HKTVTextView) view.findViewById(R.id.tvTncDetailTitle);
        mTncDetailContentWeb = (HKTVWebView) view.findViewById(R.id.wvTncDetailContent);
        mTncDetailOverlay = view.findViewById(R.id.vTncDetailOverlay);
        mTncDetailMargin = view.findViewById(R.id.vTncDetailMargin);
        mTncDetailMoreText = (HKTVTextView) view.findViewById(R.id.tvTncDetailMore);
        mStoreLayout = view.findViewById(R.id.llStore);
        mStoreLogoImage = (ImageView) view.findViewById(R.id.ivStoreLogo);
        mStoreNameText = (HKTVTextView) view.findViewById(R.id.tvStoreName);
        mStoreDescriptionLayout = view.findViewById(R.id.llStoreDescription);
        mStoreDescriptionText = (HKTVTextView) view.findViewById(R.id.tvStoreDescription);
        mDetailActionLayout = view.findViewById(R.id.llDetailAction);
        mDetailActionDeliveryText = (HKTVTextView) view.findViewById(R.id.tvDetailActionDelivery);
        mDetailActionSpecText = (HKTVTextView) view.findViewById(R.id.tvDetailActionSpec);
        mDetailActionTCText = (HKTVTextView) view.findViewById(R.id.tvDetailActionTC);
        mDetailActionReserveTCText = (HKTVTextView) view.findViewById(R.id.tvDetailActionReserveTC);

        mllBP = (LinearLayout) view.findViewById(R.id.llBP);

        llSRTV = (LinearLayout) view.findViewById(R.id.llSRTV);
        shopRateView = (ShopRateView) view.findViewById(R.id.srv);
        shopRateTagView = (ShopRateTagView) view.findViewById(R.id.srtv);
        shopRateTagView2 = (ShopRateTagView) view.findViewById(R.id.srtv2);
        shopRateTagView3 = (ShopRateTagView) view.findViewById(R.id.srtv3);

        rlWarrantyInner = (RelativeLayout) view.findViewById(R.id.rlWarrantyInner);
        tvWarrantyTitle = (HKTVTextView) view.findViewById(R.id.tvWarrantyTitle);
        wvWarrantyContent = (HKTVWebView) view.findViewById(R.id.wvWarrantyContent);
        vWarrantyOverlay = view.findViewById(R.id.vWarrantyOverlay);

        // Show Production Review
        mCommunityProductLatestReviewUI = (CommunityProductReviewView) view.findViewById(R.id.llProductLatestReviewView);
        mUserCommentAndRatingView = (UserCommentAndRatingReviewView) view.findViewById(R.id.userCommentAndRating);

        mOnDescURLClickListener = HKTVLinkifyUtils.getOnUrlClickListenerInstance(getActivity());

        mPrimaryPhotoLayout.setAspectRatio(0.8f);

        if (HKTVmallHostConfig.WISH_LIST) {
            mWishlistText.setText(getSafeString(R.string.shared_list_mylist_detail_add_mylist));
        } else {
            mWishlistText.setText(getSafeString(R.string.product_detail_tools_button_wishlist));
        }

        mScrollView.setParallaxToggleMenu(true);

        mScrollView.setVisibility(View.GONE);

        mScrollView  .setListener(new HKTVScrollView.Listener() {
            @Override
            public void onShowMenuBar() {
                batchFadeIn();
            }

            @Override
            public void onHideMenuBar() {
                batchFadeOut();
            }

            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scroll events can arrive before the shortcut array is built or before the
                // product has loaded. Bail out until both exist, because every branch below
                // indexes the shortcut array and reads the product.
                if (getViewShortcut(ProductDetailOverlayFragment.this) == null || getProduct(ProductDetailOverlayFragment.this) == null) {
                    return;
                }

                // Any user scroll cancels a pending programmatic anchor. The layout-change
                // listener is removed from the photos layout's parent and then cleared, so it
                // cannot jump the page after the user has moved.
                if (getAnchorLayoutListener(ProductDetailOverlayFragment.this) != null) {
                    ((View) getPhotosLayout(ProductDetailOverlayFragment.this).getParent()).removeOnLayoutChangeListener(getAnchorLayoutListener(ProductDetailOverlayFragment.this));
                    setAnchorLayoutListener(ProductDetailOverlayFragment.this, null);
                }

                // The delayed anchor runnable is cancelled for the same reason and nulled, so
                // later checks can tell that no anchor is pending.
                if (getAnchorRunnable(ProductDetailOverlayFragment.this) != null) {
                    getAnchorHandler(ProductDetailOverlayFragment.this).removeCallbacks(getAnchorRunnable(ProductDetailOverlayFragment.this));
                    setAnchorRunnable(ProductDetailOverlayFragment.this, null);
                }

                // sections 101 to 103 start at the view shortcuts 1 to 3; 100 is the top
                int target = 100;

                // The section is chosen by comparing the scroll offset t with the Y of shortcuts 1
                // to 3. Shortcut 3 (warranty) only counts when the warranty is shown. With
                // shortcut Y values 0, 800, 1600 and 2400, t = 1700 gives 102 and t = 2500 gives
                // 103.
                boolean shouldShowWarranty = isShowWarranty(ProductDetailOverlayFragment.this);
                if (shouldShowWarranty) {
                    // With an empty description, the check against shortcut 2 comes before
                    // shortcut 3. So any t at or past shortcut 2 maps to 102, even when it is also
                    // past shortcut 3.
                    if (TextUtils.isEmpty(getProduct(ProductDetailOverlayFragment.this).getDescription())) {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = 102;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[3].getY() && t < getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = 103;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = 101;
                        }
                    } else {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[3].getY()) {
                            target = 103;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = 102;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = 101;
                        }
                    }

                } else {
                    // Without the warranty, only 101 and 102 can be chosen. The description
                    // branches are identical here, so the empty-description case does not change
                    // the result.
                    if (TextUtils.isEmpty(getProduct(ProductDetailOverlayFragment.this).getDescription())) {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = 102;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = 101;
                        }
                    } else {
                        if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[2].getY()) {
                            target = 102;
                        } else if (t >= getViewShortcut(ProductDetailOverlayFragment.this)[1].getY()) {
                            target = 101;
                        }
                    }
                }

                // The indicator is refreshed only when the section actually changes. This avoids
                // redrawing it on every scroll pixel.
                if (getCurrentViewShortcut(ProductDetailOverlayFragment.this) != target) {
                    setCurrentViewShortcut(ProductDetailOverlayFragment.this, target);
                    refreshSectionIndicator(ProductDetailOverlayFragment.this);
                }

                // Recommendation images load once the bottom of the section indicator passes the
                // recommendation layout while in section 101, or at any time in section 102.
                // Sections 100 and 103 never trigger the loader.
                if (getRecommendationImageLoader(ProductDetailOverlayFragment.this) != null
                        && (getCurrentViewShortcut(ProductDetailOverlayFragment.this) == 101
                        ? t + getSectionIndicator(ProductDetailOverlayFragment.this).getMeasuredHeight() > getRecommendationLayout(ProductDetailOverlayFragment.this).getY()
                        : getCurrentViewShortcut(ProductDetailOverlayFragment.this) == 102)) {
                    getRecommendationImageLoader(ProductDetailOverlayFragment.this).run();
                }

                // The list names are format patterns handed to getRecommendListName. For example,
                // "%s_Same_Category" has the %s placeholder filled there.
                if (!sameShopPIViewHasPinged && viewIsVisible(getPiRecommendationSameShopLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("product-store-specific-%s_igdrec_1_productstore"), getPiSameShopAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    sameShopPIViewHasPinged = true;
                }
                if (!viewViewPIViewHasPinged && viewIsVisible(getPiRecommendationViewViewLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("product-%s_igdrec_1_product"), getPiViewViewAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    viewViewPIViewHasPinged = true;
                }
                if (!buyBuyPIViewHasPinged && viewIsVisible(getPiRecommendationBuyBuyLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("product-%s_igdrec_1_product_bb"), getPiBuyBuyAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    buyBuyPIViewHasPinged = true;
                }
                if (!mayLikePIViewHasPinged && viewIsVisible(getPiRecommendationMayLikeLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("ymal-%s_igdrec_1"), getPiMayLikeAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new PiProduct[0])));
                    mayLikePIViewHasPinged = true;
                }

                if (!subCatViewHasPinged && viewIsVisible(getRecommendationSubCatLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("%s_Same_Category"), getRecommendationSubCatAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    subCatViewHasPinged = true;
                }
                if (!skuViewHasPinged && viewIsVisible(getRecommendationSkuLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("%s_PDP_M&M"), getRecommendationSkuAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    skuViewHasPinged = true;
                }
                if (!categoryViewHasPinged && viewIsVisible(getRecommendationCategoryLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("%s_youmayalsolike"), getRecommendationCategoryAdapter(ProductDetailOverlayFragment.this).getProductData().toArray(new OCCProduct[0])));
                    categoryViewHasPinged = true;
                }
                // This block pings the product's own standard recommendation list rather than an
                // adapter's data, so it depends on the loaded product and not on an adapter.
                if (!recommendationViewHasPinged && viewIsVisible(getRecommendationLayout(ProductDetailOverlayFragment.this)) && getProduct(ProductDetailOverlayFragment.this) != null) {
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(
                            getRecommendListName("%s_Same_Store"), getProduct(ProductDetailOverlayFragment.this).getRecommendationLevelStandardList().toArray(new OCCProduct[0])));
                    recommendationViewHasPinged = true;
                }
            }
        });

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ProductDetailOverlayFragment.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        // The "more" text expands a height-capped block. Setting the height to WRAP_CONTENT and
        // re-laying out the web view shows the full content. The fade overlay, the margin and the
        // button are then hidden, so the expand only happens once.
        mDetailMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click detector can reject the event, for example a repeated tap, and the
                // handler then does nothing.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getDetailContentBlock(ProductDetailOverlayFragment.this).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getDetailContentBlock(ProductDetailOverlayFragment.this).setLayoutParams(layoutParams);

                getDetailContentWeb(ProductDetailOverlayFragment.this).requestLayout();
                getDetailContentWeb(ProductDetailOverlayFragment.this).invalidate();

                getDetailOverlay(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getDetailMargin(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getDetailMoreText(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
            }
        });

        // This expands the T&C block the same way as the detail block above.
        mTncDetailMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTncDetailContentBlock(ProductDetailOverlayFragment.this).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getTncDetailContentBlock(ProductDetailOverlayFragment.this).setLayoutParams(layoutParams);

                getTncDetailContentWeb(ProductDetailOverlayFragment.this).requestLayout();
                getTncDetailContentWeb(ProductDetailOverlayFragment.this).invalidate();

                getTncDetailOverlay(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getTncDetailMargin(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                getTncDetailMoreText(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
            }
        });

        // The colour and size adapters and both vertical helpers share one select helper, so a
        // choice in any of them is seen by all of them. This fragment is the helper's listener.
        mVariantSelectHelper = new ProductVariantSelectHelper(this);
        mProductVariantColorAdapter = new ProductVariantColorAdapter(getActivity(), mVariantSelectHelper);
        mProductVariantSizeAdapter = new ProductVariantSizeAdapter(getActivity(), mVariantSelectHelper);
        mProductColorVariantVerticalHelper = new ProductVariantVerticalViewHelper(getActivity(), mVariantColorContainer, mVariantSelectHelper);
        mProductSizeVariantVerticalHelper = new ProductVariantVerticalViewHelper(getActivity(), mVariantSizeContainer, mVariantSelectHelper);

        mVariantColorHListView.setAdapter(mProductVariantColorAdapter);
        mVariantSizeHListView.setAdapter(mProductVariantSizeAdapter);

        mRecommendationSubCatAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationSubCatAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        // One click sends two analytics pings plus a select-item event. The select-item list name
        // drops the "%s_" prefix, so "%s_Same_Category" becomes "Same_Category".
        mRecommendationSubCatAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // The event label is formed as sourceCat_sourceId_to_targetCat_targetId. It reads
                // the current product, so the product must already be loaded before a click
                // arrives.
                GTMUtils.pingEvent(getActivity(),
                    "additional_order_product_details",
                    "recommendation",
                    String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                    0L
                );
                String listName = getRecommendListName("%s_Same_Category");
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, "%s_Same_Category".replace("%s_", ""), "");
            }
        });
        mRecommendationSubCatListView.setAdapter(mRecommendationSubCatAdapter);

        mRecommendationSkuAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationSkuAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        mRecommendationSkuAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                        "additional_order_product_details",
                        "recommendation",
                        String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                        0L
                );
                String listName = getRecommendListName("%s_PDP_M&M");
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, "%s_PDP_M&M".replace("%s_", ""), "");
            }
        });
        mRecommendationSkuListView.setAdapter(mRecommendationSkuAdapter);

        mRecommendationCategoryAdapter = new ProductRecommendHorizontalAdapter(getActivity());
        mRecommendationCategoryAdapter.setDefaultActionHandlers(new DefaultShowProductHandler(getActivity()));
        mRecommendationCategoryAdapter.setListener(new ProductRecommendHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                        "additional_order_product_details",
                        "recommendation",
                        String.format("%s_%s_to_%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this), product.getPrimaryCatCode(), product.getId()),
                        0L
                );
                String listName = getRecommendListName("%s_youmayalsolike");
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                KafkaUtils.pingSelectItem(getActivity(), product, position,
                        "", 1, "%s_youmayalsolike".replace("%s_", ""), "");

            }
        });
        mRecommendationCategoryListView.setAdapter(mRecommendationCategoryAdapter);


        // Tapping a PI recommendation opens a new overlay for that product on the content
        // container's back stack. The tapped product's price object is then filled with the code,
        // name, brand and category so it can be sent as a select item.
        mPiProductOnClickListener = new PiProductBriefAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String listName, int position, PiProduct product) {
                ProductDetailOverlayFragment fragment = new ProductDetailOverlayFragment();
                fragment.setProductId(product.code);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName), GTMUtils.ecommRecommendProduct(listName, position, product));
                OCCProduct eachProduct = product.getOccProductPrice();
                eachProduct.setId(product.getCode());
                eachProduct.setName(product.getName());
                eachProduct.setBrandName(product.getBrandName());
                eachProduct.setPrimaryCatCode(product.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(
                        getActivity(),
                        eachProduct,
                        position, "", 1, listName, "");
            }
        };


        // Layout managers are set only when one is missing, so a RecyclerView that already has one
        // keeps it.
        if (mPiSameShopRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiSameShopRv.setLayoutManager(layoutManager);
        }
        mPiSameShopAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.BIG);
        mPiSameShopAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiSameShopRv.setAdapter(mPiSameShopAdapter);

        if (mPiViewViewRv.getLayoutManager() == null) {
            // The "view view" block uses a 3-column grid. The other PI blocks are horizontal
            // lists.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            mPiViewViewRv.setLayoutManager(layoutManager);
        }
        mPiViewViewAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.GRID);
        mPiViewViewAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiViewViewRv.setAdapter(mPiViewViewAdapter);

        if (mPiBuyBuyRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiBuyBuyRv.setLayoutManager(layoutManager);
        }
        mPiBuyBuyAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.SMALL);
        mPiBuyBuyAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiBuyBuyRv.setAdapter(mPiBuyBuyAdapter);

        if (mPiMayLikeRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mPiMayLikeRv.setLayoutManager(layoutManager);
        }
        mPiMayLikeAdapter = new PiProductBriefAdapter(getActivity(), PiProductBriefAdapter.PiProductBriefViewType.SMALL);
        mPiMayLikeAdapter.setOnItemClickListener(mPiProductOnClickListener);
        mPiMayLikeRv.setAdapter(mPiMayLikeAdapter);

        mRecentlyAdapter = new ProductRecentlyHorizontalAdapter(getActivity());
        mRecentlyAdapter.setListener(new ProductRecentlyHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(ProductHistory productHistory, int position) {
                // The recently-viewed click is rate-limited through the click detector, like the
                // expand buttons.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ProductDetailOverlayFragment fragment = new ProductDetailOverlayFragment();
                fragment.setProductId(productHistory.id);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.pingEvent(getActivity(),
                        "additional_order_product_details",
                        "recently_viewed",
                        String.format("%s_%s", getProduct(ProductDetailOverlayFragment.this).getPrimaryCatCode(), getProductId(ProductDetailOverlayFragment.this)),
                        0L
                );
            }

            @Override
            public void onProductImpress(ProductHistory productHistory, int position) {

            }
        });
        mRecentlyListView.setAdapter(mRecentlyAdapter);

        mJavaScriptInterface = new JavaScriptInterface();

        // The photos web view starts with an empty HTML page so it has a document before any real
        // content loads.
        mPhotosWebView.loadDataWithBaseURL("", "<html><head></head><body></body></html>", "text/html", "utf-8", "");

        // Both shouldOverrideUrlLoading overloads return true, so these web views never navigate
        // away on their own. The old String overload covers platforms that do not call the
        // request-based one.
        mWvDeeplinkClient =  new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            private void handleUrl(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                    executor.setAllowExternalBrowser(true);
                    executor.setAllowInternalPhoto(true);

                    // A URL is executed only when the parser recognises it and the executor does
                    // not ignore it. External browser and in-app photo targets are allowed.
                    if (!parser.isDefined() || executor.ignored()){
                        // do nothing
                    } else {
                        executor.execute();
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calling super keeps the WebViewClient default handling for SSL errors.
                super.onReceivedSslError(view, handler, error);
            }
        };

        mTncDetailContentWeb.setWebViewClient(mWvDeeplinkClient);
        mDetailContentWeb.setWebViewClient(mWvDeeplinkClient);
        mInformationShortDescriptionWeb.setWebViewClient(mWvDeeplinkClient);
        wvDeliveryReturn.setWebViewClient(mWvDeeplinkClient);
        wvSpec.setWebViewClient(mWvDeeplinkClient);
        wvStoreTC.setWebViewClient(mWvDeeplinkClient);
        wvReserveTC.setWebViewClient(mWvDeeplinkClient);

        // The order of this array sets the section numbers: index 0 is the top, and indices 1 to 3
        // correspond to sections 101 to 103 in the scroll listener. Changing the order changes
        // which tab highlights.
        mViewShortcut = new View[] {
                mTopStoreLayout,
                mPhotosLayout,
                mDetailLayout,
                rlWarrantyInner
        };

        mNavigationText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToSection(ProductDetailOverlayFragment.this, 100);
            }
        });
        mNavigationText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToSection(ProductDetailOverlayFragment.this, 101);
            }
        });
        mNavigationText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToSection(ProductDetailOverlayFragment.this, 102);
            }
        });
        mNavigationText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToSection(ProductDetailOverlayFragment.this, 103);
            }
        });


        mSettlementIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new HKTVDialogBuilder(getActivity(), R.style.DialogHUD);
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pdp_24h_delivery_info, null);
                //set 24H delivery content
                HKTVTextView contentTVForHtml = (HKTVTextView) dialogView.findViewById(R.id.delivery_24h_content);
                // The tooltip text is applied only when the dialog view is found and the localized
                // text is non-empty. Otherwise the layout's default content stays.
                if ( contentTVForHtml != null && !TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN) ) {
                    contentTVForHtml.setUseHTMLFormat(true);
                    contentTVForHtml.setText(OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN);
                }

                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton(R.string._common_button_got_it, null);
                dialogBuilder.show();
            }
        });

        if (mVideoTitleRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mVideoTitleRv.setLayoutManager(layoutManager);
        }
        mVideoTitleAdapter = new ProductVideoTitleAdapter();
        mVideoTitleAdapter.setOnItemClickListener(new ProductVideoTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                triggerUtVideo(ProductDetailOverlayFragment.this, true);
            }
        });
        mVideoTitleRv.setAdapter(mVideoTitleAdapter);

        // The thumbnail loads from mProductId, so setProductId must be called before this view is
        // created.
        HKTVImageUtils.loadSkuThumbnail(mProductId, mPrimaryPhotoThumbnailImage);

        // The VIP status and membership level are read once when the view is created, from the
        // current token package.
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        toggleView(true);
        mllBP.setVisibility(View.GONE);

        updateLatestReviewUI();

        return view;
    }

}
