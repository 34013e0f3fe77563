package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.StoreContentView;

import java.util.ArrayList;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Wires the message banner slider. It returns early when the context or the header or its
     * banner view is missing, so calling it before the header exists does nothing.
     */
    private void setupMessageBannerSliderView(Context context, int pageType) {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        // Each banner stays for 8000 ms, that is 8 seconds, before the slider moves on.
        final int BANNER_CHANGE_TIME_IN_MILLESONDS = 8000;

        mLandingHeader.pbaView.setupSlider(pageType, BANNER_CHANGE_TIME_IN_MILLESONDS, getNewGaScreenName());
        PersonalBannerAd.MessageBannerSliderListener sliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int pageType, int currentPosition, ArrayList<String> sliderImageURLs) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", sliderImageURLs);
                bundle.putInt("PromoEnlargeActivity.POSITION", currentPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Result code 202 goes to the hosting activity, not to this fragment, because
                // startActivityForResult is called on getActivity(). Unlike the other handlers,
                // there is no null check here, so a detached fragment would throw.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner messageBanner, int position) {
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // A missing MABS reference id is reported as "mabs_false". Otherwise it is sent
                // with a "mabs_" prefix, so id 123 becomes "mabs_123".
                String mabsRefId = messageBanner.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, messageBanner.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int indexWithinSection) {
                // Each visible slider item is pinged only once
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, view) && data != null) {
                    // The visibility guard runs first, so an item selected while the fragment is
                    // covered or its view is off-window is not recorded and can still ping once it
                    // is truly shown.
                    if (!StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                        getPingedSliderData(FinanceLandingFragment.this).add(data);
                        pingMessageBannerEnhancedEcomTag(messageBanner);
                    }
                }
            }
        };

        // Both the slider listener and the shared landing adapter listener are passed in one call.
        // mLandingCommonAdapterListener is read at this point, so it must already be set, or null
        // is passed.
        mLandingHeader.pbaView.setListeners(sliderListener, mLandingCommonAdapterListener);
    }

    /**
     * Unlike the slider setup, this only checks mLandingHeader, so mPACategoriesView must be
     * non-null whenever the header exists.
     */
    private void setupPACategoryView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mPACategoriesView.setListener(new PACategoriesView.Listener() {
            @Override
            public void onItemClick(int position, FinanceLanding.HotPACategory category, View view) {
                // The click detector rejects clicks that come in too fast. Every handler here
                // returns first when onEvent is false, so a double tap opens only one screen.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || category == null) return;

                // Category searches use the query form "::category:<code>", so code "AA123" gives
                // "::category:AA123".
                String query = String.format("::category:%s", category.code);

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(category.title, query, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            @Override
            public void onClickMoreBtn(String code) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (getActivity() == null || StringUtils.isNullOrEmpty(code)) return;

                String query = String.format("::category:%s", code);

                SearchResultFragment fragment = new SearchResultFragment();
                // The more button passes no title, so the search screen gets only the raw query,
                // unlike onItemClick, which also passes category.title.
                fragment.searchQuery(query, OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    private void setupTopPiView() {
        if (mLandingHeader == null || mLandingHeader.mYmalView == null) return;

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (product == null) return;
                // An empty SKU code cannot open a product page, so the click is dropped before any
                // tracking is sent.
                if (TextUtils.isEmpty(product.code)) return;

                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

                String listName = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", listName),
                        GTMUtils.ecommRecommendProduct(listName, position, product));

                // Kafka tracking runs only when a price object is attached. That object has the
                // product's id, name, brand and category copied onto it before it is sent.
                OCCProduct occProductPrice = product.getOccProductPrice();

                if (occProductPrice == null) return;

                occProductPrice.setId(product.getCode());
                occProductPrice.setName(product.getName());
                occProductPrice.setBrandName(product.getBrandName());
                occProductPrice.setPrimaryCatCode(product.getPrimaryCatCode());

                // The empty string and the 1 are passed the same way as in onReviewClick, where
                // the 1 is named itemType.
                KafkaUtils.pingSelectItem(getActivity(), occProductPrice, position, "", 1, "youmayalsolike", getGAScreenName());

            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null || TextUtils.isEmpty(product.getPromoLink())) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    private void setupReviewView() {
        if (mLandingHeader == null) return;

        // Again only mLandingHeader is checked, so mReviewView must exist along with it.
        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The config flag picks the review wall. The community wall is used when street
                // review access is allowed, and the comprehensive review page is used otherwise.
                HKTVInternetFragment fragment =
                        HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                // Returns before resolving the activity so a null product sends no tracking at
                // all.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (product == null) return;

                FragmentActivity activity = getFragmentActivity();
                if (activity == null) return;

                callGotoProduct(FinanceLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(activity);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                // Neither review nor product is null-checked here. Both are dereferenced below, so
                // the view must always pass non-null values.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                HKTVInternetFragment fragment;

                // Each branch casts to its own concrete type because setInitialReviewPK is not on
                // HKTVInternetFragment.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                    ((CommunityReviewFragment) fragment).setInitialReviewPK(review.pk);
                } else {
                    fragment = new ComprehensiveReviewFragment();
                    ((ComprehensiveReviewFragment) fragment).setInitialReviewPK(review.pk);
                }

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // itemType 1 is also the value the "you may also like" product click sends.
                int itemType = 1;
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", itemType, "comment", getNewGaScreenName());
            }

        });
    }

    private void setupStoreContentView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String ids, int index, StoreContent.PromotionSlot slot, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || slot == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        // The fragment itself is registered for GA ping requests, which the
        // HKTVCaller.CallerCallback and related interfaces it implements make possible.
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView(){
        Activity activity = getActivity();
        // The header, the activity and the store-of-the-day view must all be present; otherwise no
        // listeners are attached.
        if(mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null){
            return;
        }
        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String imageId, String iUrl, String titleName) {
                // An empty banner URL is dropped before the click detector runs, so it does not
                // count toward the rapid-click window.
                if (TextUtils.isEmpty(iUrl) || !HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(iUrl))
                        .setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onItemClick(String ids, int index, String iUrl, View v) {
                // Unlike onBannerClick, an empty iUrl is not filtered here and is passed to the
                // deeplink parser as-is.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(iUrl))
                        .setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    private void setupMechanicReviewView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        // A new adapter is created on every call and replaces the field, so repeated setup drops
        // the earlier adapter and its listener.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null || imageComponent == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupRecommendBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The GA event id holds the zero-based position, so the third brand gives
                // "Brand_2".
                String id = "Brand_" + position;
                GTMUtils.pingEvent(activity,
                        getGAScreenName(),
                        id,
                        url,
                        0L);

                // The item is fetched from the adapter at click time. The promotion ping is
                // skipped when the item or its MABS id is missing, but the deeplink and event ping
                // above have already run.
                ImageComponent imageComponent = getHeaderRecommendBrandAdapter(FinanceLandingFragment.this).getItem(position);
                if (imageComponent == null || StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) return;

                GTMUtils.pingPromotion(getActivity(),
                        getGAScreenName(),
                        GTMUtils.PromoAction.CLICK,
                        GTMUtils.PromoType.RECOMMENDED_BRAND,
                        url,
                        imageComponent.mMabsRefId,
                        position,
                        "",
                        true);
            }
        });
    }
}
