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
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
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

import image.ImageInfo;

/**
 * Landing screen for the housewares zone. The landing payload drives the header sections, and each
 * section is shown only when its data is present. It also acts as the caller callback for the
 * product searches and as the GA ping listener for several header views.
 */
public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener
{
    private LandingHeader mLandingHeader;

    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private ImageComponent mBestDealsBannerObj;

    private SearchProductCaller mSearchProductCaller;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private ImageComponent mMechanicDividerObj;

    private SearchProductCaller mSearchProductThankfulTop10Caller;

    /**
     * These two queries start empty rather than null, so the equals check in updateHeader can run
     * before any query has been stored.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * These flags are set to true only in the branches where a section is hidden for lack of data.
     * Despite the "Show" in their names, true means the section is absent, and nothing in
     * updateHeader ever resets one back to false.
     */
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBlogContentShow = false;

    /**
     * Fills every header section from one landing payload. It does nothing if the header views are
     * not yet bound. Each section is handled independently, so a missing or empty field hides only
     * that section. A null landing is not guarded against and would fail on the first field read.
     */
    private void updateHeader( HousewaresLanding landing ){
        if ( mLandingHeader == null ) return;
        List<MessageBanner> mMessageBanner= landing.messageBanner;
        if(mMessageBanner!=null && mMessageBanner.size()>0) {
            mLandingHeader.pbaView.update(
                    0,
                    landing.messageBanner,
                    ZoneUtils.LandingIndicatorTheme.Housewares
            );
            mLandingHeader.pbaView.setVisibility(View.VISIBLE);}
        else { mLandingHeader.pbaView.setVisibility(View.GONE);}
        List<PersonalizedCardSlider> personalizedCardSliders = landing.personalizedCardSliders;
        if (personalizedCardSliders != null && !personalizedCardSliders.isEmpty()) {
            mLandingHeader.pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            mLandingHeader.pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int pos) {
                    // The slider can report a position outside the list it passes in, so the
                    // bounds are checked before get() to avoid an IndexOutOfBoundsException.
                    if (data == null || data.isEmpty() || pos < 0 || pos >= data.size()) {
                        return;
                    } else {
                        PersonalizedCardSlider personalizedCardSlider = data.get(pos);
                        if (personalizedCardSlider == null) {
                            return;
                        }

                        {
                            DeeplinkParser parser = DeeplinkParser.Parse(personalizedCardSlider.getClickThroughUrl());
                            DeeplinkExecutor.Create(getActivity(), parser)
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            // For example, if getNewGaScreenName() returns "housewares", this
                            // joins to "housewares_personalized_card_slider".
                            String category = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                            // This produces text such as "2| isPin_true". It is passed as the
                            // third promotion field so analytics can tell pinned cards from
                            // unpinned ones.
                            String position = personalizedCardSlider.getPosition() + "| isPin_" + personalizedCardSlider.getIsPin();
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(personalizedCardSlider.getClickThroughUrl(), "NA"),
                                            StringUtils.getFirstNonEmptyString(personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getGaLabel(), "mabs_false"),
                                            StringUtils.getFirstNonEmptyString(position)
                                    )
                                    .ping(getContext());
                            KafkaUtils.pingSelectPromotion(
                                    getContext(),
                                    "personalized_card_slider",
                                    getNewGaScreenName(),
                                    KafkaUtils.getItemsForSingleItemPromotion(personalizedCardSlider.getGaLabel(), pos, personalizedCardSlider.getMabsRefId(), personalizedCardSlider.getClickThroughUrl())
                            );
                        }
                    }
                }
            });
            mLandingHeader.pcsView.setVisibility(View.VISIBLE);}
        else { mLandingHeader.pcsView.setVisibility(View.GONE);}
        AdvancePromotion advancePromotion= landing.mAdvancePromotion;
        if(advancePromotion!=null) {
            mLandingHeader.mAdvancePromotionBox.update(
                    0,
                    advancePromotion,
                    getNewGaScreenName(),
                    ZoneUtils.LandingIndicatorTheme.Housewares
            );
            mLandingHeader.mAdvancePromotionBox.setVisibility(View.VISIBLE);}
        else { mLandingHeader.mAdvancePromotionBox.setVisibility(View.GONE);}
        List< LandingImageComponent> mallSliderData = landing.imageSliders;
        if(mallSliderData!=null && mallSliderData.size()>0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // The header slider's page indicator is always hidden here, whatever the number of
            // images. Only slider B configures its indicator.
            mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.GONE);

            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }else{
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        List< TopCategoriesPage> topCategoriesPages = landing.topCategoriesPages;
        if(topCategoriesPages!=null && topCategoriesPages.size()>0) {
            mLandingHeader.topCategoriesView.setVisibility(View.VISIBLE);
            mLandingHeader.topCategoriesView.setScreenName(getNewGaScreenName());
            mLandingHeader.topCategoriesView.setData(
                    landing.topCategoriesPages,
                    ZoneUtils.TopCategoriesTheme.HOUSEWARES,
                    getSafeString(R.string.zone_header_name_housewares2018)
            );
        }else {
            // The legacy categories view is hidden only when there are no top-categories pages.
            // When pages exist, its visibility is left as it was.
            mLandingHeader.mCategoriesView.setVisibility(View.GONE);
            mLandingHeader.topCategoriesView.setVisibility(View.GONE);
        }
        // This is the page size for the top-products search: one request of 3 items starting at
        // offset 0.
        int mNumberPerPage= 3;
        String mTopKeyword= landing.topProductsQuery;
        // The search is fetched again only when the query text changes. Repeated updates with the
        // same query do not refetch, and an empty query leaves the previous results in place.
        if(!StringUtils.isNullOrEmpty(mTopKeyword) && !mTopProductsSearchQuery.equals(mTopKeyword)) {
            mTopProductsSearchQuery= mTopKeyword;
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, mNumberPerPage);}
        List<ImageComponent> famousBrands= landing.famousBrands;
        if(famousBrands!=null && famousBrands.size()>0) {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landing.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        }else {
            mLandingHeader.mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }

        // This local shadows the mO2OBanner field. The field is assigned separately through
        // this.mO2OBanner so the clicked banner stays reachable after this method returns.
        LandingCampaignBanner mO2OBanner= landing.mO2OBanner;
        ImageComponent mO2OImage;
        if(mO2OBanner!=null && (mO2OImage=mO2OBanner.image)!=null && !StringUtils.isNullOrEmpty(mO2OImage.url)) {
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner.getLayoutParams();
                    // The view is given a fixed size until the image arrives. Switching the height
                    // to wrap content lets it take the loaded image's height.
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    // On a failed load the view is hidden, so the header shows no empty
                    // placeholder. The other image sections below use the same pattern.
                    getLandingHeader(HousewaresLandingFragment.this).mHeaderO2OBanner.setVisibility(View.GONE);
                }
            };
            this.mO2OBanner= landing.mO2OBanner;
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(this.mO2OBanner.image.url), mLandingHeader.mHeaderO2OBanner, draweeViewImageListener);
            LandingCampaignBanner.BannerButton mButton;
            // mO2OBannerClickThrough is reset to "" when there is no usable upper button. This
            // keeps a URL from an earlier payload from being used for a new banner.
            if((mButton= landing.mO2OBanner.upperButton)!=null && !StringUtils.isNullOrEmpty(mButton.clickThroughUrl)) mO2OBannerClickThrough= landing.mO2OBanner.upperButton.clickThroughUrl;
            else mO2OBannerClickThrough= "";
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.VISIBLE);
        }else {
            mLandingHeader.mHeaderO2OBanner.setVisibility(View.GONE);
            mO2ObannerShow = true;
        }
        List<ImageComponent> mRecommendBrands= landing.recommendBrands;
        if(mRecommendBrands!=null && mRecommendBrands.size()>0) {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(landing.recommendBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        }else {
            mLandingHeader.mLinearRecommendBrand.setVisibility(View.GONE);
            mRecommendBrandShow = true;
        }
        ImageComponent mBestDeals= landing.bestDeals;
        if(mBestDeals!=null && !TextUtils.isEmpty(mBestDeals.url)) {
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage.getLayoutParams();
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getLandingHeader(HousewaresLandingFragment.this).mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage, draweeViewImageListener) ;
            // This is kept only when a URL is present. When the payload has no best-deals image,
            // the old value is not cleared.
            mBestDealsBannerObj = landing.bestDeals;
        }else{
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }
        List<ImageComponent> mallSliderBData = landing.imageBSliders;
        if(mallSliderBData!=null && !mallSliderBData.isEmpty()) {
            mLandingHeader.mMallSliderBLayout.setVisibility(View.VISIBLE);
            mMallSliderBAdapter.setDataForMallSlider(landing.imageBSliders);
            mMallSliderBAdapter.notifyDataSetChanged();

            mLandingHeader.mMallSliderBPageIndicator.setPages(landing.imageBSliders.size());
            // The indicator is hidden for one page and shown for two or more. A size of exactly 1
            // is then switched to INVISIBLE below, so the indicator still keeps its layout space.
            mLandingHeader.mMallSliderBPageIndicator.setVisibility(landing.imageBSliders.size() < 2 ? View.GONE : View.VISIBLE);
            // The current page is given as 1, which implies the indicator counts from 1 rather
            // than 0.
            mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(1);
            if (landing.imageBSliders.size() == 1) {
                mLandingHeader.mMallSliderBPageIndicator.setVisibility(View.INVISIBLE);
            }else {
                mLandingHeader.mMallSliderBPageIndicator.setCurrentBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalBorderColor(Color.parseColor("#FFFFFF"));
                mLandingHeader.mMallSliderBPageIndicator.setCurrentCircleColor(Color.parseColor("#FEB841"));
                mLandingHeader.mMallSliderBPageIndicator.setNormalCircleColor(Color.parseColor("#40251F"));}}
        else { mLandingHeader.mMallSliderBLayout.setVisibility(View.GONE);}
        List<FeaturePromotion> allPromotions= landing.allPromotions;
        if(allPromotions!=null && allPromotions.size()>0) {
            mLandingHeader.mAllPromotionView.setVisibility(View.VISIBLE);
            mLandingHeader.mAllPromotionView.setData(landing.allPromotions);
        }else {
            mLandingHeader.mAllPromotionView.setVisibility(View.GONE);
        }
        List<ImageComponent> mMerchanicsReviews= landing.merchanicsReviews;
        if(mMerchanicsReviews!=null && mMerchanicsReviews.size()>0) {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The mechanics review background colour is applied as given, with no null or default
            // check on this call.
            mLandingHeader.mLinearMechanicReview.setBackgroundColor(landing.mMechanicsReviewBgColor);
            mHeaderMechanicReviewAdapter.setData(landing.merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            // mLinearMechanic is shown either by the reviews here or by a mechanic banner with an
            // image further down. Neither branch hides it again.
            mLandingHeader.mLinearMechanic.setVisibility(View.VISIBLE);
        }else {
            mLandingHeader.mLinearMechanicReview.setVisibility(View.GONE);
            mIsMerchanicViewShow = true;
        }
        if(landing.storesOfTheDay!=null) {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mLandingHeader.sdvStoreOfTheDayView.setData(landing.storesOfTheDay);
        }else {
            mLandingHeader.sdvStoreOfTheDayView.setVisibility(View.GONE);
            mIsStoreOfTheDayShow = true;
        }
        if(landing.blogContent!=null) {
            mLandingHeader.bcvBlogContent.setVisibility(View.VISIBLE);
            mLandingHeader.bcvBlogContent.setData(landing.blogContent, BlogContentView.BlogContentTheme.Housewares);
        }else {
            mLandingHeader.bcvBlogContent.setVisibility(View.GONE);
            mBlogContentShow = true;
        }
        // The divider's click-through is read later through getMechanicDividerObj.
        // mMechanicDividerObj is not cleared when a later payload has no divider.
        if(landing.mMechanicDivider!=null && !TextUtils.isEmpty(landing.mMechanicDivider.url))
        {
            final HKTVImageLoader.DraweeViewImageListener draweeViewImageListener= new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams mParam= (LinearLayout.LayoutParams) getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider.getLayoutParams();
                    mParam.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getLandingHeader(HousewaresLandingFragment.this).mMechanicDivider.setVisibility(View.GONE);
                }
            };
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mMechanicDivider.url), mLandingHeader.mMechanicDivider, draweeViewImageListener) ;
            mMechanicDividerObj = landing.mMechanicDivider;
        }else{
            mLandingHeader.mMechanicDivider.setVisibility(View.GONE);
        }
        // The listener is attached even when the divider is hidden. It then acts only if a stored
        // divider has a non-empty click-through URL.
        mLandingHeader.mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared click detector stops a burst of repeated taps from opening the same
                // link more than once. The other click handlers here follow the same rule.
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity= getActivity();
                if(activity==null) return;
                if(getMechanicDividerObj(HousewaresLandingFragment.this)!=null && !TextUtils.isEmpty(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl))
                {
                    DeeplinkParser parser= DeeplinkParser.Parse(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                    String mabsId= getMechanicDividerObj(HousewaresLandingFragment.this).mMabsRefId;
                    GTMUtils.gaEventBuilder("mechanics_divider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsId)? "mabs_false": "mabs_"+mabsId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "housewares_mechanics_divider")
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(getMechanicDividerObj(HousewaresLandingFragment.this).mMabsRefId, getMechanicDividerObj(HousewaresLandingFragment.this).altText, "mabs_false")
                            )
                            .ping(getActivity());
                }
            }
        });

        if ( landing.mLandingMechanicBanner != null ) {
            mLandingHeader.mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mLandingHeader.mbvMechanicBannerView.setData( landing.mLandingMechanicBanner );
            if ( landing.mLandingMechanicBanner.image != null && ! StringUtils.isNullOrEmpty( landing.mLandingMechanicBanner.image.url ) ) {
                mLandingHeader.mLinearMechanic.setVisibility( View.VISIBLE );
            }
        } else {
            mLandingHeader.mbvMechanicBannerView.setVisibility( View.GONE );
            mIsMechanicBannerShow = true;
        }

        if ( landing.promotedTop10 != null ) {
            mLandingHeader.thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    // Marketing labels without a click-through URL do nothing.
                    if(TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) return;

                    if(getActivity()==null) return;
                    DeeplinkParser parser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            // Background, foreground and "more" button colours all come from the promotedTop10
            // payload.
            mLandingHeader.thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor,landing.promotedTop10.fgColor,landing.promotedTop10.mMoreButtonBackgroundColor,landing.promotedTop10.mMoreButtonFontColor);
            mLandingHeader.thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);
            mLandingHeader.thankfulTopTenView.setRequestGaPingListener(this);

            if ( ! StringUtils.isNullOrEmpty( landing.promotedTop10.url ) ){
                String image= OCCUtils.getImageLink(landing.promotedTop10.url);
                mLandingHeader.thankfulTopTenView.setImageUrl(image);
            }
            if ( ! StringUtils.isNullOrEmpty( landing.promotedTop10.clickThroughUrl )) {
                // The click-through URL serves as the search query. It fetches the first 10
                // products starting at offset 0, and the same URL later opens the full result list
                // from onMoreClick.
                mThankfulTopTenSearchQuery= landing.promotedTop10.clickThroughUrl;
                mSearchProductThankfulTop10Caller.fetch( mThankfulTopTenSearchQuery, 0, 10 );

                mLandingHeader.thankfulTopTenView.setListener(new ThankfulTopTenView.Listener()
                {
                    @Override
                    public void onProductClick(OCCProduct products)
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        openProduct( HousewaresLandingFragment.this, products);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product){
                        // Unlike the product and more clicks, this does not go through the click
                        // detector here.
                        openPromotion(HousewaresLandingFragment.this, product);
                    }

                    @Override
                    public void onMoreClick()
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        SearchResultFragment fragment = new SearchResultFragment();
                        // The query is read through the accessor at click time, so the full list
                        // uses the latest stored query rather than one captured when the listener
                        // was set.
                        fragment.searchQuery( getThankfulTopTenSearchQuery(HousewaresLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(
                                getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false,
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_right);
                    }
                });
            } else {
                // Without a click-through URL there is nothing to search, so the top-ten view is
                // hidden even though promotedTop10 exists.
                mThankfulTopTenShow = true;
                mLandingHeader.thankfulTopTenView.setVisibility( View.GONE );
            }
        } else {
            mThankfulTopTenShow = true;
            mLandingHeader.thankfulTopTenView.setVisibility( View.GONE );
        }

        if(landing.premiumStores != null) {
            mLandingHeader.mPremiumStoresView.setVisibility(View.VISIBLE);
            mLandingHeader.mPremiumStoresView.setActivity(getActivity());
            mLandingHeader.mPremiumStoresView.setRequestGaPingListener(this);
            mLandingHeader.mPremiumStoresView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mPremiumStoresView.setData(landing.premiumStores);
            mLandingHeader.mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity activity= getActivity();
                    if(activity==null) return;
                    // The URL is read from the landing captured by this listener, not from any
                    // later payload.
                    String mMoreClickthrough= landing.premiumStores.mMoreClickthrough;
                    if(TextUtils.isEmpty(mMoreClickthrough)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mMoreClickthrough))
                            .setAllowExternalBrowser(true)
                            .execute();
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mMoreClickthrough, "NA"))
                            .ping(getActivity());
                }
            });
        }else {
            mLandingHeader.mPremiumStoresView.setVisibility(View.GONE);
        }
        StoreVouchers mStoreVouchers  = landing.mStoreVouchers;
        // The vouchers view is never made visible here. It keeps whatever visibility it had
        // before, and is only set to GONE when the payload has no vouchers.
        if(mStoreVouchers!= null) {
            mLandingHeader.mStoreVouchersView.setData(mStoreVouchers);
            mLandingHeader.mStoreVouchersView.setRequestGaPingListener(this);
            mLandingHeader.mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mLandingHeader.mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String sku) {
                    // Tapping a voucher SKU opens that product by id.
                    openProductById(HousewaresLandingFragment.this, sku);
                }
            });
            mLandingHeader.mStoreVouchersView.setActivity(getActivity());
        }else {
            mLandingHeader.mStoreVouchersView.setVisibility(View.GONE);
        }
    }

}
