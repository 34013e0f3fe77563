package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ToysLandingFragment extends BaseLandingFragment
		implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
		HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

	private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_TOYSNBOOKS;

	@BindView protected LandingRecyclerView mMainRv;
	@BindView protected HKTVTextView mBackToTop;

	private GetToysLandingCaller mGetToysLandingCaller;
	private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
	private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
	private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
	private LandingHeader mLandingHeader;
	private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
	private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
	private List<PinkBoxView> mPinkBoxViewList;

	private boolean mEnlargeOnClick = false;
	private boolean mIsReviewShow = false;
	private boolean mIsMerchanicViewShow = false;
	private boolean mIsCountdownViewShow = false;
	private boolean mIsMechanicBannerShow = false;
	private boolean mThankfulTopTenShow = false;
	private boolean mIsFlashSaleViewShow = false;
	private boolean mIsHeaderAdvancePromotionBoxShow = false;
	private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
	private boolean mHasSavedState;

	private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
	private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

	private String mTopProductsSearchQuery = "";
	private String mThankfulTopTenSearchQuery = "";

	private boolean actionInOnWillShow = false;


	private void updateReviews(List<ProductReviewCollection> reviewCollection) {
		if (mLandingHeader == null) {
			return;
		}
		long seed = System.nanoTime();
		// Shuffling with a time-based seed shows reviews in a different order on each load. This
		// reorders the caller's list in place.
		Collections.shuffle(reviewCollection, new Random(seed));
		if (reviewCollection.size() > 0) {
			mLandingHeader.mReviewView.setVisibility(View.VISIBLE);
			mLandingHeader.mReviewView.setData(reviewCollection);
		} else {
			mLandingHeader.mReviewView.setVisibility(View.GONE);
			mIsReviewShow = true;
		}
	}

	private void updateStoreContent(List<StoreContent> storeContent) {
		if (mLandingHeader == null) {
			return;
		}

		if (storeContent.size() > 0) {
			mLandingHeader.mStoreContentView.setVisibility(View.VISIBLE);
			mLandingHeader.mStoreContentView.setData(storeContent);
		} else {
			mLandingHeader.mStoreContentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the other update methods, this one does not check mLandingHeader for null, but it
	 * does accept a null list and hides the view in that case.
	 */
	private void updateThankfulTopTenView(List<OCCProduct> productData) {
		if (productData != null && productData.size() > 0) {
			mLandingHeader.thankfulTopTenView.setVisibility(View.VISIBLE);
			mLandingHeader.thankfulTopTenView.setData(mThankfulTopTenSearchQuery, productData);
		} else {
			mThankfulTopTenShow = true;
			mLandingHeader.thankfulTopTenView.setVisibility(View.GONE);
		}
	}

	private void updateTopTen(List<OCCProduct> productData) {
		if (mLandingHeader == null) {
			return;
		}

		if (productData.size() > 0) {
			mLandingHeader.mTopTenView.setVisibility(View.VISIBLE);
			mLandingHeader.mTopTenView.setData(productData, mTopProductsSearchQuery);
		} else {
			mLandingHeader.mTopTenView.setVisibility(View.GONE);
		}
	}

	@OnClick protected void backToTop() {
		if (mMainRv != null) {
			mMainRv.scrollToPosition(0);
		}

		// The button is hidden even when the list view is null.
		mBackToTop.setVisibility(View.GONE);
	}


	@Override
	protected RecyclerView getMainRecyclerView() {
		return mMainRv;
	}

	@Override
	protected View getLiveShowContentMenuBarModeReversedSpaceView() {
		if(mLandingHeader == null) return null;
		return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
	}

	/**
	 * Pages 1, 2 and 3 fill sections A, B and C with pink boxes [0,3), [3,10) and [10,30) of
	 * mPinkBoxViewList; any other page leaves the range empty and returns early. For example, with
	 * 12 boxes, page 3 adds only boxes 10 and 11.
	 */
	private void viewPinkBox(int pageIndex) {
		final ViewGroup containerView;
		int startIndex = 0;
		int endIndex = 3;
		switch(pageIndex) {
			case 1:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionA;
				break;
			case 2:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionB;
				// Set before the list checks, so a section counts as scrolled even when there are
				// no boxes to show in it.
				mPinkBoxPersonalizedViewSectionBScrolled = true;
				startIndex = 3;
				endIndex = 10;
				break;
			case 3:
				containerView = mLandingHeader.mPinkBoxPersonalizedViewSectionC;
				mPinkBoxPersonalizedViewSectionCScrolled = true;
				startIndex = 10;
				endIndex = 30;
				break;
			default:
				containerView = null;
				startIndex = 0;
				endIndex = -1;
				break;
		}
		// containerView is null for an unknown page; an empty or missing list leaves nothing to
		// add.
		if(containerView == null || mPinkBoxViewList == null || mPinkBoxViewList.isEmpty()) return;
		for(int i = startIndex; i<endIndex; i++) {
			// The list may be shorter than the section's range; stop at its end instead of
			// indexing past it.
			if (i >= mPinkBoxViewList.size()) {
				break;
			}
			// The first box of sections B and C is flagged as a section start; box 0 in section A
			// never is.
			if (i == startIndex && i != 0) {
				mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
			}
			containerView.addView(mPinkBoxViewList.get(i));
			mPinkBoxViewList.get(i).fetchDataAndUpdateView();
		}
	}

	@Override
	public PageZone getPageZone() {
		return PageZone.Toys;
	}

	@Override
	protected String getCurrentZoneCode() {
		return "toysnbooks";
	}

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	protected String getNewGaScreenName() {
		return "toys_and_books";
	}

	@Override
	public void clickPromoHeaderBanner(int bannerId, int position) {

		if (mLandingHeader == null) {
			return;
		}

		// Banner ids 200, 201 and 202 map to the header slider, slider B and the advance promotion
		// box slider. Other ids are ignored.
		switch (bannerId) {
			case 200:
				// Set before the click is replayed so the slider's click handling can tell the
				// click came from the enlarged promo view.
				mEnlargeOnClick = true;
				mLandingHeader.mHeaderMallSlider.performItemClick(null,
						position, 0);
				break;
			case 201:
				mLandingHeader.mMallSliderB.performItemClick(null,
						position, 0);
				break;
			case 202:
				AdvancePromotionBox promotionBox = mLandingHeader.mAdvancePromotionBox;
				if (promotionBox == null) break;
				AdvancePromotion promotion = promotionBox.getHeaderAdvancePromotionBox();
				if (promotion == null || promotion.getImageSlider() == null || mAdvancePromotionBoxListener == null) break;
				// position must be within the image slider list, or get throws. Only a null entry
				// at that position is skipped.
				LandingImageComponent obj = promotion.getImageSlider().get(position);
				if (obj == null) break;
				MallSliderAdapter.Data data = new MallSliderAdapter.Data();
				data.url = obj.url;
				data.clickThroughUrl = obj.clickThroughUrl;
				// The mabs reference id is preferred as the tracking name, and the alt text is
				// used only when that id is empty.
				data.name = TextUtils.isEmpty(obj.mMabsRefId) ? obj.altText : obj.mMabsRefId;
				data.mMabsRefId = obj.mMabsRefId;
				mAdvancePromotionBoxListener.onSliderItemClick(data, position);
				break;
			default:
				break;
		}

	}

	@Override
	public void onCopyLiveShowPromoCodeClick(String promoCode) {

	}

	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();

		// Events 903 and 905 are broadcast here only when actionInOnWillShow has not already
		// handled them.
		if(!actionInOnWillShow) {
			HKTVmallEvent.getInstance().broadcastEvent(903);
			HKTVmallEvent.getInstance().broadcastEvent(905);
		}

		// The APIs are set up before restoring or loading, so both paths have their callers ready.
		setupApi();

		// A saved state is restored instead of loading fresh data.
		if(mHasSavedState) {
			restoreState();
		}
		else {
			initialData();
		}

		openLiveHubForDeeplink();
	}

	/**
	 * Sends one VIEW promotion event that lists every mechanic review item, with its index in the
	 * list as the creative slot. Nothing is sent when the adapter or its data is null.
	 */
	public void mechanicReviewViewPingEnhancedEcommerceTag() {
		if (mHeaderMechanicReviewAdapter == null) {
			return;
		}

		List<ImageComponent> data = mHeaderMechanicReviewAdapter.getData();
		if (data != null) {
			EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(
					GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());

			for (int i = 0; i < data.size(); i++) {
				ImageComponent promoObj = data.get(i);
				// Falls back to "NA" for a missing click-through URL. For the name, it tries the
				// mabs id, then the alt text, then "mabs_false".
				String promoId = StringUtils.getFirstNonEmptyString(promoObj.clickThroughUrl, "NA");
				String promoName = StringUtils.getFirstNonEmptyString(promoObj.mMabsRefId, promoObj.altText, "mabs_false");
				ecommPromoEventBuilder.addPromotion(promoId, promoName, String.valueOf(i));
			}
			ecommPromoEventBuilder.ping(getActivity());
		}
	}

}
