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
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.StoreContentView;

import java.util.ArrayList;

/**
 * Landing page for the electrical section. Each setup method wires click listeners on one header
 * block and returns early while the header or host activity is absent, so it can run again once
 * they exist.
 */
public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener
{
    // Adapter
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    // Inner views
    private LandingHeader mLandingHeader;

    /**
     * Builds a fresh recommend-brand adapter on each call and attaches it to the header, so
     * repeated calls replace the earlier adapter and its click listener.
     */
    private void setupRecommendBrandView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener()
        {
            @Override
            public void onBrandClick(String clickThroughUrl, int position)
            {
                // The shared click detector drops rapid repeat taps; when it rejects the event
                // nothing is navigated or tracked.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                // Navigation runs before the item lookup, so a click still opens the link even
                // when no item exists at that position and the tracking below is skipped.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The item is read back from the adapter by position, not passed in by the
                // callback; a null result means no tracking is sent.
                ImageComponent item = ElectricalLandingFragment.getHeaderRecommendBrandAdapter(ElectricalLandingFragment.this).getItem(position);
                if (item == null) return;

                // Each label part falls back to a literal, for example a missing alt text becomes
                // "NA" and a missing reference id becomes "mabs_false", while a present id "123"
                // becomes "mabs_123".
                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : ("mabs_" + item.mMabsRefId))
                        .ping(getActivity());

                // For the promotion id the reference id wins over the alt text, and "mabs_false"
                // is used only when both are empty; the position is sent as its decimal string,
                // for example 3 becomes "3".
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                (position + ""))
                        .ping(getActivity());
            }
        });
    }

    /**
     * Wires the review block: "see all", product taps and single-review taps each open a screen
     * and send their own tracking.
     */
    private void setupReviewView()
    {
        if (mLandingHeader == null) return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener()
        {
            @Override
            public void onMoreClick()
            {
                // Prevent double click
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // goto comment wall
                HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall()
                        ? new CommunityReviewFragment()
                        : new ComprehensiveReviewFragment();

                // Pushes the review wall onto the main content container with slide animations;
                // the two flags are passed the same way for every review screen opened here.
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId("NA")
                    .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // Product navigation goes through a static accessor on this fragment rather than a
                // direct call from the anonymous listener.
                ElectricalLandingFragment.callGotoProduct(ElectricalLandingFragment.this, product);

                // Missing category and product ids are sent as the fixed "undefined_AA" and
                // "undefined_S_" markers, not "NA" as in the banner events.
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : ("mabs_" + product.getMabsid()))
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The same host setting that picks the review wall for "see all" picks it here
                // too, and the chosen wall opens scrolled to the tapped review's key.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true, false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }
                else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true, false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : ("mabs_" + product.getMabsid()))
                        .ping(getActivity());

                // A review tap is reported as a product click under the "comment" list, and also
                // as a select-item event with quantity 1 and an empty list id.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    /**
     * Sets up the message banner slider to advance every 8000 ms. It needs a context and the
     * banner view; without them the slider stays unconfigured.
     */
    private void setupMessageBannerSliderView(Context context, int pingSliderType)
    {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) return;

        mLandingHeader.pbaView.setupSlider(pingSliderType, 8000, getNewGaScreenName());

        PersonalBannerAd.MessageBannerSliderListener sliderListener = new PersonalBannerAd.MessageBannerSliderListener()
        {
            @Override
            public void onSliderItemClick(MessageBanner banner, int position)
            {
                // Unlike the other handlers this one does not consult the double-click detector,
                // so every tap navigates.
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                    .setAllowExternalBrowser(true)
                    .execute();

                String mabs = banner.getMabsRefId();

                // Tracking reads the banner image's alt text directly, so each banner is expected
                // to carry an image.
                GTMUtils.gaEventBuilder("message_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                        StringUtils.isNullOrEmpty(mabs) ? "mabs_false" : ("mabs_" + mabs))
                    .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabs, banner.getImage().getAltText(), "mabs_false"))
                    .ping(getActivity());
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int viewPagerPosition, ArrayList<String> promotionList)
            {
                // These keys and the request code 202 must match what the enlarge screen and this
                // activity's result handling expect; changing either side alone breaks the round
                // trip.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promotionList);
                bundle.putInt("PromoEnlargeActivity.POSITION", viewPagerPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Started through the host activity, not the fragment, so the result is delivered
                // to the activity.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View sliderViewPagerParent, MessageBanner banner, MallSliderAdapter.Data data, int viewPagerPosition)
            {
                // A slide's impression is sent only when this fragment is on top, the slider is
                // really on screen, the slide has a link, and that same slide data has not already
                // been sent. This limits each slide to one impression per set of sent data.
                if (isOnTopmost() && ElectricalLandingFragment.callIsViewOnWindow(ElectricalLandingFragment.this, sliderViewPagerParent)
                        && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        && !ElectricalLandingFragment.getPingedSliderData(ElectricalLandingFragment.this).contains(data)) {

                    // Recorded before pinging, so the check above blocks a second ping for the
                    // same data.
                    ElectricalLandingFragment.getPingedSliderData(ElectricalLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(banner);
                }
            }
        };

        // The common landing listener is passed along too, so the banner view can also report
        // through the shared adapter callbacks.
        mLandingHeader.pbaView.setListeners(sliderListener, mLandingCommonAdapterListener);
    }

    /**
     * Builds a fresh mechanics-review adapter and wires its brand taps to navigation plus
     * tracking, in the same pattern as the recommend-brand block.
     */
    private void setupMechanicReviewView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener()
        {
            @Override
            public void onBrandClick(int position, ImageComponent item)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                // A null item ends handling before navigation, so nothing is opened or tracked for
                // it.
                if (activity == null || item == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"),
                                String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupMechanicBannerView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;

        MechanicBannerView bannerView = mLandingHeader.mbvMechanicBannerView;
        if (bannerView == null) return;

        // The zone name is set before the listener so the banner view can use the screen name in
        // its own tracking.
        bannerView.setZoneName(getNewGaScreenName());

        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String url, String clickThroughUrl, String mabsRefId, View view)
            {
                // This listener has no double-click check, so repeat taps each navigate and each
                // send tracking.
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                // The promotion id uses the reference id first, then the image url, and only then
                // "mabs_false".
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, url, "mabs_false"))
                        .ping(getActivity());

                // Also sends the click as a single-item promotion event, with no item name, built
                // from the image url, reference id and link.
                KafkaUtils.pingSingleItemPromotion(getContext(), false,
                        "mechanics_banner", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(url, null, mabsRefId, clickThroughUrl));
            }
        });
    }

    /**
     * Store-of-the-day taps only navigate; tracking is left to the view, which asks this fragment
     * through the GA ping listener.
     */
    private void setupStoreOfTheDayView()
    {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) return;

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String slotId, String clickThroughUrl, String mabsRefId)
            {
                // The empty-link check comes before the click detector, so a tap on a banner
                // without a link does not count as a click.
                if (TextUtils.isEmpty(clickThroughUrl)) return;

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onItemClick(String itemName, int position, String clickThroughUrl, View itemView)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // This fragment acts as the GA ping callback, so the view's impression requests come back
        // here.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }

    /**
     * Store-content taps open the slot's link. A null slot is ignored, and impressions go through
     * this fragment as the ping listener.
     */
    private void setupStoreContentView()
    {
        if (mLandingHeader == null) return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener()
        {
            @Override
            public void onItemClick(String subCategory, int position, StoreContent.PromotionSlot item, View itemView)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null || item == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }
}
