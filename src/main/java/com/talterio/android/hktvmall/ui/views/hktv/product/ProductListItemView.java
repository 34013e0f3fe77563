/*
 * Renders one product cell in a product list by inflating a fixed cell layout into this
 * FrameLayout, keeping references to its children, and redrawing them for an OCCProduct each time
 * updateViews is called. updateViews works in sections: prices, promotion and BMSM tags, rating,
 * name, spec, rebates, delivery labels, store or display-store area, leaderboard banner, mainland
 * and green-lab badges, then click listeners that forward to the callbacks passed in. After most
 * sections are drawn, the Element ids in mHiddenElementList switch parts of them off again, so
 * setHiddenElementList must be called before updateViews to take effect. Thumbnail video playback
 * depends on the product stored by updateViews and on an optional cache from
 * setThumbnailVideoCache; playThumbnailVideo builds a new muted ExoPlayer each time, and
 * stopThumbnailVideo hides it. Anonymous listeners read the current instance state through the
 * static accessors at the end, so they see whatever product was bound last.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAData;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardType;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.enums.PageMode;
import com.talterio.android.hktvmall.ui.fragments.leaderboard.LeaderboardPageFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddToCartHelperListener;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddWishOnClickExecutor;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KATagHelper;
import com.talterio.android.hktvmall.ui.utils.KAUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.DeliveryLabelView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.GreenLabDiscountTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MultiDeliveryLabelsView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Each of the three constructors runs init, so every instance has its child views looked up before
 * any other method is called.
 */
public class ProductListItemView extends FrameLayout {

    /**
     * Log tag for the player listener's debug output, also returned by getLogTag for the
     * store-label click lambdas.
     */
    private static final String TAG = "ProductListItemView";
    /**
     * Category sent with the GA event that fires when a non-member taps the plus-membership block.
     */
    private static final String GA_CATEGORY_ID = "search";

    /**
     * Ids for the cell sections that can be hidden; callers pass them in the list given to
     * setHiddenElementList. updateViews also adds the literal 0, which equals this first id, for
     * green-lab products.
     */
    public static final int ELEMENT_PROMOTION_LABEL_AND_MARKETING_LABEL = 0;
    public static final int ELEMENT_BMSM = 1;
    public static final int ELEMENT_SALES_LABEL = 2;
    public static final int ELEMENT_PACKAGING_SPEC = 3;
    public static final int ELEMENT_MALL_DOLLAR = 4;
    public static final int ELEMENT_DELIVERY_LABEL = 5;
    public static final int ELEMENT_MABS = 6;
    public static final int ELEMENT_VIDEO_THUMBNAIL = 7;
    public static final int ELEMENT_PICK_LABEL = 8;
    public static final int ELEMENT_E_COINS = 9;

    /**
     * SOURCE retention means the annotation exists only for compile-time lint checks;
     * mHiddenElementList holds plain Integers, so no value range is enforced at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ELEMENT_PROMOTION_LABEL_AND_MARKETING_LABEL,
            ELEMENT_BMSM,
            ELEMENT_SALES_LABEL,
            ELEMENT_PACKAGING_SPEC,
            ELEMENT_MALL_DOLLAR,
            ELEMENT_DELIVERY_LABEL,
            ELEMENT_MABS,
            ELEMENT_VIDEO_THUMBNAIL,
            ELEMENT_PICK_LABEL,
            ELEMENT_E_COINS,
    })
    public @interface Element {

    }

    /**
     * Called when the thumbnail player reaches STATE_ENDED or reports an error, so a receiver
     * cannot tell which of the two happened. The player passed is the cell's current player, which
     * has been stopped but not released.
     */
    public interface OnThumbnailVideoEndedListener {

        void OnThumbnailVideoEnded(ExoPlayer player);
    }

    /**
     * Both methods run after this view has already pushed the leaderboard or store fragment
     * itself, so a listener only adds side effects such as tracking.
     */
    public interface OnViewClickListener {

        void onLeaderboardBannerClick(String leaderboardType, String categoryCode);

        void onStoreClick(String storeId);
    }

    /**
     * Not called in this class; updateViews passes it, together with the row index, into
     * SearchAddToCartHelperListener for the add-to-cart flow.
     */
    public interface OnRefreshRequiredListener {

        void onRefreshRequired(int targetPosition, OCCProduct product);
    }

    /**
     * Returns the first entry of pickLabelUidList, in that list's order, whose uid equals any
     * value in pickLabelUids. It returns null when either list is null or empty or nothing
     * matches. Example: uids [B, A] with details [A, B] returns A, because the outer loop runs
     * over the detail list.
     */
    public static HKTVPickLabelPromoDetail getPickLabel(List<String> pickLabelUids, List<HKTVPickLabelPromoDetail> pickLabelUidList) {

        HKTVPickLabelPromoDetail pickLabel = null;

        // Both lists must be non-null and non-empty; in any other case the method skips the search
        // and returns null.
        if (pickLabelUids != null && !pickLabelUids.isEmpty() && pickLabelUidList != null && !pickLabelUidList.isEmpty()) {

            // Loop through the pickLabelUidList
            for (HKTVPickLabelPromoDetail promoDetail : pickLabelUidList) {

                // If pick label is found, return
                if (pickLabel != null) {
                    // The inner break below only leaves the uid loop, so this check is what ends
                    // the outer loop on the next pass once a match has been found.
                    break;
                }
                // Loop through the pickLabelUids
                for (String uid : pickLabelUids) {
                    // Check if promoDetail contains uid
                    if (promoDetail.uid.equals(uid)) {
                        pickLabel = promoDetail;
                        break;
                    }
                }
            }
        }
        return pickLabel;
    }

    // ***********************************************************
    // UIs
    // ***********************************************************
    private RelativeLayout mainLayout;
    /**
     * mainLayout (above) gets its background swapped per product; the remaining fields are the
     * cell's child views, resolved once in init and rebound on every updateViews call.
     */
    private RelativeLayout leftLayout;
    private HKTVImageView leftImage;
    private PlayerView mLeftVideo;
    private ImageView mLeftVideoOverlay;
    /**
     * Replaced, not reused, by each playThumbnailVideo call. stopThumbnailVideo only stops it, so
     * it stays non-null once created.
     */
    private ExoPlayer mLeftThumbnailExoPlayer;
    private RelativeLayout leftDetailRelativeLayout;
    private LinearLayout leftDetailLayout;
    private HKTVTextView leftPromotionText;
    private BMSMPromoTagView bmsmLeftPromoTagView;
    private HKTVTextView leftName;
    private PriceTextView leftFirstPrice;
    private PriceTextView leftSecondPrice;
    private HKTVTextView leftVipPriceTagText;
    private HKTVTextView leftDetailText;
    private HKTVTextView leftStockInfoText;
    private TextView mGreenLabExpiryDateText;
    private ImageButton leftQuickaddCart;
    private ImageButton leftQuickaddList;
    private View leftDeliveryLabelLayout;
    private LinearLayout llPlusMembership;
    private TextView tvPlusMembershipTitle;
    private LinearLayout llPlusMembershipDetails;
    private TextView tvPlusMembershipPrice;
    private TextView tvPlusMembershipUnlock;
    private LinearLayout llPlusMembershipUnlock;
    private DeliveryLabelView llLeftDeliveryLabel;
    private LinearLayout llMultiDeliveryLabelBlock;
    private MultiDeliveryLabelsView MultiDeliveryLabel;
    private HKTVTextView leftStore;
    private LinearLayout llDisplayStore;
    private CardView cvDisplayStore;
    private ImageView ivStoreLogo;
    private TextView mDisplayStoreTitle;
    private MallDollarIconImageView leftMallDollarImage;
    private EcoinsIconImageView leftEcoinsImage;
    private View leftStarLayout;
    private RelativeLayout rlLeaderboardBanner;
    private TextView tvLeaderboardType;
    private TextView tvRank;
    private TextView tvLeaderboardName;
    private ImageView leftStar1;
    private ImageView leftStar2;
    private ImageView leftStar3;
    private ImageView leftStar4;
    private ImageView leftStar5;
    private HKTVTextView leftStarText;
    private HKTVTextView leftReviewCountText;
    private HKTVTextView marketingText;

    private View llBMSM;
    private TextView tvOpenBMSM;


    private TextView leftSalesLabel;

    private ImageView mAdsLabel;
    private ImageView mThirdPartyLabel;
    private ImageView mForYouLabel;
    private ImageView mHKTVPickLabel;
    private LinearLayout mMainlandBackground;

    private GreenLabDiscountTagView mGreenLabDiscountTagView;

    private AnimatedHintEditText mStoreLabelText;

    private LinearLayout mStoreLabel;

    // ***********************************************************
    // Listeners
    // ***********************************************************
    private OnViewClickListener mOnViewClickListener;

    private OnThumbnailVideoEndedListener mOnThumbnailVideoEndedListener;

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public void setOnThumbnailVideoEndedListener(OnThumbnailVideoEndedListener listener) {
        mOnThumbnailVideoEndedListener = listener;
    }

    // ***********************************************************
    // Data
    // ***********************************************************
    private OCCProduct mProduct;

    /**
     * Optional shared cache; when set, thumbnail video bytes are read through it instead of
     * straight from the network source.
     */
    private SimpleCache mThumbnailVideoCache;

    private boolean isDeliverableLabelsAdd = false;

    /**
     * Final list whose contents are replaced only by setHiddenElementList. updateViews appends to
     * it for green-lab products and never removes anything, so such entries stay until the next
     * setHiddenElementList call, and repeated binds append repeated entries.
     */
    private final List<Integer> mHiddenElementList = new ArrayList<>();

    /**
     * All constructors delegate to the FrameLayout constructor of the same shape and then inflate
     * the cell layout.
     */
    public ProductListItemView(Context context) {
        super(context);
        init();
    }

    public ProductListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * @return the width left for each of the two thumbnail boxes in a row after cell margins and shadows
     */
    private int getThumbnailBoxSize() {
        // The margin and shadow are added and truncated to int, and three of those gaps are taken
        // off the screen width before halving. Example: width 1080, margin 10.5, shadow 6 gives
        // 16, then 1080 - 48 = 1032, and 1032 / 2 = 516.
        int boxSize = 0;
        float configurationMargin = getResources().getDimension(R.dimen.element_product_listview_cell_margin_x);
        float configurationBGShadow = getResources().getDimension(R.dimen.element_product_listview_cell_bg_shadow_total);
        boxSize = (int) (configurationMargin + configurationBGShadow);
        return (ScreenUtils.getScreenWidth() - boxSize * 3) / 2;
    }

    private void init() {
        getThumbnailBoxSize();
        // Inflating with this view as the parent attaches the layout as a child, so the
        // findViewById calls below search the newly inflated cell. They must run after this call,
        // or they return null.
        inflate(getContext(), R.layout.element_product_listview_single_cell, this);
        {

            // template
            leftLayout = findViewById(R.id.rlLeft);
            // LeftLayout
            leftImage = findViewById(R.id.ivLeftImage);
            // Video view and overlay sit over the product image; both are hidden by
            // stopThumbnailVideo and shown by the player listener once playback starts.
            mLeftVideo = findViewById(R.id.pvLeftVideo);
            mLeftVideoOverlay = findViewById(R.id.ivLeftVideoOverlay);
            leftDetailRelativeLayout = findViewById(R.id.rlLeftDetail);
            leftDetailLayout = findViewById(R.id.llLeftDetail);
            leftPromotionText = findViewById(R.id.tvLeftPromotionText);
            bmsmLeftPromoTagView = findViewById(R.id.bmsmLeftPromotionText);
            leftName = findViewById(R.id.tvLeftName);
            leftFirstPrice = findViewById(R.id.tvLeftFirstPrice);
            leftSecondPrice = findViewById(R.id.tvLeftSecondPrice);
            leftVipPriceTagText = findViewById(R.id.tvLeftVipPriceTag);
            leftDetailText = findViewById(R.id.tvLeftDetail);
            // This stock text view's id is also used by updateViews as the ABOVE anchor when it
            // repositions the ads label.
            leftStockInfoText = findViewById(R.id.ivLeftStockText);
            leftQuickaddCart = findViewById(R.id.ibLeftQuickaddCart);
            leftQuickaddList = findViewById(R.id.ibLeftQuickaddList);
            leftDeliveryLabelLayout = findViewById(R.id.flLeftDeliveryLabelLayout);
            llLeftDeliveryLabel = findViewById(R.id.llLeftDeliveryLabel);
            llMultiDeliveryLabelBlock = findViewById(R.id.llMultiDeliveryLabelBlock);
            MultiDeliveryLabel = findViewById(R.id.MultiDeliveryLabels);
            llPlusMembership = findViewById(R.id.llPlusMembership);
            tvPlusMembershipTitle = findViewById(R.id.tvPlusMembershipTitle);
            llPlusMembershipDetails = findViewById(R.id.llPlusMembershipDetails);
            tvPlusMembershipPrice = findViewById(R.id.tvPlusMembershipPrice);
            tvPlusMembershipUnlock = findViewById(R.id.tvPlusMembershipUnlock);
            llPlusMembershipUnlock = findViewById(R.id.llPlusMembershipUnlock);
            leftStore = findViewById(R.id.tvLeftStore);
            llDisplayStore = findViewById(R.id.llDisplayStore);
            cvDisplayStore = findViewById(R.id.cvDisplayStore);
            ivStoreLogo = findViewById(R.id.ivStoreLogo);
            leftMallDollarImage = findViewById(R.id.ivLeftMallDollar);
            leftEcoinsImage = findViewById(R.id.ivLeftEcoins);
            leftStarLayout = findViewById(R.id.llLeftStar);
            leftStar1 = findViewById(R.id.ivLeftStar1);
            leftStar2 = findViewById(R.id.ivLeftStar2);
            leftStar3 = findViewById(R.id.ivLeftStar3);
            leftStar4 = findViewById(R.id.ivLeftStar4);
            leftStar5 = findViewById(R.id.ivLeftStar5);
            leftStarText = findViewById(R.id.tvLeftOverallRating);
            leftReviewCountText = findViewById(R.id.tvLeftReviewCount);
            llBMSM = findViewById(R.id.llPLItemBMSM);
            tvOpenBMSM = findViewById(R.id.tvLeftQuickOpenBMSM);

            leftSalesLabel = findViewById(R.id.tvLeftSalesLabel);
            mAdsLabel = findViewById(R.id.ivAdsLabel);
            mThirdPartyLabel = findViewById(R.id.ivThirdPartyLabel);
            mForYouLabel = findViewById(R.id.ivForYouLabel);
            mHKTVPickLabel = findViewById(R.id.ivHKTVPickLabel);
            mDisplayStoreTitle = findViewById(R.id.tv_display_store_title);
            rlLeaderboardBanner = findViewById(R.id.rlLeaderboardBanner);
            tvLeaderboardType = findViewById(R.id.tvLeaderboardType);
            tvRank = findViewById(R.id.tvRank);
            tvLeaderboardName = findViewById(R.id.tvLeaderboardName);
            mStoreLabel = findViewById(R.id.llStoreLabelBadge);
            mStoreLabelText = findViewById(R.id.tvStoreLabel);
            marketingText = findViewById(R.id.tvMarketingLabel);
            // Looked up here but null-checked in updateViews before its background is changed, as
            // is the mainland background container below.
            mainLayout = findViewById(R.id.rlMain);
            mMainlandBackground = findViewById(R.id.llProductBriefBackground);
            mGreenLabExpiryDateText = findViewById(R.id.tvGreenLabExpiryDate);
            mGreenLabDiscountTagView = findViewById(R.id.ivGreenLabDiscountTag);
        }
    }

    /**
     * Copies the caller's entries into the view's own list, so later changes to the caller's list
     * have no effect. Null just empties the list, leaving every element visible.
     */
    public void setHiddenElementList(List<Integer> hiddenElementList) {
        mHiddenElementList.clear();
        if (hiddenElementList != null)
            mHiddenElementList.addAll(hiddenElementList);
    }

    /**
     * Only the reference is stored; it is read when playThumbnailVideo builds a media source, so
     * it must be set before that call to be used.
     */
    public void setThumbnailVideoCache(SimpleCache thumbnailVideoCache) {
        mThumbnailVideoCache = thumbnailVideoCache;
    }

    /**
     * False when no player has been created yet, as well as when one exists but is stopped or
     * buffering.
     */
    public boolean isPlaying() {
        return mLeftThumbnailExoPlayer != null && mLeftThumbnailExoPlayer.isPlaying();
    }

    public void playThumbnailVideo() {
        stopThumbnailVideo();
        // Plays only when the video section is not hidden, a product has been bound and it has a
        // non-empty thumbnail URL; otherwise the call only leaves the video stopped and hidden.
        if (!mHiddenElementList.contains(ELEMENT_VIDEO_THUMBNAIL) && mProduct != null && mProduct.getVideos() != null && !StringUtils.isNullOrEmpty(mProduct.getVideos().getThumbnailUrl())) {
            // Releases any earlier player before building a new one, so each cell holds at most
            // one live decoder.
            if (mLeftThumbnailExoPlayer != null) {
                mLeftThumbnailExoPlayer.stop();
                mLeftThumbnailExoPlayer.release();
                mLeftThumbnailExoPlayer = null;
            }

            // New muted player
            mLeftThumbnailExoPlayer = new ExoPlayer.Builder(getContext()).build();
            // Volume 0 mutes the thumbnail so list previews never play sound.
            mLeftThumbnailExoPlayer.setVolume(0F);
            mLeftThumbnailExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean newIsPlayingVal) {
                    LogUtils.d(TAG, "isPlaying = " + newIsPlayingVal);

                    // The video view is made visible only once playback really starts, so the
                    // static image stays on screen while loading. The overlay additionally needs a
                    // mainland same-price product and the mainland theme flag. Nothing is hidden
                    // when playback pauses.
                    if (newIsPlayingVal) {
                        mLeftVideo.setVisibility(View.VISIBLE);
                        if (getProductOf(ProductListItemView.this) != null
                                && getLeftVideoOverlay(ProductListItemView.this) != null
                                && getProductOf(ProductListItemView.this).getIsMainlandSamePrice()
                                && HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
                            getLeftVideoOverlay(ProductListItemView.this).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    // At the end of playback, with the loop flag on, the views are hidden but the
                    // player is left as it is. With the flag off, stopThumbnailVideo hides the
                    // views and stops the player. In both cases the ended listener is told.
                    if (state == Player.STATE_ENDED) {
                        LogUtils.d(TAG, "onPlaybackStateChanged = ended");
                        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                            mLeftVideo.setVisibility(View.GONE);
                            if (getLeftVideoOverlay(ProductListItemView.this) != null) {
                                getLeftVideoOverlay(ProductListItemView.this).setVisibility(View.GONE);
                            }
                        } else {
                            stopThumbnailVideo();
                        }

                        if (getOnThumbnailVideoEndedListener(ProductListItemView.this) != null) {
                            getOnThumbnailVideoEndedListener(ProductListItemView.this).OnThumbnailVideoEnded(getThumbnailExoPlayer(ProductListItemView.this));
                        }
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    // Errors are handled like the non-loop end: the player is stopped and hidden,
                    // and the same ended callback fires with no error detail.
                    stopThumbnailVideo();

                    if (getOnThumbnailVideoEndedListener(ProductListItemView.this) != null) {
                        getOnThumbnailVideoEndedListener(ProductListItemView.this).OnThumbnailVideoEnded(getThumbnailExoPlayer(ProductListItemView.this));
                    }
                }
            });
            // The PlayerView is bound before the source is set, so its surface is ready when the
            // posted prepare and play run.
            mLeftVideo.setPlayer(mLeftThumbnailExoPlayer);

            // The URL is read from the product now, while the guard above still holds.
            MediaItem mediaItem = MediaItem.fromUri(mProduct.getVideos().getThumbnailUrl());
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mLeftVideo.getContext());
            MediaSource mediaSource;
            // With a cache, reads go through CacheDataSource backed by the default upstream
            // factory. FLAG_IGNORE_CACHE_ON_ERROR makes a cache failure fall back to reading
            // upstream without the cache instead of failing playback.
            if (mThumbnailVideoCache != null) {
                // Read through the thumbnail video cache
                CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                        .setCache(mThumbnailVideoCache)
                        .setUpstreamDataSourceFactory(dataSourceFactory)
                        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            // Posting defers source, prepare and play until after the current frame. The runnable
            // reads the player field when it runs, so if another playThumbnailVideo replaced the
            // player meanwhile, the newest player receives this source.
            mLeftVideo.post(new Runnable() {
                @Override
                public void run() {
                    // Set the source, prepare and start playing
                    getThumbnailExoPlayer(ProductListItemView.this).setMediaSource(mediaSource);
                    // prepare must come after setMediaSource and before play, or the player has
                    // nothing to load.
                    getThumbnailExoPlayer(ProductListItemView.this).prepare();
                    getThumbnailExoPlayer(ProductListItemView.this).play();
                }
            });
        }
    }

    /**
     * Hides the video and overlay so the product image shows again, and stops but does not release
     * the player. updateViews calls this first, so a recycled cell never keeps showing the
     * previous product's video.
     */
    public void stopThumbnailVideo() {
        mLeftVideo.setVisibility(View.GONE);
        if (mLeftVideoOverlay != null) {
            mLeftVideoOverlay.setVisibility(View.GONE);
        }
        // Null before the first successful playThumbnailVideo call, so stopping is skipped then.
        if (mLeftThumbnailExoPlayer != null) {
            mLeftThumbnailExoPlayer.stop();
        }
    }

    /**
     * Returns the same image view that updateViews loads the product thumbnail into and attaches
     * the product-click listener to.
     */
    public ImageView getLeftImage() {
        return leftImage;
    }

    /**
     * The product from the latest updateViews call; null until the first bind.
     */
    public OCCProduct getProduct() {
        return mProduct;
    }

    /**
     * Not a pure test: for a non-null product with zero price, a non-empty external affiliate link
     * and a non-null callback, it calls the callback with that link and returns true. Click
     * handlers use the true result to skip normal product navigation.
     */
    private boolean isHotelSkuType(OCCProduct product, ProductDisplayStoreClickCallback mDisplayStoreClick) {
        if (product != null && PriceUtils.isZeroPrice(product)
                && !StringUtils.isNullOrEmpty(product.getExternalAffiliateRedirectLink())
                && mDisplayStoreClick != null) {
            mDisplayStoreClick.onAction(product, product.getExternalAffiliateRedirectLink());
            return true;
        }

        return false;
    }

    /**
     * Rebinds every section of the cell to leftProduct and replaces the click listeners; it stops
     * any playing thumbnail video before redrawing. leftProduct and mActivity must be non-null,
     * since both are dereferenced without checks. enabledIndex goes to the BMSMPromotionHelper
     * constructor and enabledIndex2 to its setEnabledIndex; index is the row position passed back
     * to callbacks, and numberColourString must be a format string that takes one int.
     */
    public void updateViews(final OCCProduct leftProduct, final Activity mActivity, MarketingLabelCallback mMarketingLabelCallback, final PickLabelCallback mPickLabelCallback, int enabledIndex, int enabledIndex2, ProductActionCallback mAddCartCallback,
                            ProductListAdapter.AddCartBMSMCallback mAddCartBMSMCallback, String listName, ProductActionCallback mAddCartBuy,
                            final OnRefreshRequiredListener mOnRefreshRequiredListener, final BMSMPromotionHelper.Listener mBMSMHelperListener, String numberColourString,
                            final int index, boolean rebateIsEnable, final GenericArgumentHandler<OCCProduct> mProductClickHandler, final ProductActionCallback mProductClickCallback,
                            final ProductDisplayStoreClickCallback mDisplayStoreClick, final GenericArgumentHandler<OCCProduct> mPromotionClickHandler,
                            final ProductActionCallback mPromotionClickCallback, final GenericArgumentHandler<OCCProduct> mAddWishlistHandler,
                            final ProductActionCallback mAddWistlistCallback, ProductListRecyclerAdapter.AlgoliaProductMabsEvent algoliaProductMabsEvent, String listPageName) {

        // Stored first because the player listener, the leaderboard banner and the store listeners
        // read the product through getProductOf when they fire, while other listeners use the
        // captured leftProduct; both are the same object until the next bind replaces the
        // listeners.
        mProduct = leftProduct;

        if (GreenLabHelper.INSTANCE.isGreenLabTheme(leftProduct)) {
            // Adds 0, the promotion-and-marketing element id, so green-lab products have those
            // labels hidden by the check just below.
            mHiddenElementList.add(0);
        }

        //Change layout background
        if (mainLayout != null && getContext() != null) {
            // A non-empty external affiliate link marks a display-store product, which gets its
            // own cell background; every other product gets the standard shadow background.
            if (!TextUtils.isEmpty(mProduct.getExternalAffiliateRedirectLink())) {
                mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_element_listview_shadow_cell_display_store));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_element_listview_shadow_cell));
            }
        }

        /**
         * Stop leftVideo before refresh the View.
         */
        stopThumbnailVideo();

        // handle promotion label
        {
            // The helper fills the promotion text, stock text, BMSM tag and marketing label; the
            // hidden check after it can only switch them off again, never on.
            new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF).drawPromotionLabelWithBMSM(leftProduct, leftPromotionText, leftStockInfoText, bmsmLeftPromoTagView, null, false, marketingText, mMarketingLabelCallback);
            if (mHiddenElementList.contains(ELEMENT_PROMOTION_LABEL_AND_MARKETING_LABEL)) {
                leftPromotionText.setVisibility(View.GONE);
                leftStockInfoText.setVisibility(View.GONE);
                bmsmLeftPromoTagView.setVisibility(View.GONE);
                marketingText.setVisibility(View.GONE);
            }
            // The cart helper and BMSM helper are wired both ways: the cart helper goes into the
            // BMSM helper's constructor, and the BMSM helper goes back into the cart helper's
            // setLayout with the quick-add and BMSM views.
            AddCartButtonHelper addCartHelper = new AddCartButtonHelper(mActivity, leftProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

            BMSMPromotionHelper bmsmHelper = new BMSMPromotionHelper(llBMSM, mActivity, addCartHelper, enabledIndex,
                    tvOpenBMSM, leftProduct);

            bmsmHelper.setEnabledIndex(enabledIndex2);

            addCartHelper.setPingListName(listPageName);
            addCartHelper.setLayout(leftQuickaddCart, tvOpenBMSM, bmsmHelper);

            addCartHelper.setRequireRefreshReturnProduct(true);
            // SearchAddToCartHelperListener receives the row index and refresh listener, and the
            // cart helper is asked to return a refreshed product, so a cart action can ask the
            // list to redraw this row.
            addCartHelper.setListener(new SearchAddToCartHelperListener(addCartHelper, mAddCartCallback, mAddCartBuy, leftProduct, index, mAddCartBMSMCallback, listName, mOnRefreshRequiredListener));

            bmsmHelper.setListener(mBMSMHelperListener);

            // Applied after the helpers are set up, so any visibility they set on the BMSM views
            // is overridden when the BMSM element is hidden.
            if (mHiddenElementList.contains(ELEMENT_BMSM)) {
                tvOpenBMSM.setVisibility(View.GONE);
                llBMSM.setVisibility(View.GONE);
            }
        }

        // The wishlist button is made visible again on every bind because cells are reused;
        // zero-priced products hide both the wishlist and quick-add-cart buttons.
        leftQuickaddList.setVisibility(VISIBLE);
        if (PriceUtils.isZeroPrice(mProduct)) {
            leftQuickaddList.setVisibility(GONE);
            leftQuickaddCart.setVisibility(GONE);
        }


        // The sales label shows only when the product supplies a non-empty sales string, and the
        // hidden list can still remove it.
        String sales = leftProduct.getSalesNumberString();
        if (!StringUtils.isNullOrEmpty(sales)) {
            leftSalesLabel.setText(sales);
            leftSalesLabel.setVisibility(VISIBLE);
        } else {
            leftSalesLabel.setVisibility(GONE);
        }
        if (mHiddenElementList.contains(ELEMENT_SALES_LABEL)) {
            leftSalesLabel.setVisibility(GONE);
        }


        // Stars appear only for a positive average rating on non-green-lab products. With reviews,
        // the review count replaces the numeric rating text. Example: rating 4.5 with 12 reviews
        // shows stars and the count; rating 4.5 with 0 reviews shows stars and the rating tag.
        if (leftProduct.getAverageRating() > 0 && !GreenLabHelper.INSTANCE.isGreenLabTheme(leftProduct)) {
            leftStarLayout.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, leftProduct.getAverageRating(), false, leftStar1, leftStar2, leftStar3, leftStar4, leftStar5);
            leftStarText.setText(leftProduct.getAverageRatingTag());
            leftReviewCountText.setText(leftProduct.getReviewCountTag());
            if (leftProduct.getNumberOfReviews() > 0) {
                leftStarText.setVisibility(View.GONE);
                leftReviewCountText.setVisibility(View.VISIBLE);
            } else {
                leftStarText.setVisibility(View.VISIBLE);
                leftReviewCountText.setVisibility(View.GONE);
            }

        } else {
            leftStarLayout.setVisibility(View.GONE);
        }

        // For green-lab products whose discount percentage reaches the configured threshold, the
        // discount tag takes the place of the VIP price tag; in every other case the VIP tag view
        // is shown.
        if (mGreenLabDiscountTagView != null && leftVipPriceTagText != null) {
            int discountPercentage = PriceUtils.getDiscountPercentage(mProduct);
            if (GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct)
                    && discountPercentage >= HKTVmallHostConfig.GREENLAB_DISCOUNT_DISPLAY_THRESHOLD) {
                mGreenLabDiscountTagView.setDisplayLabel(discountPercentage);
                mGreenLabDiscountTagView.setVisibility(VISIBLE);
                leftVipPriceTagText.setVisibility(GONE);
            } else {
                mGreenLabDiscountTagView.setVisibility(GONE);
                leftVipPriceTagText.setVisibility(VISIBLE);
            }
        }

        /**
         * Handle Price display
         */
        {
            // Fills both price views and the VIP tag from the product before any KA tag is added
            // to the first price.
            PriceUtils.display(mActivity, leftProduct, leftFirstPrice, leftSecondPrice, leftVipPriceTagText);
            final boolean isExtendedWarrantyProduct = leftProduct.isExtendedWarrantyProduct();
            final boolean isExternalAffiliateProduct =
                    !StringUtils.isNullOrEmpty(mProduct.getExternalAffiliateRedirectLink());
            // A KA tag is considered only when KA pricing is enabled, the product has a KA list,
            // is not zero-priced, is not an extended-warranty product and has no external
            // affiliate link.
            if (KAUtils.isKAPriceEnable() && leftProduct.getKaPriceList() != null &&
                    !PriceUtils.isZeroPrice(leftProduct) && !isExtendedWarrantyProduct &&
                    !isExternalAffiliateProduct) {
                if (OCCSystemLocalization.KA_PRICE_MAP != null && leftProduct.getKaPriceList() != null
                        && !leftProduct.getKaPriceList().isEmpty()) {
                    // Only the first KA price is used; its code is looked up in the localized KA
                    // map, and a missing entry or empty short name skips the tag.
                    final KAPrice kaPrice = leftProduct.getKaPriceList().get(0);
                    KAData kaData = OCCSystemLocalization.KA_PRICE_MAP.get(kaPrice.getCode());
                    if (kaData != null && !StringUtils.isNullOrEmpty(kaData.getShortName())) {
                        String colorCode;
                        if (!StringUtils.isNullOrEmpty(kaData.getColorCode())) {
                            colorCode = kaData.getColorCode();

                        } else {
                            // Fallback tag background used when the localized entry gives no
                            // colour code.
                            colorCode = "E0E0E0";
                        }
                        // These setters change the KAPrice object held in the product's own list,
                        // so the localized names and colours stay on it after this call.
                        kaPrice.setShortName(kaData.getShortName());
                        kaPrice.setLongName(kaData.getLongName());
                        kaPrice.setColorCode(colorCode);
                        kaPrice.setFontColorCode(kaData.getFontColorCode());

                        BigDecimal priceVal = BigDecimal.valueOf(kaPrice.getPriceValue());
                        BigDecimal productPriceVal = PriceUtils.getDisplayPriceValue(leftProduct);
                        // The tag is added only when the product's display price is lower than the
                        // KA price. Example: display 80 with KA price 100 tags the first price;
                        // display 100 with KA price 80 does not.
                        if (productPriceVal.compareTo(priceVal) < 0) {
                            KATagHelper.generateKATagForProductBrief(leftFirstPrice, kaPrice);
                        }
                    }
                }
            }

            if (leftVipPriceTagText != null) {
                // The helper returns true only when it adds the mainland same-price tag to the VIP
                // tag view, and only then is the tap handler installed.
                if (MainlandProductHelper.addMainlandSamePriceTag(getContext(), leftProduct, leftVipPriceTagText,
                        false)) {
                    // Add ClickListener to MainlandPrice Tag
                    leftVipPriceTagText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // With no configured mainland click-through link the tap does
                                // nothing; otherwise it opens the deeplink, allowing an external
                                // browser, and pings a tracking event. Any exception is caught and
                                // printed, so a bad link cannot crash the tap.
                                if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.MAINLAND_CLICK_THROUGH)) {
                                    return;
                                }
                                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.MAINLAND_CLICK_THROUGH);

                                // Create is called twice; the first result is used only for the
                                // null check, and the second builds the executor that actually
                                // runs.
                                if (DeeplinkExecutor.Create(mActivity, deeplinkParser).setAllowExternalBrowser(true) != null) {
                                    DeeplinkExecutor.Create(mActivity, deeplinkParser).setAllowExternalBrowser(true).execute();
                                }
                                // Ping the mainland same-price tag click
                                KafkaUtils.pingGenericEvent(getContext(), PageMode.MODE_MAINLAND.getPageCode(),
                                        "ismainlandsameprice_tag", leftProduct.getId(), 0, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }


        String imagePath = OCCUtils.getImageLink(leftProduct.getDefaultProductImage());
        // The image view's tag holds the last loaded image path, so rebinding the same product
        // skips reloading and avoids a flicker. A new path updates the tag, the view's product and
        // its square sizing before the load starts.
        if (leftImage.getTag() == null || !imagePath.equals(leftImage.getTag())) {
            leftImage.setTag(imagePath);
            leftImage.setOccProduct(leftProduct);
            leftImage.updateSquareImage();

            HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getId(),
                    imagePath, leftImage, 500);
        }


        // The title is "brand - name" when a brand exists and just the name otherwise. Example:
        // brand "Acme" and name "Soap" give "Acme - Soap".
        String brandName = StringUtils.getValue(leftProduct.getBrandName());
        String productText = "";

        if (brandName.equals("")) {
            productText = StringUtils.getValue(leftProduct.getName());
        } else {
            productText = String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName()));
        }
        TokenUtils.getInstance().getOCCTokenPackage();
        // Computed from server time rather than device time; it selects both the name prefix tag
        // and the expiry date line further down.
        DeadLineType deadLineType = GreenLabHelper.whichDeadlineBelong(mProduct, ServerTimeUtils.getCurrentTimestamp());

        if (leftName != null) {
            // When the free-shipping helper has not already written the name, products with no
            // deadline or a LifeForEver deadline get plain text. Any other deadline type puts an
            // expiry tag image in front of the name.
            if (!MainlandProductHelper.addFreeShippingTag(getContext(), leftProduct, productText, leftName)) {


                leftName.setUseHTMLFormat(false);
                if (deadLineType == null || deadLineType instanceof DeadLineType.LifeForEver) {
                    if (leftName != null) {
                        leftName.setText(productText);
                    }
                } else {
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder();
                    // The single space is the placeholder character that the ImageSpan below draws
                    // over, so the image takes the first position and the name follows after
                    // another space.
                    sBuilder.append(" ");

                    int resourceId = 0;
                    resourceId = GreenLabHelper.INSTANCE.getExpiredTagResource(deadLineType);
                    Drawable checkBoxDrawable = null;
                    if (resourceId != 0) {
                        checkBoxDrawable = getResources().getDrawable(resourceId);
                    }
                    if (checkBoxDrawable != null) {
                        // The tag is drawn 38 px high and its width is scaled to keep the
                        // drawable's aspect ratio. Example: intrinsic 20 by 60 gives width
                        // round(38 / 20 * 60) = 114.
                        int height = 38;
                        int width = Math.round((float) height / (float) checkBoxDrawable.getIntrinsicHeight() * (float) checkBoxDrawable.getIntrinsicWidth());
                        checkBoxDrawable.setBounds(0, 0, width, height);
                        ImageSpan imageSpan = new ImageSpan(checkBoxDrawable, ImageSpan.ALIGN_CENTER);
                        sBuilder.setSpan(imageSpan, sBuilder.length() - 1, sBuilder.length(), 0);
                        sBuilder.append(" " + productText);
                        leftName.setText(sBuilder);
                    }
                }
            }
        }

        // Set name

        if (TextUtils.isEmpty(leftProduct.getPackingSpec()) && leftProduct.getNumberOfColor() <= 1) {
            // The detail line is hidden only when there is no packing spec and at most one colour.
            // Example: spec "500g" with 3 colours and format "%d colours" gives "500g // 3
            // colours"; spec alone gives "500g".
            leftDetailText.setVisibility(View.GONE);
        } else {
            String sku = "";
            if (!TextUtils.isEmpty(leftProduct.getPackingSpec()) && leftProduct.getNumberOfColor() > 1) {
                sku = String.format("%s // %s", leftProduct.getPackingSpec(), String.format(numberColourString, leftProduct.getNumberOfColor()));
            } else if (!TextUtils.isEmpty(leftProduct.getPackingSpec())) {
                sku = leftProduct.getPackingSpec();
            } else if (leftProduct.getNumberOfColor() > 1) {
                sku = String.format(numberColourString, leftProduct.getNumberOfColor());
            }

            leftDetailText.setText(sku);
            leftDetailText.setVisibility(View.VISIBLE);
        }
        if (mHiddenElementList.contains(ELEMENT_PACKAGING_SPEC)) {
            leftDetailText.setVisibility(View.GONE);
        }
        // The expiry date line appears only for the same deadline types that got the name tag
        // above, using the localized format string.
        if (deadLineType == null || deadLineType instanceof DeadLineType.LifeForEver) {
            mGreenLabExpiryDateText.setVisibility(GONE);
        } else {
            String temp = GreenLabHelper.getExpiryDateString(mProduct, getContext().getString(R.string.greenlab_product_brief_expire_date));
            mGreenLabExpiryDateText.setText(temp);
            mGreenLabExpiryDateText.setVisibility(VISIBLE);
        }

        // Display Mall Dollar Rebate Points
        RebateUtils.displayRebatePercentage(leftProduct, rebateIsEnable, leftMallDollarImage);
        // The hidden check runs after the rebate helper, so the mall dollar icon is removed even
        // when the helper made it visible.
        if (mHiddenElementList.contains(ELEMENT_MALL_DOLLAR)) {
            leftMallDollarImage.setVisibility(GONE);
        }
        //Display eCoins if mall dollar DNE
        if (!RebateUtils.isMallDollarExist()) {
            // The eCoins icon is drawn only when no mall dollar rebate exists, so at most one of
            // the two rebate icons is offered; the hidden list can still remove it.
            RebateUtils.displayEcoinsRebateAmountPercentage(leftProduct, leftEcoinsImage);
        } else {
            leftEcoinsImage.setVisibility(GONE);
        }
        if (mHiddenElementList.contains(ELEMENT_E_COINS)) {
            leftEcoinsImage.setVisibility(GONE);
        }

        // The delivery label area shows only when the flow logic resolves a label from the
        // schedule and label codes. The boolean passed is true when the product has no external
        // affiliate link.
        DeliveryLabel deliveryLabel = DeliveryLabelHelper.deliveryLabelFlowLogic(leftProduct.getDeliveryLabelScheduleCode(), leftProduct.getDeliveryLabelCode());
        if (deliveryLabel != null) {
            llLeftDeliveryLabel.setupRegionLabel(null, leftProduct.getDeliveryLabelScheduleCode(), leftProduct.getDeliveryLabelCode(), 2, StringUtils.isNullOrEmpty(leftProduct.getExternalAffiliateRedirectLink()), leftProduct.getDeliveryModeCode());
            leftDeliveryLabelLayout.setVisibility(View.VISIBLE);
        } else {
            leftDeliveryLabelLayout.setVisibility(View.GONE);
        }
        if (mHiddenElementList.contains(ELEMENT_DELIVERY_LABEL)) {
            leftDeliveryLabelLayout.setVisibility(View.GONE);
        }

        // The store badge is reset to hidden on every bind; only the mainland and green-lab
        // branches below turn it back on.
        if (mStoreLabel != null) {
            mStoreLabel.setVisibility(View.GONE);
        }
        // display store logic
        if (!TextUtils.isEmpty(mProduct.getExternalAffiliateRedirectLink())) {
            // Display-store products show only the store card with name and square logo; the
            // multi-delivery and plus-membership blocks are hidden. An absent logo URL leaves an
            // empty path, so the placeholder drawable is shown.
            llMultiDeliveryLabelBlock.setVisibility(View.GONE);
            llPlusMembership.setVisibility(View.GONE);
            llDisplayStore.setVisibility(View.VISIBLE);
            mDisplayStoreTitle.setText(mProduct.getStoreName());
            String squareLogo = "";
            if (mProduct.getDisplayStoreSquareLogoUrl() != null && !mProduct.getDisplayStoreSquareLogoUrl().isEmpty()) {
                squareLogo = OCCUtils.getImageLink(mProduct.getDisplayStoreSquareLogoUrl());
            }
            HKTVImageUtils.loadImage(squareLogo, ivStoreLogo,
                    R.drawable.ic_display_store_logo_placeholder, R.drawable.ic_display_store_logo_placeholder, true);
        } else {
            // Regular products start with the plus block and overseas labels hidden;
            // plusPriceDisplay may show the plus block again unless the product has a personal
            // price or uses the green-lab theme.
            llPlusMembership.setVisibility(View.GONE);
            llMultiDeliveryLabelBlock.setVisibility(View.VISIBLE);
            llDisplayStore.setVisibility(View.GONE);
            MultiDeliveryLabel.setVisibility(View.GONE);
            // Read once at bind time and captured by the click listener, so a membership change
            // takes effect only after the next updateViews.
            boolean isPlusMembership = TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
            if (!PersonalPriceHelper.isProductPersonalPrice(mProduct) &&
                    !GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct)) {
                PriceUtils.plusPriceDisplay(getContext(), mProduct, llPlusMembership, llPlusMembershipDetails, tvPlusMembershipTitle,
                        tvPlusMembershipPrice, llPlusMembershipUnlock, tvPlusMembershipUnlock, isPlusMembership);
                llPlusMembership.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // click plus membership, go to HKTV Plus Membership Page
                        if (!isPlusMembership) {
                            // Only non-members navigate, and only when a plus membership page link
                            // is configured. The GA label uses the product's primary category and
                            // base product ids, with fixed fallback strings when they are empty.
                            if (HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE != null
                                    && !HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE.isEmpty()) {
                                DeeplinkParser parser = DeeplinkParser
                                        .Parse(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE);
                                DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();
                                GTMUtils.gaEventBuilder("plus_component_search")
                                        .setCategoryId(ProductListItemView.GA_CATEGORY_ID)
                                        .setLabelId(StringUtils.getFirstNonEmptyString(getProductOf(ProductListItemView.this).getPrimaryCatCode(),"undefined_AA"),
                                                StringUtils.getFirstNonEmptyString(getProductOf(ProductListItemView.this).getBaseProductId(),"undefined_S_"))
                                        .ping(mActivity);

                            }
                        }
                    }
                });
            }

            // True only when a product leaderboard matches a configured type; later it decides
            // whether overseas region labels may use the shared slot.
            boolean showLeaderboardBanner = false;
            // display leaderboard banner
            if (rlLeaderboardBanner != null) {
                // The banner gives way to the display-store card or the plus-membership block; in
                // this branch the display store is always hidden, so in practice the plus block
                // decides.
                if (llDisplayStore.getVisibility() != View.GONE || llPlusMembership.getVisibility() != View.GONE) {
                    rlLeaderboardBanner.setVisibility(View.GONE);
                } else if (mProduct != null && mProduct.getLeaderboardList() != null && !mProduct.getLeaderboardList().isEmpty()) {
                    // Only the first leaderboard entry of the product is considered.
                    Leaderboard productLeaderboard = mProduct.getLeaderboardList().get(0);

                    String typeShortName = null;
                    String leaderboardName = null;
                    int rank = -1;

                    // check product leaderboard is valid
                    if (productLeaderboard != null && OCCSystemLocalization.LEADERBOARD_TYPES != null && OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes() != null) {
                        for (SkuLeaderboardType type : OCCSystemLocalization.LEADERBOARD_TYPES.getLeaderboardTypes()) {
                            // Types match case-insensitively on the type string, and the first
                            // configured type that matches supplies the short name shown in the
                            // banner.
                            if (type != null && !StringUtils.isNullOrEmpty(type.getType().getTypeString()) && !StringUtils.isNullOrEmpty(productLeaderboard.getType()) && productLeaderboard.getType().equalsIgnoreCase(type.getType().getTypeString())) {
                                typeShortName = type.getShortName();
                                leaderboardName = productLeaderboard.getName();
                                rank = productLeaderboard.getRank();
                                showLeaderboardBanner = true;
                                break;
                            }
                        }
                    }

                    if (showLeaderboardBanner) {
                        MultiDeliveryLabel.setVisibility(View.GONE);
                        rlLeaderboardBanner.setVisibility(View.VISIBLE);

                        if (tvLeaderboardType != null) {
                            if (!StringUtils.isNullOrEmpty(typeShortName)) {
                                tvLeaderboardType.setText(typeShortName);
                                tvLeaderboardType.requestLayout();
                                tvLeaderboardType.setVisibility(View.VISIBLE);
                            } else {
                                tvLeaderboardType.setVisibility(View.GONE);
                            }
                        }

                        if (tvLeaderboardName != null) {
                            if (!StringUtils.isNullOrEmpty(leaderboardName)) {
                                tvLeaderboardName.setText(leaderboardName);
                                tvLeaderboardName.requestLayout();
                                tvLeaderboardName.setVisibility(View.VISIBLE);
                            } else {
                                tvLeaderboardName.setVisibility(View.GONE);
                            }
                        }

                        if (tvRank != null) {
                            // The rank line shows only for ranks above 0, formatted into the
                            // localized "No." string.
                            if (rank > 0) {
                                String rank_text = String.format(mActivity.getString(R.string.leaderboard_no_product_brief), String.valueOf(rank));
                                tvRank.setText(rank_text);
                                tvRank.requestLayout();
                                tvRank.setVisibility(View.VISIBLE);
                            } else {
                                tvRank.setVisibility(View.GONE);
                            }
                        }

                        rlLeaderboardBanner.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigation needs either a primary category code or a leaderboard
                                // code. It pushes the leaderboard fragment with the slide
                                // animations and then informs the view-click listener.
                                if (getProductOf(ProductListItemView.this) != null &&
                                        ((!StringUtils.isNullOrEmpty(getProductOf(ProductListItemView.this).getPrimaryCatCode())) ||
                                                (!StringUtils.isNullOrEmpty(productLeaderboard.getCode())))) {
                                    LeaderboardPageFragment fragment = new LeaderboardPageFragment();
                                    fragment.setLeaderboardPage(productLeaderboard.getType(),
                                            productLeaderboard.getCode(),
                                            getProductOf(ProductListItemView.this).getPrimaryCatCode());
                                    FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                            fragment, true, false,
                                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                                    if (getOnViewClickListener(ProductListItemView.this) != null) {
                                        getOnViewClickListener(ProductListItemView.this).onLeaderboardBannerClick(productLeaderboard.getType(), getProductOf(ProductListItemView.this).getPrimaryCatCode());
                                    }
                                }
                            }
                        });
                    } else {
                        rlLeaderboardBanner.setVisibility(View.GONE);
                    }
                } else {
                    rlLeaderboardBanner.setVisibility(View.GONE);
                }
            }

            // Show store label
            ArrayList<String> hintList = new ArrayList<>();
            // hintList collects the texts rotated by the animated store badge. The whole badge
            // logic runs only when the product has a delivery label code; otherwise the badge
            // stays hidden from the reset above and the plain store text keeps its previous
            // visibility.
            if (mProduct != null && mProduct.getDeliveryLabelCode() != null) {

                // The mainland badge is used when the delivery code equals the configured mainland
                // code, compared case-insensitively, or when the product is mainland same-price.
                if ((!StringUtils.isNullOrEmpty(HKTVmallHostConfig.MAINLAND_LABEL_CODE)
                        && mProduct.getDeliveryLabelCode().equalsIgnoreCase(HKTVmallHostConfig.MAINLAND_LABEL_CODE))
                        || mProduct.getIsMainlandSamePrice()) {

                    if (leftStore != null && mStoreLabel != null && mStoreLabelText != null) {
                        leftStore.setVisibility(View.INVISIBLE);

                        if (mProduct.getIsMainlandSamePrice()) {
                            // Same-price products get white hint text, shown on the mainland badge
                            // background set below; other mainland products get grey text on no
                            // background.
                            mStoreLabelText.setHintTextStyle(Color.WHITE, R.dimen.element_product_listview_cell_detail_store_name_text_size);
                        } else {
                            mStoreLabelText.setHintTextStyle(Color.parseColor("#666666"), R.dimen.element_product_listview_cell_detail_store_name_text_size);
                        }

                        mStoreLabel.setVisibility(View.VISIBLE);
                        if (mStoreLabelText != null) {
                            String storeInfo;
                            // When the warehouse state and city are both present, the hint is
                            // state, city with the localized deliver text, then the store name;
                            // otherwise it is just the store name.
                            if (StringUtils.isNullOrEmpty(leftProduct.getWarehouseState())
                                    || StringUtils.isNullOrEmpty(leftProduct.getWarehouseCity())) {
                                storeInfo = leftProduct.getStoreName();
                            } else {
                                storeInfo = String.format("%s %s%s %s",
                                        leftProduct.getWarehouseState(),
                                        leftProduct.getWarehouseCity(),
                                        mActivity.getString(R.string.product_brief_deliver_simplified_chinese),
                                        leftProduct.getStoreName());
                            }
                            hintList.add(storeInfo);

                            if (!StringUtils.isNullOrEmpty(storeInfo)) {
                                mStoreLabel.setBackgroundResource(mProduct.getIsMainlandSamePrice() ? R.drawable.bg_mainland_badge : 0);
                                // The earliest-shipping hint is added only for the exact mainland
                                // delivery code, not for same-price products alone, and only when
                                // the earliest delivery time is still in the future.
                                if (!StringUtils.isNullOrEmpty(mProduct.getDeliveryLabelCode()) &&
                                        !StringUtils.isNullOrEmpty(HKTVmallHostConfig.MAINLAND_LABEL_CODE) &&
                                        mProduct.getDeliveryLabelCode().equalsIgnoreCase(HKTVmallHostConfig.MAINLAND_LABEL_CODE)) {
                                    DeliveryLabel deliverableLabelTmp = DeliveryLabelHelper.deliveryLabelFlowLogic(leftProduct.getDeliveryLabelScheduleCode(), leftProduct.getDeliveryLabelCode());
                                    if (deliverableLabelTmp != null) {
                                        if (deliverableLabelTmp.getEarliestDeliveryTimestamp() > ServerTimeUtils.getCurrentTimestamp()) {
                                            long nTimestamp =
                                                    (deliverableLabelTmp.getEarliestDeliveryTimestamp() -
                                                            ServerTimeUtils.getCurrentTimestamp());
                                            // Days are the whole days remaining plus one. Example:
                                            // 30 hours ahead is 108,000,000 ms, which divides to 1
                                            // whole day, so the hint shows 2 days.
                                            int days = (int) nTimestamp / 1000 / 60 / 60 / 24 + 1;
                                            // A mainland same-price product shows the Simplified Chinese text
                                            // when the language is Traditional Chinese
                                            if (LanguageCodeUtils.isTraditionalChinese() && mProduct.getIsMainlandSamePrice()) {
                                                hintList.add(mActivity.getString(R.string.search_result_mainland_earliest_shipping_day_ZhCN, days));
                                            } else {
                                                hintList.add(mActivity.getString(R.string.search_result_mainland_earliest_shipping_day, days));
                                            }
                                        }
                                    }
                                }
                                mStoreLabelText.setHintList(hintList);
                                mStoreLabelText.setHintInterval(2000);

                                // Tapping the badge opens the store page and pings an event whose
                                // id joins the product id and store id. Exceptions are logged, so
                                // a failed navigation does not crash the tap.
                                mStoreLabelText.setTextViewOnClickAction(() -> {
                                    try {
                                        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
                                        fragment.setStoreId(leftProduct.getStoreId());
                                        FragmentUtils.transaction(mActivity.getFragmentManager(),
                                                ContainerUtils.S_CONTENT_CONTAINER,
                                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                fragment,
                                                true,
                                                false,
                                                R.anim.slide_in_from_right,
                                                R.anim.slide_out_to_right);

                                        KafkaUtils.pingGenericEvent(mActivity, PageMode.MODE_MAINLAND.getPageCode(),
                                                "mainland_store_label",
                                                leftProduct.getId() + leftProduct.getStoreId(),
                                                0,
                                                PageMode.MODE_MAINLAND.getPageCode());

                                    } catch (Exception e) {
                                        LogUtils.w(ProductListItemView.getLogTag(), "setTextViewOnClickAction.lambda() onError", e);
                                    }
                                    // The callback type expects a return value, so the lambda ends
                                    // with null.
                                    return null;
                                });
                            }
                        }
                    }
                } else if (mProduct != null && GreenLabHelper.INSTANCE.isGreenLabTheme(mProduct) &&
                        leftStore != null && mStoreLabel != null && mStoreLabelText != null) {
                    // Green-lab products reuse the same badge view with the green-lab background,
                    // a single hint holding the store name, white text and the same store-page tap
                    // action.
                    leftStore.setVisibility(View.INVISIBLE);
                    mStoreLabel.setVisibility(View.VISIBLE);
                    mStoreLabel.setBackgroundResource(R.drawable.bg_greenlab_badge);
                    mStoreLabelText.setHintList(Collections.singletonList(mProduct.getStoreName()));
                    mStoreLabelText.setHintTextStyle(Color.WHITE, R.dimen.element_product_listview_cell_detail_store_name_text_size);
                    mStoreLabelText.setTextViewOnClickAction(() -> {
                        try {
                            StoreEnhancedFragment fragment = new StoreEnhancedFragment();
                            fragment.setStoreId(leftProduct.getStoreId());
                            FragmentUtils.transaction(mActivity.getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    fragment,
                                    true,
                                    false,
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_right);

                            KafkaUtils.pingGenericEvent(mActivity, PageMode.MODE_MAINLAND.getPageCode(),
                                    "mainland_store_label",
                                    leftProduct.getId() + leftProduct.getStoreId(),
                                    0,
                                    PageMode.MODE_MAINLAND.getPageCode());

                        } catch (Exception e) {
                            LogUtils.w(ProductListItemView.getLogTag(), "setTextViewOnClickAction.lambda() onError", e);
                        }
                        return null;
                    });
                } else {
                    // Any other product shows the plain store name text instead of the badge.
                    if (mStoreLabel != null) {
                        mStoreLabel.setVisibility(View.GONE);
                    }
                    if (leftStore != null) {
                        leftStore.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Overseas region labels share the slot with the leaderboard banner and appear only
            // when no banner was shown.
            if (!showLeaderboardBanner) {
                if (leftProduct.getOverseasRegionCodes() != null && !leftProduct.getOverseasRegionCodes().isEmpty()) {
                    MultiDeliveryLabel.setupMultiDeliveryLabelHorizontalFlowlayout(leftProduct.getOverseasRegionCodes(), 1, false, true, false);
                    MultiDeliveryLabel.setVisibility(View.VISIBLE);
                } else {
                    MultiDeliveryLabel.setVisibility(View.GONE);
                }
            }

            // handle store & store icon
            // handle store
            {
                // The plain store text is always filled and made clickable, even when a badge
                // above hid it. The tap opens the store page only when the bound product has a
                // store id, then informs the view-click listener.
                leftStore.setText(leftProduct.getStoreName());
                leftStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getProductOf(ProductListItemView.this) != null && !StringUtils.isNullOrEmpty(getProductOf(ProductListItemView.this).getStoreId())) {
                            StoreEnhancedFragment fragment = new StoreEnhancedFragment();
                            fragment.setStoreId(getProductOf(ProductListItemView.this).getStoreId());

                            FragmentUtils.transaction(mActivity.getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    fragment,
                                    true,
                                    false,
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_right);
                            if (getOnViewClickListener(ProductListItemView.this) != null) {
                                getOnViewClickListener(ProductListItemView.this).onStoreClick(getProductOf(ProductListItemView.this).getStoreId());
                            }
                        }
                    }
                });

                // Own and flagship stores get the crown icon, plastic-reduction stores the recycle
                // icon, and everything else, including a null store type, the grey store icon.
                int iconRes = R.drawable.ic_store_gray;
                if (leftProduct.getmStoreType() != null) {
                    if (leftProduct.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) ||
                            leftProduct.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                        iconRes = R.drawable.ic_crown_gray;
                        leftStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(iconRes), null, null, null);
                    } else if (leftProduct.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                        iconRes = R.drawable.ic_recycle_store;
                        leftStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(iconRes), null, null, null);
                    } else {
                        leftStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(iconRes), null, null, null);
                    }

                } else {
                    leftStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(iconRes), null, null, null);
                }
                // For mainland-code products that are not same-price, the chosen store icon is
                // mapped under key 0 for the badge text; every other case passes an empty map, so
                // an icon from an earlier bind is cleared.
                if (mProduct != null && !StringUtils.isNullOrEmpty(mProduct.getDeliveryLabelCode())
                        && mStoreLabelText != null) {
                    if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.MAINLAND_LABEL_CODE) &&
                            mProduct.getDeliveryLabelCode().equalsIgnoreCase(HKTVmallHostConfig.MAINLAND_LABEL_CODE) && !mProduct.getIsMainlandSamePrice()) {
                        HashMap<Integer, Integer> storeTypeIconHashMap = new HashMap<>();
                        storeTypeIconHashMap.put(0, iconRes);
                        mStoreLabelText.setHintTextDrawable(storeTypeIconHashMap);
                    } else {
                        mStoreLabelText.setHintTextDrawable(new HashMap<Integer, Integer>());
                    }
                }
            }
        }

        if (cvDisplayStore != null) {
            cvDisplayStore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The display store card opens the official website affiliate URL when present
                    // and falls back to the external affiliate link; with neither, or with no
                    // callback, the tap does nothing.
                    if (mDisplayStoreClick != null && getProductOf(ProductListItemView.this) != null) {
                        if (getProductOf(ProductListItemView.this).getOfficialWebsiteAffiliateUrl() != null && !getProductOf(ProductListItemView.this).getOfficialWebsiteAffiliateUrl().isEmpty()) {
                            mDisplayStoreClick.onAction(getProductOf(ProductListItemView.this), getProductOf(ProductListItemView.this).getOfficialWebsiteAffiliateUrl());
                        } else if (getProductOf(ProductListItemView.this).getExternalAffiliateRedirectLink() != null && !getProductOf(ProductListItemView.this).getExternalAffiliateRedirectLink().isEmpty()) {
                            mDisplayStoreClick.onAction(getProductOf(ProductListItemView.this), getProductOf(ProductListItemView.this).getExternalAffiliateRedirectLink());
                        }
                    }

                }
            });
        }

        // setup on click event
        {
            // image
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Image, name and detail taps first give the zero-price affiliate check the
                    // chance to send the tap to the display-store callback. Next the global click
                    // detector may drop it, for example repeated taps. Only then does the product
                    // handler run, followed by the callback with the row index.
                    if (handleHotelSkuClick(ProductListItemView.this, getProductOf(ProductListItemView.this), mDisplayStoreClick)) {
                        return;
                    }
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // set handler
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(leftProduct).run();
                    }
                    // call callback
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(leftProduct, index);
                    }
                }
            });
            // bmsm
            bmsmLeftPromoTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Promotion taps skip the affiliate check and only go through the click
                    // detector before the promotion handler and callback run.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // set handler
                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(leftProduct).run();
                    }
                    // call callback
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(leftProduct, index);
                    }
                }
            });

            // promotion text
            leftPromotionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // set handler
                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(leftProduct).run();
                    }
                    // call callback
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(leftProduct, index);
                    }
                }
            });

            // name
            leftName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (handleHotelSkuClick(ProductListItemView.this, getProductOf(ProductListItemView.this), mDisplayStoreClick)) {
                        return;
                    }
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // set handler
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(leftProduct).run();
                    }
                    // call callback
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(leftProduct, index);
                    }
                }
            });
            // detail
            leftDetailLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleHotelSkuClick(ProductListItemView.this, getProductOf(ProductListItemView.this), mDisplayStoreClick)) {
                        return;
                    }
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // set handler
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(leftProduct).run();
                    }
                    // call callback
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(leftProduct, index);
                    }
                }
            });


            // Same-price products get a white background behind the wishlist button.
            if(leftProduct.getIsMainlandSamePrice()){
                leftQuickaddList.setBackgroundColor(Color.WHITE);
            }
            leftQuickaddList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new executor is built for each tap from the wishlist handler and callback;
                    // it receives the product and row index.
                    SearchAddWishOnClickExecutor onClickExecutor = new SearchAddWishOnClickExecutor(mAddWishlistHandler, mAddWistlistCallback);
                    onClickExecutor.execute(leftProduct, index);
                }
            });


            // Controller the visibility of MABS label
            if (!TextUtils.isEmpty(leftProduct.getMabsid())) {
                // Each bind of a product with a MABS id reports an impression, so rebinding the
                // same cell reports it again. When the stock text is visible, the ads label is
                // moved above it with a 5 dp left margin.
                mAdsLabel.setVisibility(View.VISIBLE);
                if (algoliaProductMabsEvent != null) {
                    algoliaProductMabsEvent.onProductImpress(leftProduct);
                }
                if (leftStockInfoText.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenUtils.dpToPx(5);
                    params.addRule(RelativeLayout.ABOVE, R.id.ivLeftStockText);
                    mAdsLabel.setLayoutParams(params);
                }
            } else {
                mAdsLabel.setVisibility(View.GONE);
            }

            // controller the visibility of For you label
            if (leftProduct.isForYouProduct) {
                // The For You label may be hidden again below when a pick label is shown, since
                // the two labels do not appear together.
                mForYouLabel.setVisibility(View.VISIBLE);
            } else {
                mForYouLabel.setVisibility(View.GONE);
            }

            // controller the visibility of ThirdParty label
            if (leftProduct.isThirdPartyProduct) {
                mThirdPartyLabel.setVisibility(View.VISIBLE);
            } else {
                mThirdPartyLabel.setVisibility(View.GONE);
            }

            // Setup HKTV Pick Label
            List<HKTVPickLabelPromoDetail> pickLabelList = OCCSystemLocalization.PICK_LBAEL_LIST;
            if (pickLabelList != null) {
                if (pickLabelList.size() > 0) {
                    // The product's pick label hashes are matched against the localized pick label
                    // list, and the first match in that list's order wins.
                    final HKTVPickLabelPromoDetail promoDetail = getPickLabel(leftProduct.getHKTVPickLabelHash(), pickLabelList);
                    if (promoDetail != null) {
                        mHKTVPickLabel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPickLabelCallback != null) {
                                    mPickLabelCallback.onAction(leftProduct, promoDetail);
                                }
                            }
                        });

                        // The placeholder and error drawable is the English pick label when the
                        // OCC language code is "en", and the Chinese one for every other language.
                        int localeLabelLang = R.drawable.ic_hktv_pick_label_zh;
                        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
                            localeLabelLang = R.drawable.ic_hktv_pick_label_en;
                        }
                        // load pick label image
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(promoDetail.iconUrl),
                                mHKTVPickLabel,
                                localeLabelLang,
                                localeLabelLang,
                                true);
                        mHKTVPickLabel.setVisibility(View.VISIBLE);
                        mForYouLabel.setVisibility(View.GONE);
                    } else {
                        mHKTVPickLabel.setVisibility(View.GONE);
                    }
                } else {
                    mHKTVPickLabel.setVisibility(View.GONE);
                }
            }

            // These hidden checks run after the labels are set up, so they win over the visibility
            // chosen above.
            if (mHiddenElementList.contains(ELEMENT_PICK_LABEL))
                mHKTVPickLabel.setVisibility(View.GONE);
            if (mHiddenElementList.contains(ELEMENT_MABS))
                mAdsLabel.setVisibility(View.GONE);

            if(mMainlandBackground != null ){
                // The helper returns true when it has applied the mainland gradient; otherwise
                // green-lab products get their own background and all others have the background
                // cleared, which removes anything left from a reused cell.
                if(!MainlandProductHelper.addMainlandGradientBackground(getContext(), mProduct , mMainlandBackground)){
                   if(GreenLabHelper.INSTANCE.isGreenLabTheme(leftProduct)){
                       mMainlandBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_greenlab_product_brief));
                   }else{
                       mMainlandBackground.setBackground(null);
                   }
                }
            }

        }
    }

    /**
     * Used by the posted runnable and the player listener to read the current player field when
     * they run, rather than the player that existed when they were created.
     */
    static ExoPlayer getThumbnailExoPlayer(ProductListItemView inst) {
        return inst.mLeftThumbnailExoPlayer;
    }

    static ImageView getLeftVideoOverlay(ProductListItemView inst) {
        return inst.mLeftVideoOverlay;
    }

    static OnThumbnailVideoEndedListener getOnThumbnailVideoEndedListener(ProductListItemView inst) {
        return inst.mOnThumbnailVideoEndedListener;
    }

    /**
     * Listeners call this at tap time, so they see the product from the most recent updateViews
     * call.
     */
    static OCCProduct getProductOf(ProductListItemView inst) {
        return inst.mProduct;
    }

    /**
     * Delegates to isHotelSkuType, so a true result means the display-store callback has already
     * been invoked.
     */
    static boolean handleHotelSkuClick(ProductListItemView inst, OCCProduct product, ProductDisplayStoreClickCallback mDisplayStoreClick) {
        return inst.isHotelSkuType(product, mDisplayStoreClick);
    }

    static OnViewClickListener getOnViewClickListener(ProductListItemView inst) {
        return inst.mOnViewClickListener;
    }

    static String getLogTag() {
        return TAG;
    }
}
