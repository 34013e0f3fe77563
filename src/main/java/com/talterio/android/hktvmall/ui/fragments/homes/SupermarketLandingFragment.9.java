package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketHourSku;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.SupermarketHourSkuHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import java.util.List;

import ta.h_2;

/**
 * This is the supermarket landing screen. It renders landing sections and loads the top product
 * lists through search callers.
 */
public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener  {

    private AdvancePromotionBox mAdvancePromotionBox;
    private CategoriesView mCategoriesView;
    private TopCategoriesView topCategoriesView;
    private HKTVTextView mHeaderHourSkuDisplayTimeText;
    private View mHeaderHourSkuLayout;
    private LinearLayout mHeaderHourSkuProductContainer;
    private View mHeaderMallSilderLayout;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private PageIndicator mHeaderMallSliderPageIndicator;
    private AllPromotionView mAllPromotionView;
    public ThankfulTopTenView thankfulTopTenView;

    private LandingCampaignBanner mO2OBanner;

    private SimpleDraweeView mHeaderPromotionEntryImage;
    public SimpleDraweeView mMechanicDivider;

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private MallSliderAdapter mSectionBMallSliderAdapter;
    private ImageView mSectionBMallSliderHeaderIv;
    private View mSectionBMallSliderLayout;
    private PageIndicator mSectionBMallSliderPageIndicator;

    private String mTopHundredSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean mPiHotCategory = false;
    private boolean mThankfulTopTenShow = false;

    private PersonalBannerAd pbaView;
    private PersonalizedCardSliderView pcsView;

    /**
     * This binds the supermarket landing response to the header sections. For each section,
     * present data shows the view and missing or empty data hides it. The bound views must already
     * exist, because most of them are used without null checks.
     */
    private void updateHeader(SupermarketLanding landing) {
        // message banner
        if(landing.messageBanner != null && landing.messageBanner.size() > 0) {
            // The banner starts at index 0 and uses the supermarket indicator theme.
            pbaView.update(0, landing.messageBanner, ZoneUtils.LandingIndicatorTheme.Supermarket);
            pbaView.setVisibility(View.VISIBLE);
        }
        else {
            pbaView.setVisibility(View.GONE);
        }

        // personalized slider
        if(landing.personalizedCardSliders != null && !landing.personalizedCardSliders.isEmpty()) {
            pcsView.setData(landing.personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
            pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> items, int position) {
                    // The adapter supplies the list and the position, so both are checked before
                    // get() to avoid an out-of-range index on a stale or empty list.
                    if (items == null || items.isEmpty() || position < 0 || position >= items.size()) return;

                    PersonalizedCardSlider item = items.get(position);
                    if (item == null) return;

                    DeeplinkParser parser = DeeplinkParser.Parse(item.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);

                    executor.setAllowExternalBrowser(true)
                            .execute();

                    // ping GTM
                    String actionField = StringUtils.join("_", getNewGaScreenName(), "personalized_card_slider");
                    // The label joins the position and the pin flag. For example, position 2 with
                    // pin true gives "2| isPin_true".
                    String[] promoLabel = {item.getPosition() + "| isPin_" + item.getIsPin()};
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, actionField)
                            .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getMabsRefId(), item.getGaLabel(), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(promoLabel))
                            .ping(getContext());

                    // ping kafka
                    KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(item.getGaLabel(), position, item.getMabsRefId(), item.getClickThroughUrl()));
                }
            });
            pcsView.setVisibility(View.VISIBLE);
        }
        else {
            pcsView.setVisibility(View.GONE);
        }

        // advance promo
        if(mAdvancePromotionBox != null) {
            AdvancePromotion advancePromotion = landing.mAdvancePromotion;
            if (advancePromotion != null) {
                mAdvancePromotionBox.update(0, advancePromotion, getNewGaScreenName(), ZoneUtils.LandingIndicatorTheme.Supermarket);
                mAdvancePromotionBox.setVisibility(View.VISIBLE);
            }
            else {
                mAdvancePromotionBox.setVisibility(View.GONE);
            }
        }

        // image slider A
        if((landing.imageSliders != null) && (landing.imageSliders.size() > 0)) {
            mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            // Slider A always hides its page indicator. Slider B below sets its page count and
            // current page instead.
            mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        }
        else {
            mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // o2oBanner
        setupO2OBanner(landing.mO2OBanner);

        setUpBlogContent(landing.blogContent);

        // updateLandingSlot takes no argument from the landing data and runs between the blog
        // content and famous brand sections.
        updateLandingSlot();

        // famous brands
        updateFamousBrand(landing.famousBrands);

        updateRecommendBrand(landing.recommendBrands);

        // The top products are fetched only when the query is non-empty and differs from the last
        // one fetched. Reloading the same landing data therefore does not re-request them. The
        // field starts as "", so the first non-empty query always triggers a fetch of 3 results
        // from offset 0.
        if(!StringUtils.isNullOrEmpty(landing.topProductsQuery) && !mTopHundredSearchQuery.equals(landing.topProductsQuery)) {
            mTopHundredSearchQuery = landing.topProductsQuery;
            String query = landing.topProductsQuery;
            mSearchProductCaller.fetch(query, 0, 3);
        }

        //retrieve Best Deals image if any
        if(landing.bestDeals == null || TextUtils.isEmpty(landing.bestDeals.url)) {
            mHeaderPromotionEntryImage.setVisibility(View.GONE);
        } else {
            // After a successful load, the height switches to WRAP_CONTENT so the view sizes to
            // the image. If loading fails, the view is hidden instead of leaving an empty slot.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.bestDeals.url), mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams)getHeaderPromotionEntryImage(SupermarketLandingFragment.this).getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    getHeaderPromotionEntryImage(SupermarketLandingFragment.this).setVisibility(View.GONE);
                }
            });
            // This is kept only when a Best Deals URL exists. Otherwise the object from an earlier
            // update remains.
            mBestDealsBannerObj = landing.bestDeals;
        }

        // all promotions
        if((landing.allPromotions != null) && (landing.allPromotions.size() > 0)) {
            mAllPromotionView.setVisibility(View.VISIBLE);
            mAllPromotionView.setData(landing.allPromotions);
        }
        else {
            mAllPromotionView.setVisibility(View.GONE);
        }

        //Thankful top ten
        if (landing.promotedTop10 != null) {
            thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    // The click is dropped when the global click event detector rejects it. Every
                    // click handler in this class checks it first, except onPromotionClick.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    // A promotion detail without a click-through URL has nowhere to go, so the
                    // click is ignored.
                    if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                    executor.setAllowExternalBrowser(true)
                        .execute();
                }
            });
            thankfulTopTenView.setViewColor(landing.promotedTop10.bgColor, landing.promotedTop10.fgColor,landing.promotedTop10.mMoreButtonBackgroundColor,
                    landing.promotedTop10.mMoreButtonFontColor);
            thankfulTopTenView.setShowAllButtonHide(landing.promotedTop10.hideButton);
            thankfulTopTenView.setRequestGaPingListener(this);
            if (!StringUtils.isNullOrEmpty(landing.promotedTop10.url)) {
                String url = OCCUtils.getImageLink(landing.promotedTop10.url);
                thankfulTopTenView.setImageUrl(url);
            }

            // The click-through URL of promotedTop10 is used as a search query, not opened as a
            // link. It is cast to ImageComponent to read that field and fetches 10 products from
            // offset 0. The listener below is attached only in this branch.
            if (!StringUtils.isNullOrEmpty(((ImageComponent) landing.promotedTop10).clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ((ImageComponent) landing.promotedTop10).clickThroughUrl;
                final String searchQuery = mThankfulTopTenSearchQuery;
                mSearchProductThankfulTop10Caller.fetch(searchQuery, 0, 10);

                thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
                    @Override
                    public void onProductClick(OCCProduct product) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        openProduct(SupermarketLandingFragment.this, product);
                    }

                    @Override
                    public void onMoreClick() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                        SearchResultFragment fragment = new SearchResultFragment();
                        // This reads the query through the getter at click time, so it uses the
                        // latest value of mThankfulTopTenSearchQuery rather than the one captured
                        // when the listener was set.
                        fragment.searchQuery(getThankfulTopTenQuery(SupermarketLandingFragment.this), OCCSearchTypeEnum.LINK);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }

                    @Override
                    public void onPromotionClick(OCCProduct product) {
                        openPromotion(SupermarketLandingFragment.this, product);
                    }
                });
            } else {
                // Both paths that hide the Thankful Top Ten view set mThankfulTopTenShow to true.
                // The branch that shows the view leaves the flag unchanged.
                mThankfulTopTenShow = true;
                thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            mThankfulTopTenShow = true;
            thankfulTopTenView.setVisibility(View.GONE);
        }

        //Mechanic Divider image if any
        if(landing.mechanicsDivider == null || TextUtils.isEmpty(landing.mechanicsDivider.url)) {
            mMechanicDivider.setVisibility(View.GONE);
        } else {
            // This follows the same rule as the Best Deals image: wrap the height once the image
            // loads, hide the view if it fails.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(landing.mechanicsDivider.url), mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, h_2 imageInfo) {
                    ((LinearLayout.LayoutParams)mMechanicDivider.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mMechanicDivider.setVisibility(View.GONE);
                }
            });
            // This is assigned only when a divider URL is present. When the landing has no
            // divider, the object from an earlier update is kept.
            mMechanicDividerObj = landing.mechanicsDivider;
        }

        // This listener is attached even when the divider is hidden or has no data. The null and
        // empty checks inside the handler cover those cases.
        mMechanicDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;

                // The divider object is read when the click happens, not when the listener is
                // attached. A null object or an empty click-through URL makes the click do
                // nothing.
                if(getMechanicDividerObj(SupermarketLandingFragment.this) == null || TextUtils.isEmpty(getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);

                executor.setAllowExternalBrowser(true)
                    .execute();

                String mabsRefId = getMechanicDividerObj(SupermarketLandingFragment.this).mMabsRefId;
                String clickThroughUrl = getMechanicDividerObj(SupermarketLandingFragment.this).clickThroughUrl;
                String altText = getMechanicDividerObj(SupermarketLandingFragment.this).altText;
                GTMUtils.gaEventBuilder("mechanics_divider")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                    .ping(SupermarketLandingFragment.this.getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "supermarket_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(SupermarketLandingFragment.this.getActivity());
            }
        });

    }

    /**
     * This chooses which category section to show from the landing data. It uses the top
     * categories pages if there are any, otherwise the list and hot categories.
     */
    private void updateHotCategories(List<SupermarketLanding.ListCategory> listCategories, List<SupermarketLanding.HotCategory> hotCategories, List<TopCategoriesPage> topCategoriesPages) {
        // Top categories take precedence over the list categories. In the first two branches only
        // the chosen view is made visible, and the other view's visibility is left unchanged.
        if(topCategoriesPages != null && topCategoriesPages.size() > 0) {
            topCategoriesView.setVisibility(View.VISIBLE);
            topCategoriesView.setScreenName(getNewGaScreenName());
            topCategoriesView.setData(topCategoriesPages, ZoneUtils.TopCategoriesTheme.SUPERMARKET, getSafeString(R.string.zone_name_supermarket));
        } else if(listCategories != null && listCategories.size() > 0) {
            mCategoriesView.setVisibility(View.VISIBLE);
            mCategoriesView.setPiHotCategory(mPiHotCategory);
            mCategoriesView.setData(listCategories, hotCategories);
        }
        else {
            topCategoriesView.setVisibility(View.GONE);
            mCategoriesView.setVisibility(View.GONE);
        }
    }

    /**
     * This fills the hour SKU strip with the date text and the product rows.
     */
    private void updateHourSku(SupermarketHourSku supermarketHourSku) {
        // Nothing is rendered once the fragment is detached, because the helper and handlers need
        // an Activity.
        Activity activity = getActivity();
        if (activity == null) return;

        // products is read without a null check, so the caller must pass a non-null list. An empty
        // list hides the hour SKU section.
        if(supermarketHourSku.products.size() > 0) {
            mHeaderHourSkuLayout.setVisibility(View.VISIBLE);
            mHeaderHourSkuDisplayTimeText.setText(supermarketHourSku.displayDate);

            // A new helper is built on each update and fills the product container with the given
            // products.
            final SupermarketHourSkuHelper helper = new SupermarketHourSkuHelper(activity);
            helper.setProductClickHandler(new DefaultShowProductHandler(activity));
            helper.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));

            helper.setData(mHeaderHourSkuProductContainer, supermarketHourSku.products);
        }
        else {
            mHeaderHourSkuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This shows slider B with its fixed header image, or hides the slider when the list is null
     * or empty.
     */
    private void updateImageSliderB(List<ImageComponent> listImageSlider3) {
        if(listImageSlider3 == null || listImageSlider3.isEmpty()) {
            mSectionBMallSliderLayout.setVisibility(View.GONE);
        }
        else {
            mSectionBMallSliderHeaderIv.setImageResource(R.drawable.bg_supermarket_landing_pi_spotlights);
            mSectionBMallSliderLayout.setVisibility(View.VISIBLE);
            mSectionBMallSliderAdapter.setDataForMallSlider(listImageSlider3);
            mSectionBMallSliderAdapter.notifyDataSetChanged();
            // The page count follows the slider size, and the indicator starts at page 1 on every
            // update.
            mSectionBMallSliderPageIndicator.setPages(listImageSlider3.size());
            mSectionBMallSliderPageIndicator.setCurrentPage(1);
        }
    }
}
