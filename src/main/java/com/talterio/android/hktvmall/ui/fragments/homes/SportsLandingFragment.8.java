package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.StoreContentView;

import java.util.ArrayList;

/**
 * This is the sports landing page. It binds header sections such as banners, reviews and brands,
 * and routes every click to a deep link or a fragment, along with GA, ecommerce and Kafka tags.
 */
public class SportsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    // -------------------------------------------------------------------------------------------

    private void setupMechanicBannerView() {
        final Activity activity = getActivity();
        // Setup needs both the header and an activity. If either is missing, nothing is bound and
        // the banner view keeps any earlier listener.
        if(mLandingHeader == null || activity == null) return;

        if(mLandingHeader.mbvMechanicBannerView != null) {
            // The zone name is set before the listener, so the view's own tags and the click tags
            // here share the screen name.
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {

                @Override
                public void onClick(String imageUrl,
                                    String clickThroughUrl,
                                    String altText,
                                    View clickedView) {

                    // deep link
                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }
                    // The deep link runs before any tagging. If there is no activity, the click is
                    // dropped entirely, including the tags. External browser use is allowed, so
                    // URLs that are not in the app can still open.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // standard tag
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(imageUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(altText)? "mabs_false" : "mabs_" + altText)
                            .ping(getActivity());

                    // enhanced ecommerce
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(altText, imageUrl, "mabs_false")
                            )
                            .ping(getActivity());

                    // kafka
                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                                                       getNewGaScreenName(),
                                                       KafkaUtils.getItemForPromotion(imageUrl, null, altText, clickThroughUrl));
                }
            });
        }
    }

    private void setupMechanicReviewView() {
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) return;

        // A new adapter is built on each call and replaces the field, so calling setup again drops
        // the old adapter's click listener along with it.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {

            @Override
            public void onBrandClick(int position, ImageComponent item) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                Activity activity = getActivity();
                // A null item returns after the click detector has already counted the tap, so the
                // next tap within the window is still ignored.
                if(activity == null || item == null) return;

                // deep link
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // standard tag
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId)? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int color) {
        if(context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
            return;
        }

        // The colour and screen name are handed to the slider before the listeners, so each slide
        // is built with the same zone name that the tags use.
        mLandingHeader.pbaView.setupSlider(color, 8000, getNewGaScreenName());

        // slide banner
        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemSelected(View clickedView, MessageBanner banner, MallSliderAdapter.Data data, int position) {
                // only detect the item on the top most and on screen
                if(!isOnTopmost() || !invokeIsViewOnWindow(SportsLandingFragment.this, clickedView)) {return;}

                // A slide is reported to enhanced ecommerce once only: the data is recorded in the
                // fragment's pinged set before the tag is sent, so if the slider selects the same
                // slide again, the contains check skips it. Slides with no click-through URL are
                // never recorded or reported.
                if(data != null
                   && !StringUtils.isNullOrEmpty(data.clickThroughUrl)
                   && !getPingedSliderData(SportsLandingFragment.this).contains(data)) {
                    getPingedSliderData(SportsLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(banner);
                }
            }

            @Override
            public void onSliderItemClick(MessageBanner banner, int position) {
                Activity activity = getActivity();
                if(activity == null) return;

                // deep link
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Read once, so the standard tag and the ecommerce tag use the same reference id.
                // The "mabs_" prefix marks a banner that has an id, and "mabs_false" marks one
                // without.
                String mabsRefId = banner.getMabsRefId();

                // standard tag
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, banner.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderEnlargeImageClick(int bannerType, int position, ArrayList<String> imageUrlList) {
                // The bundle keys are string literals and must match what PromoEnlargeActivity
                // reads. The bundle is wrapped under one extra key. The request code is what comes
                // back in the activity result.
                Bundle bundle = new Bundle();

                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrlList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(
                    getActivity(),
                    PromoEnlargeActivity.class
                );
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }
        };

        // The common adapter listener is passed through, so non-slider items in the banner area
        // use the fragment's shared handling.
        mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
    }

    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) return;

        // Like the mechanic review, the field is replaced on every setup. Clicks later read the
        // item back from this adapter.
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override public void onBrandClick(String url, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // deep link
                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The label and promotion tag read the item back from the adapter by position. The
                // URL itself comes from the click callback. If the adapter has no item at that
                // position, the deep link still runs and only the tags are skipped.
                ImageComponent item = getHeaderRecommendBrandAdapter(SportsLandingFragment.this).getItem(position);
                if(item != null) {
                    // standard tag
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId)? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    // enhanced ecommerce
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupStoreOfTheDayView() {
        final Activity activity = getActivity();
        LandingHeader header = mLandingHeader;
        // A local copy of the header is checked and used, so the whole setup works on one header
        // reference.
        if(header == null || activity == null || header.sdvStoreOfTheDayView == null){return;}

        StoreOfTheDayView view = header.sdvStoreOfTheDayView;
        view.setListener(new StoreOfTheDayView.Listener() {
            // Item clicks on the store of the day send no tags here. Its GA pings are requested
            // through the listener set below, which points at this fragment.
            @Override public void onItemClick(String url, int position, String mabsId, View clickedView) {
                // avoid rapid multiple click
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override public void onBannerClick(String extraJsonString, String url, String mabsId) {
                // avoid rapid multiple click
                if(TextUtils.isEmpty(url) || !HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // This fragment receives the view's GA ping requests, so the view can ask for its
        // impression tags to be sent.
        view.setRequestGaPingListener(this);
    }

    private void setupStoreContentView() {
        // Only the header is checked. The store content view itself is used without a null check.
        if(mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String imageUrl, int position, StoreContent.PromotionSlot item, View clickedView) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // deep link
                Activity activity = getActivity();
                if(activity == null || item == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                    .setAllowExternalBrowser(true)
                    .execute();
            }
        });

        // Like the store of the day, clicks only deep link here. Tag requests are routed back to
        // this fragment.
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);

    }

    private void setupReviewView() {
        // The three review callbacks each pass through the click detector on their own, so they
        // share one rapid click window.
        if(mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // The product page opens first and the tag is sent afterwards. The tag uses
                // "undefined_AA" and "undefined_S_" when the category code or id is empty.
                invokeGotoProduct(SportsLandingFragment.this, product);

                // standard tag
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid())? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getFragmentActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // The host config decides which review page opens. Both branches pass the review's
                // pk, so the page that opens starts at the review that was tapped.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                              fragment, true, false,
                                              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                              fragment, true, false,
                                              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                // standard tag
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid())? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                // enhanced ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // kafka
                KafkaUtils.pingSelectItem(getActivity(),
                                          product, position,
                                          "",
                                          1,
                                          "comment", getNewGaScreenName());
            }

            @Override
            public void onMoreClick() {
                // avoid rapid click
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // Same host config switch as a review click, but no initial review pk is set, so
                // the chosen page opens at its default position.
                HKTVInternetFragment fragment = null;
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                } else {
                    fragment = new ComprehensiveReviewFragment();
                }

                // transact to new fragment page
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                          fragment, true, false,
                                          R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                // standard tag
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });
    }

}
