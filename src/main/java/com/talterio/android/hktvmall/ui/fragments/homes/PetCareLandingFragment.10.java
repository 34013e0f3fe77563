package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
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

/**
 * Pet care landing page
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,PromoEnlargeActivity.ClickHeaderPromoBannerListener,HKTVmallEvent.Listener{

    private LandingHeader mLandingHeader;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mBlogContentShow     = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow       = false;
    private boolean mO2ObannerShow            = false;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private ImageComponent mBestDealsBannerObj;

    private ImageComponent mMechanicDividerObj;

    /**
     * Fills every header section from one PetCareLanding response. Each section is shown when its
     * data is present and hidden otherwise, so a later response with less data also hides sections
     * shown before. Returns at once when the header view holder is not yet created.
     */
    private void updateHeader(final PetCareLanding petcareLanding){
        if(mLandingHeader==null)
            return;

        List<MessageBanner> messageBanners = petcareLanding.messageBanner;
        if(messageBanners != null && messageBanners.size() > 0){
            mLandingHeader.pbaView.update(0, petcareLanding.messageBanner, ZoneUtils.LandingIndicatorTheme.Pets);
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.pbaView.setVisibility(View.GONE);
        }
        List<PersonalizedCardSlider> personalizedCardSliders = petcareLanding.personalizedCardSliders;
        if(personalizedCardSliders != null && !personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(petcareLanding.personalizedCardSliders
                    , PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> pcsLists, int pos) {
                    // Guards against a list or position the slider view could pass out of range,
                    // so the get below cannot throw.
                    if(pcsLists == null || pcsLists.isEmpty() || pos < 0 || pos >= pcsLists.size()){
                        return;
                    }
                    PersonalizedCardSlider cardSlider = pcsLists.get(pos);
                    if(cardSlider == null){
                        return;
                    }
                    DeeplinkParser parser = DeeplinkParser.Parse(cardSlider.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    //GA Tracking
                    String productPositionInLandingPage = cardSlider.getPosition() +
                            "| isPin_" + cardSlider.getIsPin();
                    String gaZoneName = StringUtils.join("_"
                            , getNewGaScreenName()
                            , "personalized_card_slider");
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaZoneName)
                            .addPromotion(StringUtils.getFirstNonEmptyString(cardSlider.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(cardSlider.getMabsRefId(), cardSlider.getGaLabel(),"mabs_false"),
                                    StringUtils.getFirstNonEmptyString(productPositionInLandingPage))
                            .ping(getContext());

                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider"
                            , getNewGaScreenName()
                            , KafkaUtils.getItemsForSingleItemPromotion(cardSlider.getGaLabel(), pos
                                    , cardSlider.getMabsRefId(), cardSlider.getClickThroughUrl()));
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.pcsView.setVisibility(View.GONE);
        }
        //Advance Promotion Box
        AdvancePromotion advancePromotion = petcareLanding.mAdvancePromotion;
        if(advancePromotion != null){
            mLandingHeader.mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Pets);
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);
        }


        // The header slider hides its page indicator whatever the number of images; the B slider
        // below handles its indicator itself.
        final int size = petcareLanding.imageSliders!=null?petcareLanding.imageSliders.size():0;
        if(size>0){
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(petcareLanding.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        final List<TopCategoriesPage> topCategoriesPages = petcareLanding.topCategoriesPages;
        if(topCategoriesPages!=null && topCategoriesPages.size()>0){
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(petcareLanding.topCategoriesPages, ZoneUtils.TopCategoriesTheme.PETS,getSafeString(R.string.zone_name_petcare));
        }else{
            // Both the plain categories view and the top categories view are hidden when there are
            // no pages, but only the top categories view is made visible when pages exist.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }

        // The top products search runs only when the query is non-empty and differs from the last
        // one fetched, so repeated header updates with the same query start no new request.
        // mTopProductsSearchQuery starts as "" so the first non-empty query always fetches. Only
        // the first three results are asked for, from offset 0.
        if(!StringUtils.isNullOrEmpty(petcareLanding.topProductsQuery)&&!mTopProductsSearchQuery.equals(petcareLanding.topProductsQuery)){
            mTopProductsSearchQuery = petcareLanding.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if(petcareLanding.famousBrands !=null && petcareLanding.famousBrands.size()>0){
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(petcareLanding.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            // The Show flags are set to true when a section is missing, not when it is shown; the
            // flag marks the section as absent. Flags are only ever set to true here, never reset
            // when data comes back later.
            mFamousBrandShow = true;
        }


        if (petcareLanding.mO2OBanner != null && petcareLanding.mO2OBanner.image != null && !StringUtils.isNullOrEmpty(petcareLanding.mO2OBanner.image.url)) {
            mO2OBanner = petcareLanding.mO2OBanner;
            String url = OCCUtils.getImageLink(petcareLanding.mO2OBanner.image.url);
            // On load the banner height switches to WRAP_CONTENT so it sizes to the image; on
            // failure the banner is hidden even though it was made visible below. The callback
            // looks the header up again through the fragment rather than capturing mLandingHeader.
            HKTVImageUtils.loadImage(url,mLandingHeader.mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, h_2 imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            });
            if (petcareLanding.mO2OBanner.upperButton != null && !StringUtils.isNullOrEmpty(petcareLanding.mO2OBanner.upperButton.clickThroughUrl)) {
                // An empty string, not null, marks a banner with no usable upper button link, so
                // readers of mO2OBannerClickThrough need only an emptiness check.
                mO2OBannerClickThrough = petcareLanding.mO2OBanner.upperButton.clickThroughUrl;
            }else{
                mO2OBannerClickThrough = "";
            }
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);

        }else{
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }

        if(petcareLanding.recommendBrands !=null && petcareLanding.recommendBrands.size()>0){
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(petcareLanding.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }
        if (petcareLanding.bestDeals != null && !TextUtils.isEmpty(petcareLanding.bestDeals.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(petcareLanding.bestDeals.url),mLandingHeader.mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, h_2 imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
            // The best deals object is kept only when its image URL is present; with no URL the
            // field keeps whatever an earlier update stored.
            mBestDealsBannerObj = petcareLanding.bestDeals;
        } else {
            mBestDealsBannerShow = true;
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }




        List<ImageComponent> imageBSliders = petcareLanding.imageBSliders;
        if(imageBSliders != null && !imageBSliders.isEmpty()){
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(petcareLanding.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();
            mLandingHeader.mMallSliderBPageIndicator.setPages(petcareLanding.imageBSliders.size());
            // Visibility is set here and then overridden just below for exactly one page: one page
            // gives INVISIBLE, which keeps the indicator's space in the layout. Zero pages cannot
            // reach this branch.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(petcareLanding.imageBSliders.size()<2? View.GONE:View.VISIBLE);
            // Page numbering for the indicator starts at 1 here.
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if(petcareLanding.imageBSliders.size()==1){
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else{
                // The border and circle colours apply only when there are two or more pages,
                // because with one page the indicator is not seen.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FF9E75"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#E2591A"));
            }
        }else{
            mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);
        }

        // Premium stores and store vouchers are shown whenever their object is present; unlike the
        // list sections there is no emptiness check.
        if(petcareLanding.premiumStores!=null){
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(PetCareLandingFragment.this);
            mLandingHeader.mPremiumStoresView.setData(petcareLanding.premiumStores);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity context = getActivity();
                    if (context == null)
                        return;

                    // The clickthrough is read from the response captured when the listener was
                    // set, not from a later update.
                    String clickthrough = petcareLanding.premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(clickthrough))
                        return;

                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);

                    DeeplinkExecutor.Create(context,parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(clickthrough,"NA"))
                            .ping(getActivity());
                }
            });
        }else{
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }
         StoreVouchers storeVouchers = petcareLanding.mStoreVouchers;
           // The vouchers view is never made visible here, only hidden when vouchers are absent,
           // so it shows only if it was visible already.
           if(storeVouchers!=null){

               mLandingHeader.mStoreVouchersView.setData(storeVouchers);
               mLandingHeader.mStoreVouchersView.setRequestGaPingListener(PetCareLandingFragment.this);
               mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());

               mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                   @Override
                   public void onSKUClick(String sku) {
                       relayGotoProductText(PetCareLandingFragment.this, sku);
                   }
               });
               mLandingHeader.mStoreVouchersView.setActivity(getActivity());



           }else
               mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);

        List<FeaturePromotion> allPromotions = petcareLanding.allPromotions;
        if(allPromotions!=null && allPromotions.size()>0){
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(petcareLanding.allPromotions);
        }else{
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }

        if(petcareLanding.merchanicsReviews !=null && petcareLanding.merchanicsReviews.size()>0){
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // mMechanicsReviewBgColor is passed straight to setBackgroundColor, so it must already
            // be a packed ARGB int.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(petcareLanding.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(petcareLanding.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // The shared mechanic container is shown when reviews exist, or further down when the
            // mechanic banner has an image URL. Neither path hides it, so it stays as the layout
            // or an earlier update left it.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        }else{
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow =true;
        }

        if(petcareLanding.storesOfTheDay!=null){
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(petcareLanding.storesOfTheDay);
        }else{
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;

        }

        if(petcareLanding.blogContent!=null){
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(petcareLanding.blogContent, BlogContentView.BlogContentTheme.Pets);
        }else{
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow =true;
        }

        if (petcareLanding.mMechanicDivider != null && !TextUtils.isEmpty(petcareLanding.mMechanicDivider.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(petcareLanding.mMechanicDivider.url), mLandingHeader.mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, h_2 imageInfo) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLandingHeader(PetCareLandingFragment.this).mMechanicDivider.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    getLandingHeader(PetCareLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            });

            // Stored so the click listener below can read the divider data when it is tapped, not
            // when the listener is set.
            mMechanicDividerObj = petcareLanding.mMechanicDivider;
        } else {
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }

        // The listener is set even when the divider is hidden. The click does nothing unless the
        // stored divider has a clickthrough URL.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every click handler first asks the shared click event detector and drops the
                // event when it refuses, which stops rapid repeated taps from opening the same
                // target twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // The fragment may already be detached when the click arrives, leaving no activity
                // to open the deeplink from.
                Activity context = getActivity();
                if (context == null)
                    return;

                if (getMechanicDividerObj(PetCareLandingFragment.this) != null && !TextUtils.isEmpty(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(context,parser).setAllowExternalBrowser(true).execute();

                    String mabsRefIdMechanicsDivider = getMechanicDividerObj(PetCareLandingFragment.this).mMabsRefId;

                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl,"NA"),
                                    StringUtils.isNullOrEmpty(mabsRefIdMechanicsDivider) ? "mabs_false" : "mabs_" + mabsRefIdMechanicsDivider)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"pets_mechanics_divider")
                            .addPromotion(StringUtils.getFirstNonEmptyString(getMechanicDividerObj(PetCareLandingFragment.this).clickThroughUrl,"NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefIdMechanicsDivider ,getMechanicDividerObj(PetCareLandingFragment.this).altText, "mabs_false"))
                            .ping(getActivity());
                }
            }
        });


        if(petcareLanding.mLandingMechanicBanner!=null){
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData(petcareLanding.mLandingMechanicBanner);
            if(petcareLanding.mLandingMechanicBanner.image!=null && !StringUtils.isNullOrEmpty(petcareLanding.mLandingMechanicBanner.image.url)){
                mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
            }
        }else{
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.GONE);
            mIsMechanicBannerShow =true;

        }

        if(petcareLanding.promotedTop10!=null){
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    // promoDetail is dereferenced without a null check, so the marketing label
                    // view must always pass one.
                    String clickthrough = promoDetail.getClickThroughUrl();
                    if (TextUtils.isEmpty(clickthrough))
                        return;

                    Activity context = getActivity();
                    if (context == null)
                        return;

                    DeeplinkParser parser = DeeplinkParser.Parse(clickthrough);
                    DeeplinkExecutor.Create(context,parser).setAllowExternalBrowser(true).execute();
                }
            });
            mLandingHeader.thankfulTopTenView.setViewColor(petcareLanding.promotedTop10.bgColor,
                    petcareLanding.promotedTop10.fgColor,
                    petcareLanding.promotedTop10.mMoreButtonBackgroundColor,
                    petcareLanding.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(petcareLanding.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);
            if(!StringUtils.isNullOrEmpty(petcareLanding.promotedTop10.url)){
                String thankfulUrl = OCCUtils.getImageLink(petcareLanding.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(thankfulUrl);
            }
            // promotedTop10 is cast to ImageComponent to read clickThroughUrl, and that value is
            // used as a search query, not as a deeplink. Each update with a non-empty value
            // fetches ten products again, with no check against the previous query as the top
            // products search has.
            if(!StringUtils.isNullOrEmpty(((ImageComponent) petcareLanding.promotedTop10).clickThroughUrl)){
                mThankfulTopTenSearchQuery = ((ImageComponent) petcareLanding.promotedTop10).clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch(mThankfulTopTenSearchQuery, 0, 10);
                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onMoreClick() {

                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        // The query is read when "more" is clicked, not when the listener is set,
                        // so it follows the latest value stored by an update.
                        searchResultFragment.searchQuery(getThankfulTopTenSearchQuery(PetCareLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager()
                                , ContainerUtils.S_CONTENT_CONTAINER
                                , ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        relayGotoProduct(PetCareLandingFragment.this, product);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        // Unlike the other product clicks, promotion clicks skip the click event
                        // detector.
                        relayGotoPromotion(PetCareLandingFragment.this, product);
                    }
                });
            }else{
                // Without a query there are no products to list, so the view is hidden just as
                // when promotedTop10 is absent.
                mThankfulTopTenShow =true;
                mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
            }

        }else{
            mThankfulTopTenShow =true;
            mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
        }


    }

}
