/*
 * Feeds a lazy-loading list in which each row shows two products side by side, with an optional
 * promotion banner under them. setData supplies the product list, and setAdvertisingProducts then
 * inserts sponsored products at their item positions. setAdvertisingBanners maps banners to row
 * indices, and banners whose row lies past the last product row become extra banner-only rows.
 * Call order matters: setAdvertisingBanners reads the page set by setAdvertisingProducts and the
 * count of ad products, and setData replaces any ads already inserted. getCurrentView pairs items
 * 2*row and 2*row+1, routes stock refreshes and BMSM menu toggles back into the adapter, and
 * reports each product impression once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.ExoPlayer;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Row counts are item counts halved and rounded up, because each row holds two items.
 */
public class ProductListAdapter extends LazyAdapter {
	private static final int OFFSET_MAX_BMSM_ITEM = 3;
	
	/**
	 * These listeners are reached through forwarding wrappers built in getCurrentView, so a value
	 * set later still applies to rows that already exist.
	 */
	private ProductListItemView.OnThumbnailVideoEndedListener mOnThumbnailVideoEndedListener;
	private SimpleCache mThumbnailVideoCache;
	private ProductListItemView.OnViewClickListener mOnViewClickListener;
	private PromotionBannerClickListener mPromotionBannerClickListener;

	private Activity mActivity;
	/**
	 * Items in display order: an ArrayList copy from setData, or a LinkedList created by
	 * setAdvertisingProducts when empty; mLock guards it only in setData and updateItem.
	 */
	private List<OCCProduct> mData;
	/**
	 * Expected number of items, not rows; getExpectedCount converts it to rows.
	 */
	private int mExpectedCount;
	
	private MarketingLabelCallback mMarketingLabelCallback;
	private PickLabelCallback mPickLabelCallback;
	private ProductActionCallback mAddCartCallback;
	private ProductActionCallback mAddNotiftMeCallback;
	private ProductActionCallback mAddWistlistCallback;
	private ProductActionCallback mBMSMOpenClickCallback;
	private ProductActionCallback mProductClickCallback;
	private ProductActionCallback mPromotionClickCallback;
	private AddCartBMSMCallback mAddCartBMSMCallback;
	private ProductActionCallback mProductImpressionCallback;		// for GA
	private GenericArgumentHandler<OCCProduct> mAddWishlistHandler;
	private GenericArgumentHandler<OCCProduct> mProductClickHandler;
	private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
	private ProductDisplayStoreClickCallback mDisplayStoreClick;
    private ArrayList<OCCProduct> mGAPingedProductList;		// for GA
	   
	private String mMoreColorFormat; 
	private String mPingListName = "";

	/**
	 * VIP flag read once from the token package at construction and not refreshed afterwards.
	 */
	private boolean mVip;
	/**
	 * Item total for page 0, including ad products; getMaxNumOfRow derives the product row count
	 * from it.
	 */
	private int totalNumberOfItemInList = 0;
	/**
	 * Zero-based paging state, set only by setAdvertisingProducts and read by
	 * setAdvertisingBanners.
	 */
	private int mTotalPages = 0;
	private int mCurrentPage = 0;
	
	private Object mLock = new Object();
	
	private View[] mRlBMSMLeftItem = new View[3];
	private TextView[] mBMSMLeftTextView = new TextView[3];
	private ImageView[] mBMSMLeftImageView = new ImageView[3];
	private View[] mRlBMSMRightItem = new View[3];
	private TextView[] mBMSMRightTextView = new TextView[3];
	private ImageView[] mBMSMRightImageView = new ImageView[3];
	
	/**
	 * Sorted banner row positions at or beyond getMaxNumOfRow; each one adds an extra banner-only
	 * row after the product rows.
	 */
	private List<Integer> advertisingOverSizeBanners;
	/**
	 * Keyed by row index, not item index.
	 */
	private HashMap<Integer, AdvertisingBanners> advertisingBanners;
	/**
	 * Click URLs already reported as shown, so onPromotionBannerShowed fires once per URL for the
	 * adapter's lifetime.
	 */
	private ArrayList<String> advertisingBannersGA;
	/**
	 * TreeMap iterates in ascending position order, so inserting a lower position first shifts the
	 * list before a higher position is placed, keeping each ad at its stated index.
	 */
	private TreeMap<Integer, OCCProduct> advertisingProducts;
	
	/**
	 * searchQuery stays empty and the advertising maps stay null until resetMABSElement or
	 * setAdvertisingProducts runs.
	 */
	public ProductListAdapter (Activity activity) {
		mActivity = activity;
		mMoreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);
		mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
		advertisingBannersGA = new ArrayList<String>();
        mGAPingedProductList = new ArrayList<OCCProduct>();
	}


	/**
	 * Empties the banner and ad product maps, but leaves advertisingOverSizeBanners as it was
	 * until the next listToHashMap call.
	 */
	public void resetMABSElement() {
		advertisingBanners = new HashMap<Integer, AdvertisingBanners>();
		advertisingProducts = new TreeMap<Integer, OCCProduct>();
	}

	/**
	 * Acts only on page 0, as last recorded by setAdvertisingProducts. Example: totalNumber 40
	 * plus 2 ad products gives 42 items, so 21 rows, and a banner at row 25 becomes an overflow
	 * row.
	 */
	public void setAdvertisingBanners(List<AdvertisingBanners> advertisingBannersList, int totalNumber) {
		if(mCurrentPage == 0){
			totalNumberOfItemInList = totalNumber;
			if(advertisingProducts!=null && !advertisingProducts.isEmpty())
				totalNumberOfItemInList+= advertisingProducts.size();
			// listToHashMap uses getMaxNumOfRow, so it must run after totalNumberOfItemInList is
			// updated above.
			this.advertisingBanners = listToHashMap(advertisingBannersList);
		}
	}
	
	/**
	 * Records paging, rebuilds the ad map on page 0, then inserts ads into whatever mData holds
	 * now, so call it after setData for the same page. Ads with a negative position are dropped,
	 * and for a duplicate position the later ad replaces the earlier one.
	 */
	public void setAdvertisingProducts(List<AdvertisingProduct> advertisingProducts1 , int totalPage , int currentPage) {
		mTotalPages = totalPage;
		mCurrentPage = currentPage;
		
		if(mCurrentPage == 0){
			advertisingProducts = new TreeMap<Integer, OCCProduct>(); 
			
			if(advertisingProducts1 != null && !advertisingProducts1.isEmpty()){
				for (AdvertisingProduct advertisingProduct : advertisingProducts1) {
					if(advertisingProduct != null && advertisingProduct.getPosition() >= 0)
					advertisingProducts.put(advertisingProduct.getPosition(), advertisingProduct.getOccProductWithAds());				
				}
			}
			
		}
		
		if(advertisingProducts != null && !advertisingProducts.isEmpty()){
			if(mData == null ||  mData.isEmpty()){
				mData = new LinkedList<OCCProduct>();
			}
			
			// Example: with 20 items, an ad at 5 is inserted there and shifts the rest; an ad at
			// 30 is appended only on the last page or when mTotalPages is 0.
			for (Map.Entry<Integer, OCCProduct> item : advertisingProducts.entrySet()) {
				// instanceof is false for null, so this skips entries whose product or key is
				// null.
				if(!(item.getValue() instanceof OCCProduct) || !(item.getKey() instanceof Integer))
					continue;
				int position = (int) item.getKey();
				OCCProduct advertisingProduct = item.getValue();
				// Products that fail the display check are never placed in the list.
				if(!advertisingProduct.isValidOCCProductForDisplay())
					continue;				
				if (position >= mData.size()) {
					//Append the position to last page only if mTotalPages is 0 (All page has advertising products) or current page is the last one page
					if(mTotalPages != 0 
							&& !(mCurrentPage == (mTotalPages - 1))){
						continue;
					}
					mData.add(advertisingProduct);
				} else {
					if (position >= 0) {
						mData.add(position, advertisingProduct);
					}
					
				}
			}
			LogUtils.d("ProductListAdapter", "end loop");
		}
	}
	
	/**
	 * Copies the list so later changes by the caller do not reach the adapter; null keeps mData
	 * null, which makes hasData false.
	 */
	public void setData(List<OCCProduct> data) {

		synchronized (mLock) {
			mData = (data != null ? (new ArrayList<OCCProduct>(data)) : data);
		}

	}
	
	/**
	 * Update banner array list to hash map.
	 * Banners position set to hash.
	 * Banners in over size position also add to a array list.
	 */
	public HashMap<Integer, AdvertisingBanners> listToHashMap(List<AdvertisingBanners> bannerList) {
		
		// Reset on every call, even for empty input, so banner-only rows from an earlier banner
		// set disappear.
		advertisingOverSizeBanners = new ArrayList<Integer>();
		if(bannerList == null || bannerList.isEmpty())
			return new HashMap<Integer, AdvertisingBanners>();
		
		HashMap<Integer, AdvertisingBanners> advertisingBanners = new HashMap<Integer, AdvertisingBanners>();
		for (AdvertisingBanners item : bannerList) {
			// When positions repeat, the map keeps the last banner, but every repeat at or past
			// the row limit is still added to the overflow list.
			if (item != null && item.getPosition() >= 0) {
				advertisingBanners.put(item.getPosition(), item);
				if(item.getPosition() >= this.getMaxNumOfRow())
					advertisingOverSizeBanners.add(item.getPosition());
			}
		}
		
		// Sorted so overflow rows appear in ascending configured position.
		Collections.sort(advertisingOverSizeBanners);
		return advertisingBanners;
	}
	
	@Override
	public boolean hasData() {
		// True even for an empty list; only null counts as no data.
		return (mData != null);
	}
	
	public void setExpectedCount(int expectedCount) {
		mExpectedCount = expectedCount;
	}
	
	public void setMarketingLabelCallBack(MarketingLabelCallback callback) {
		mMarketingLabelCallback = callback;
	}

	public void setPickLabelCallBack(PickLabelCallback callback) {
		mPickLabelCallback = callback;
	}
	
	public void setAddCartCallback(ProductActionCallback callback) {
		mAddCartCallback = callback;
	}
	
	public void setAddNotiftMeCallback(ProductActionCallback callback) {
		mAddNotiftMeCallback = callback;
	}
	
	public void setAddWistlistCallback(ProductActionCallback callback) {
		mAddWistlistCallback = callback;
	}
	
	public void setBMSMOpenMenuCallback(ProductActionCallback callback) {
		mBMSMOpenClickCallback = callback;
	}
	
	public void setProductClickCallback(ProductActionCallback callback) {
		mProductClickCallback = callback;
	}
	
	public void setPromotionClickCallback(ProductActionCallback callback) {
		mPromotionClickCallback = callback;
	}
	
	public void setAddCartBMSMCallback(AddCartBMSMCallback callback) {
		mAddCartBMSMCallback = callback;
	}

	public void setAddWishlistHandler(GenericArgumentHandler<OCCProduct> handler) {
		mAddWishlistHandler = handler;
	}
	
	public void setProductClickHandler(GenericArgumentHandler<OCCProduct> handler) {
		mProductClickHandler = handler;
	}	

	public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> handler) {
		mPromotionClickHandler = handler;
	}

	public void setDisplayStoreClickCallback(ProductDisplayStoreClickCallback callback) {
		mDisplayStoreClick = callback;
	}
	
	public void setOnThumbnailVideoEndedListener(ProductListItemView.OnThumbnailVideoEndedListener listener) {
		mOnThumbnailVideoEndedListener = listener;
	}

	public void setThumbnailVideoCache(SimpleCache cache) {
		mThumbnailVideoCache = cache;
	}

	public void setOnViewClickListener(ProductListItemView.OnViewClickListener listener) {
		mOnViewClickListener = listener;
	}

	public void setPingListName(String name) {
		mPingListName = name;
	}
	
	/**
	 * Item index whose BMSM menu is open, or -1 for none; setting the same index again closes it.
	 */
	private int openIndex = -1;
	public void setOpenedIndex(int index) {
		if (openIndex == index) {
			openIndex = -1;
		} else {
			openIndex = index;
		}
	}
	
	/**
	 * Passed to every product cell when it is bound.
	 */
	public String searchQuery = "";
	/**
	 * Same setup as the one-argument constructor, plus the search query.
	 */
	public ProductListAdapter (Activity activity, String searchQuery) {
		mActivity = activity;
		mMoreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);
		mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
		this.searchQuery = searchQuery;
		advertisingBannersGA = new ArrayList<String>();
        mGAPingedProductList = new ArrayList<OCCProduct>();
	}
	
	// update stock related info of the mData item, then refresh the list
	private void updateItem(int index, OCCProduct item) {
		synchronized (mLock) {
			try {
				OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(index), item);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getExpectedCount() {
		// Example: 41 expected items give 21 rows.
		return (int) Math.ceil((double)mExpectedCount / 2);
	}
	
	/**
	 * Product rows plus one row per overflow banner, plus one more when there is no data, for the
	 * empty view. Example: 41 items and 2 overflow banners give 21 + 2 = 23 rows.
	 */
	@Override
	public int getCurrentCount() {
		int count = 0;
		if(mData != null)
			count = (int) Math.ceil((double)mData.size() / 2);
		if(advertisingOverSizeBanners == null || advertisingOverSizeBanners.isEmpty())
			return count;
		
		count += advertisingOverSizeBanners.size();
		
		if(mData == null ||  mData.isEmpty())
			count += 1;
		
		return count;
	}
	
	/**
	 * Example: 42 items give 21 rows; rows at or past this index show only overflow banners.
	 */
	public int getMaxNumOfRow(){
		return (int) Math.ceil((double)totalNumberOfItemInList/ 2);
	}
	
	/**
	 * Rows backed by mData only, ignoring banners; used to find the last product row.
	 */
	public int getmDataCurrentCount(){
		int count = 0;
		if(mData == null)
			return count;
		
		count = (int) Math.ceil((double)mData.size()/ 2);
		
		return count;
	}
	
	@Override
	public Object getItem(int position) { 
		return (mData != null && mData.size()>position) ? mData.get(position) : null; 
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected View getCurrentView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// With no data and no item total, row 0 is the empty view, and the overflow banners start
		// at row 1.
		if((mData == null || mData.isEmpty()) && position == 0 && totalNumberOfItemInList == 0 && advertisingOverSizeBanners != null && !advertisingOverSizeBanners.isEmpty())
			return mEmptyView;
		
		ProductListRowView rowView = null;
		// A recycled row keeps the video cache it was built with; only the forwarding listeners
		// see later setter changes.
		if(vi instanceof ProductListRowView){
			rowView = (ProductListRowView) vi;
		} else {
			rowView = new ProductListRowView(parent.getContext());
			rowView.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {

				@Override
				public void OnThumbnailVideoEnded(
						ExoPlayer videoPlaybackInfo) {
					if (mOnThumbnailVideoEndedListener != null) {
						mOnThumbnailVideoEndedListener.OnThumbnailVideoEnded(videoPlaybackInfo);
					}
				}
			});
			rowView.setThumbnailVideoCache(mThumbnailVideoCache);
			rowView.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {

				@Override
				public void onLeaderboardBannerClick(String bannerId, String bannerUrl) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onLeaderboardBannerClick(bannerId, bannerUrl);
					}
				}
				
				@Override
				public void onStoreClick(String storeId) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onStoreClick(storeId);
					}
				}
			});			
			
			vi = rowView;
		}

		try {
            boolean lastSingle = false;
            // When the item count is odd, the last product row holds one item. Example: 5 items
            // give 3 rows, and row 2 holds only index 4. When mData is null, getmDataCurrentCount
            // is 0 and this test is false, so size() is never reached.
            if (position == getmDataCurrentCount() - 1 && mData.size() % 2 != 0) {
                lastSingle = true;
            }

			int leftItemIndex = position * 2;
			int rightItemIndex = position * 2 + 1;
			
			OCCProduct mLeftProduct = null;
			OCCProduct mRightProduct = null;
			
			// Banner-only rows have leftItemIndex past the end and skip product binding.
			if (mData != null && !mData.isEmpty() && leftItemIndex < mData.size()) {
				mLeftProduct = mData.get(leftItemIndex);
				if (!lastSingle) mRightProduct = mData.get(rightItemIndex);
				
				// The refresh listener routes to updateItem. The BMSM listener toggles openIndex
				// and redraws the list, so at most one menu is open at a time.
				rowView.updateLeftProduct(
                        mLeftProduct, mActivity, mMarketingLabelCallback, mPickLabelCallback,
                        leftItemIndex, openIndex, mAddCartCallback, mAddCartBMSMCallback, searchQuery, mAddNotiftMeCallback,
                        new ProductListItemView.OnRefreshRequiredListener() {
                            @Override
                            public void onRefreshRequired(int position, OCCProduct refreshedProduct) {
                                updateItem(position, refreshedProduct);
                            }
                        }, new BMSMPromotionHelper.Listener() {
                            @Override
                            public void onOpen(int index) {
                                //if clicked open and menu is displayed, click will close menu
                                if (openIndex == index) {
                                    openIndex = -1;
                                } else {
                                    openIndex = index;
                                }
                                notifyDataSetChanged();
                            }
                        }, mMoreColorFormat, leftItemIndex, mVip, mProductClickHandler, mProductClickCallback, mDisplayStoreClick,
                        mPromotionClickHandler, mPromotionClickCallback, mAddWishlistHandler, mAddWistlistCallback, mPingListName
                );

                // GA, ping same product only once
                if (mLeftProduct != null) pingProductImpress(mLeftProduct, leftItemIndex);

                if (!lastSingle) {
                    // Bound only when a right item exists, so rightItemIndex is always in range
                    // here.
                    rowView.updateRightProduct(
                            mRightProduct, mActivity, mMarketingLabelCallback, mPickLabelCallback,
                            rightItemIndex, openIndex, mAddCartCallback, mAddCartBMSMCallback, searchQuery, mAddNotiftMeCallback,
                            new ProductListItemView.OnRefreshRequiredListener() {
                                @Override
                                public void onRefreshRequired(int position, OCCProduct refreshedProduct) {
                                    updateItem(position, refreshedProduct);
                                }
                            }, new BMSMPromotionHelper.Listener() {
                                @Override
                                public void onOpen(int index) {
                                    //if clicked open and menu is displayed, click will close menu
                                    if (openIndex == index) {
                                        openIndex = -1;
                                    } else {
                                        openIndex = index;
                                    }
                                    notifyDataSetChanged();
                                }
                            }, mMoreColorFormat, rightItemIndex, mVip, mProductClickHandler,
                            mDisplayStoreClick, mProductClickCallback, mPromotionClickHandler, mPromotionClickCallback, mAddWishlistHandler, mAddWistlistCallback,
                            mPingListName);

                    // GA, ping same product only once
                    if (mRightProduct != null) pingProductImpress(mRightProduct, rightItemIndex);
                }

                // Set visible again because a recycled row may have been a banner-only row with
                // this area hidden.
                rowView.llProductListTop.setVisibility(View.VISIBLE);
				rowView.mLeftProductListItemView.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the right cell's space in the layout, while the single item
				// stays on the left.
				rowView.mRightProductListItemView.setVisibility(lastSingle ? View.INVISIBLE : View.VISIBLE);
			}
			
			// Hidden when this row has no banner, so a recycled view does not show a stale one.
			if(advertisingBanners == null || advertisingBanners.isEmpty() || advertisingBanners.get(position) == null){
				rowView.ivBottomAdsBanner.setVisibility(View.GONE);
			} else {
				AdvertisingBanners tempAdsObj = advertisingBanners.get(position);
				if(tempAdsObj != null && tempAdsObj.getCategoryPromotionBanners() != null){
					CategoryPromotionBanner tempCateBanner = tempAdsObj.getCategoryPromotionBanners();
					setupBannerAdsView(rowView.ivBottomAdsBanner, tempCateBanner, position);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Rows past the product rows take overflow banners in sorted order. Example: 21 product
		// rows and overflow positions [25, 30] put the banner configured at 25 on row 21 and the
		// one at 30 on row 22.
		if(position >= this.getMaxNumOfRow() && advertisingOverSizeBanners != null && !advertisingOverSizeBanners.isEmpty()){
			int overBannerPosition = position -this.getMaxNumOfRow();
			
			// Row 0 is the empty view in this case, so the first banner moves to row 1.
			if(totalNumberOfItemInList == 0)
				overBannerPosition -= 1;
			
			if(overBannerPosition < 0 )
				return vi;
			
			// Hides the product area so the row shows only the banner.
			rowView.llProductListTop.setVisibility(View.GONE);
			int position2 = 0;
			AdvertisingBanners advertisingBanners1 = null;
			
			if(advertisingOverSizeBanners != null && !advertisingOverSizeBanners.isEmpty() && advertisingOverSizeBanners.size() > overBannerPosition && advertisingOverSizeBanners.get(overBannerPosition) != null){
				position2 = advertisingOverSizeBanners.get(overBannerPosition);
				advertisingBanners1 = advertisingBanners.get(position2);
			} else
				return vi;
			
			if(advertisingBanners1 != null && advertisingBanners1.getCategoryPromotionBanners()  != null){
				CategoryPromotionBanner tempCateBanner = advertisingBanners1.getCategoryPromotionBanners();
				// The listener receives the display row, not the banner's configured position.
				setupBannerAdsView(rowView.ivBottomAdsBanner, tempCateBanner, position);
			}
		}
		return vi;
	}
	
	public void setmPromotionBannerClickListener(PromotionBannerClickListener mPromotionBannerClickListener) {
		this.mPromotionBannerClickListener = mPromotionBannerClickListener;
	}
	
	/**
	 * Updating the bottom banner of particular row position.
	 */
	
	public void setupBannerAdsView(final SimpleDraweeView imageView , final CategoryPromotionBanner categoryPromotionBanner,final int position ){
		if(imageView == null)
			return;
		
		imageView.setAspectRatio(-1);
		
		String imageURL = categoryPromotionBanner.imageUrl;
		final String clickURL = categoryPromotionBanner.bannerUrl;
		categoryPromotionBanner.isMabsRefid();
		categoryPromotionBanner.getMabsRefId();
		
		if(!StringUtils.isNullOrEmpty(imageURL)){				
			HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageURL), imageView, new HKTVImageLoader.DraweeViewImageListener() {

				@Override
                public void onImageFailed(String imageUri) {
					if(imageView != null){
						imageView.setVisibility(View.GONE);
						// Clearing the URL makes later binds take the empty-URL branch and hide
						// the view without loading again.
						categoryPromotionBanner.imageUrl = "";
					}
				}
				
				@Override
                public void onImageLoaded(String imageUri, ImageInfo imageInfo) {
					
					if(StringUtils.isNullOrEmpty(clickURL)){
						if(imageView != null)
							imageView.setOnClickListener(null);
					} else {
						// The banner listener must be set before any banner image with a click URL
						// loads. Banners that share a click URL are reported as shown only once.
						if(!advertisingBannersGA.contains(clickURL)){
							mPromotionBannerClickListener.onPromotionBannerShowed(categoryPromotionBanner, position);
							advertisingBannersGA.add(clickURL);
						}
						
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// Taps the app-wide click event detector rejects are ignored.
								if(!HKTVmall.getClickEventDetector().onEvent(null)){
									return;
								}
								
								//duplicate for safe again
								if(mPromotionBannerClickListener != null){				
									mPromotionBannerClickListener.onPromotionBannerClicked(categoryPromotionBanner, position);
								}
							}
						});	
					}
				}
			});
			imageView.setVisibility(View.VISIBLE);	
		} else {
			// Clears the image so a recycled view does not keep a previous banner.
			imageView.setImageURI("");
			imageView.setVisibility(View.GONE);
		}

		
	}
	
    /**
     * ping item display to ga, once per product
     */
    public void pingProductImpress(OCCProduct occProduct, int position) {
        // Dedupes with contains, so it relies on OCCProduct equality. The list is never cleared,
        // so a product is reported once for the adapter's lifetime.
        if (mActivity != null && occProduct != null && mProductImpressionCallback != null) {
            if (!mGAPingedProductList.contains(occProduct)) {
                mProductImpressionCallback.onAction(occProduct, position);
                mGAPingedProductList.add(occProduct);
            }

        }
    }

	public void setProductImpressionCallback(ProductActionCallback callback) {
		mProductImpressionCallback = callback;
	}

	/**
	 * Handed unchanged to both product cells of each row.
	 */
	public interface AddCartBMSMCallback {
		public void onAction(OCCProduct product, int idx, int outerIdx);
	}
	
	/**
	 * Shown fires once per click URL after its image loads; clicked fires on each tap that passes
	 * the click detector, in both cases with the display row.
	 */
	public interface PromotionBannerClickListener {
		/*
		 * Callback after display the banner
		 */
		public void onPromotionBannerShowed(CategoryPromotionBanner banner, int position);
		
		/**
		 * Callback after click the banner of particular position
		 */
		public void onPromotionBannerClicked(CategoryPromotionBanner banner, int position);
	}
}
