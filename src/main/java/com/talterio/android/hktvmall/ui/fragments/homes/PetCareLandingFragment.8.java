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
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.StoreContentView;

import java.util.ArrayList;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private LandingHeader mLandingHeader;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private void setupMechanicBannerView() {
        final Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) return;

        MechanicBannerView mbvMechanicBannerView = mLandingHeader.mbvMechanicBannerView;

        if (mbvMechanicBannerView == null)
            return;

        // Zone name ties banner analytics to this screen's new-GA name; it is set before the
        // listener so any ping uses it.
        mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());

        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String bannerName, String url, String mabsRefId, View view) {
                // The activity is fetched again inside the callback because the fragment may have
                // detached since setup.
                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(bannerName, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());

                // The promotion id falls back from the reference id to the banner name, then to
                // "mabs_false", so a banner with no id still gets a distinct name where one
                // exists.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, bannerName, "mabs_false")
                        ).ping(getActivity());

                // The second argument is false here; this mirrors the GA click above as a single
                // promotion item.
                KafkaUtils.pingSingleItemPromotion(
                        getContext(),
                        false,
                        "mechanics_banner",
                        getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(bannerName, null, mabsRefId, url));
            }
        });
    }

    /**
     * Builds a fresh adapter on each call; any earlier adapter and its listener are replaced.
     */
    private void setupMechanicReviewView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                // The click detector gates every navigating handler here; when it rejects the
                // event the handler does nothing, so rapid repeated taps open one destination
                // rather than stacking several.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                // A null image component means there is no URL to open, so neither navigation nor
                // tracking happens for that tap.
                if (imageComponent != null) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    //Google Analytics Event Tracking
                    GTMUtils.gaEventBuilder("mechanics_review")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                    String.valueOf(position)
                            ).ping(getActivity());
                }

            }
        });
    }

    /**
     * Does nothing unless a context, the header and its banner view all exist; the instance id
     * identifies this slider to the banner view.
     */
    private void setupMessageBannerSliderView(final Context context, int instanceId) {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        // The slider advances every 8000 ms and tags its own events with the new-GA screen name of
        // this fragment.
        mLandingHeader.pbaView.setupSlider(instanceId, 8000, getNewGaScreenName());

        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner data, int position) {
                Activity activity = getActivity();

                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                String mabsRefId = data.getMabsRefId();
                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, data.getImage().getAltText(), "mabs_false")
                        ).ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View rootView, MessageBanner data, MallSliderAdapter.Data sliderData, int position) {
                // Impressions are counted only while this fragment is on top and the slide's view
                // is attached to its window, so slides rotating behind another screen or
                // off-window are not reported.
                if (isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, rootView)) {
                    // Each slider entry is pinged at most once per pinged-data set: the contains
                    // check before add means a slide that cycles back into view does not produce a
                    // second impression, and slides without a click-through URL are never pinged.
                    if (sliderData != null
                            && !StringUtils.isNullOrEmpty(sliderData.clickThroughUrl)
                            && !PetCareLandingFragment.getPingedSliderData(PetCareLandingFragment.this).contains(sliderData)) {
                        PetCareLandingFragment.getPingedSliderData(PetCareLandingFragment.this).add(sliderData);
                        pingMessageBannerEnhancedEcomTag(data); // !! impression !!
                    }
                }
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderIndex, int position, ArrayList<String> imageList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                // getActivity() is used without a null check in this handler, unlike the click
                // handlers above, so it relies on the fragment still being attached when the
                // enlarge tap arrives.
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 202 lets the result from the enlarged-image screen be told apart
                // from other activity results; the extras keys here must match what
                // PromoEnlargeActivity reads.
                getActivity().startActivityForResult(intent, 202);
            }
        };

        // The shared landing adapter listener is passed with the slider listener, so it must be
        // set before this runs to reach the banner view.
        mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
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

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The brand item is looked up by position after navigation starts; if the adapter
                // has no item there, navigation still happens but no analytics are sent.
                ImageComponent imageComponent = PetCareLandingFragment.getHeaderRecommendBrandAdapter(PetCareLandingFragment.this).getItem(position);
                if (imageComponent != null) {
                    //Google Analytics Event Tracking
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId
                            )
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                    String.valueOf(position)
                            ).ping(getActivity());
                }
            }
        });
    }

    /**
     * Review callbacks use getFragmentManager() to push review screens onto the main content
     * container with a right-slide animation and back-stack entry.
     */
    private void setupReviewView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ?
                        new CommunityReviewFragment() : new ComprehensiveReviewFragment();

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                //Google Analytics Event Tracking
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A null product ends the tap before relaying, since both navigation and the
                // labels read from it.
                if(product == null) return;

                // get product, relay
                PetCareLandingFragment.relayGotoProduct(PetCareLandingFragment.this, product);

                // Missing category code and id become "undefined_AA" and "undefined_S_" so the
                // label still has three parts.
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false":"mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The same flag chooses the destination in onMoreClick, so "see all" and tapping a
                // single review always open the same kind of review screen; the review's pk makes
                // that screen start at the tapped review.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()){
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }else {

                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false":"mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                // Unlike the product tap, a review tap also reports an ecommerce product click and
                // a Kafka select-item event at the tapped position.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    /**
     * Store content clicks only navigate; analytics for this view are requested back through this
     * fragment as its GA ping listener.
     */
    private void setupStoreContentView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String storeName, int position, StoreContent.PromotionSlot promoSlot, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                // A null promotion slot has no URL, so the tap is ignored.
                if (promoSlot != null) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promoSlot.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    /**
     * Skips setup when the store-of-the-day view is absent from the header, so layouts without it
     * are allowed.
     */
    private void setupStoreOfTheDayView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null
                || mLandingHeader.sdvStoreOfTheDayView == null) return;

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onItemClick(String storeName, int position, String deepLink, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onBannerClick(String name, String deepLink, String bannerId) {
                // An empty banner deep link is dropped before the click detector is consulted, so
                // such a tap does not consume the detector's event window.
                if (TextUtils.isEmpty(deepLink)) return;
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // This fragment also answers GA ping requests from the store-of-the-day view.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }
}
