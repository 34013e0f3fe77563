/*
 * Binds a list of threshold promotions into rows, each with a title, a description, an optional
 * free-gift image, up to four product thumbnails and a "+n" label for further products. Through
 * LazyAdapter it supplies the loaded row count with getCurrentCount, the expected total with
 * getExpectedCount and readiness with hasData, and it draws rows in getCurrentView. setData and
 * setExpectedCount only store values, so the caller decides when the list refreshes. A row tap
 * passes the promotion's code and query to the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.helper.OCCPromoHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.List;

public class PromotionCollectionAdapter extends LazyAdapter {
	private static class ViewHolder {
		public View layout, freeGiftLayout;
		public HKTVTextView titleText, descriptionText, moreText;
		public SquareWidthImageView productImage1, productImage2, productImage3, productImage4;
		public ImageView freeGiftImage;
	}
	
	public static final String TAG = "PromotionListAdapter";
	private final Context mContext;
	private List<ThresholdPromotion> mData;
	private Listener mListener;
	/**
	 * Total stored by setExpectedCount and returned unchanged by getExpectedCount; it can differ
	 * from the number of promotions currently held.
	 */
	private int mExpectedCount;

	public PromotionCollectionAdapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Counts only the promotions held now, and is zero before setData.
	 */
	public int getCurrentCount() {
		if (mData == null) {
			return 0;
		} else {
			return mData.size();
		}
	}

	protected View getCurrentView(final int position, View reusedView,
			ViewGroup parent) {
		// Inflates a new row only when the recycled view is missing or has no holder tag.
		if (reusedView == null || reusedView.getTag() == null) {
			reusedView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.element_promotioncollection_listview_cell, parent, false);			
			
			ViewHolder holder = new ViewHolder();

			holder.layout = reusedView
					.findViewById(R.id.rlWrapper);
			holder.titleText = (HKTVTextView) reusedView
					.findViewById(R.id.tvTitle);
			holder.freeGiftLayout = reusedView
					.findViewById(R.id.rlFreeGift);
			holder.freeGiftImage = (ImageView) reusedView
					.findViewById(R.id.ivFeeGift);
			holder.descriptionText = (HKTVTextView) reusedView
					.findViewById(R.id.tvDescription);
			holder.productImage1 = (SquareWidthImageView) reusedView
					.findViewById(R.id.ivProduct1);
			holder.productImage2 = (SquareWidthImageView) reusedView
					.findViewById(R.id.ivProduct2);
			holder.productImage3 = (SquareWidthImageView) reusedView
					.findViewById(R.id.ivProduct3);
			holder.productImage4 = (SquareWidthImageView) reusedView
					.findViewById(R.id.ivProduct4);
			holder.moreText = (HKTVTextView) reusedView
					.findViewById(R.id.tvMore);
			
			
			reusedView.setTag(holder);
		}

		try {
			// This lookup and all binding below sit inside the try, so a missing list or a bad
			// position is printed and the unbound row is returned.
			final ThresholdPromotion promotion = mData
					.get(position);
			ViewHolder holder = (ViewHolder) reusedView.getTag();

			
			holder.titleText.setText(promotion.name);
			holder.descriptionText.setText(promotion.description);
			
			// The gift block is shown only when the discount type counts as a free gift and the
			// first threshold level has a gift with a non-empty image URL; every other case hides
			// it with GONE, so it takes no space.
			if(OCCPromoHelper.isFreeGift(promotion.discountType)){
				if(promotion.qualifyThresholdLevel != null && promotion.qualifyThresholdLevel.get(0) != null
						&& promotion.qualifyThresholdLevel.get(0).gift != null
						&& !StringUtils.isNullOrEmpty(promotion.qualifyThresholdLevel.get(0).gift.getImageUrl())){
					HKTVImageUtils.loadImage(
							OCCUtils.getImageLink(promotion.qualifyThresholdLevel.get(0).gift.getImageUrl()),
							holder.freeGiftImage);
					holder.freeGiftLayout.setVisibility(View.VISIBLE);
				} else{
					holder.freeGiftLayout.setVisibility(View.GONE);
				}
			}else{
				holder.freeGiftLayout.setVisibility(View.GONE);
			}
			
			// Above four products the label shows the count minus three, so a productCount of 7
			// shows "+4"; at four or fewer the label is hidden but keeps its space.
			long productCount = promotion.productCount;
			if(productCount > 4) {
				holder.moreText.setText(String.format("+%d", (productCount - 3)));
				holder.moreText.setVisibility(View.VISIBLE);
			} else{
				holder.moreText.setVisibility(View.INVISIBLE);
			}
			
			// Each thumbnail slot is filled when the promotion has more products than the slot's
			// index, and is made INVISIBLE otherwise, so a recycled row shows no old image there.
			if (promotion.products.size() > 0) {
				HKTVImageUtils.loadImage(
						OCCUtils.getImageLink(promotion.products.get(0).image),
						holder.productImage1);
				holder.productImage1.setVisibility(View.VISIBLE);
			} else {
				holder.productImage1.setVisibility(View.INVISIBLE);
			}
			if (promotion.products.size() > 1) {
				HKTVImageUtils.loadImage(
						OCCUtils.getImageLink(promotion.products.get(1).image),
						holder.productImage2);
				holder.productImage2.setVisibility(View.VISIBLE);
			} else {
				holder.productImage2.setVisibility(View.INVISIBLE);
			}
			if (promotion.products.size() > 2) {
				HKTVImageUtils.loadImage(
						OCCUtils.getImageLink(promotion.products.get(2).image),
						holder.productImage3);
				holder.productImage3.setVisibility(View.VISIBLE);
			} else {
				holder.productImage3.setVisibility(View.INVISIBLE);
			}
			if (promotion.products.size() > 3) {
				HKTVImageUtils.loadImage(
						OCCUtils.getImageLink(promotion.products.get(3).image),
						holder.productImage4);
				holder.productImage4.setVisibility(View.VISIBLE);
			} else {
				holder.productImage4.setVisibility(View.INVISIBLE);
			}
			
			
			// The listener is read at tap time, so setListener can run after rows are drawn; taps
			// that the app-wide click detector rejects are ignored.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
					if (mListener != null) {
						mListener.onClick(promotion.code, promotion.query);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reusedView;
	}

	@Override
	public int getExpectedCount() {
		return mExpectedCount;
	}

	public Object getItem(int position) {
		// An unset list or an out-of-range position gives null rather than throwing.
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public boolean hasData() {
		// True once any list has been set, even an empty one.
		return mData != null;
	}

	public void setData(List<ThresholdPromotion> data) {
		mData = data;
	}

	public void setExpectedCount(int count) {
		mExpectedCount = count;
	}
	
	public void setListener(Listener l) {
		mListener = l;
	}
	
	/**
	 * Receives the tapped promotion's code and query strings.
	 */
	public static interface Listener {
		public void onClick(String code, String query);
	}
}
