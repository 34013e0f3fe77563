package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.StoreContentView;

import java.util.ArrayList;

/**
 * Landing fragment for the beauty section. Each setup method wires one header section of
 * mLandingHeader to its click and GA listeners, and each returns early when the header (or, for
 * some sections, the activity) is not there, so a section whose setup ran too early stays without
 * listeners.
 */
public class BeautyLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LandingHeader                               mLandingHeader;
    private LandingCommonAdapter.Listener               mLandingCommonAdapterListener;


    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;






    private void setupRecommendBrandView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(la);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String lClickThroughUrl, int position) {
                // Every click handler here first asks the shared click detector; when it returns
                // false the click is dropped before any navigation or tracking, which keeps rapid
                // repeat taps from opening the same page twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                // The item is looked up by position only to decide whether to go on; a position
                // the adapter cannot resolve ends the click with no navigation.
                ImageComponent tagItem = getHeaderRecommendBrandAdapter().getItem(position);
                if (tagItem == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(lClickThroughUrl)) {
                    return;
                }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(lClickThroughUrl)).setAllowExternalBrowser(true).execute();
                // The item is fetched again after the deeplink has run, and tracking is sent only
                // if it still resolves, so a list that changed during navigation sends no GA
                // events for this click.
                tagItem = getHeaderRecommendBrandAdapter().getItem(position);
                if (tagItem != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                            StringUtils.getFirstNonEmptyString(tagItem.altText, "NA"),
                            StringUtils.getFirstNonEmptyString(lClickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(tagItem.mMabsRefId) ? "mabs_false" : "mabs_" + tagItem.mMabsRefId
                            )
                        .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(lClickThroughUrl, "NA"),StringUtils.getFirstNonEmptyString(tagItem.mMabsRefId,tagItem.altText, "mabs_false"),String.valueOf(position))
                        .ping(getActivity());
                }
            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int screenWidth) {

        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) { return; }
        // 8000 is the slider interval passed to the personal banner view together with the screen
        // width and the GA screen name.
        mLandingHeader.pbaView.setupSlider(screenWidth, 8000, getNewGaScreenName());
        PersonalBannerAd.MessageBannerSliderListener mSliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner mb, int position) {

                Activity la = getActivity();
                if (la == null) { return; }

                // Unlike the other handlers, this one does not go through the click detector, so
                // repeated taps on a slider item each open the link.
                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(mb.getClickThroughUrl())).setAllowExternalBrowser(true).execute();

                String mabsRefId = mb.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mb.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mb.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(mb.getClickThroughUrl(), "NA"),StringUtils.getFirstNonEmptyString(mabsRefId,mb.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());

            }

            @Override
            public void onSliderEnlargeImageClick(int promoIndex, int position, ArrayList<String> promoList) {
                Bundle b = new Bundle();
                // These keys and the 202 request code are what PromoEnlargeActivity and the result
                // handling of the host activity read back; changing one side alone breaks the
                // enlarge flow.
                b.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                b.putInt("PromoEnlargeActivity.POSITION", position);

                Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
                i.putExtra("PromoEnlargeActivity.BUNDLE", b);
                // getActivity() is used with no null check here, unlike the other handlers.
                getActivity().startActivityForResult(i, 202);
            }

            @Override
            public void onSliderItemSelected(View dataView, MessageBanner mb, MallSliderAdapter.Data data, int position) {
                // An impression is pinged only when this fragment is topmost and the slide is
                // actually attached to the window. Each slider data item with a link is pinged at
                // most once, because getPingedSliderData() remembers items already sent.
                if (isOnTopmost() && isViewOnWindow(dataView) && data != null) {
                    if (!StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData().contains(data)) {
                        getPingedSliderData().add(data);
                        pingMessageBannerEnhancedEcomTag(mb);
                    }
                }
            }
        };
        // Both the slider listener and the shared landing adapter listener are handed to the
        // banner view in one call.
        mLandingHeader.pbaView.setListeners(mSliderListener, mLandingCommonAdapterListener);
    }

    private void setupMechanicReviewView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(la);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();

                // A null component ends the click silently. A component whose clickThroughUrl is
                // empty is still passed to the deeplink parser.
                if (la == null || imageComponent == null) {
                    return;
                }
                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(imageComponent.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId,imageComponent.altText, "mabs_false"),String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupStoreOfTheDayView() {
        Activity la = getActivity();

        // The store-of-the-day view is optional in the header layout, so a missing view skips this
        // setup instead of failing.
        if (mLandingHeader == null || la == null || mLandingHeader.sdvStoreOfTheDayView == null) {
            return;
        }

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onItemClick(String code, int position, String productUrl, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(productUrl)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onBannerClick(String name,String clickThroughUrl,String mabsName) {
                // A banner click with an empty link is ignored before the click detector is asked.
                if (!TextUtils.isEmpty(clickThroughUrl) && HKTVmall.getClickEventDetector().onEvent(null)) {
                    Activity la = getActivity();
                    if (la != null) {
                        DeeplinkExecutor.Create(la, DeeplinkParser.Parse(clickThroughUrl)).setAllowExternalBrowser(true).execute();
                    }
                }

            }
        });
        // This fragment serves as the GA ping source for the store-of-the-day, store content and
        // top-ten views, so those impression pings use its screen name.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    private void setupStoreContentView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String componentId, int index, StoreContent.PromotionSlot slot, View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la != null && slot != null) {
                    DeeplinkExecutor.Create(la, DeeplinkParser.Parse(slot.clickThroughUrl)).setAllowExternalBrowser(true).execute();
                }
            }
        });
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }


    private void setupTopTenView() {
        Activity la = getActivity();

        if (mLandingHeader == null || la == null) {
            return;
        }

        // The top-ten list starts collapsed to 3 items.
        mLandingHeader.mTopTenView.setCollapse(3);
        // Add-to-cart events from this list are reported under the screen name with "_top100"
        // appended.
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(la));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(la));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail originPromo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) {
                    return;
                }

                // originPromo is used with no null check; a marketing label callback without a
                // promotion ends here after the click detector has already taken the click.
                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(originPromo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                SearchResultFragment fragment = new SearchResultFragment();
                // "More" opens a search result page that runs the top-products query as a link
                // search.
                fragment.searchQuery(getTopProductsSearchQuery(), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        // Opens the product page or the promotion link of a recommended product.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct mProductBrief, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // A product without a code cannot open a detail page, so the click ends before any
                // tracking.
                if (mProductBrief == null || TextUtils.isEmpty(mProductBrief.code)) {
                    return;
                }

                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setProductId(mProductBrief.code);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // This list name comes from getGAScreenName(), whereas the other sections use
                // getNewGaScreenName(). The same value is passed to both the GTM ping and the
                // Kafka ping, so the two reports match each other.
                String productList = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(),
                        GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", productList),
                        GTMUtils.ecommRecommendProduct(productList, position, mProductBrief));

                // Fill the price object with the product details for the Kafka event
                OCCProduct kafkaProduct = mProductBrief.getOccProductPrice();
                kafkaProduct.setId(mProductBrief.getCode());
                kafkaProduct.setName(mProductBrief.getName());
                kafkaProduct.setBrandName(mProductBrief.getBrandName());
                kafkaProduct.setPrimaryCatCode(mProductBrief.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(getActivity(), kafkaProduct, position, "", 1, productList);
            }

            @Override
            public void urlClicked(PiProduct mProductBrief) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mProductBrief == null || TextUtils.isEmpty(mProductBrief.getPromoLink())) {
                    return;
                }

                Activity la = getActivity();
                if (la == null) { return; }

                DeeplinkExecutor.Create(la, DeeplinkParser.Parse(mProductBrief.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        });
    }

    private void setupReviewView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The same host flag decides between the street review wall and the comprehensive
                // review page in both the review click and the "more" click, so both entry points
                // always lead to the same kind of page.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    // The review's pk tells the review page which review to open at first.
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // Kafka select-item event
                final String kafkaListName = StringUtils.join("_", getNewGaScreenName(), "comment");
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, kafkaListName);
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ProductDetailFragment fragment = new ProductDetailFragment();
                // A product with no id is not checked here; the detail page is still opened with
                // whatever id the product carries.
                fragment.setProductId(product.getId());

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // A product click sends only the GA event. It sends no ecommerce or Kafka ping,
                // unlike the review click.
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

            }

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Street review wall when allowed, otherwise the comprehensive review page
                HKTVInternetFragment fragment = null;
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                } else {
                    fragment = new ComprehensiveReviewFragment();
                }
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });
    }
}
