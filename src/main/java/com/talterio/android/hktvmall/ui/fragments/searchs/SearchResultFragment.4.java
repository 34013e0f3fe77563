package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetPromoProductsInCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateItemInCartAPI;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.CategoryListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListRowView;

import it.sephiroth.android.library.widget.HListView;
import java.util.List;

public class SearchResultFragment extends HKTVInternetFragment {

	private String									mCurrentSearchQuery;

	private OCCSearchTypeEnum						mCurrentSearchType;

	private EditText								mEditSearch;

	private ProductListAdapter						mProductListAdapter;
	private LazySyncListView						mProductListView;

	private HListView								mCategoryListView;
	private CategoryListAdapter						mCategoryListAdapter;

	private SearchResultPersonalPriceView			mPPPViewHeader;
	private View									mHeader;

	private OCCGetPromoProductsInCartAPI			mGetPromoProductsInCartAPI;
	private OCCSearchProductV2API					mSearchProductAPI;
	private OCCUpdateItemInCartAPI					mUpdateCartItemAPI;

	private SearchAssistance						mSearchAssistance;

	// Promotion only
	private String									mPromotionName;
	private String									mPromotionDescription;
	private String									mPromotionCode;
	
	private View									mPromotionEditView;
	private View									mPromotionEditSlider;
	private HKTVButton								mPromotionEditButton;
	private boolean									mPromotionEditViewShown;

	private View									mPromotionCatScrollView;
	private LinearLayout							mSearchOptionLayout;

	private String									mPromotionBannerTitle;
	private String									mShareUrl;

	private String									mGaScreenName		= "store_search";

	private boolean									mIsFromStore		= false;

	private boolean									mHasCategory = false;

	private EcommProductBatchEventHandler mEcommProductBatchEventHandler;

	private boolean mFilterContainBrand = false;

	private int mListenerToCart = 0;

	/**
	 * Plays the thumbnail videos of the rows that are on screen
	 */
	private void playOnScreenProductThumbnailVideo(){
		// Does nothing when the thumbnail video loop is switched off in the host config or the
		// list view does not exist yet.
		if(!HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP)
			return;
		if(mProductListView==null)
			return;

		int firstListItemPosition = mProductListView.getFirstVisiblePosition();
		// Equals getLastVisiblePosition(); the loop below only needs the count of visible rows,
		// last minus first, because getChildAt indexes on-screen children from 0, not adapter
		// positions.
		int lastListItemPosition = firstListItemPosition + mProductListView.getLastVisiblePosition() - mProductListView.getFirstVisiblePosition();

		int headerHeight = getHeaderHeight();

		// Child index 0 is the first visible row, so with first visible 12 and last 17 this visits
		// children 0 to 5.
		for(int position = 0; position <= lastListItemPosition - firstListItemPosition; position++){
			if(mProductListView.getChildAt(position) instanceof ProductListRowView){
				ProductListRowView view = (ProductListRowView)mProductListView.getChildAt(position);
				// A row plays only when the vertical middle of its left image lies between the
				// bottom of the header and the bottom of the list; a row whose image centre is
				// hidden under the header or below the list is skipped.
				if((view.getY() + (view.getLeftImage().getHeight() / 2.0f) < headerHeight) ||//check product is above header or not
						(view.getY() + (view.getLeftImage().getHeight() / 2.0f) > mProductListView.getHeight()))//check product is below the list or not
					continue;

				// Each row has two thumbnail videos, chosen by the boolean, and each is started
				// only when it is not already playing, so repeated calls while scrolling do not
				// restart a video.
				if(!view.isPlaying(true))
					view.playThumbnailVideo(true);
				if(!view.isPlaying(false))
					view.playThumbnailVideo(false);
			}
		}
	}

	/**
	 * Stops both thumbnail videos of every row currently attached to the list, whether or not it
	 * is on screen; a null list view is ignored.
	 */
	private void stopWholeThumbnailVideo(){

		if(mProductListView!=null)
			for (int position = 0; position < mProductListView.getChildCount(); position++) {
				View view = mProductListView.getChildAt(position);
				if(view instanceof ProductListRowView){
					((ProductListRowView) view).stopThumbnailVideo(true);
					((ProductListRowView) view).stopThumbnailVideo(false);
				}
			}
	}

	/**
	 * Makes fresh API objects with new listeners first, then empties both adapters, resets the
	 * lazy list and hides the header, so nothing from the previous search stays on screen.
	 */
	private void resetAll() {
		setupAPI();

		if (mCategoryListAdapter != null) {
			mCategoryListAdapter.setData(null);
		}

		if (mCategoryListAdapter != null) {
			mCategoryListAdapter.notifyDataSetChanged();
		}

		if (mProductListAdapter != null) {
			mProductListAdapter.setData(null);
		}

		if (mProductListAdapter != null) {
			mProductListAdapter.notifyDataSetChanged();
		}

		if (mProductListView != null) {
			mProductListView.reset();
		}

		if (mHeader != null) {
			mHeader.setVisibility(View.GONE);
		}
	}

	private void showPromotionCat() {
		mPromotionCatScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the filter panel as an overlay sliding in from the bottom and sharing this fragment's
	 * SearchAssistance, so applied filters affect the next search here.
	 */
	private void showFilter() {
		final SearchFilterFragment searchFilterFrag = new SearchFilterFragment();
		searchFilterFrag.setSearchAssistance(mSearchAssistance);
		searchFilterFrag.setFromStore(mIsFromStore);
		searchFilterFrag.setFromPromo(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION);
		searchFilterFrag.setCallback(new SearchFilterFragment.Callback() {

			@Override
			public void onApplied() {
				// Direct-to-product navigation is turned off before the filter is applied.
				setDisableDirectProduct(SearchResultFragment.this, true);
				invokeApplyFilter(SearchResultFragment.this);
				// With no referrer the filter still applies but no analytics event is sent;
				// referrers other than the three listed also send nothing.
				if (getReferrer(SearchResultFragment.this) == null) return;

				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_filter_confirm")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_filter_confirm", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}

			@Override
			public void onClearAll() {
				if (getReferrer(SearchResultFragment.this) == null) return;

				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_filter_all_clear")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_filter_all_clear", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchFilterFrag, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	private void setmFilterContainBrand(boolean filterContainBrand) {
		mFilterContainBrand = filterContainBrand;
	}

	/**
	 * Opens the sort panel with the sorts held by SearchAssistance; choosing one applies it and
	 * scrolls the list back to the top before any tracking.
	 */
	private void showSort() {
		final SearchFilterSortFragment searchFilterSortFrag = new SearchFilterSortFragment();
		searchFilterSortFrag.setSortData(mSearchAssistance.getResultSorts());
		searchFilterSortFrag.setSortCallback(new SearchFilterSortFragment.SortCallback() {

			@Override
			public void onSortSelected(String sort) {
				invokeApplySort(SearchResultFragment.this, sort);
				getProductListView(SearchResultFragment.this).backToTop();

				if (getReferrer(SearchResultFragment.this) == null) return;

				switch (getReferrer(SearchResultFragment.this)) {
					case Page_Promotion:
						GTMUtils.gaEventBuilder("options_sorter")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(sort, "NA"),
										StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;

					case Page_Store:
					case Page_CategoryDirectory:
						GTMUtils.gaEventBuilder(String.format("%s_sorter", getSearchResultPrefix()))
								.setCategoryId("search_result")
								.setLabelId(StringUtils.getFirstNonEmptyString(sort, "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
						break;
				}
			}
		});
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchFilterSortFrag, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	/**
	 * The menu bar is changed on the UI thread, and not at all when the fragment is no longer
	 * attached to an activity.
	 */
	private void setContentMenu() {

		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The menu bar mode depends on whether the current search is a promotion search.
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, (getCurrentSearchType(SearchResultFragment.this) == OCCSearchTypeEnum.PROMOTION ? 207 : 208));
				ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
						new DefaultHomeHandler(getActivity()),
						new DefaultCategoryDirectoryHandler(getActivity()),
						new DefaultShowStoreDirectoryHandler(getActivity()),
						new DefaultShowSearchPanelHandler(getActivity()),
						new DefaultLiveChatHandler(getActivity()));
			}
		});
	}

	/**
	 * Slides the promotion edit view and its slider down from one full measured height above their
	 * place to rest, over 250 ms each, running together.
	 */
	private void showEditView() {
		// Skipped while the edit view is already marked as shown, so a second tap does not replay
		// the animation.
		if (mPromotionEditViewShown) {
			return;
		}

		ObjectAnimator animators[];
		float preHeight;

		// Assignment of animator;
		animators = new ObjectAnimator[2];

		// --- Top View --- //
		preHeight = -(mPromotionEditView.getMeasuredHeight());
		mPromotionEditView.setVisibility(View.VISIBLE);
		mCategoryListView.setVisibility(View.INVISIBLE);
		mSearchOptionLayout.setVisibility(View.GONE);

		mPromotionEditButton.setBackgroundResource(R.drawable.ic_search_cat_close);
		animators[0] = ObjectAnimatorUtils.animatorSlideY(mPromotionEditView, 250, preHeight, 0, null);
		// --- Top View --- //

		// --- Bottom View --- //
		preHeight = -(mPromotionEditSlider.getMeasuredHeight());
		mPromotionEditSlider.setVisibility(View.VISIBLE);
		animators[1] = ObjectAnimatorUtils.animatorSlideY(mPromotionEditSlider, 250, preHeight, 0, null);

		ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				// The shown flag is set only when both animations finish, so a tap during the
				// animation can start it again.
				setPromotionEditViewShown(SearchResultFragment.this, true);
			}
		}, animators).start();
	}

	private void sharePromotion() {

		String promotionTitle;
		String promotionDescription;
		String shareUrl;

		// The promotion share path needs both a promo API and a promotion code; otherwise the
		// banner title and share URL are shared as a category search with an empty description.
		boolean sharePromotion = (mGetPromoProductsInCartAPI!=null)&&(mPromotionCode!=null);
		if (sharePromotion) {

			// Only a promotion search is shared as a promotion
			if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) return;

			promotionTitle 		= mPromotionName;
			promotionDescription= mPromotionDescription;
			// With code ABC the link is scheme, base URL, then "promo/ABC".
			shareUrl = String.format("%s%spromo/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, mPromotionCode);

		} else {

			promotionTitle 		= mPromotionBannerTitle;
			promotionDescription= "";
			shareUrl 			= mShareUrl;
		}

		// --- Show Share Menu --- //
		ShareFragment shareFragment = new ShareFragment();
		if(sharePromotion){

			shareFragment.sharePromotion(shareUrl, promotionTitle, mPromotionCode, promotionDescription);
		}else{

			shareFragment.shareCategorySearch(shareUrl, promotionTitle);
		}
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				shareFragment, true, false,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	/**
	 * Rebuilds the flow layout from the category list, one button for each non-null category; null
	 * categories and rows lacking a btnName button are left out rather than added empty.
	 */
	private void setupCatFlowFlowLayout(List<OCCCategory> cats, FlowLayout layout) {
		if ((cats == null) || (layout == null)) {
			return;
		}

		layout.removeAllViews();

		// The size is read once, so the list must not change while the buttons are being built.
		for (int i = 0, size = cats.size(); i < size; i++) {
			View rowView = getNewFlowoutChildBtn();

			final OCCCategory cat = cats.get(i);
			HKTVButton button = (HKTVButton) rowView.findViewById(R.id.btnName);

			if (cat != null && button != null) {

				// Each button click opens its category by name and URL and then sends a mixnmatch
				// category event.
				button.setText(cats.get(i).getName());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						invokeEnterCategory(SearchResultFragment.this, cat.getName(), cat.getUrl());
						GTMUtils.gaEventBuilder("options_category")
								.setCategoryId("mixnmatch")
								.setLabelId(StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"))
								.ping(SearchResultFragment.this.getActivity());
					}
				});
			} else {
				continue;
			}

			layout.addView(rowView);
		}
	}

	private void setPPPViewVisible(boolean visible) {
		// Posted to the header view so the visibility change runs on the UI thread after any
		// pending layout of the header.
		mPPPViewHeader.post(() -> runPPPViewVisible(visible));
	}

	private void showReport() {
		SearchWriteCommentFragment searchWriteCommentFragment = new SearchWriteCommentFragment();
		searchWriteCommentFragment.setQuery(mCurrentSearchQuery);
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
				searchWriteCommentFragment, true, false,
				R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	/**
	 * Each call replaces all three API objects and their listeners.
	 */
	private void setupAPI() {
		mGetPromoProductsInCartAPI = new OCCGetPromoProductsInCartAPI();
		mGetPromoProductsInCartAPI.setListener(new OCCGetPromoProductsInCartAPI.Listener() {
			@Override
			public void onSuccess(OCCPromoProductsInCart response) {

				ProgressHUD.hide();
				applyPromoProductsInCart(SearchResultFragment.this, response);
				// The promotion error flag is cleared only after the cart data is applied; an
				// error sets it and shows the error state, while an exception only shows a toast.
				setPromotionError(SearchResultFragment.this, false);
			}

			@Override
			public void onError() {

				ProgressHUD.hide();
				setPromotionError(SearchResultFragment.this, true);
				applyError(SearchResultFragment.this);
			}

			@Override
			public void onException(Exception exception) {

				ProgressHUD.hide();
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mUpdateCartItemAPI = new OCCUpdateItemInCartAPI();
		mUpdateCartItemAPI.setListener(new OCCUpdateItemInCartAPI.Listener() {

			@Override
			public void onSuccess(int quantity, int quantityAdded) {

				// After any cart update, success or exception, the promo products in the cart are
				// fetched again so the screen shows the server's quantities.
				invokeGetPromoProductsInCart(SearchResultFragment.this);
			}

			@Override
			public void onException(Exception exception) {

				invokeGetPromoProductsInCart(SearchResultFragment.this);

				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}

			@Override
			public void onException(Exception exception, String productId, String entryNumber) {

				invokeGetPromoProductsInCart(SearchResultFragment.this);

				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});

		mSearchProductAPI = new OCCSearchProductV2API();
		mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {

			@Override
			public void onSuccess(SearchResult data) {

				// A result arriving after the fragment is detached is dropped so no view of a
				// detached fragment is touched.
				if (!isAdded()) return;

				// The expected total is given to the list and the adapter before the results are
				// applied, so lazy loading knows when to stop.
				getProductListView(SearchResultFragment.this).setExpectedCount(getSearchProductAPI(SearchResultFragment.this).getTotals());
				getProductListAdapter(SearchResultFragment.this).setExpectedCount(getSearchProductAPI(SearchResultFragment.this).getTotals());
				applyResult(SearchResultFragment.this, data);

				// Videos start and the batch analytics event is sent only after the list has laid
				// out the new rows, because both depend on which rows are visible.
				getProductListView(SearchResultFragment.this).post(new Runnable() {
					@Override
					public void run() {

						startOnScreenThumbnailVideo(SearchResultFragment.this);
						invokePingBatchEvent(SearchResultFragment.this, getEcommProductBatchEventHandler(SearchResultFragment.this));
					}
				});
				MarketingCloudUtils.trackSearchResult(getGAScreenName(), data.categoryName, data.freeTextSearch);
			}

			@Override
			public void onSuccess(ResponseNetworkEntity data) {
			}

			@Override
			public void onException(Exception exception) {
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				// On an exception the progress bar is hidden so the screen does not stay in a
				// loading state.
				setProgressBar(false);
			}
		});
	}

	static EcommProductBatchEventHandler getEcommProductBatchEventHandler(SearchResultFragment fragment) {
		return fragment.mEcommProductBatchEventHandler;
	}

	static void applyPromoProductsInCart(SearchResultFragment fragment, OCCPromoProductsInCart cart) {
		fragment.updatePromoProductsInCart(cart);
	}

	static EditText getEditSearch(SearchResultFragment fragment) {
		return fragment.mEditSearch;
	}

	static String readGaScreenName(SearchResultFragment fragment) {
		return fragment.mGaScreenName;
	}

	static boolean hasCategory(SearchResultFragment fragment) {
		return fragment.mHasCategory;
	}

	static int getListenerToCart(SearchResultFragment fragment) {
		return fragment.mListenerToCart;
	}

}
