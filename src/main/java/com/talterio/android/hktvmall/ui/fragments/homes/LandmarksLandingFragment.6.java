package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.text.TextUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetAdvancePromotionDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetBrandsDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetStylePromoDto;
import com.talterio.android.hktvlib.bg.dto.occ.LandmarksLandingDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksAdvancePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksBrandsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksStylePromoParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {
    private GetLandmarksLandingCaller mGetLandmarksLandingCaller;
    private GetLandmarksLandingParser mGetLandmarksLandingParser;
    private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksAdvancePromotionParser mGetLandmarksAdvancePromotionParser;
    private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;
    private GetLandmarksBrandsParser mGetLandmarksBrandsParser;
    private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;
    private GetLandmarksStylePromoParser mGetLandmarksStylePromoParser;

    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private LandingHeader mLandingHeader;

    private Bundle mApiResponseBundle;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private void setupApi() {
        // The banner helper is built only when the header exists; otherwise it stays null.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.getLandingCampaignBanner(), mLandingHeader.mNewsBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the fragment is detached, so it does nothing
                    // when there is no activity to send the impression ping to.
                    if (getActivity() != null) {
                        getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        // Marks the banner as visible to the scroll listener so impression
                        // tracking counts it once the helper has finished loading it.
                        getLandingGaImpressionOnScrollListener(LandmarksLandingFragment.this).setViewVisibility(getLandingHeader(LandmarksLandingFragment.this).mLandingCampaignBanner,true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // One shared Bundle goes to every caller and repository built below, so the callers and
        // the view models created here all write to the same response holder.
        mApiResponseBundle = new Bundle();

        mGetLandmarksLandingCaller = new GetLandmarksLandingCaller(mApiResponseBundle);
        mGetLandmarksLandingCaller.setCallerCallback(this);
        mGetLandmarksLandingParser = new GetLandmarksLandingParser();
        mGetLandmarksLandingParser.setCallback(new GetLandmarksLandingParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                // The error screen shows only for maintenance or when every caller has no data, so
                // one failing call alone does not hide content already loaded.
                boolean tempHasMissingData = hasMissingAllData(LandmarksLandingFragment.this, getLandingCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(LandmarksLandingDto landmarksLandingDto) {
                setProgressBar(false);
                if (landmarksLandingDto != null) {
                    // require for first lazy load
                    setLazyLoadFeaturedCategoriesEnded(LandmarksLandingFragment.this, false);

                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).setLandmarksLanding(landmarksLandingDto.toLandmarksLanding());

                    // The landing response may carry the first advance-promotion page; its total
                    // seeds the paging bound before any lazy page arrives.
                    if (landmarksLandingDto.getAdvancePromotionDto() != null) {
                        setTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this, landmarksLandingDto.getAdvancePromotionDto().getTotalNumOfPromotion());
                    }

                    // The header at position 0 is left alone; rows 1 to n-1 are rebound with the
                    // new landing data.
                    if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                    }
                }
            }
        });

        mGetLandmarksAdvancePromotionCaller = new GetLandmarksAdvancePromotionCaller(mApiResponseBundle);
        mGetLandmarksAdvancePromotionCaller.setCallerCallback(this);
        mGetLandmarksAdvancePromotionParser = new GetLandmarksAdvancePromotionParser();
        mGetLandmarksAdvancePromotionParser.setCallback(new GetLandmarksAdvancePromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(getLogTag(), "advance promotion failure");

                if (exception != null) {
                    String exceptionMessage = exception.toString();
                    if (!TextUtils.isEmpty(exceptionMessage)) {
                        LogUtils.e(getLogTag(), exceptionMessage);
                    }
                }

                // On failure the section is marked ended before requireLazyLoadData, so the next
                // request goes to a later section rather than repeating this one.
                setLazyLoadAdvancePromotionEnded(LandmarksLandingFragment.this, true);
                // The in-flight flag is cleared on both success and failure; if it stayed set, no
                // later lazy-load call would start.
                setCallingNextOf(LandmarksLandingFragment.this, false);

                // Lazy loading moves on to the next section right away, since no scroll event will
                // come for a section that has ended.
                requireLazyLoadData();

                // Position 0 is skipped, so only the rows below the header are redrawn. The count
                // check keeps the range from being negative on an empty list.
                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                // Same rule as the landing call: a failed advance-promotion page shows an error
                // only for maintenance or when nothing at all is loaded.
                boolean tempHasMissingData = hasMissingAllData(LandmarksLandingFragment.this, getAdvancePromotionCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }

            }

            @Override
            public void onSuccess(GetAdvancePromotionDto getAdvancePromotionDto) {
                // A later page can update the promotion total, so the bound in the check below may
                // change between pages.
                if (getAdvancePromotionDto != null
                        && getAdvancePromotionDto.getAdvancePromotionDto() != null) {
                    setTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this, getAdvancePromotionDto.getAdvancePromotionDto().getTotalNumOfPromotion());
                }

                // Advance promotions are capped at 11 pages: the last index is min(total - 1, 10).
                // With 25 promotions paging ends at page 10; with 4 it ends at page 3. With a
                // total of 0 the bound is -1, so the first response always ends paging.
                if (getLazyLoadAdvancePromotionCurrentPage(LandmarksLandingFragment.this) >= Math.min(getTotalNumberOfAdvancePromotion(LandmarksLandingFragment.this) - 1, 10)) {
                    setLazyLoadAdvancePromotionEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }

                // The in-flight flag is cleared before appending, so a request set off by the
                // append is not blocked.
                setCallingNextOf(LandmarksLandingFragment.this, false);
                if (getAdvancePromotionDto != null && getAdvancePromotionDto.getAdvancePromotionDto() != null) {
                    invokeAppendAdvancePromotion(LandmarksLandingFragment.this, getAdvancePromotionDto.getAdvancePromotionDto().toAdvancePromotion());
                }
            }
        });

        mGetLandmarksBrandsCaller = new GetLandmarksBrandsCaller(mApiResponseBundle);
        mGetLandmarksBrandsCaller.setCallerCallback(this);
        mGetLandmarksBrandsParser = new GetLandmarksBrandsParser();
        mGetLandmarksBrandsParser.setCallback(new GetLandmarksBrandsParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(getLogTag(), "brands failure");

                if (exception != null) {
                    String exceptionMessage = exception.toString();
                    if (!TextUtils.isEmpty(exceptionMessage)) {
                        LogUtils.e(getLogTag(), exceptionMessage);
                    }
                }

                setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                setCallingNextOf(LandmarksLandingFragment.this, false);

                requireLazyLoadData();

                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                boolean tempHasMissingData = hasMissingAllData(LandmarksLandingFragment.this, getBrandsCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(GetBrandsDto getBrandsDto) {
                if (getBrandsDto != null) {
                    setTotalNumberOfBrands(LandmarksLandingFragment.this, getBrandsDto.getTotalNumOfPage());
                }

                setCallingNextOf(LandmarksLandingFragment.this, false);

                if (getBrandsDto != null && getBrandsDto.getBrands() != null) {
                    // at most 300 brands are shown in the section
                    boolean fulfillMaxItemSizePerSection =
                            getBrandsDto.getBrands().size() + getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfBrand() > 300;
                    // Page indices start at 0, so with 5 pages the last is page 4. A total of 0 or
                    // 1 makes any current page count as final.
                    boolean finalPageReached = getLazyLoadBrandsCurrentPage(LandmarksLandingFragment.this) >= getTotalNumberOfBrands(LandmarksLandingFragment.this) - 1;

                    // The cap check comes before the final-page check, so a last page that
                    // overflows the cap is still trimmed.
                    if (fulfillMaxItemSizePerSection) {
                        // Only the room left under the 300 cap is appended. With 280 brands shown
                        // and 50 received, 20 are added and paging stops. If more than 300 are
                        // already shown, remainItemCount is negative and subList throws.
                        int remainItemCount = 300 - getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfBrand();
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands().subList(0, Math.min(remainItemCount, getBrandsDto.getBrands().size())));

                        setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else if (finalPageReached) {
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands());
                        setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                        requireLazyLoadData();
                    } else {
                        // Neither the cap nor the last page has been reached, so the lazy-load
                        // flag stays open and the next scroll asks for another page.
                        invokeAppendBrands(LandmarksLandingFragment.this, getBrandsDto.getBrands());
                    }
                } else {
                    setLazyLoadBrandsEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });

        mGetLandmarksStylePromoCaller = new GetLandmarksStylePromoCaller(mApiResponseBundle);
        mGetLandmarksStylePromoCaller.setCallerCallback(this);
        mGetLandmarksStylePromoParser = new GetLandmarksStylePromoParser();
        mGetLandmarksStylePromoParser.setCallback(new GetLandmarksStylePromoParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(getLogTag(), "style promo failure");

                if (exception != null) {
                    String excetionMessage = exception.toString();
                    if (!TextUtils.isEmpty(excetionMessage)) {
                        LogUtils.e(getLogTag(), excetionMessage);
                    }
                }

                setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);
                setCallingNextOf(LandmarksLandingFragment.this, false);

                requireLazyLoadData();

                if (getLandingRecyclerAdapter(LandmarksLandingFragment.this) != null && getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(LandmarksLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(LandmarksLandingFragment.this).getItemCount() - 1);
                }

                boolean tempHasMissingData = hasMissingAllData(LandmarksLandingFragment.this, getStylePromoCaller(LandmarksLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException ||
                        tempHasMissingData) {
                    showHybrisErrorOf(LandmarksLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(GetStylePromoDto getStylePromoDto) {
                if (getStylePromoDto != null) {
                    setTotalNumberOfStylePromoPage(LandmarksLandingFragment.this, getStylePromoDto.getTotalNumOfPage());
                }

                setCallingNextOf(LandmarksLandingFragment.this, false);

                if (getStylePromoDto != null && getStylePromoDto.getBanners() != null) {
                    // at most 60 style promos are shown in the section
                    boolean fulfillMaxItemSizePerSection = getStylePromoDto.getBanners().size() + getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfStylePromo() > 60;
                    boolean finalPageReached = getLazyLoadStylePromoCurrentPage(LandmarksLandingFragment.this) >= getTotalNumberOfStylePromoPage(LandmarksLandingFragment.this) - 1;

                    if (fulfillMaxItemSizePerSection) {
                        // Same cap as brands, but at 60: with 55 style promos shown and 12
                        // received, only 5 are appended before paging stops.
                        int remainItemCount = 60 - getLandingRecyclerAdapter(LandmarksLandingFragment.this).getTotalNumberOfStylePromo();
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners().subList(0, Math.min(remainItemCount, getStylePromoDto.getBanners().size())));

                        setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else if (finalPageReached) {
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners());

                        setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);

                        requireLazyLoadData();
                    } else {
                        invokeAppendStylePromos(LandmarksLandingFragment.this, getStylePromoDto.getBanners());
                    }
                } else {
                    setLazyLoadStylePromoEnded(LandmarksLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });

        // Only the zone recommendation caller and parser are passed; the four leading slots are
        // null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null, null,null, null,
                new GetZoneRecommendationsCaller(mApiResponseBundle),
                new GetZoneRecommendationsParser()
        );

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mApiResponseBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mApiResponseBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mApiResponseBundle),
                new AddToCartWithVoucherParser()
        );

        // ViewModel setup failures are caught and logged, leaving mFlashSaleRevampViewModel null,
        // so later code has to handle a null view model. A null activity reaches the catch as a
        // NullPointerException.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider(
                    ((ViewModelStoreOwner) getContext()),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mApiResponseBundle),
                            new GetProductBriefsParser(),
                            mApiResponseBundle
                    )
            ).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mApiResponseBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mApiResponseBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mApiResponseBundle),
                new PostKOCAffiliateRebateParser()
        );

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mApiResponseBundle),
                new GetHeroShowParser()
        );

        // Unlike the flash sale block, a missing activity here is not caught: setupApi throws
        // instead.
        if (getActivity() != null) {

            mHeroShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext()),
                    new HeroShowViewModel.Factory(
                            getActivity().getApplication(),
                            mHeroShowRepository,
                            new GetLiveShowEpgListViewCountCaller(mApiResponseBundle),
                            new GetLiveShowEpgListViewCountParser()
                    )).get(HeroShowViewModel.class);
            // The hero and live show state is reset because the activity-scoped view models can
            // hold state left by an earlier screen.
            mHeroShowViewModel.resetHeroState(true);

            // No factory is given, so LiveShowViewModel is made through the default factory.
            mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
            mLiveShowViewModel.resetState();
        } else {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
    }

}
