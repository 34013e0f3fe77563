package com.talterio.android.hktvmall.ui.fragments.products;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.ReportReason;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.ui.adapters.PiProductBriefAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.AddToSharedListOptionFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxAddItemFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {
	
	// Product Detail
	private OCCProduct mProduct;
	
	private JavaScriptInterface mJavaScriptInterface;
	
	// DetailWebView
	private static class WebViewState {
		public String baseUrl;
		public String data;
		public String mimeType;
		public String encoding;
		public String historyUrl;
		
		public WebViewState(String baseUrl,
		                    String data, String mimeType,
		                    String encoding, String historyUrl) {
			this.baseUrl = baseUrl;
			this.data = data;
			this.mimeType = mimeType;
			this.encoding = encoding;
			this.historyUrl = historyUrl;
		}
	}
	
	private WebViewState mWebViewState;
	
	private String mCurrentGAScreenName;
	
	private boolean mHasSavedState;
	private View mDetailLayout;
	private View mRecommendationLayout;
	private View mPhotosLayout;
	private View mVideosLayout;
	private WebView mPhotosWebView;
	
	private LinearLayout mVariantLayout;
	
	
	private ImageView mTopStoreLogoImage;
	private HKTVTextView mTopStoreNameText;
	
	private String mTabName;
	
	// Bulky Purchase
	private ArrayList<CountDownTimer> fadeOutCountDownArray;
	private ArrayList<CountDownTimer> fadeInCountDownArray;
	private ArrayList<View> bpItemArray;
	private Float[] bpPositionArray;
	private boolean[] countdownCanWork;
	private List<BulkyPurchasePromotion.LevelDetail> mLevelDetailList;
	
	private View mTncDetailLayout;
	private HKTVTextView mTncDetailTitleText;
	private HKTVWebView mTncDetailContentWeb;
	
	// PI recommendation
	private PiProductBriefAdapter mPiBuyBuyAdapter;
	private PiProductBriefAdapter mPiMayLikeAdapter;
	
	private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
	
	protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;

	private void updateStoreNameAndLogo() {
		if (!isAdded()) {
			return;
		}
		
		if (this.mProduct != null) {
			String imageLink = OCCUtils.getImageLink(this.mProduct.getStoreLogoUrl());
			
			// The image URL is kept in the view tag, so the logo is reloaded only when the URL
			// changes. Repeated refreshes of the same product do not load it again.
			if (this.mTopStoreLogoImage.getTag() == null || !this.mTopStoreLogoImage.getTag().equals(imageLink)) {
				this.mTopStoreLogoImage.setTag(imageLink);
				HKTVImageUtils.loadImage(imageLink,this.mTopStoreLogoImage);
			}
			
			this.mTopStoreNameText.setText(this.mProduct.getStoreName());
		}
	}
	
	private void updateTncDetail(){

		// This reads mProduct without a null check, so it must only be reached with a product set.
		if(!StringUtils.isNullOrEmpty(mProduct.getTncDetail())){
			this.mTncDetailLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mProduct.getTncDetailTitle())){
				this.mTncDetailTitleText.setText(mProduct.getTncDetailTitle());
			}
			// An empty base and history URL are used, so the terms HTML is shown as inline data.
			this.mTncDetailContentWeb.loadDataWithBaseURL("", DisplayValueUtils.constructMobileDescription(mProduct.getTncDetail()), "text/html", "utf-8", "");

		} else {
			this.mTncDetailLayout.setVisibility(View.GONE);
		}
	}

	private void updateTopAddCartQuantity() {
	}
	

	
	private void updateVariant() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		
		if (this.getActivity() == null) {
			return;
		}
		
		// The variant section is always hidden here, so nothing after this line runs.
		if (true) {
			this.mVariantLayout.setVisibility(View.GONE);
			return;
		}
		
	}

	
	
	private void updateVideos() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		
		this.mVideosLayout.setVisibility(View.GONE);
	}

	
	private void updateViews(final OCCProduct product) {
		if (!isAdded()) {
			return;
		}
		// The product is stored before the update calls below, because each of them reads mProduct
		// rather than the argument. A null product still runs them, and most of them return early
		// on a null mProduct.
		this.mProduct = product;

		if(this.mProduct != null){
			mCurrentGAScreenName = "additional_order_product_details_" + this.mProduct.getId();

			Map<String, Object> gtm_params = new HashMap<>();
			if(!StringUtils.isNullOrEmpty(this.mProduct.getPrimaryCatCode()) && !StringUtils.isNullOrEmpty(this.mProduct.getId())){
				gtm_params = GTMUtils.getDataLayerMap("google_tag_params",
						GTMUtils.getDataLayerMap("ecomm_prodid", this.mProduct.getId(), "ecomm_pagetype", "product",
								"ecomm_category", this.mProduct.getPrimaryCatCode()));
			}
		}

		this.updateStoreNameAndLogo();
		
		this.updateBrief();
		this.updateVariant();
		
		this.updateButtons();
		
		this.updatePhotos();
		this.updateVideos();
		this.updateDetail();
		this.updateTncDetail();
		this.updateStore();
		this.updateDetailAction();
		
		this.handleRecommendation();
		
		this.updateCartQuantity();

		this.updateRecentlyView();
		this.updateSectionIndicator();

		this.setRecentlyView(product);
		getLatestProductReview();
		updateProductReview();

		if (this.mBarcodeAddHistoryCallback != null) {
			this.mBarcodeAddHistoryCallback.addHistoryProduct(getActivity(), product);
		}

		// Runs only after the sections above are filled in, so the target section already has
		// content when the delayed scroll happens.
		if (!StringUtils.isNullOrEmpty(this.mTabName)) {
			switch (this.mTabName) {
				case "descriptionsTab":
					this.delayScrollToView(this.mDetailLayout);
					break;
					
				case "recommendationTab":
					this.delayScrollToView(this.mRecommendationLayout);
					break;
				
				// With no break inside the if, a hidden videos section falls through to the
				// photoTab case and scrolls to the photos instead.
				case "videoTab":
					if (this.mVideosLayout.isShown()) {
						this.delayScrollToView(this.mVideosLayout);
						break;
					}
					// Falls back to the photos section when the videos are not shown
				case "photoTab":
					this.delayScrollToView(this.mPhotosLayout);
					break;
			}
			// The tab name is cleared after one scroll, so later refreshes of the views do not
			// jump to the section again.
			this.mTabName = null;
		}
	}


	private CommunityProductReviewViewModel mCommunityProductReviewViewModel;




	private void updateWebviewContent() {
		
		if (this.mPhotosWebView == null) {
			return;
		}
		
		if (this.mWebViewState == null) {
			return;
		}
		
		this.mPhotosWebView.getSettings().setAllowFileAccess(true);
		this.mPhotosWebView.getSettings().setBuiltInZoomControls(false);
		this.mPhotosWebView.getSettings().setJavaScriptEnabled(true);
		// The interface is exposed to page scripts under the name "ji". It is registered before
		// the content loads so that scripts can call it from the start.
		this.mPhotosWebView.addJavascriptInterface(this.mJavaScriptInterface, "ji");
		
		this.mPhotosWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Calling the default handler keeps the platform's response to SSL errors for this
				// page.
				super.onReceivedSslError(view, handler, error);
			}
		});
		
		this.mPhotosWebView.loadDataWithBaseURL(
				this.mWebViewState.baseUrl,
				this.mWebViewState.data,
				this.mWebViewState.mimeType,
				this.mWebViewState.encoding,
				this.mWebViewState.historyUrl);
	}
	
	static WebView getPhotosWebView(ProductDetailOverlayFragment fragment) {
		return fragment.mPhotosWebView;
	}
	
	private void viewPhotos(int pos) {
	}
	
	
	// Accessors for the MayLike and BuyBuy adapters
	
	static PiProductBriefAdapter getPiBuyBuyAdapter(ProductDetailOverlayFragment fragment) {
		return fragment.mPiBuyBuyAdapter;
	}
	
	static PiProductBriefAdapter getPiMayLikeAdapter(ProductDetailOverlayFragment fragment) {
		return fragment.mPiMayLikeAdapter;
	}
	
	static PiPDPRecommendResp getPiPDPRecommendResp(ProductDetailOverlayFragment fragment) {
		return fragment.mPiPDPRecommendResp;
	}
	
	static boolean isPiRecommendFail(ProductDetailOverlayFragment fragment) {
		return fragment.mPiRecommendFail;
	}
	
	private PiPDPRecommendResp mPiPDPRecommendResp = null;
	private boolean mPiRecommendFail = false;
	
	//============================================
	//handle Event
	//============================================


	
	public void addToWishlistEnahnced(){
		// A guest OCC token counts as not logged in, so the login overlay is shown first. After a
		// successful login the add action runs again and the overlay is closed.
		if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {

			this.addToWishlistEnhancedAction();
			
		} else {
			LoginFragment fragment = new LoginFragment();
			fragment.setMode(12);
			fragment.setListener(new LoginFragment.Listener() {
				@Override
				public void onExit() {
				}
				
				@Override
				public void onCancel() {
					ContainerUtils.S_LOGON_CONTAINER.close();
				}
				
				@Override
				public void onLoggedIn() {
					addToWishlistEnhancedAction();
					ContainerUtils.S_LOGON_CONTAINER.close();
				}
			});
			
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_LOGON_CONTAINER,
					ContainerUtils.S_LOGON_CONTAINER_RESID,
					fragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		}
	}
	
	public void addToWishlistEnhancedAction(){
		// The option picker is shown only for a product that has variants and a non-empty options
		// list. Any other product goes straight to the list selection box.
		if(OCCProductDisplayHelper.hasVariant(this.mProduct)&& mProduct.getOptions()!=null && mProduct.getOptions().size()>0){
			AddToSharedListOptionFragment sharelistFragment = new AddToSharedListOptionFragment();
			sharelistFragment.setProductId(mProduct.getId());
			// The picker starts with a quantity of 1.
			sharelistFragment.setInitQuantity(1);
			
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_MENUOVERLAY_CONTAINER,
					ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
					sharelistFragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		} else {
			BottomSelectBoxAddItemFragment fragment = new BottomSelectBoxAddItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, getSafeString(R.string.shared_list_select));
			bundle.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, true);
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_ID, mProduct.getId());
			bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE, mProduct.getPrimaryCatCode());

			fragment.setArguments(bundle);
			FragmentUtils.transaction(
					this.getFragmentManager(),
					ContainerUtils.S_MENUOVERLAY_CONTAINER,
					ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
					fragment,
					true,
					true,
					R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		}

	}
	
	
	/**
	 * Fade-in runs from the first item to the last, each delayed another 100 ms (0, 100, 200 ms
	 * for three items). Any fade-out still counting down for that index is cancelled first. A
	 * missing timer for an index is ignored through the empty catch.
	 */
	public void batchFadeIn() {
		if (this.mLevelDetailList == null || this.mLevelDetailList.size() <= 0)
			return;
		
		// These three slots are reset before the item check, so the position and countdown arrays
		// must always hold at least three entries. That matches the cap of three levels kept by
		// bpRemoveUnwanted.
		this.bpPositionArray[0] = -1f;
		this.bpPositionArray[1] = -1f;
		this.bpPositionArray[2] = -1f;
		this.countdownCanWork[0] = true;
		this.countdownCanWork[1] = true;
		this.countdownCanWork[2] = true;
		
		if (this.bpItemArray == null || this.bpItemArray.size() == 0)
			return;
		
		int delay = 0;
		
		this.bpRemoveAllView();
		
		for (int i = 0; i < this.bpItemArray.size(); i++) {
			try {
				this.fadeOutCountDownArray.get(i).cancel();
			}
			catch (Exception e) {
			}
			this.bpFadeInDelay(this.bpItemArray.get(i), delay, i);
			delay += 100;//for animation in here
		}
	}
	
	public void batchFadeOut() {
		if (this.mLevelDetailList == null || this.mLevelDetailList.size() <= 0) {
			return;
		}
		
		// A fresh fade-out timer list is made on every fade-out, so batchFadeIn can only cancel
		// timers from the most recent fade-out.
		this.fadeOutCountDownArray = new ArrayList<>();
		
		if (this.bpItemArray == null || this.bpItemArray.size() == 0) {
			return;
		}
		
		int delay = 0;
		
		
		// Fading out walks from the last item to the first, so the last level disappears first,
		// with each item starting 100 ms after the previous one. The fade-in timer at the same
		// index is cancelled and its countdownCanWork flag cleared, so a pending fade-in cannot
		// undo this fade-out.
		for (int i = this.bpItemArray.size() - 1; i >= 0; i--) {//fadeout for last one first
			try {
				this.fadeInCountDownArray.get(i).cancel();
				this.countdownCanWork[i] = false;
			}
			catch (Exception e) {
			}
			
			this.bpFadeOutDelay(this.bpItemArray.get(i), delay, i);
			delay += 100;
		}
	}
	
	public void batchShow() {
		if (this.bpItemArray == null || this.bpItemArray.size() == 0)
			return;
		
		this.bpRemoveAllView();
		
		for (int i = 0; i < this.bpItemArray.size(); i++) {
			this.bpAddView(this.bpItemArray.get(i), true);
		}
	}
	
	/**
	 * Keeps at most the first three non-null levels whose quantity is above zero, in their
	 * original order. For example, quantities [0, 2, 5, 8, 10] become [2, 5, 8]. A null list stays
	 * null, and an empty result replaces the list.
	 */
	public void bpRemoveUnwanted() {
		if (this.mLevelDetailList == null)
			return;
		
		List<BulkyPurchasePromotion.LevelDetail> removetempLevelDetailList = new LinkedList<>();
		
		for (int i = 0; i < this.mLevelDetailList.size(); i++) {
			if (this.mLevelDetailList.get(i) != null && this.mLevelDetailList.get(i).getQuantity() > 0) {
				if (removetempLevelDetailList.size() >= 3)
					break;
				
				removetempLevelDetailList.add(this.mLevelDetailList.get(i));
			}
		}
		
		this.mLevelDetailList = removetempLevelDetailList;
	}
	
	public int convertDpToPixel(float dp, Context context) {
		// The result is truncated, not rounded. For example, 10 dp at a density of 2.75 gives
		// 27.5, which becomes 27 px.
		float px = dp * ((float) context.getResources().getDisplayMetrics().density);
		return (int) px;
	}
	
	
	/**
	 * Returns "" when there is no product or no template. Otherwise the first %s placeholder in
	 * the template is filled with an empty string, and a template with no placeholder is returned
	 * unchanged.
	 */
	public String getRecommendListName(String string) {
		
		if (this.mProduct == null || TextUtils.isEmpty(string)) {
			return "";
		} else {
			return String.format(string, "");
		}
	}
	
	public void initBP(int i) {
	}
	
	@Override
	public String getGAScreenName() {
		return this.mCurrentGAScreenName;
	}
	
	
	public void getLatestProductReview() {
		if (!isAdded() || this.mProduct == null) {
			return;
		}
		// Reviews are requested only when the configured page size is above zero, starting at
		// offset 0 with the "all" filter. A product without a base id is skipped.
		if(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE > 0) {
			if(mCommunityProductReviewViewModel != null && !TextUtils.isEmpty(mProduct.getBaseProductId())){
				mCommunityProductReviewViewModel.fetchReviewListItemData(mProduct.getBaseProductId(), HKTVLibHostConfig.COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE, 0, "all", false);
			}
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// This assumes the context is always an Activity, because the cast fails otherwise.
		Activity activity = (Activity)context;

		mCommunityProductReviewViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(CommunityProductReviewViewModel.class);

		mCommunityReviewWallReportViewModel = new ViewModelProvider(this).get(CommunityReviewWallReportViewModel.class);
		mCommunityReviewWallReportViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
			@Override
			public void onChanged(ViewModelEvent event) {

				if (event != null && event.getName() != null) {
					switch (event.getName()) {
						case "display_report_reasons":
							// Report reasons are shown only while this fragment is topmost.
							// Otherwise, or when the event has no bundle, the pending report is
							// cancelled so it is not left waiting.
							if (event.getBundle() != null && isOnTopmost()) {
								Type mapType = new TypeToken<List<ReportReason>>() {
								}.getType();
								List<ReportReason> reportReasons = GsonUtils.get().fromJson(event.getBundle().getString("report_reasons_json"), mapType);
								String reviewId = event.getBundle().getString("review_id");
								boolean isHidden = event.getBundle().getBoolean("is_hidden");
								String reportType = event.getBundle().getString("report_type");

								ProductDetailOverlayFragment.openReportReasonDialog(ProductDetailOverlayFragment.this, reportReasons, reviewId, isHidden, reportType);
							} else {
								mCommunityReviewWallReportViewModel.cancelReportReview();
							}
							break;
						case "report_success":
							if (isOnTopmost()) {
								ToastUtils.showLong(getString(R.string.community_report_review_success));
							}
							break;
						case "report_apis_error":
							if (isOnTopmost()) {
								String error = null;
								if (event.getBundle() != null) {
									error = event.getBundle().getString("error_message");
								}
								// A server error message is shown when one is present, and the
								// generic error message otherwise.
								ToastUtils.showLong(error != null ? error : ProductDetailOverlayFragment.this.getString(R.string._common_unexpected_error));
							}
							break;
						default:
							LogUtils.w("ProductDetailOverlayFragment", "Unknown event");
							break;
					}
				}
			}
		});
	}
	
	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		
		this.setProgressBar(true);
		
		this.setupApi();
		
		// A saved state is restored after the API is set up and before the data is fetched.
		if (this.mHasSavedState) {
			this.restoreState();
		}
		
		fetchData();
	}

	@Override
	public boolean onBackPress() {
		
		return super.onBackPress();
	}
}
