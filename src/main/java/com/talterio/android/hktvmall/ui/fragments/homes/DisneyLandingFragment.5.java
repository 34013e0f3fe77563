package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.google.android.gms.tagmanager.d_2;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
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
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.StoreContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen built as a header of independently wired sub-views plus a recycler adapter. Every
 * setup method returns early when the header or activity is absent, so any of them can run before
 * the view exists without throwing.
 */
@Deprecated()
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback
		, PromoEnlargeActivity.ClickHeaderPromoBannerListener
{

	//region View-Model setup
	private void setupMessageBannerSliderView(Context context, int layoutResId) {
		if (context == null || mLandingHeader == null) {
			return;
		}
		if (mLandingHeader.pbaView != null) {
			// The slider auto-advances every 8000 ms. The GA screen name is fixed at setup time.
			mLandingHeader.pbaView.setupSlider(layoutResId, 8000, getNewGaScreenName());
			PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
				@Override
				public void onSliderEnlargeImageClick(int page_num, int currentIndex, ArrayList<String> image_list) {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", image_list);
					bundle.putInt("PromoEnlargeActivity.POSITION", currentIndex);
					Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
					intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
					// Request code 202 is what the activity receives back when the enlarged promo
					// view closes. getActivity() is not null-checked here, unlike the item click
					// path.
					getActivity().startActivityForResult(intent, 202);
				}
				@Override
				public void onSliderItemClick(MessageBanner data, int index) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					DeeplinkExecutor
							.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
							.setAllowExternalBrowser(true)
							.execute();

					String mabsRefId = data.getMabsRefId();

					GTMUtils.gaEventBuilder("message_banner")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
									StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
									StringUtils.isNullOrEmpty(mabsRefId)
											? "mabs_false"
											: "mabs_" + mabsRefId
							)
							.ping(getActivity());

					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA") ,
									StringUtils.getFirstNonEmptyString(mabsRefId, data.getImage().getAltText(), "mabs_false"))
							.ping(getActivity());
				}

				@Override
				public void onSliderItemSelected(View view, MessageBanner item, MallSliderAdapter.Data data, int position) {
					// Impressions count only when this fragment is the top one and the banner view
					// is attached to a window, so hidden or covered pages do not report views.
					if(isOnTopmost() && isViewOnWindow(view)) {
						// Each slider item is reported once per fragment instance: the pinged list
						// is checked before adding, so swiping back to a banner does not ping it
						// again. Items without a click-through URL are never reported.
						// mPingedSliderData must be initialised before the slider can select, or
						// this line throws.
						if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !mPingedSliderData.contains(data)) {
							mPingedSliderData.add(data);
							pingMessageBannerEnhancedEcomTag(item);
						}
					}
				}
			};
			mLandingHeader.pbaView.setListeners(listener, mLandingCommonAdapterListener);

		}
	}

	private void setupRecommendBrandView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}
		mHeaderRecommendBrandAdapter = new LandingDisneyRecommendBrandAdapter(activity);
		mLandingHeader.mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
		mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingDisneyRecommendBrandAdapter.OnItemClickListener()
		{
			@Override
			public void onBrandClick(String clickThroughUrl, int position) {
				// The shared click detector discards clicks it rejects, for example rapid repeats,
				// before any navigation or tracking happens. The same guard opens the other click
				// handlers.
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor
						.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();

				// The item is read back by position after the deeplink has already fired. A null
				// item skips only the analytics, not the navigation.
				ImageComponent imageComponent = mHeaderRecommendBrandAdapter.getItem(position);
				if (imageComponent != null) {
					GTMUtils.gaEventBuilder("recommended_brand")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
									StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ?
											"mabs_false" :
											"mabs_" + imageComponent.mMabsRefId)
							.ping(getActivity());

					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
									StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
									String.valueOf(position))
							.ping(getActivity());

				}
			}
		});
	}


	private void setupReviewView() {
		if (mLandingHeader == null) {
			return;
		}
		mLandingHeader.mReviewView.setListener(new ReviewView.Listener()
		{
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				HKTVInternetFragment fragment;

				// The host config flag chooses between the community review wall and the
				// comprehensive review list. onReviewClick makes the same choice so both entry
				// points land on the same screen type.
				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					fragment = new CommunityReviewFragment();
				} else {
					fragment = new ComprehensiveReviewFragment();
				}

				FragmentUtils.transaction(
						getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_right, R.anim.slide_out_to_right);

				GTMUtils.gaEventBuilder("comment_see_all")
						.setCategoryId(getNewGaScreenName())
						.setLabelId("NA")
						.ping(getActivity());
			}

			@Override
			public void onProductClick(OCCProduct product, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				ProductDetailFragment fragment = new ProductDetailFragment();
				String productCode = product.getId();
				fragment.setProductId(productCode);
				FragmentUtils.transaction(getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment,
						true,
						false,
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_right);

				GTMUtils.gaEventBuilder("comment_pdp")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ?
										"mabs_false" :
										"mabs_" + product.getMabsid())
						.ping(getActivity());
			}

			@Override
			public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
					CommunityReviewFragment fragment = new CommunityReviewFragment();
					// The selected review's pk is passed so the review screen can open at that
					// review.
					fragment.setInitialReviewPK(productReview.pk);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							fragment, true, false,
							R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				} else {
					ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
					fragment.setInitialReviewPK(productReview.pk);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							fragment, true, false,
							R.anim.slide_in_from_right, R.anim.slide_out_to_right);
				}


				GTMUtils.gaEventBuilder("comment_text")
						.setCategoryId(getNewGaScreenName())
						.setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
								StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
								StringUtils.isNullOrEmpty(product.getMabsid()) ?
										"mabs_false" :
										"mabs_" + product.getMabsid())
						.ping(getActivity());

				GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
						.setProductListNameScreenName(getNewGaScreenName())
						.addProduct(product, position)
						.ping(getActivity());
			}
		});
	}

	private void setupStoreContentView() {
		if (mLandingHeader == null) {
			return;
		}
		mLandingHeader.mStoreContentView.setListener(new StoreContentView.Listener()
		{
			@Override
			public void onItemClick(String categoryKey, int position, StoreContent.PromotionSlot data, View v) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				// A null slot is ignored here because its click-through URL is dereferenced below.
				if (activity == null || data == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		// This fragment acts as the view's GA ping listener, so impression pings are routed
		// through the fragment's screen context.
		mLandingHeader.mStoreContentView.setRequestGaPingListener(this);
	}

	private void setupStoreOfTheDayView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null || mLandingHeader.sdvStoreOfTheDayView == null) {
			return;
		}
		mLandingHeader.sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener()
		{
			@Override
			public void onItemClick(String brandImageId, int position, String url, View view) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
						.setAllowExternalBrowser(true)
						.execute();
			}

			@Override
			public void onBannerClick(String bannerImageId, String url, String imagePath) {
				// Banners without a URL are ignored before the click detector is consulted, so an
				// empty banner does not use up the click allowance.
				if (TextUtils.isEmpty(url) || !HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if(activity != null)
				{
					DeeplinkExecutor
							.Create(activity, DeeplinkParser.Parse(url))
							.setAllowExternalBrowser(true)
							.execute();
				}
			}
		});
		mLandingHeader.sdvStoreOfTheDayView.setRequestGaPingListener(this);
	}


	private void setupTopPiView() {
		if (mLandingHeader == null) {
			return;
		}

		mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener()
		{
			@Override
			public void productClicked(PiProduct p, int position) {
				// A click without a product code is dropped because the detail page needs an id to
				// load.
				if (!HKTVmall.getClickEventDetector().onEvent(null) || p == null || TextUtils.isEmpty(p.code))
					return;

				ProductDetailFragment fragment = new ProductDetailFragment();
				fragment.setProductId(p.code);
				FragmentUtils.transaction(getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment,
						true,
						false,
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_right);

				// Recommendation clicks are tracked under the screen name with "_youmayalsolike"
				// appended. For example, screen "disney" is reported as "disney_youmayalsolike".
				String screenName = getGAScreenName() + "_youmayalsolike";
				GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
						d_2.b("list", screenName),
						GTMUtils.ecommRecommendProduct(screenName, position, p));
			}

			@Override
			public void urlClicked(PiProduct p) {
				if (!HKTVmall.getClickEventDetector().onEvent(null) || p  == null || TextUtils.isEmpty(p.getPromoLink())) {
					return;
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(p.getPromoLink()))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
	}

	private void setupTopTenView() {
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}
		// The top-ten list starts collapsed. The value 3 is passed to setCollapse unchanged.
		mLandingHeader.mTopTenView.setCollapse(3);

		// Promotion and product taps each get their own DefaultShowProductHandler tied to the
		// activity captured at setup.
		mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowProductHandler(activity));
		mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));

		mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback()
		{
			@Override
			public void onAction(OCCProduct element, ProductPromoDetail productPromoDetail) {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl()))
						.setAllowExternalBrowser(true)
						.execute();
			}
		});
		mLandingHeader.mTopTenView.setListener(new TopView.Listener()
		{
			@Override
			public void onMoreClick() {
				if (!HKTVmall.getClickEventDetector().onEvent(null))
					return;

				SearchResultFragment fragment = new SearchResultFragment();
				// The "more" link runs the stored top-products query as a LINK search. The query
				// defaults to "" until data assigns it.
				fragment.searchQuery(mTopProductsSearchQuery, OCCSearchTypeEnum.LINK);

				FragmentUtils.transaction(
						getFragmentManager(),
						ContainerUtils.S_CONTENT_CONTAINER,
						ContainerUtils.S_CONTENT_CONTAINER_RESID,
						fragment, true, false,
						R.anim.slide_in_from_right, R.anim.slide_out_to_right);
			}
		});
		mLandingHeader.mTopTenView.setRequestGaPingListener(this);
	}

	//endregion

	//region Refresh View
	private void showHybrisErrorMessage(Exception e) {
		ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
		// Maintenance content is attached only for HybrisMaintenanceException. Any other
		// exception, or null, shows the fragment without it.
		if (e != null && e instanceof HybrisMaintenanceException) {
			fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
		}
		fragment.setup(new ErrorHybrisMaintenanceFragment.Listener()
		{
			@Override
			public void onRetry() {
				// Retry reloads the whole landing data set through initialData.
				initialData();
			}
		}, ContainerUtils.S_CONTENT_CONTAINER);
		// The error page is pushed and logged only when this fragment is topmost, so a background
		// failure does not cover another screen.
		if (isOnTopmost()) {
			fragment.pingPiwik(this.getGAScreenName());
			FragmentUtils.transaction(getFragmentManager(),
					ContainerUtils.S_CONTENT_CONTAINER,
					ContainerUtils.S_CONTENT_CONTAINER_RESID,
					fragment, true, true,
					R.anim.no_ani_in, R.anim.no_ani_out);
		}
	}

	/**
	 * Setting mCalling to true stops further lazy-load requests, and the adapter is told no next
	 * page is loading, so it stops showing a loading row.
	 */
	private void terminalLazyLoad(){
		mCalling=true;
		if(mLandingRecyclerAdapter != null) {
			mLandingRecyclerAdapter.setCallingNext(false);
		}
	}

	//endregion

	private boolean mCalling = false;
	private LandingHeader mLandingHeader;
	private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;
	private LandingDisneyRecommendBrandAdapter mHeaderRecommendBrandAdapter;
	private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
	private String mTopProductsSearchQuery = "";
	private List<MallSliderAdapter.Data> mPingedSliderData;

}
