package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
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
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.Map;

public class ToysLandingFragment extends BaseLandingFragment
		implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener
		, HKTVmallEvent.Listener
		, ILiveShowView.LiveShowViewListener {

    private LandingHeader mLandingHeader;
	@Nullable private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    /**
     * Wires the message banner slider in the header. Does nothing when the context, the header or
     * its banner view is missing, so it is safe to call before the header is inflated.
     */
    private void setupMessageBannerSliderView(final Context context, final int maxMessageBarCount) {
		if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
			return;
		}

		// Sets up the slider to show at most maxMessageBarCount banners and rotate every 8000 ms,
		// tagging its events with the new GA screen name.
		mLandingHeader.pbaView.setupSlider(maxMessageBarCount, 8000, getNewGaScreenName());

		mLandingHeader.pbaView.setListeners(new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderItemClick(final MessageBanner messageBanner, final int pos) {
                final Activity activity = getActivity();
                if (activity == null) return;

                // PERFORM DEEPLINK
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM DATALAYER
                String mabsRefId = messageBanner.getMabsRefId();
                // The label holds the click-through URL, the image alt text and the MABS flag;
                // empty values become "NA", and the MABS part is "mabs_false" when there is no
                // reference id, otherwise "mabs_" plus the id, e.g. "mabs_123".
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId)? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                // For the promo name the MABS reference id comes first, then the alt text, then
                // "mabs_false", so a banner with no MABS id is named by its alt text.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId,
                                        messageBanner.getImage().getAltText(),
                                        "mabs_false")
                        )
                        .ping(getActivity());
			}

			@Override
			public void onSliderItemSelected(final View view, final MessageBanner messageBanner, final MallSliderAdapter.Data data, final int pos) {
				// Selection events also fire for slides that are off screen or under another
				// fragment; only count a view when this fragment is on top and the slider view is
				// actually on the window.
				if (ToysLandingFragment.this.isOnTopmost() && invokeIsViewOnWindow(ToysLandingFragment.this, view)) {
					if (data != null
							&& !StringUtils.isNullOrEmpty(data.clickThroughUrl)
							&& !getPingedSliderData(ToysLandingFragment.this).contains(data)) {

						getPingedSliderData(ToysLandingFragment.this).add(data);

						// GTM DATALAYER
						ToysLandingFragment.this.pingMessageBannerEnhancedEcomTag(messageBanner);
					}
				}
			}

			@Override
			public void onSliderEnlargeImageClick(int sliderNumber, int focusPosition, ArrayList<String> imageUrls) {
				// The enlarge screen reads the image list and focus position from a bundle nested
				// under "PromoEnlargeActivity.BUNDLE"; the result comes back to the activity with
				// request code 202.
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrls);
				bundle.putInt("PromoEnlargeActivity.POSITION", focusPosition);
				Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
				intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
				getActivity().startActivityForResult(intent, 202);
			}

		}, mLandingCommonAdapterListener);
    }


    /**
     * Wires clicks on the "you may also like" strip: a product click opens its PDP, a URL click
     * follows the item's promo link.
     */
    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(final PiProduct item, final int pos) {
                // The shared click detector returns false for a repeated tap in quick succession,
                // so every click handler here checks it first and drops the event, which avoids
                // opening the same page twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                if (item == null) {
                    return;
                }

                final String sku = item.code;
                if (TextUtils.isEmpty(sku)) {
                    return;
                }

                FragmentActivity f = getFragmentActivity();
                if (f == null) return;

                // The PDP is opened with both the SKU and the primary category code; an empty SKU
                // has already returned above, so no product page opens without an id.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), sku, item.getPrimaryCatCode());

                // GTM
                String listName = getGAScreenName() + "_youmayalsolike";
                Map<String, Object> listMap = DataLayer.mapOf("list", listName);
                GTMUtils.pingEcommPdp(f, GTMUtils.EcommAction.ProductClick, listMap,
                        GTMUtils.ecommRecommendProduct(listName, pos, item));

                // Kafka
                OCCProduct p = item.getOccProductPrice();
                // The Kafka select event needs the product's price object; when it is null the
                // event is skipped, but the PDP has already opened and the GTM click has already
                // been sent above.
                if (p==null) return;

                // The price object carries no identity of its own, so code, name, brand and
                // primary category are copied onto it from the PiProduct before it is sent.
                p.setId(item.getCode());
                p.setName(item.getName());
                p.setBrandName(item.getBrandName());
                p.setPrimaryCatCode(item.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(f, p, pos, "", 1, "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(final PiProduct item) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                if (item == null) {
                    return;
                }

                // Items without a promo link ignore the URL click rather than parsing an empty
                // deeplink.
                if (TextUtils.isEmpty(item.getPromoLink())) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    /**
     * Wires the store-of-the-day banner and items to deeplinks; the fragment itself receives the
     * view's GA ping requests.
     */
    private void setupStoreOfTheDayView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) {
            return;
        }

        mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(@NonNull final String promoId,
                                      @NonNull final String url,
                                      @NonNull final String slogan) {

                // An empty banner URL is ignored before the double-tap check, so it does not use
                // up the click detector.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

            }

            @Override
            public void onItemClick(@NonNull final String promoId,
                                    final int position,
                                    @NonNull final String clickThroughUrl,
                                    final View v) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);

    }

    /**
     * Wires the review section: the product opens its PDP, a review opens the review wall at that
     * review, and "more" opens the wall from the top.
     */
    private void setupReviewView() {
        if (mLandingHeader == null) return;

        // Review View
        mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(final OCCProduct occProduct, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                invokeGotoProduct(ToysLandingFragment.this, occProduct);

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),// CatCode
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // SKU
                                StringUtils.isNullOrEmpty(occProduct.getMabsid())? "mabs_false" : "mabs_" + occProduct.getMabsid()) // MABS
                        .ping(getFragmentActivity());

            }

            @Override
            public void onReviewClick(final OCCProduct occProduct, final ProductReview review, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                // The host config decides which review wall is shown; both get the clicked
                // review's key so they open positioned on it.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),// CatCode
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"), // SKU
                                StringUtils.isNullOrEmpty(occProduct.getMabsid())? "mabs_false" : "mabs_" + occProduct.getMabsid()) // MABS
                        .ping(getActivity());

                // EE datalayer
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(occProduct, position)
                        .ping(getActivity());

                // Kafka
                KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                // Review wall
                HKTVInternetFragment frag;
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    frag = new CommunityReviewFragment();
                } else {
                    frag = new ComprehensiveReviewFragment();
                }

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());

            }
        });
    }

    /**
     * Wires store content slots to their deeplinks; a click on a slot that is null does nothing.
     */
    private void setupStoreContentView() {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(@NonNull String id, int position, @Nullable StoreContent.PromotionSlot promotionSlot, View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null || promotionSlot == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotionSlot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mLandingHeader.mStoreContentView.setRequestGaPingListener(this);

    }

    /**
     * Makes a new recommended-brand adapter each time it is called and attaches it to the header
     * view; the click listener reads items back through this adapter.
     */
    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);

        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String clickThroughUrl, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The item is looked up by position after the deeplink has run; when no item is
                // found at that position only the tracking is skipped.
                ImageComponent item = getHeaderRecommendBrandAdapter(ToysLandingFragment.this).getItem(position);
                if (item != null) {
                    // GTM DATALAYER
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.mMabsRefId,
                                            item.altText,
                                            "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }

            }
        });
    }

    /**
     * Same pattern as the brand list: a new adapter per call, and each click follows the item's
     * URL and then sends a GA event and an ecommerce promo click.
     */
    private void setupMechanicReviewView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null)
            return;

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final int pos, final ImageComponent item) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    // Double tap detected, DO NOT process further
                    return;
                }

                Activity activity = getActivity();
                // A null item stops the click before the deeplink, so the tracking below never
                // reads fields from a null item.
                if (activity == null || item == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM DATALAYER
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(item.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(item.mMabsRefId,
                                        item.altText,
                                        "mabs_false"),
                                String.valueOf(pos)
                        )
                        .ping(getActivity());
            }
        });
    }

}
