package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.StoreContentView;

import java.util.ArrayList;

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private void setupMechanicBannerView() {
        final Activity activity = getActivity();
        final LandingHeader header = mLandingHeader;
        // Setup is skipped until the header, the activity and the banner view all exist. It must
        // run again once they are available, or clicks do nothing.
        if (header == null || activity == null || header.mbvMechanicBannerView == null)
            return;

        // The zone name uses the current GA screen name, so banner impressions are attributed to
        // this landing page.
        header.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
        header.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String altText, String clickURL, String mabsId, View view) {

                Activity activity = getActivity();
                if (activity == null) return;

                // Navigation runs before any analytics ping. A failure while building events
                // cannot stop the user reaching the link, and external browser links are allowed.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(clickURL, "NA"),
                                StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickURL, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                        .ping(getActivity());
                // Kafka
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                    getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsId, clickURL));
            }
        });
    }

    private void setupMechanicReviewView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        // A new adapter is created on every setup call and replaces the previous one on the view.
        // Listeners attached to an older adapter are dropped with it.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent img) {
                // The click-event detector gates every click handler here. When it rejects the
                // event, typically a rapid repeat tap, the handler returns before navigating or
                // pinging analytics, so one tap yields at most one deeplink and one set of events.
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null || img == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(img.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(img.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(img.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(img.mMabsRefId) ? "mabs_false" : "mabs_" + img.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(img.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(img.mMabsRefId, img.altText, "mabs_false"), String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupMessageBannerSliderView(Context context, int itemCount) {
        if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
            return;
        }
        // The slider advances every 8000 ms, so a banner stays on screen for 8 seconds before
        // moving on. itemCount is passed straight through, so a count of zero sets up an empty
        // slider rather than returning early.
        mLandingHeader.pbaView.setupSlider(itemCount, 8000, getNewGaScreenName());
        mLandingHeader.pbaView.setListeners(new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int slidePosition, int selectedPos, ArrayList<String> imagesList) {
                // The extras keys are plain strings that PromoEnlargeActivity reads back. Renaming
                // one on either side silently drops the image list or the selected position.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imagesList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedPos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 202 is how the activity's result handling recognises a return from
                // the enlarged promo view. A change here must be matched there. getActivity() is
                // not null-checked in this callback, unlike the click handler below.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner item, int positionPromotion) {
                final Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getClickThroughUrl())).setAllowExternalBrowser(true).execute();

                String mabsId = item.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(item.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsId, item.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View slide, MessageBanner msgBanner, MallSliderAdapter.Data data, int slidePosition) {
                // Impressions are only counted for a slide that is actually visible: this fragment
                // must be the topmost one and the slide view must be on the window. Otherwise
                // auto-rotation in a hidden or covered fragment would ping impressions nobody saw.
                if (!isOnTopmost() || !checkViewOnWindow(MotherLandingFragment.this, slide)) {
                    return;
                }
                // Each slider data item is pinged at most once. The pinged set lives on the
                // fragment, so a slide seen again after the slider wraps round is not reported
                // twice. Items without a click-through URL are never recorded or pinged.
                if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(MotherLandingFragment.this).contains(data)) {
                    getPingedSliderData(MotherLandingFragment.this).add(data);
                    pingMessageBannerEnhancedEcomTag(msgBanner);
                }
            }
        }, mLandingCommonAdapterListener);
    }

    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                // Analytics read the item back from the adapter by position, not from the callback
                // arguments. If the position no longer maps to an item, the deeplink still fires
                // but no GA or ecommerce event is sent.
                ImageComponent item = getHeaderRecommendBrandAdapter(MotherLandingFragment.this).getItem(position);
                if (item != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId, item.altText, "mabs_false"), String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupReviewView() {
        if (mLandingHeader == null)
            return;

        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // The same host-config flag decides between the community wall and the
                // comprehensive review list here and in onReviewClick. Both places must stay in
                // step so "see all" and a single review open the same screen type.
                final HKTVInternetFragment streetReviewFragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                //Ping GA
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName()).setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (product == null)
                    return;

                FragmentActivity activity = getFragmentActivity();
                if (activity == null)
                    return;

                runGotoProduct(MotherLandingFragment.this, product);

                //Ping GA
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(activity);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Show review
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment streetReviewFragment = new CommunityReviewFragment();
                    // The initial review PK is set before the fragment is committed so the review
                    // screen can open scrolled to the tapped review.
                    streetReviewFragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment streetReviewFragment = new ComprehensiveReviewFragment();
                    streetReviewFragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, streetReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                //Ping GA
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                //Ping ecomm
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                //Ping Kafka
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });
    }

    private void setupStoreContentView() {

        if (mLandingHeader == null)
            return;

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String title, int pos, StoreContent.PromotionSlot item, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                final Activity activity = getActivity();
                if (activity == null || item == null) return;

                // Store content clicks only navigate; no analytics event is sent from here.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl)).setAllowExternalBrowser(true).execute();

            }
        });
        // This fragment receives the view's GA ping requests, so impression tracking for store
        // content follows the fragment's screen name.
        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView() {
        // Our activity reference
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null)
            return;

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {

            @Override
            public void onBannerClick(String altText, String clickURL, String mabsId) {
                // An empty click URL is rejected before the click-event detector is consulted. A
                // banner with no link therefore neither navigates nor counts as a handled click.
                if (TextUtils.isEmpty(clickURL) || !HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Fire the corresponding deeplink
                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onItemClick(String altText, int pos, String clickURL, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                //Fire the corresponding deeplink
                Activity activity = getActivity();
                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickURL)).setAllowExternalBrowser(true).execute();
            }
        });
        // As with store content, this fragment receives GA ping requests from the store-of-the-day
        // view.
        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
    }
}
