package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.DisneyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.DisneySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import java.util.List;

@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;

    private GetEditorPickedProductReviewsCaller mGetEditorPickedProductReviewsCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private GetDisneyLandingParser mGetDisneyLandingParser;
    private GetDisneyLandingCaller mGetDisneyLandingCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetDisneySkuPromotionCaller mGetDisneySkuPromotionCaller;
    private GetDisneySkuPromotionParser mGetDisneySkuPromotionParser;
    private GetDisneyMixAndMatchPromotionCaller mGetDisneyMixAndMatchPromotionCaller;
    private GetDisneyMixAndMatchPromotionParser mGetDisneyMixAndMatchPromotionParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SearchProductParser mSearchProductParser;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private LandingDisneyCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private Bundle mBundle;
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private PiPDPRecommend mPiPDPRecommend;
    private LandingHeader mLandingHeader;
    private GetEditorPickParser mEditorPickParser;
    private GetEditorPickCaller mEditorPickCaller;

    private void setupApi() {
        // The campaign banner helper exists only when the header is present; code that uses
        // mLandingCampaignBannerHelper has to allow for it being null.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The fragment may have left its activity before the banner finishes loading;
                    // the impression ping and visibility update need a live activity.
                    if (getActivity() != null) {
                        mLandingHeader.mLandingCampaignBanner.setInitCompletedByHelper(true);
                        mLandingHeader.mLandingCampaignBanner.createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        // This marks the banner visible to the scroll listener, so its impressions
                        // are tracked while scrolling; the listener has to be set before this
                        // callback runs.
                        mLandingGaImpressionOnScrollListener.setViewVisibility(mLandingHeader.mLandingCampaignBanner, true);
                    }
                }

                // A failed banner load is ignored; the banner stays without the init-completed
                // flag.
                @Override
                public void onFailure() {

                }
            });
        }
        // Every caller below is built on this one Bundle, so results from all requests end up in
        // the same object.
        mBundle = new Bundle();

        mGetDisneyLandingCaller = new GetDisneyLandingCaller(mBundle);
        mGetDisneyLandingCaller.setCallerCallback(this);
        mGetEditorPickedProductReviewsCaller = new GetEditorPickedProductReviewsCaller(mBundle);
        mGetEditorPickedProductReviewsCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // Thankful top 10
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetDisneySkuPromotionCaller = new GetDisneySkuPromotionCaller(mBundle);
        mGetDisneySkuPromotionCaller.setCallerCallback(this);

        mGetDisneyMixAndMatchPromotionCaller = new GetDisneyMixAndMatchPromotionCaller(mBundle);
        mGetDisneyMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetDisneyLandingParser = new GetDisneyLandingParser();
        mGetDisneyLandingParser.setCallback(new GetDisneyLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                // The maintenance message is shown when the error is a Hybris maintenance
                // exception or when missingAllData reports nothing loaded for this caller; other
                // failures leave the page as it is.
                boolean shouldShowMaintenance = missingAllData(mGetDisneyLandingCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneyLanding disneyLanding) {
                setProgressBar(false);
                updateHeader(disneyLanding);
            }
        });
        // The tag string passed here names the response this parser reads, so it has to match the
        // tag the editor-picked reviews call uses.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean shouldShowMaintenance = missingAllData(mGetEditorPickedProductReviewsCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollections, List<ResultSimpleFilter> facets) {
                setProgressBar(false);
                updateReviews(productReviewCollections);
            }

        });

        mGetDisneySkuPromotionParser = new GetDisneySkuPromotionParser();
        mGetDisneySkuPromotionParser.setCallback(new GetDisneySkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d("DisneyFragment", "sku failure");
                e.printStackTrace();
                // A failed SKU page marks the SKU list as ended, so lazy loading never retries it
                // and moves on.
                mLazyLoadSkuEnded = true;
                // The in-flight flag is cleared before requireLazyLoadData() so that call can
                // start the next request rather than seeing one still running.
                setCallingNext(false);
                requireLazyLoadData();
                if (mLandingRecyclerAdapter != null) {
                    mLandingRecyclerAdapter.notifyDataSetChanged();
                }
                boolean shouldShowMaintenance = missingAllData(mGetDisneySkuPromotionCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneySkuPromotion disneySkuPromotion) {
                // Paging stops once the current index reaches the last allowed page; the total is
                // capped at 100, so with a total of 250 the last index loaded is 99, and with a
                // total of 5 it is 4.
                if (mLazyLoadSkuCurrentIndex >= (Math.min(disneySkuPromotion.totalNumOfPromotion, 100) - 1)) {
                    mLazyLoadSkuEnded = true;
                }
                setCallingNext(false);
                appendSkuPromo(disneySkuPromotion);
            }
        });

        mGetDisneyMixAndMatchPromotionParser = new GetDisneyMixAndMatchPromotionParser();
        mGetDisneyMixAndMatchPromotionParser.setCallback(new GetDisneyMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d("DisneyFragment", "mnm failure");
                e.printStackTrace();
                // A failed mix-and-match page ends that list the same way, so no further
                // mix-and-match pages are requested.
                mLazyLoadMixAndMatchEnded = true;
                // Cleared before asking for more data, for the same reason as in the SKU failure
                // path.
                setCallingNext(false);
                requireLazyLoadData();
                if (mLandingRecyclerAdapter != null) {
                    mLandingRecyclerAdapter.notifyDataSetChanged();
                }
                boolean shouldShowMaintenance = missingAllData(mGetDisneyMixAndMatchPromotionCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(DisneyMixAndMatchPromotion disneyMixAndMatchPromotion) {
                // Same end check as the SKU list, but capped at 12: with a total of 30 the last
                // index loaded is 11, and with a total of 3 it is 2.
                if (mLazyLoadMixAndMatchCurrentIndex >= (Math.min(disneyMixAndMatchPromotion.totalNumOfPromotion, 12) - 1)) {
                    mLazyLoadMixAndMatchEnded = true;
                }
                setCallingNext(false);
                appendMnmPromo(disneyMixAndMatchPromotion);
            }
        });
        // Two separate SearchProductParser instances feed two different views: this one feeds
        // updateTopTen and the one below feeds the thankful top-ten list.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A failed top-ten search only logs; unlike the other callbacks it leaves the
                // progress bar state unchanged.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String s) {
                setProgressBar(false);
                updateTopTen(products);
            }
        });
        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // The PI product failure never touches the progress bar; it only decides whether
                // to show the maintenance message.
                boolean shouldShowMaintenance = missingAllData(mPiGetLandingProductCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp products) {
                // Only the entry named "ymal-1" is used; entries that are null, unnamed or have
                // other names are skipped. If several entries share that name, each is appended in
                // turn and the last one is kept in mPiPDPRecommend.
                if (products != null) {
                    for (PiPDPRecommend product : products) {
                        if (product != null && !TextUtils.isEmpty(product.name)) {
                            switch (product.name) {
                                case "ymal-1":
                                    mPiPDPRecommend = product;
                                    appendPiSku(mPiPDPRecommend);
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The bundle tag picks which response the store-content parser reads from the shared
        // bundle.
        mGetLandingStoreContentParser.setBundleTags("get-disney-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean shouldShowMaintenance = missingAllData(mGetLandingStoreContentCaller);
                if (e instanceof HybrisMaintenanceException || shouldShowMaintenance) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> storeContents) {
                updateStoreContent(storeContents);
                setProgressBar(false);
            }
        });
        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A countdown timer failure only hides the progress bar and leaves the timer
                // section unchanged.
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer result is skipped so updateCountdownTimer always gets an object.
                if (countdownTimerObject != null) {
                    updateCountdownTimer(countdownTimerObject);
                }
                setProgressBar(false);
            }
        });
        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData liveData) {
                setupLiveData(liveData);
                setProgressBar(false);
            }
        });
        // Thankful top 10
        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String s) {
                setProgressBar(false);
                updateThankfulTopTenView(products);
            }
        });
        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // Editor picks are turned into review collections and shown through the same
                // updateReviews path as editor-picked product reviews.
                if (communityBaseData != null) {
                    updateReviews(CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
    }

    /**
     * The brand adapter is built only when the header and activity both exist; otherwise the brand
     * row gets no adapter.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            mHeaderFamousBrandAdapter = new LandingDisneyCommonFamousBrandAdapter(activity);
            mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
            mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingDisneyCommonFamousBrandAdapter.OnItemClickListener() {
                @Override
                public void onBrandClick(String link, int position) {
                    // The shared click event detector can reject a click, for example a repeated
                    // tap, and then nothing happens.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // This re-reads the activity instead of using the one captured at setup,
                    // because the fragment may have detached since then.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Brand links can open in an external browser when they do not resolve inside
                    // the app.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The clicked item is looked up by position for tracking only; if it is null,
                    // navigation still happens but no analytics are sent.
                    ImageComponent selected = mHeaderFamousBrandAdapter.getItem(position);
                    if (selected != null) {
                        // The tracking label falls back to "NA" for a missing alt text or link,
                        // and records "mabs_false" when there is no MABS reference id.
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(selected.altText, "NA")
                                        , StringUtils.getFirstNonEmptyString(link, "NA")
                                        , StringUtils.isNullOrEmpty(selected.mMabsRefId) ? "mabs_false" : "mabs_" + selected.mMabsRefId)
                                .ping(getActivity());
                        // The promotion id prefers the MABS reference id, then the alt text, then
                        // "mabs_false"; the creative slot is the item position.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA")
                                        , StringUtils.getFirstNonEmptyString(selected.mMabsRefId, selected.altText, "mabs_false")
                                        , String.valueOf(position))
                                .ping(getActivity());
                    }

                }
            });
        }
    }

}
