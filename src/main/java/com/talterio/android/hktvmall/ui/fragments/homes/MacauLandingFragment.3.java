package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.AllPromotionView;

import java.util.ArrayList;
import java.util.List;

public class MacauLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private boolean mCalling = false;

    /**
     * - mLazyLoadMixAndMatchCurrentIndex: store mix and match promo sliced upc and its page index
     * - mLazyLoadSkuCurrentIndex: store sku promo sliced upc and its page index
     * - mLazyLoadMixAndMatchEnded: Default is false. If mix and match item is not more, set this to true
     * - mLazyLoadSkuEnded: Default is false. If sku item is not more, set this to true
     * - mTopProductsSearchQuery: search query for top products
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsMechanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private String mTopProductsSearchQuery = "";

    private LandingHeader mLandingHeader;

    @BindView
    protected RecyclerView mMainRv;

    private Bundle mBundle;

    /**
     * These are callers whose responses are still awaited. missingAllData reports when this list
     * has emptied.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private VideoDeeplinkModel mVideoDeeplinkModel;

    // caller & parser
    private GetMacauLandingCaller mGetMacauLandingCaller;
    private GetMacauLandingParser mGetMacauLandingParser;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private GetMacauMixAndMatchPromotionParser mGetMacauMixAndMatchPromotionParser;
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;
    private GetMacauSkuPromotionParser mGetMacauSkuPromotionParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private FlashSaleRepository mFlashSaleRepository;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    // adapter
    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private MacauLandingRecyclerAdapter.Listener mLandingCommonAdapterListener;

    /*
        Lifecycle & Util Functions
     */

    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 920, 921});
    }

    /**
     * Null callers are ignored, so they can never keep missingAllData from returning true.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null)
            mPendingCallers.add(caller);
    }

    /**
     * Removes the given caller from the pending ones.
     *
     * @param caller
     * @return true when no caller is pending any more
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null)
            this.mPendingCallers.remove(caller);

        return mPendingCallers.isEmpty();
    }

    /*
        Action Functions
     */


    private void setCallingNext(boolean calling) {
        // The adapter keeps its own copy of the flag. When the adapter is not created yet, only
        // the field is set, and the adapter is not updated later by this method.
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /*
        Setup Functions
     */

    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProductList, List<AdvertisingProduct> adProduct) {
        if (adProduct.size() > 0) {
            for (AdvertisingProduct advertisingProduct : adProduct) {
                if (advertisingProduct != null) {
                    if (advertisingProduct.getPosition() >= 0) {
                        OCCProduct occProduct = advertisingProduct.getOccProductWithAds();
                        if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                            occProduct.setMabsid(advertisingProduct.getMabsRefId());
                            occProduct.setMabsRefId(advertisingProduct.getMabsRefId());
                            if (advertisingProduct.getPosition() < occProductList.size()) {
                                occProductList.add(advertisingProduct.getPosition(), occProduct);
                            } else {
                                occProductList.add(occProduct);
                            }
                        }
                    }
                }

            }
        }

        return occProductList;
    }

    private void setupAdvancePromotionBoxView(Context context, int viewPagerHeight) {
        // This does nothing without a context or a header, so the listener is not created in that
        // case.
        if (context == null || mLandingHeader == null) {
            return;
        }
        mLandingHeader.setupAdvancePromotionBoxView(viewPagerHeight, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct OCCProduct, int position) {
                // The brand and name are sent as empty strings rather than the product's own
                // values.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(OCCProduct, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), OCCProduct, position, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int parentPosition, int position, ArrayList<String> bannerList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", bannerList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The analytics event is sent after navigation starts, and only for items with a
                // non-empty URL.
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());
                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, clickThroughUrl);
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data data, int position) {
                // Each slider item sends an impression only once. It also needs the fragment on
                // top, the view on screen and a non-empty click-through URL. The data is added to
                // the pinged set only after all checks pass.
                if (!isOnTopmost() || !callIsViewOnWindow(MacauLandingFragment.this, itemView)
                        || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        || getPingedSliderData(MacauLandingFragment.this).contains(data)) {
                    return;
                }
                getPingedSliderData(MacauLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
            }
        };
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                // The click detector gates repeated clicks. When it returns false, the click is
                // ignored.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (productPromoDetail != null && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
                    // Fallback labels keep every GA label slot filled when the category, id or
                    // promo code is empty.
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mAllPromotion.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String description, String clickThroughUrl) {
                // Repeated clicks are rejected before any navigation starts.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl)).setAllowExternalBrowser(true).execute();
            }
        });
    }

    /*
        Util
     */

    private boolean isVideoCardSliderVisible() {
        // The slider counts as visible only when the header and its slider view exist. 0.25 is the
        // threshold passed to the visibility check.
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        } else {
            return false;
        }
    }

    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }

        // getLocalVisibleRect fills bounds and returns true when any part of the view is visible.
        // A null view counts as not visible.
        Rect bounds = new Rect();
        mMainRv.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            LiveShowCardSliderView liveShowCardSliderView = mLandingHeader.lscsView;
            liveShowCardSliderView.setZoneNameForDeeplink("macau", mVideoDeeplinkModel);
            // The model is cleared once it has been handed to the slider, so the deeplink is
            // applied only once.
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            // The cached list is refreshed only when the slider is currently visible.
            boolean refreshCache = isViewOnWindow(mLandingHeader.lscsView);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, refreshCache);
        }
    }

    /*
        Restore Functions
     */

    private void restoreState() {
        // The lazy-load counters come back first. They are defaults that the parse checks below
        // may overwrite. mBundle and all parsers and callers must already exist, or this throws.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean isLandingParsed = mGetMacauLandingParser.parseAll(mBundle);
        boolean isMixAndMatchParsed = mGetMacauMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuParsed = mGetMacauSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductParsed = mSearchProductParser.parseAll(mBundle);

        // Each section that could not be rebuilt from the bundle is fetched again from the
        // network.
        if (!isLandingParsed) {
            mGetMacauLandingCaller.fetch();
        }

        if (!isMixAndMatchParsed) {
            // If the stored page cannot be parsed, paging restarts from page 0 and the ended flag
            // is cleared, so loading more works again.
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;

            mGetMacauMixAndMatchPromotionCaller.fetch(0);
        }

        if (!isSkuParsed) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;

            mGetMacauSkuPromotionCaller.fetch(0);
        }

        // Top products are fetched only when a query was saved. An empty query means the section
        // has nothing to ask for. The query is fetched at offset 0 with a size of 3.
        if (!isSearchProductParsed && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
    }

    /*
        Static accessors used by the nested listeners
     */

    static boolean getBestDealsBannerShow(MacauLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static void setCountdownViewShow(MacauLandingFragment fragment, boolean isCountdownViewShow) {
        fragment.mIsCountdownViewShow = isCountdownViewShow;
    }

    static boolean getBlogContentShow(MacauLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static void setFlashSaleViewShow(MacauLandingFragment fragment, boolean isFlashSaleViewShow) {
        fragment.mIsFlashSaleViewShow = isFlashSaleViewShow;
    }

    static boolean getFamousBrandShow(MacauLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setHeaderAdvancePromotionBoxShow(MacauLandingFragment fragment, boolean isHeaderAdvancePromotionBoxShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = isHeaderAdvancePromotionBoxShow;
    }

    static FlashSaleRepository getFlashSaleRepository(MacauLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void setMechanicBannerShow(MacauLandingFragment fragment, boolean isMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = isMechanicBannerShow;
    }

    static GetLandingStoreContentCaller getLandingStoreContentCaller(MacauLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static void setMechanicViewShow(MacauLandingFragment fragment, boolean isMechanicViewShow) {
        fragment.mIsMechanicViewShow = isMechanicViewShow;
    }

    static GetMacauLandingCaller getMacauLandingCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauLandingCaller;
    }

    static void setReviewShow(MacauLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewShow = isReviewShow;
    }

    static GetMacauMixAndMatchPromotionCaller getMixAndMatchPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauMixAndMatchPromotionCaller;
    }

    static void setStoreContentShow(MacauLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }

    static GetMacauSkuPromotionCaller getSkuPromotionCaller(MacauLandingFragment fragment) {
        return fragment.mGetMacauSkuPromotionCaller;
    }

    static void setStoreOfTheDayShow(MacauLandingFragment fragment, boolean isStoreOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = isStoreOfTheDayShow;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    /**
     * Setting this to true marks that mix and match paging has no more items.
     */
    static void setLazyLoadMixAndMatchEnded(MacauLandingFragment fragment, boolean lazyLoadMixAndMatchEnded) {
        fragment.mLazyLoadMixAndMatchEnded = lazyLoadMixAndMatchEnded;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderAdapter;
    }

    /**
     * Setting this to true marks that sku paging has no more items.
     */
    static void setLazyLoadSkuEnded(MacauLandingFragment fragment, boolean lazyLoadSkuEnded) {
        fragment.mLazyLoadSkuEnded = lazyLoadSkuEnded;
    }
}
