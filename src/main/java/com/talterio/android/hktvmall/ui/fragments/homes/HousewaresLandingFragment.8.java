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
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.StoreContentView;

import java.util.ArrayList;

/**
 * Landing page for the housewares zone. Each setup method wires click and tracking listeners onto
 * one header view, and each returns early when the header (or, for most, the activity) is not
 * there yet. That leaves the view without listeners rather than failing.
 */
public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

	private LandingHeader mLandingHeader;

	private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

	private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
	private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

	private void setupMechanicBannerView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		MechanicBannerView mechanicBannerView = mLandingHeader.mbvMechanicBannerView;
		if (mechanicBannerView != null) {
			// The zone name is the same screen name used as the GA category, so impressions and
			// clicks group together.
			mechanicBannerView.setZoneName(getNewGaScreenName());

			mechanicBannerView.setListener(new MechanicBannerView.Listener() {
				@Override
				public void onClick(String altTitle, String clickThroughUrl, String mabsRefId, View view) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}

					// 點擊跳 Link
					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
									.setAllowExternalBrowser(true)
									.execute();

					// GA: Mechanics Banner
					GTMUtils.gaEventBuilder("mechanics_banner")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(
									StringUtils.getFirstNonEmptyString(altTitle, "NA"),
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
							)
							.ping(getActivity());
					// The promotion id falls back from the MABS id to the alt title, then to
					// "mabs_false". The GA label instead prefixes "mabs_" only when an id exists.
					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.getFirstNonEmptyString(mabsRefId, altTitle, "mabs_false")
							)
							.ping(getActivity());

					// This click is not throttled, unlike the other header clicks. It is also
					// reported to Kafka as a promotion click, with no image argument.
					KafkaUtils.pingSingleItemPromotion(
							getContext(),
							false,
							"mechanics_banner",
							getNewGaScreenName(),
							KafkaUtils.getItemForPromotion(altTitle, null, mabsRefId, clickThroughUrl)
					);
				}
			});
		}
	}

	private void setupMechanicReviewView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
		mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
		mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(int position, ImageComponent imageComponent) {
				// The click detector throttles repeated taps. When it rejects the event, neither
				// the navigation nor the tracking runs.
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null || imageComponent == null) {
					return;
				}

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageComponent.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();

				// GA: Mechanics Review slider item clicked
				GTMUtils.gaEventBuilder("mechanics_review")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
								StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
								StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId
						)
						.ping(getActivity());
				// Carries the slider position as the creative slot, so clicks can be told apart by
				// their place in the slider.
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
						.setCreativeScreenName(getNewGaScreenName())
						.addPromotion(
								StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
								StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
								String.valueOf(position)
						)
						.ping(getActivity());
			}
		});
	}

	private void setupMessageBannerSliderView(Context context, final int coverWidth) {
		if (context == null || mLandingHeader == null || mLandingHeader.pbaView == null) {
			return;
		}

		PersonalBannerAd messageBannerSlider = mLandingHeader.pbaView;
		// The slider rotates every 8000 ms. The width passed in sizes each cover.
		messageBannerSlider.setupSlider(coverWidth, 8000, getNewGaScreenName());

		PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderEnlargeImageClick(final int index, final int position, final ArrayList<String> items) {
				Bundle b = new Bundle();
				b.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", items);
				b.putInt("PromoEnlargeActivity.POSITION", position);
				Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
				i.putExtra("PromoEnlargeActivity.BUNDLE", b);
				// This path does not check for a detached activity, unlike the click handler
				// below. The request code 202 must match what the hosting activity handles in
				// onActivityResult.
				getActivity().startActivityForResult(i, 202);
			}

			@Override
			public void onSliderItemClick(MessageBanner messageBanner, int position) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
						.setAllowExternalBrowser(true)
						.execute();

				String mabsRefId = messageBanner.getMabsRefId();
				GTMUtils.gaEventBuilder("message_banner")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
								StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
						)
						.ping(getActivity());
				// The alt text is read through getImage() with no null check. Each banner is
				// assumed to carry an image.
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
						.setCreativeScreenName(getNewGaScreenName())
						.addPromotion(
								StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(mabsRefId, messageBanner.getImage().getAltText(), "mabs_false")
						)
						.ping(getActivity());
			}

			@Override
			public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int position) {
				// Slider rotation keeps firing while another fragment is stacked on top.
				// Impressions are only reported while this fragment is the topmost one.
				if (!isOnTopmost()) {
					return;
				}

				// Only counts an impression when the slide is actually attached and visible in the
				// window. Off-screen auto-rotation must not produce promotion views.
				if (!checkViewOnWindow(HousewaresLandingFragment.this, view)) {
					return;
				}

				// 這邊加一個條件不ping 已經ping 過的 slider item data
				if (data != null
						&& !StringUtils.isNullOrEmpty(data.clickThroughUrl)
						&& !getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
					// The pinged set is shared through the base class, so each slider item with a
					// click-through URL is reported at most once. Items without a URL are never
					// recorded or reported.
					getPingedSliderData(HousewaresLandingFragment.this).add(data);

					pingMessageBannerEnhancedEcomTag(messageBanner);
				}
			}
		};

		// The common adapter listener is passed along with the slider listener, so it must be
		// assigned before this method runs. Otherwise the slider receives null for it.
		mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);
	}

	private void setupRecommendBrandView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
		mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
		mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(String url, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
						.setAllowExternalBrowser(true)
						.execute();

				// The adapter is read again by position after navigating, to get the alt text and
				// MABS id for tracking. If no item exists at that position, the navigation still
				// happens but no GA event is sent.
				ImageComponent item = getHeaderRecommendBrandAdapter(HousewaresLandingFragment.this).getItem(position);
				if (item != null) {
					// GA: Recommend Brand slider item clicked
					GTMUtils.gaEventBuilder("recommended_brand")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(
									StringUtils.getFirstNonEmptyString(item.altText, "NA"),
									StringUtils.getFirstNonEmptyString(url, "NA"),
									StringUtils.isNullOrEmpty(item.mMabsRefId) ? "mabs_false" : "mabs_" + item.mMabsRefId
							)
							.ping(getActivity());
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

	private void setupReviewView() {
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mReviewView.setListener(new ReviewView.Listener() {
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				// The "more" target follows the same host flag as onReviewClick, so both entry
				// points open the same review screen.
				HKTVInternetFragment f = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ?
						new CommunityReviewFragment() : new ComprehensiveReviewFragment();
				FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

				// GA: Comment See All
				GTMUtils.gaEventBuilder("comment_see_all")
						.setCategoryId(getNewGaScreenName())
						.setLabelId("NA")
						.ping(getActivity());
			}

			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				// The product is dereferenced below for GA labels, so the view must not pass null
				// here.
				openProduct(HousewaresLandingFragment.this, product);

				// GA: Comment Product Product Detail Page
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
			public void onReviewClick(OCCProduct product, ProductReview review, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					// goto Community Review
					CommunityReviewFragment f = new CommunityReviewFragment();
					// Starts the review list at the tapped review. The review is dereferenced
					// without a null check, so the view must always pass one.
					f.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				} else {
					// goto Comprehensive Review
					ComprehensiveReviewFragment f = new ComprehensiveReviewFragment();
					f.setInitialReviewPK(review.pk);
					FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				}

				// GA: Comment detail page
				GTMUtils.gaEventBuilder("comment_text")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(
								StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
						)
						.ping(getActivity());
				// The position is passed to both the ecommerce and Kafka events, so the analytics
				// list index matches the tapped card.
				GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
						.setProductListNameScreenName(getNewGaScreenName())
						.addProduct(product, position)
						.ping(getActivity());
				// The empty string and the count of 1 are passed exactly as given. "comment" is
				// the list name, which matches the ecommerce event above.
				KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
			}
		});
	}

	private void setupStoreContentView() {
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener() {
			@Override
			public void onItemClick(String title, int position, StoreContent.PromotionSlot slot, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null || slot == null)
					return;

				// 點擊跳 Link
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		// Impression pings for store content are driven by the view itself through this fragment's
		// callback.
		mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
	}

	private void setupStoreOfTheDayView() {
		Activity activity = getActivity();
		if (mLandingHeader == null || activity == null
				|| mLandingHeader.sdvStoreOfTheDayView == null) {
			return;
		}

		mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
			@Override
			public void onBannerClick(String title, String clickThroughUrl, String mabsRefId) {
				// Banners without a link are ignored before the throttle check, so tapping them
				// does not use up a click slot.
				if (TextUtils.isEmpty(clickThroughUrl)) {
					return;
				}

				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				Activity activity = getActivity();
				if (activity != null) {
					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
									.setAllowExternalBrowser(true)
									.execute();
				}
			}

			@Override
			public void onItemClick(String productCode, int productPosition, String clickThroughUrl, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		// As with store content, the view asks this fragment to send its impression pings.
		mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
	}

}
