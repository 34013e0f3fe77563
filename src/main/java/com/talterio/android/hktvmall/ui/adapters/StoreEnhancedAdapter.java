/*
 * Feeds a ListView with two kinds of rows: first up to 100 store-pick rows, each holding a
 * RecyclerView of that pick's products, then product rows that each show two products side by
 * side. getCount, getItemViewType and getView share one split: positions below getStorePickCount()
 * are store picks, and each later position maps to the products at productPosition*2 and
 * productPosition*2+1 in mData. Products arrive page by page through setData, which keeps only
 * pages newer than the last accepted one. The flag and callback setters only store references,
 * which getView and the holders read when a row is bound or clicked. Clicks and first-time
 * impressions go out through optional handler and callback fields, and each one is checked for
 * null before use.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.DefaultMoreQueryCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class StoreEnhancedAdapter extends BaseAdapter {
	private static final int VIEW_TYPE_STORE_PICK = 0;
	private static final int VIEW_TYPE_PRODUCT = 1;

	/**
	 * Caps how many store picks become rows; with 150 picks only the first 100 are shown and
	 * product rows start at position 100.
	 */
	private static final int PICK_LIST_COUNT_LIMIT = 100;

	/**
	 * Products in display order, two per product row; null until the first page arrives and again
	 * after setData(null).
	 */
	private List<OCCProduct> mData;
	/**
	 * Held by reference exactly as passed to setStorePicks; getView reads entries only below
	 * getStorePickCount().
	 */
	private List<StoreDetail.StorePick> mStorePicks;
	private Object mLock = new Object();
	/**
	 * Last page accepted by setData; -1 means none yet, so any page from 0 upward is accepted
	 * next.
	 */
	private int mCurrentPage = -1;

	private GenericArgumentHandler<OCCProduct> mProductClickHandler;
	private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
	private Runnable mMoreClickCallback;
	private Runnable mLoadMoreClickCallback;
	private ProductActionCallback mStorePickPromotionClickCallback;
	private ProductActionCallback mHotPickPromotionClickCallback;
	private DefaultMoreQueryCallback mPickUpMoreClickListener;

	private Activity mActivity;

	/**
	 * When set, every product row shows the more bar, unless load-more is also set, which takes
	 * precedence.
	 */
	private boolean mHasMoreProduct;

	/**
	 * Shows the load-more bar on every product row and suppresses the more bar.
	 */
	private boolean mHasLoadMoreProduct;

	private int mPromotionDefaultColor;
	private String mMoreColorFormat;
	private String mMallDollarFormat;
	/**
	 * Read once in the constructor from the token package and passed to the rebate display for
	 * each product.
	 */
	private boolean mVip;
	private String mMembershipLevel;
	private StoreProductCallback mStoreProductCallBack;
	/**
	 * Products already reported through onHotPickProductImpress; contains compares with equals, so
	 * a product is reported once per adapter instance, and nothing in this class removes entries.
	 */
	private ArrayList<OCCProduct> mGAPingedProductList;

	/**
	 * Resolves the colour and format strings once so getView does not look them up for each row;
	 * the activity is kept for inflating rows and for the price, rating and promotion helpers.
	 */
	public StoreEnhancedAdapter(Activity acitvity) {
		mActivity = acitvity;
		mPromotionDefaultColor = acitvity.getResources().getColor(R.color.element_promotion_red);
		mMoreColorFormat = acitvity.getString(R.string.element_product_listview_cell_morecolor);
		mMallDollarFormat = acitvity.getResources().getString(R.string.element_product_listview_cell_malldollar);
		mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
		mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
		mGAPingedProductList = new ArrayList<>();
	}

	/**
	 * Each product row holds two products, so the product part is the size divided by two, rounded
	 * up: 3 store picks and 5 products give 3 + ceil(2.5) = 6 rows.
	 */
	@Override
	public int getCount() {
		int storePickCount = getStorePickCount();
		return storePickCount + (mData == null ? 0 : (int) Math.ceil((double) mData.size() / 2));
	}

	/**
	 * Indexes mData directly with the given position and returns null when the position is past
	 * its end.
	 */
	@Override
	public Object getItem(int position) {
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions at or past the capped store-pick count are product rows; with no picks, every
		// position is a product row.
		return position >= (mStorePicks == null ? 0 : getStorePickCount()) ? VIEW_TYPE_PRODUCT : VIEW_TYPE_STORE_PICK;
	}

	protected int getStorePickCount() {
		return mStorePicks == null ? 0 : Math.min(mStorePicks.size(), PICK_LIST_COUNT_LIMIT);
	}
	
    /**
     * Binds one row: a store-pick row hands its pick to the cached StorePickViewHolder, while a
     * product row fills both halves from mData and rewires every click listener so recycled views
     * act on the products now shown.
     */
    @SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View view;
    	int type = getItemViewType(position);
    	// A recycled view is reused only if the holder in its tag matches the wanted type, because
    	// store-pick and product layouts keep different holder classes in the tag.
    	if (convertView == null || convertView.getTag() == null ||
				(type == VIEW_TYPE_PRODUCT && !(convertView.getTag() instanceof ViewHolder)) ||
				(type == VIEW_TYPE_STORE_PICK && !(convertView.getTag() instanceof StorePickViewHolder))) {
        	LayoutInflater inflater = mActivity.getLayoutInflater();
        	if (type == VIEW_TYPE_STORE_PICK) {
				view = inflater.inflate(R.layout.element_store_enhanced_store_pick_cell, parent, false);
				view.setTag(new StorePickViewHolder(view));
			} else {
				view = inflater.inflate(R.layout.element_store_enhanced_listview_cell, parent, false);
				// Looks up every child once and keeps the references in the tag, so rebinding a
				// recycled row skips findViewById.
				ViewHolder holder = new ViewHolder();

				holder.topLayout = view.findViewById(R.id.llTop);
				holder.moreLayout = view.findViewById(R.id.llMore);
				holder.loadMoreLayout = view.findViewById(R.id.llLoadMore);
				holder.bottomLayout = view.findViewById(R.id.llBottom);
				holder.splitterLayout = view.findViewById(R.id.llSplitter);
				holder.leftLayout = view.findViewById(R.id.llLeft);
				holder.leftMainImage = (ImageView)view.findViewById(R.id.ivLeftImage);
				holder.leftMallDollarImage = (MallDollarIconImageView) view.findViewById(R.id.ivLeftMallDollar);
				holder.leftEcoinsImage = (EcoinsIconImageView) view.findViewById(R.id.ivLeftEcoins);
				holder.leftPromotionText = (HKTVTextView)view.findViewById(R.id.tvLeftPromotion);
				holder.leftStockText = (HKTVTextView)view.findViewById(R.id.tvLeftStock);
				holder.leftNameText = (HKTVTextView)view.findViewById(R.id.tvLeftName);
				holder.leftMallDollarText = (HKTVTextView)view.findViewById(R.id.tvLeftMallDollar);
				holder.leftDetailText = (HKTVTextView)view.findViewById(R.id.tvLeftDetail);
				holder.leftFirstPriceText = (PriceTextView)view.findViewById(R.id.tvLeftFirstPrice);
				holder.leftSecondPriceText = (PriceTextView)view.findViewById(R.id.tvLeftSecondPrice);
				holder.leftVipPriceTag = (HKTVTextView) view.findViewById(R.id.tvLeftVipPriceTag);
				holder.leftStarLayout = view.findViewById(R.id.llLeftStar);
				holder.leftStar1 = (ImageView)view.findViewById(R.id.ivLeftStar1);
				holder.leftStar2 = (ImageView)view.findViewById(R.id.ivLeftStar2);
				holder.leftStar3 = (ImageView)view.findViewById(R.id.ivLeftStar3);
				holder.leftStar4 = (ImageView)view.findViewById(R.id.ivLeftStar4);
				holder.leftStar5 = (ImageView)view.findViewById(R.id.ivLeftStar5);
				holder.leftStarText = (HKTVTextView)view.findViewById(R.id.tvLeftOverallRating);
				holder.leftReviewCountText = (HKTVTextView)view.findViewById(R.id.tvLeftReviewCount);
				holder.leftBMSMPromoTagView = (BMSMPromoTagView) view.findViewById(R.id.bmsmLeftPromotionText);

				holder.rightLayout = view.findViewById(R.id.llRight);
				holder.rightMainImage = (ImageView)view.findViewById(R.id.ivRightImage);
				holder.rightMallDollarImage = (MallDollarIconImageView) view.findViewById(R.id.ivRightMallDollar);
				holder.rightEcoinsImage = (EcoinsIconImageView) view.findViewById(R.id.ivRightEcoins);
				holder.rightPromotionText = (HKTVTextView)view.findViewById(R.id.tvRightPromotion);
				holder.rightStockText = (HKTVTextView)view.findViewById(R.id.tvRightStock);
				holder.rightNameText = (HKTVTextView)view.findViewById(R.id.tvRightName);
				holder.rightMallDollarText = (HKTVTextView)view.findViewById(R.id.tvRightMallDollar);
				holder.rightDetailText = (HKTVTextView)view.findViewById(R.id.tvRightDetail);
				holder.rightFirstPriceText = (PriceTextView)view.findViewById(R.id.tvRightFirstPrice);
				holder.rightSecondPriceText = (PriceTextView)view.findViewById(R.id.tvRightSecondPrice);
				holder.rightVipPriceTag = (HKTVTextView) view.findViewById(R.id.tvRightVipPriceTag);
				holder.rightStarLayout = view.findViewById(R.id.llRightStar);
				holder.rightStar1 = (ImageView)view.findViewById(R.id.ivRightStar1);
				holder.rightStar2 = (ImageView)view.findViewById(R.id.ivRightStar2);
				holder.rightStar3 = (ImageView)view.findViewById(R.id.ivRightStar3);
				holder.rightStar4 = (ImageView)view.findViewById(R.id.ivRightStar4);
				holder.rightStar5 = (ImageView)view.findViewById(R.id.ivRightStar5);
				holder.rightStarText = (HKTVTextView)view.findViewById(R.id.tvRightOverallRating);
				holder.rightReviewCountText = (HKTVTextView)view.findViewById(R.id.tvRightReviewCount);
				holder.rightBMSMPromoTagView = (BMSMPromoTagView) view.findViewById(R.id.bmsmRightPromotionText);

				view.setTag(holder);
			}
        } else {
        	view = convertView;
        }
    	// The second check keeps mStorePicks.get in range; a store-pick row returns here and never
    	// reaches the product binding below.
    	if (type == VIEW_TYPE_STORE_PICK && position < getStorePickCount()) {
    		((StorePickViewHolder)view.getTag()).bindData(mStorePicks.get(position));
			return view;
		}
    	
    	// Any exception while binding is printed and the view is returned as bound so far, so a
    	// bad product leaves a partly filled row instead of ending the list.
    	try {
			// Row index among product rows only; with 3 store picks, list position 5 is product
			// row 2.
			int productPosition = position - getStorePickCount();
			ViewHolder holder = (ViewHolder) view.getTag();

			// The top header shows only on the first product row.
			if (productPosition == 0) {
				holder.topLayout.setVisibility(View.VISIBLE);
			} else {
				holder.topLayout.setVisibility(View.GONE);
			}
			// getCount() - getStorePickCount() - 1 is the index of the last product row; with 5
			// products that is 2, so only row 2 shows the bottom bar, and rows 0 and 1 show the
			// splitter.
			if (productPosition == getCount() - getStorePickCount() - 1) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
			}
			if (productPosition < getCount() - getStorePickCount() - 1) {
				holder.splitterLayout.setVisibility(View.VISIBLE);
			} else {
				holder.splitterLayout.setVisibility(View.GONE);
			}
			// Both bars are set from the adapter flags on every product row; when load-more is
			// set, it alone is shown.
			if (mHasMoreProduct && !mHasLoadMoreProduct) {
				holder.moreLayout.setVisibility(View.VISIBLE);
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}
			if (mHasLoadMoreProduct) {
				holder.loadMoreLayout.setVisibility(View.VISIBLE);
			} else {
				holder.loadMoreLayout.setVisibility(View.GONE);
			}

			// An odd product count leaves the last row with only a left product: with 5 products,
			// row 2 uses index 4 and the right side is skipped.
			boolean isLeftOnly = productPosition == getCount() - getStorePickCount() - 1 && mData.size() % 2 != 0;
			final int leftPosition = productPosition * 2;
			final int rightPosition = leftPosition + 1;
			final OCCProduct leftProduct = mData.get(leftPosition);
			final OCCProduct rightProduct = isLeftOnly ? null : mData.get(rightPosition);

			holder.leftLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the empty right slot's space, so a lone left
			// product stays in the left column.
			holder.rightLayout.setVisibility(isLeftOnly ? View.INVISIBLE : View.VISIBLE);

			String leftNameStr;
			// With a brand, the name reads brand, space, dash, space, name, as in "Acme - Soap";
			// without one, only the product name shows. Both parts pass through
			// StringUtils.getValue before the comparison and formatting.
			if (StringUtils.getValue(leftProduct.getBrandName()).equals("")) {
				leftNameStr = StringUtils.getValue(leftProduct.getName());
			} else {
				leftNameStr = String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName()));
			}
			holder.leftNameText.setText(leftNameStr);
			// Rebates
			RebateUtils.displayRebateAmountPercentage(leftProduct, mVip, mMallDollarFormat, holder.leftMallDollarText, holder.leftMallDollarImage);
			// The ecoins icon is drawn only when RebateUtils.isMallDollarExist() reports false
			// after the mall dollar call; otherwise it is hidden, so a recycled row does not keep
			// a previous product's icon.
			if (!RebateUtils.isMallDollarExist()) {
				RebateUtils.displayEcoinsRebateAmountPercentage(leftProduct, holder.leftEcoinsImage);
			} else {
				holder.leftEcoinsImage.setVisibility(View.GONE);
			}

			// Detail
			if (!(leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() <= 1)) {
				String detailStr;
				if (!leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() > 1) {
					detailStr = String.format("%s // %s", leftProduct.getPackingSpec(), String.format(mMoreColorFormat, leftProduct.getNumberOfColor()));
				} else if (!leftProduct.getPackingSpec().equals("")) {
					detailStr = leftProduct.getPackingSpec();
				} else if (leftProduct.getNumberOfColor() > 1) {
					detailStr = String.format(mMoreColorFormat, leftProduct.getNumberOfColor());
				} else {
					detailStr = "";
				}
				holder.leftDetailText.setText(detailStr);
				holder.leftDetailText.setVisibility(View.VISIBLE);
			} else {
				holder.leftDetailText.setVisibility(View.GONE);
			}

			// Price
			PriceUtils.display(mActivity, leftProduct,
					holder.leftFirstPriceText, holder.leftSecondPriceText, holder.leftVipPriceTag);

			// Image
			String leftImageUrl = OCCUtils.getImageLink(leftProduct.getDefaultProductImage());
			// The image view's tag holds the URL last requested for it, so rebinding the same
			// product skips a reload, while a recycled view tagged with another product's URL
			// loads the new one.
			if (holder.leftMainImage.getTag() == null || !leftImageUrl.equals(holder.leftMainImage.getTag())) {
				holder.leftMainImage.setTag(leftImageUrl);
				HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getId(), leftImageUrl, holder.leftMainImage);
			}

			// Average Rating Star
			if (leftProduct.getAverageRating() > 0) {
				holder.leftStarLayout.setVisibility(View.VISIBLE);
				ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, leftProduct.getAverageRating(), false,
						holder.leftStar1, holder.leftStar2, holder.leftStar3, holder.leftStar4, holder.leftStar5);
				holder.leftStarText.setText(leftProduct.getAverageRatingTag());
				holder.leftReviewCountText.setText(leftProduct.getReviewCountTag());
				holder.leftStarText.setVisibility(View.GONE);
				holder.leftReviewCountText.setVisibility(leftProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
			} else {
				holder.leftStarLayout.setVisibility(View.GONE);
			}


			// Promotion
			ProductPromotionLabelHelper promoHelper1 = new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF);
			promoHelper1.drawPromotionLabelWithBMSM(leftProduct, holder.leftPromotionText, holder.leftStockText, holder.leftBMSMPromoTagView);

			// Listeners are set on every bind because each anonymous class captures this row's
			// leftProduct and leftPosition, the product's index in mData; without this, a recycled
			// view would report the product it showed before.
			holder.leftMainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the click event detector returns false, the click is dropped before any
					// handler runs; every listener in this adapter begins with this check.
					if(!HKTVmall.getClickEventDetector().onEvent(null)) {
						return;
					}

					// Here the product handler runs before onHotPickSKUClick; the right image
					// calls them in the opposite order.
					if (mProductClickHandler != null) {
						mProductClickHandler.setArgument(leftProduct).run();
					}

					if (mStoreProductCallBack != null) {
						mStoreProductCallBack.onHotPickSKUClick(leftProduct, leftPosition);
					}
				}
			});


			// Promotion text and the BMSM tag share one action: the promotion handler, then the
			// hot-pick promotion callback with the product's index in mData.
			holder.leftPromotionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!HKTVmall.getClickEventDetector().onEvent(null)) {
						return;
					}

					if (mPromotionClickHandler != null) {
						mPromotionClickHandler.setArgument(leftProduct).run();
					}

					if (mHotPickPromotionClickCallback != null) {
						mHotPickPromotionClickCallback.onAction(leftProduct, leftPosition);
					}
				}
			});

			holder.leftBMSMPromoTagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!HKTVmall.getClickEventDetector().onEvent(null)) {
						return;
					}

					if (mPromotionClickHandler != null) {
						mPromotionClickHandler.setArgument(leftProduct).run();
					}

					if (mHotPickPromotionClickCallback != null) {
						mHotPickPromotionClickCallback.onAction(leftProduct, leftPosition);
					}
				}
			});

			// The more and load-more bars exist in every product row, so each row's instance gets
			// the same Runnable callbacks.
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!HKTVmall.getClickEventDetector().onEvent(null)) {
						return;
					}
					if (mMoreClickCallback != null) {
						mMoreClickCallback.run();
					}
				}
			});

			holder.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!HKTVmall.getClickEventDetector().onEvent(null)) {
						return;
					}
					if (mLoadMoreClickCallback != null) {
						mLoadMoreClickCallback.run();
					}
				}
			});

			// The right half is bound only when a right product exists; in a left-only row, its
			// views keep whatever a recycled row set, hidden under the INVISIBLE layout.
			if (!isLeftOnly) {
				String rightNameStr;
				if (StringUtils.getValue(rightProduct.getBrandName()).equals("")) {
					rightNameStr = StringUtils.getValue(rightProduct.getName());
				} else {
					rightNameStr = String.format("%s - %s", StringUtils.getValue(rightProduct.getBrandName()), StringUtils.getValue(rightProduct.getName()));
				}
				holder.rightNameText.setText(rightNameStr);

				// Rebates
				RebateUtils.displayRebateAmountPercentage(rightProduct, mVip, mMallDollarFormat, holder.rightMallDollarText, holder.rightMallDollarImage);
				if (!RebateUtils.isMallDollarExist()) {
					RebateUtils.displayEcoinsRebateAmountPercentage(rightProduct, holder.rightEcoinsImage);
				} else {
					holder.rightEcoinsImage.setVisibility(View.GONE);
				}

				// Detail
				if (!(rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() <= 1)) {
					String detailStr;
					if (!rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() > 1) {
						detailStr = String.format("%s // %s", rightProduct.getPackingSpec(), String.format(mMoreColorFormat, rightProduct.getNumberOfColor()));

					} else if (!rightProduct.getPackingSpec().equals("")) {
						detailStr = rightProduct.getPackingSpec();
					} else if (rightProduct.getNumberOfColor() > 1) {
						detailStr = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
					} else {
						detailStr = "";
					}
					holder.rightDetailText.setText(detailStr);
					holder.rightDetailText.setVisibility(View.VISIBLE);
				} else {
					holder.rightDetailText.setVisibility(View.GONE);
				}

				// Price
				PriceUtils.display(mActivity, rightProduct,
						holder.rightFirstPriceText, holder.rightSecondPriceText, holder.rightVipPriceTag);

				// Image
				String rightImageUrl = OCCUtils.getImageLink(rightProduct.getDefaultProductImage());
				// Same URL-tag check as the left image, so an unchanged URL is not reloaded.
				if (holder.rightMainImage.getTag() == null || !rightImageUrl.equals(holder.rightMainImage.getTag())) {
					holder.rightMainImage.setTag(rightImageUrl);
					HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getId(), rightImageUrl, holder.rightMainImage);
				}

				// Average Rating Star
				if (rightProduct.getAverageRating() > 0) {
					holder.rightStarLayout.setVisibility(View.VISIBLE);
					ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, rightProduct.getAverageRating(), false,
							holder.rightStar1, holder.rightStar2, holder.rightStar3, holder.rightStar4, holder.rightStar5);
					holder.rightStarText.setText(rightProduct.getAverageRatingTag());
					holder.rightStarText.setVisibility(View.GONE);
					holder.rightReviewCountText.setText(rightProduct.getReviewCountTag());
					holder.rightReviewCountText.setVisibility(rightProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
				} else {
					holder.rightStarLayout.setVisibility(View.GONE);
				}

				// Promotion
				ProductPromotionLabelHelper promoHelper2 = new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF);
				promoHelper2.drawPromotionLabelWithBMSM(rightProduct, holder.rightPromotionText, holder.rightStockText, holder.rightBMSMPromoTagView);

				holder.rightMainImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!HKTVmall.getClickEventDetector().onEvent(null)) {
							return;
						}

						if (mStoreProductCallBack != null) {
							mStoreProductCallBack.onHotPickSKUClick(rightProduct, rightPosition);
						}

						if (mProductClickHandler != null) {
							mProductClickHandler.setArgument(rightProduct).run();
						}
					}
				});


				holder.rightPromotionText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!HKTVmall.getClickEventDetector().onEvent(null)) {
							return;
						}

						if (mPromotionClickHandler != null) {
							mPromotionClickHandler.setArgument(rightProduct).run();
						}

						if (mHotPickPromotionClickCallback != null) {
							mHotPickPromotionClickCallback.onAction(rightProduct, rightPosition);
						}
					}
				});

			}

			// Both halves are reported on each bind; pingProductImpress skips the null right
			// product of a left-only row and any product already reported.
			pingProductImpress(leftProduct, leftPosition);
			pingProductImpress(rightProduct, rightPosition);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

	/**
	 * Sends onHotPickProductImpress at most once per product for this adapter, and only while a
	 * StoreProductCallback is set; without one nothing is recorded, so products shown earlier are
	 * still reported once a callback is set later.
	 */
	private void pingProductImpress(OCCProduct product, int queryPosition){
		if (mStoreProductCallBack != null && product !=null ){
			if (!mGAPingedProductList.contains(product)) {
				mStoreProductCallBack.onHotPickProductImpress(product, queryPosition);
				mGAPingedProductList.add(product);
			}
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType returns, 0 and 1, so the ListView keeps
		// separate recycle pools for the two layouts.
		return 2;
	}	
	
    /**
     * A null list clears the data and resets the page to -1. A non-null list is appended only when
     * queryPage is above the last accepted page, so a repeated or older page is ignored. The first
     * page is copied into a new list, and later pages are appended to that copy.
     */
    public void setData(List<OCCProduct> products, int queryPage) {
    	synchronized (mLock) {
    		if (products == null) {
    			mData = products;
    			mCurrentPage = -1;
    		} else {
        		// mCurrentPage starts at -1, so page 0 is accepted first. After a null reset, page
        		// 0 is accepted again.
        		if (queryPage > mCurrentPage) {
        			mCurrentPage = queryPage;
        			if (mData == null) {
        				mData = new ArrayList<OCCProduct>(products);
        			} else {
        				mData.addAll(products);
        			}
        		}
    		}
    	}
    }

	/**
	 * Stores the caller's list without copying it; like the other setters, it does not call
	 * notifyDataSetChanged, so the caller must do that for the change to show.
	 */
	public void setStorePicks(List<StoreDetail.StorePick> storePicks) {
		StoreEnhancedAdapter.this.mStorePicks = storePicks;
	}

    public void setHasMoreProduct(boolean hasMoreProduct) {
    	mHasMoreProduct = hasMoreProduct;
    }

	public void setHasLoadMoreProduct(boolean hasLoadMoreProduct) {
		mHasLoadMoreProduct = hasLoadMoreProduct;
	}

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler) {
    	mProductClickHandler = productClickHandler;
    }
    
    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler) {
        mPromotionClickHandler = promotionClickHandler;
    }
    
    public void setMoreClickCallback(Runnable moreClickCallback) {
        mMoreClickCallback = moreClickCallback;
    }

    public void setLoadMoreClickCallback(Runnable loadMoreClickCallback) {
        mLoadMoreClickCallback = loadMoreClickCallback;
    }

    /**
     * Used only by the store-pick more button, which passes the pick's name and query to
     * searchQuery.
     */
    public void setPickUpMoreClickListener(DefaultMoreQueryCallback pickUpMoreClickListener) {
    	mPickUpMoreClickListener = pickUpMoreClickListener;
	}

    /**
     * Receives promotion clicks from products inside store-pick rows, after the shared promotion
     * handler has run.
     */
    public void setStorePickPromotionClickCallback(ProductActionCallback storePickPromotionClickCallback) {
		mStorePickPromotionClickCallback = storePickPromotionClickCallback;
	}

    /**
     * Receives promotion clicks from the two-product rows, with the product's index in mData.
     */
    public void setHotPickPromotionClickCallback(ProductActionCallback hotPickPromotionClickCallback) {
		mHotPickPromotionClickCallback = hotPickPromotionClickCallback;
	}

    /**
     * Receives SKU clicks, first-time impressions and more clicks from both row types; every call
     * site checks it for null.
     */
    public void setStoreProductClickCallBack(StoreProductCallback productClickCallBack) {
        mStoreProductCallBack = productClickCallBack;
    }

	/**
	 * Store-pick events carry the pick's query string and the position reported by
	 * StorePickProductAdapter; hot-pick events carry the product's index in mData.
	 */
	public interface StoreProductCallback {
		void onStorePickProductImpress(OCCProduct product, String queryCode, int queryPosition);
		void onStorePickSKUClick(OCCProduct product, String queryCode, int queryPosition);
		void onHotPickProductImpress(OCCProduct product, int queryPosition);
		void onHotPickSKUClick(OCCProduct product, int queryPosition);
		void onMoreProductClick();
	}

	/**
	 * Holds every child of a product row, mirrored for the left and right product, so getView can
	 * bind without repeated lookups.
	 */
	private static class ViewHolder {
    	public View topLayout;
    	public View moreLayout;
    	public View loadMoreLayout;

		public View bottomLayout;
		public View splitterLayout;

		public View leftLayout;
		public ImageView leftMainImage;
		public MallDollarIconImageView leftMallDollarImage;
		public EcoinsIconImageView leftEcoinsImage;
		public HKTVTextView leftPromotionText;
		public HKTVTextView leftStockText;
		public HKTVTextView leftNameText;
		public HKTVTextView leftMallDollarText;
		public HKTVTextView leftDetailText;
		public PriceTextView leftFirstPriceText;
		public PriceTextView leftSecondPriceText;
		public HKTVTextView leftVipPriceTag;
		public View leftStarLayout;
		public ImageView leftStar1;
		public ImageView leftStar2;
		public ImageView leftStar3;
		public ImageView leftStar4;
		public ImageView leftStar5;
		public HKTVTextView leftStarText;
		public HKTVTextView leftReviewCountText;
		public BMSMPromoTagView leftBMSMPromoTagView;

		public View rightLayout;
		public ImageView rightMainImage;
		public MallDollarIconImageView rightMallDollarImage;
		public EcoinsIconImageView rightEcoinsImage;
		public HKTVTextView rightPromotionText;
		public HKTVTextView rightStockText;
		public HKTVTextView rightNameText;
		public HKTVTextView rightMallDollarText;
		public HKTVTextView rightDetailText;
		public PriceTextView rightFirstPriceText;
		public PriceTextView rightSecondPriceText;
		public HKTVTextView rightVipPriceTag;
		public View rightStarLayout;
		public ImageView rightStar1;
		public ImageView rightStar2;
		public ImageView rightStar3;
		public ImageView rightStar4;
		public ImageView rightStar5;
		public HKTVTextView rightStarText;
		public HKTVTextView rightReviewCountText;
		public BMSMPromoTagView rightBMSMPromoTagView;
    }

	/**
	 * An inner class rather than a static one, so its callbacks read the adapter's handler fields
	 * when a click happens and pick up handlers set after the holder was built.
	 */
	protected class StorePickViewHolder {
		@BindView(R.id.llMore) public View moreBtn;
		@BindView(R.id.tv_store_pick_name) public TextView storePickTv;
		@BindView(R.id.rv_pick_product) public RecyclerView pickProductRv;

		public StoreDetail.StorePick mStorePick;
		public StorePickProductAdapter storePickProductAdapter;
		public View itemView;

		/**
		 * ButterKnife fills the annotated views and wires goToMore to the more button, so the bind
		 * call must run before pickProductRv is used.
		 */
		public StorePickViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
			this.itemView = itemView;
			// A horizontal layout manager is added only if the RecyclerView has none yet.
			if (pickProductRv.getLayoutManager() == null) {
				LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
				pickProductRv.setLayoutManager(layoutManager);
			}

			// One StorePickProductAdapter per holder is reused across picks; bindData swaps its
			// product list.
			storePickProductAdapter = new StorePickProductAdapter(itemView.getContext());
			storePickProductAdapter.setProductClickListener(new ProductActionCallback() {
				@Override
				public void onAction(OCCProduct product, int position) {
					if (product != null) {
						if (mProductClickHandler != null) {
							mProductClickHandler.setArgument(product).run();
						}
						if (mStoreProductCallBack != null) {
							// mStorePick is the pick bound most recently, so the reported query
							// belongs to the pick now on screen.
							mStoreProductCallBack.onStorePickSKUClick(product, mStorePick.query, position);
						}
					}
				}
			});
			
			storePickProductAdapter.setPromotionClickListener(new ProductActionCallback() {
				@Override
				public void onAction(OCCProduct product, int position) {
					if (product != null) {
						if (mPromotionClickHandler != null) {
							mPromotionClickHandler.setArgument(product).run();
						}
						if (mStorePickPromotionClickCallback != null) {
							mStorePickPromotionClickCallback.onAction(product, position);
						}
					}
				}
			});

			storePickProductAdapter.setProductImpressionListener(new ProductActionCallback() {
				@Override
				public void onAction(OCCProduct product, int position) {
					if (product != null){
						// Impressions also need a bound pick, since the query comes from it.
						if (mStoreProductCallBack != null && mStorePick != null){
							mStoreProductCallBack.onStorePickProductImpress(product, mStorePick.query, position);
						}
					}
				}
			});

			pickProductRv.setAdapter(storePickProductAdapter);
		}

		/**
		 * The search runs only when a listener, a bound pick and a non-empty query are all
		 * present, while onMoreProductClick is reported whenever its callback is set; this check
		 * passes the view to the detector, unlike the product-row listeners.
		 */
		@OnClick(R.id.llMore)
		public void goToMore(View view) {
			if(!HKTVmall.getClickEventDetector().onEvent(view)) {
				return;
			}

			if (mPickUpMoreClickListener != null && mStorePick != null && !TextUtils.isEmpty(mStorePick.query)) {
				mPickUpMoreClickListener.searchQuery(mStorePick.name, mStorePick.query);
			}
			if (mStoreProductCallBack != null){
				mStoreProductCallBack.onMoreProductClick();
			}
		}

		/**
		 * The pick is stored before the check so clicks use it; a null pick, or one with an empty
		 * product list, hides the whole cell.
		 */
		public void bindData(StoreDetail.StorePick storePick) {
			mStorePick = storePick;
			if (storePick != null && !storePick.products.isEmpty()) {
				itemView.setVisibility(View.VISIBLE);
				storePickTv.setText(storePick.name);
				storePickProductAdapter.setProductList(storePick.products);
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}
}
