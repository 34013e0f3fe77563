package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import java.util.List;

import ta.h_2;

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;

    private MallSliderAdapter mMallSliderBAdapter;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;


    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private ImageComponent mMechanicDividerObj;

    private ImageComponent mBestDealsBannerObj;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;

    private boolean mIsMechanicBannerShow = false;

    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Rebuilds every header section from one MotherLanding payload. Each section is shown only
     * when its data is present and non-empty, and hidden otherwise, so a refresh that drops a
     * section hides it again. Nothing runs without a header, but the payload itself is read
     * without a null check, so callers must pass a non-null MotherLanding.
     */
    private void updateHeader(MotherLanding mMotherLanding) {

        if(mLandingHeader == null) return;
        //pba
        if (mMotherLanding.messageBanner != null && mMotherLanding.messageBanner.size() > 0) {
            mLandingHeader.pbaView.update(0, mMotherLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Mother);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }
        //update personalized card slider
        if (mMotherLanding.personalizedCardSliders != null && !mMotherLanding.personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(mMotherLanding.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {

                @Override
                public void onClick(List<PersonalizedCardSlider> personalizedCardSliders, int position) {
                    // The position is bounds-checked against the list the view hands back. A stale
                    // or out-of-range index is ignored rather than throwing.
                    if (personalizedCardSliders != null && !personalizedCardSliders.isEmpty() && position >= 0 && position < personalizedCardSliders.size()) {
                        PersonalizedCardSlider personalizedCardSlider = personalizedCardSliders.get(position);

                        if(personalizedCardSlider == null) return;

                        String deeplinkUrl = personalizedCardSlider.getClickThroughUrl();
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplinkUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                        executor.setAllowExternalBrowser(true);
                        executor.execute();

                        String gaCategory = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                        String[] promotionCreatives;
                        // The creative string joins the card's position and pin flag, for example
                        // position 2 with pin true gives "2| isPin_true".
                        String position_isPin = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                        promotionCreatives = new String[] { position_isPin };
                        GTMUtils.
                                EcommPromoEventBuilder builder= GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaCategory);
                        // Each GA field falls back to a placeholder so none is empty. The link
                        // falls back to "NA", and the ID uses the mabs ref ID, then the GA label,
                        // then "mabs_false".
                        builder.addPromotion(StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(  personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(),"mabs_false"), StringUtils.getFirstNonEmptyString(promotionCreatives));
                        builder.ping(getContext());

                        KafkaUtils.pingSelectPromotion(getContext(),
                            "personalized_card_slider",
                            getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(
                                        personalizedCardSlider.getGaLabel(),
                                        position,
                                        personalizedCardSlider.getMabsRefId(),
                                        personalizedCardSlider.getClickThroughUrl()
                                )
                        );
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }

        //advance promotion
        if(mMotherLanding.mAdvancePromotion != null){
            mLandingHeader.mAdvancePromotionBox.update(0, mMotherLanding.mAdvancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Mother);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }

        //mall slider
        if (mMotherLanding.imageSliders != null && mMotherLanding.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(mMotherLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }


        if (mMotherLanding.topCategoriesPages != null && mMotherLanding.topCategoriesPages.size() > 0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(mMotherLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.MOTHER, this.getSafeString(R.string.zone_header_name_mother));
        } else {
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // The top-products search runs only when the query is non-empty and differs from the last
        // one fetched. A refresh with the same query therefore issues no new request. Because the
        // stored query starts as "", the first non-empty query always triggers a fetch. The call
        // asks for offset 0 and 3 results.
        if(!StringUtils.isNullOrEmpty(mMotherLanding.topProductsQuery) && !mTopProductsSearchQuery.equals(mMotherLanding.topProductsQuery)) {//the query string must differ from the last one
            mTopProductsSearchQuery = mMotherLanding.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        //famous brand
        if (mMotherLanding.famousBrands != null && mMotherLanding.famousBrands.size() > 0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mLandingHeader.mBrandView.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(mMotherLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // The *Show flags are set to true only on the branch where a section is hidden. Once
            // set, nothing in this method clears them, so a later payload that does have the
            // section leaves the flag true.
            mFamousBrandShow = true;

        }

        //recommend brand
        if(mMotherLanding.recommendBrands != null && mMotherLanding.recommendBrands.size()>0){
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(mMotherLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }

        //o2obanner
        if (mMotherLanding.mO2OBanner != null && mMotherLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(mMotherLanding.mO2OBanner.image.url)) {
            mO2OBanner = mMotherLanding.mO2OBanner;
            String o2oBannerLink = OCCUtils.getImageLink(mO2OBanner.image.url);
            // When an image fails to load, its view is hidden. When it loads, the height is
            // switched to WRAP_CONTENT so the view takes the image's size. The layout params are
            // cast to LinearLayout params, so this view must sit inside a LinearLayout.
            HKTVImageUtils.loadImage(o2oBannerLink, mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, h_2 imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });
            LandingCampaignBanner.BannerButton upperButton = mMotherLanding.mO2OBanner.upperButton;
            if(upperButton != null && !StringUtils.isNullOrEmpty(upperButton.clickThroughUrl)) {
                // An empty string is stored instead of null when there is no upper button or URL,
                // so mO2OBannerClickThrough is never null once a banner has been set.
                mO2OBannerClickThrough = mMotherLanding.mO2OBanner.upperButton.clickThroughUrl;
            }else {
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        //best deal
        if (mMotherLanding.bestDeals != null && !TextUtils.isEmpty(mMotherLanding.bestDeals.url)) {
            String bestDealBanner = OCCUtils.getImageLink(mMotherLanding.bestDeals.url);
            HKTVImageUtils.loadImage(bestDealBanner, mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, h_2 imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            // The best-deals view is not made VISIBLE here. It is only hidden on failure or on a
            // missing URL, so its visibility depends on its earlier state.
            mBestDealsBannerObj = mMotherLanding.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        //mall silder B
        if (mMotherLanding.imageBSliders != null && !mMotherLanding.imageBSliders.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(mMotherLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mMallSliderBPageIndicator.setPages(mMotherLanding.imageBSliders.size());
            // With fewer than two slides the indicator is hidden; with two or more it is shown.
            // The single-slide case below then overrides this to INVISIBLE, so one slide keeps the
            // indicator's space instead of collapsing it. For example, a size of 1 ends INVISIBLE,
            // and a size of 3 ends VISIBLE with the custom colours.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(mMotherLanding.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE); //set visibility for single item
            // Pages appear to be counted from 1 here, since the first page is set as 1, not 0.
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);

            if (mMotherLanding.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#94DEE3"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#3D9FAA"));
            }
        } else {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }


        //all promotion
        if (mMotherLanding.allPromotions != null && mMotherLanding.allPromotions.size() > 0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(mMotherLanding.allPromotions);
        } else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }


        //mechanic
        if (mMotherLanding.merchanicsReviews != null && mMotherLanding.merchanicsReviews.size() > 0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(mMotherLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(mMotherLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            // mLinearMechanic is made visible by either the review list or a mechanic banner with
            // an image. No branch here hides it, so it stays visible once shown.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }

        if(mMotherLanding.storesOfTheDay != null){
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(mMotherLanding.storesOfTheDay);
        }else{
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }

        if(mMotherLanding.blogContent != null){
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(mMotherLanding.blogContent, BlogContentView.BlogContentTheme.Mother);
        }else{
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }

        //mechanic divider
        if (mMotherLanding.mMechanicDivider != null && !TextUtils.isEmpty(mMotherLanding.mMechanicDivider.url)) {
            String divider = OCCUtils.getImageLink(mMotherLanding.mMechanicDivider.url);
            HKTVImageUtils.loadImage(divider, mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String link) {
                    MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String link, h_2 imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMechanicDivider.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });

            mMechanicDividerObj = mMotherLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        //mechanic divider click
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from the click detector drops the click, which suppresses
                // repeated taps.
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if(activity == null) return;

                if (MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this) != null && !TextUtils.isEmpty(MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    String gaCategory = "mechanics_divider";
                    String gaLabel = MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).clickThroughUrl;

                    String gaLabelAction = StringUtils.getFirstNonEmptyString(gaLabel, "NA");
                    String mabsRefId = MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).mMabsRefId;

                    // GA event: label is the link (or "NA") plus the mabs reference
                    GTMUtils.EventBuilder builder = GTMUtils.gaEventBuilder(
                            gaCategory
                    );

                    builder.setCategoryId(getNewGaScreenName());
                    String labelAction = StringUtils.getFirstNonEmptyString(gaLabel, "NA");
                    // The label carries a "mabs_" prefix with the ref ID when there is one, and
                    // "mabs_false" when there is none. The promotion event below instead uses the
                    // raw ID, falling back to alt text.
                    String labelMabsRefId = StringUtils.isNullOrEmpty(mabsRefId)?"mabs_false":"mabs_" + mabsRefId;
                    builder.setLabelId(labelAction, labelMabsRefId);


                    builder.ping( getActivity());

                    GTMUtils.EcommPromoEventBuilder promotionBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mother_and_baby_mechanics_divider");
                    promotionBuilder.addPromotion(
                            gaLabelAction,
                            StringUtils.getFirstNonEmptyString(mabsRefId, MotherLandingFragment.getMechanicDividerObj(MotherLandingFragment.this).altText, "mabs_false")
                    );

                    promotionBuilder.ping(getActivity());
                }
            }
        });

        //mechanic banner view
        if(mMotherLanding.mLandingMechanicBanner != null){
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(mMotherLanding.mLandingMechanicBanner);
            ImageComponent bannerImage = mMotherLanding.mLandingMechanicBanner.image;
            if(bannerImage != null && !StringUtils.isNullOrEmpty(bannerImage.url)){
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }

        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow = true;
        }

        //thankful Top 10
        if(mMotherLanding.promotedTop10 != null){
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    // This reads productPromoDetail without a null check, so the view must always
                    // pass a non-null detail.
                    if(TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) return;

                    if (getActivity() == null) return;
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                    executor.setAllowExternalBrowser(true);
                    executor.execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(mMotherLanding.promotedTop10.bgColor, mMotherLanding.promotedTop10.fgColor,
                    mMotherLanding.promotedTop10.mMoreButtonBackgroundColor, mMotherLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(mMotherLanding.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            if(!StringUtils.isNullOrEmpty(mMotherLanding.promotedTop10.url)){
                String url = OCCUtils.getImageLink(mMotherLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(url);
            }
            // The click-through URL of promotedTop10 is read through its ImageComponent view and
            // reused as the search query. Without it the section is hidden, and no fetch or click
            // listener is set up.
            if(!StringUtils.isNullOrEmpty(((ImageComponent)mMotherLanding.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent)mMotherLanding.promotedTop10).clickThroughUrl;
                // This fetch runs on every header update that carries a click-through URL, unlike
                // the top-products fetch, which is skipped when the query repeats. It requests
                // offset 0 and 10 results.
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        // The query is read through the field accessor when the button is clicked,
                        // not captured when the listener is built. A later header update that
                        // changes the query therefore also changes where "more" leads.
                        searchResultFragment.searchQuery(MotherLandingFragment.getThankfulTopTenSearchQuery(MotherLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        MotherLandingFragment.runGotoProduct(MotherLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Unlike the other clicks in this view, promotion clicks are not passed
                        // through the click-event detector.
                        MotherLandingFragment.runGotoPromotion(MotherLandingFragment.this, product);
                    }
                });
            }else{
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }
        }else{
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }

        //Premium stores
        if(mMotherLanding.premiumStores != null){
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(mMotherLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity = getActivity();

                    if(activity == null) return;

                    // The URL is read from the payload captured when the listener was built, not
                    // from any later update.
                    String deeplinkUrl = mMotherLanding.premiumStores.mMoreClickthrough;

                    if(TextUtils.isEmpty(deeplinkUrl)) return;
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplinkUrl);
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser);
                    executor.setAllowExternalBrowser(true);
                    executor.execute();

                    String pingCategoryValue = "premium_store_see_all";
                    String pingLabelValue = deeplinkUrl;
                    GTMUtils.EventBuilder builder = GTMUtils.gaEventBuilder(pingCategoryValue).setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(pingLabelValue, "NA"));
                    builder.ping(getActivity());
                }
            });
        } else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }

        if(mMotherLanding.mStoreVouchers != null){
            mLandingHeader.mStoreVouchersView.setData(mMotherLanding.mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String s) {
                    MotherLandingFragment.runGotoProductString(MotherLandingFragment.this, s);
                }
            });
            // The store vouchers view is never set VISIBLE here, only hidden when there is no
            // data, so it relies on its default or earlier visibility.
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        } else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

}
