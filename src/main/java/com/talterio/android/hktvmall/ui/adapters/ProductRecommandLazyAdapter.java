/*
 * Lays out recommended products three to a row on top of LazyAdapter, where row pos covers data
 * indices pos*3 to pos*3+2. getCurrentCount and getExpectedCount turn product counts into row
 * counts by rounding up. getCurrentView fills up to three slots per row and hides the empty ones.
 * A tap gives the product and its data index to the Listener, then runs the show-product handler.
 * The Context must be an Activity, because cells are inflated through its layout inflater.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductRecommandLazyAdapter extends LazyAdapter {

	private Context mContext;

	private List<OCCProduct> mData;
	/**
	 * A product count, not a row count; getExpectedCount converts it to rows.
	 */
	private int mExpectedCount;

	private Listener mListener;

	private GenericArgumentHandler<OCCProduct> mShowProductHandler;

	public ProductRecommandLazyAdapter(Context context) {
		mContext = context;
	}

	public int getCurrentCount() {
		// Dividing by 3.0 keeps a partly filled last row; for example, 7 products give ceil(7/3.0)
		// = 3 rows, with one product in the last row. With integer division the count would be 2
		// and the last product would be lost.
		return (mData == null ? 0 : (int) Math.ceil(mData.size() / 3.0));
	}

	protected View getCurrentView(final int pos, View v, ViewGroup parent) {

		// All fifteen view lookups run once per inflated cell; reused cells take them from the
		// tag.
		if (v == null || v.getTag() == null) {
			v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_product_recommand_listview_cell, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mLayout1 = v.findViewById(R.id.llLayout1);
			viewHolder.mImage1 = v.findViewById(R.id.ivImage1);
			viewHolder.mStoreNameText1 = v.findViewById(R.id.tvStoreName1);
			viewHolder.mNameText1 = v.findViewById(R.id.tvName1);
			viewHolder.mPriceText1 = v.findViewById(R.id.tvPrice1);

			viewHolder.mLayout2 = v.findViewById(R.id.llLayout2);
			viewHolder.mImage2 = v.findViewById(R.id.ivImage2);
			viewHolder.mStoreNameText2 = v.findViewById(R.id.tvStoreName2);
			viewHolder.mNameText2 = v.findViewById(R.id.tvName2);
			viewHolder.mPriceText2 = v.findViewById(R.id.tvPrice2);

			viewHolder.mLayout3 = v.findViewById(R.id.llLayout3);
			viewHolder.mImage3 = v.findViewById(R.id.ivImage3);
			viewHolder.mStoreNameText3 = v.findViewById(R.id.tvStoreName3);
			viewHolder.mNameText3 = v.findViewById(R.id.tvName3);
			viewHolder.mPriceText3 = v.findViewById(R.id.tvPrice3);

			v.setTag(viewHolder);
		}

		try {
			ViewHolder viewHolder = ((ViewHolder) v.getTag());

			int size = mData.size();
			// For row 2 with 7 products the indices are 6, 7 and 8: 7 > 6 is true, but 7 > 7 and 7
			// > 8 are false, so only the first slot is filled.
			boolean hasFirst = size > pos * 3;
			boolean hasSecond = size > pos * 3 + 1;
			boolean hasThird = size > pos * 3 + 2;

			final OCCProduct data1 = mData.get(pos * 3);
			final OCCProduct data2 = (hasSecond ? mData.get(pos * 3 + 1) : null);
			final OCCProduct data3 = (hasThird ? mData.get(pos * 3 + 2) : null);

			viewHolder.mLayout1.setVisibility(hasFirst ? View.VISIBLE : View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space of an empty slot, so products in a short
			// last row keep the same width and place as in full rows.
			viewHolder.mLayout2.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
			viewHolder.mLayout3.setVisibility(hasThird ? View.VISIBLE : View.INVISIBLE);
			
			PriceUtils.display(mContext, data1, viewHolder.mPriceText1);

			String imgUrl = OCCUtils.getImageLink(data1.getDefaultProductImage());
			// The tag holds the URL last loaded into this image view, so a reused cell already
			// showing this product skips a new load.
			if (viewHolder.mImage1.getTag() == null
					|| !(imgUrl.equals(viewHolder.mImage1.getTag()))) {
				viewHolder.mImage1.setTag(imgUrl);
				HKTVImageUtils.loadImageForSkuThumbnail(data1.getId(), imgUrl, viewHolder.mImage1,
						500);
			}

			viewHolder.mStoreNameText1.setText((data1.getBrandName()));
			viewHolder.mNameText1.setText(data1.getName());

			viewHolder.mLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap goes ahead only when the app-wide click detector accepts the event;
					// otherwise neither the listener nor the handler runs.
					if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
					if (mListener != null) {
						// Passes the product's data index, not the row; the first slot of row 2
						// reports 6.
						mListener.onProductClick(data1, pos * 3);
					}
					if (mShowProductHandler != null) {
						// The handler is shared by every slot and row, so its argument is set to
						// this slot's product just before it runs.
						mShowProductHandler.setArgument(data1).run();
					}
				}
			});

			// An empty slot keeps its text and click listener from an earlier binding; because
			// INVISIBLE views get no touch events, that old listener cannot fire.
			if (hasSecond) {

				PriceUtils.display(mContext, data2, viewHolder.mPriceText2);
				String imgUrl2 = OCCUtils.getImageLink(data2.getDefaultProductImage());
				if (viewHolder.mImage2.getTag() == null
						|| !(imgUrl2.equals(viewHolder.mImage2.getTag()))) {
					viewHolder.mImage2.setTag(imgUrl2);
					HKTVImageUtils.loadImageForSkuThumbnail(data2.getId(), imgUrl2,
							viewHolder.mImage2, 500);
				}
				viewHolder.mStoreNameText2.setText((data2.getBrandName()));
				viewHolder.mNameText2.setText(data2.getName());

				viewHolder.mLayout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
						if (mListener != null) {
							// The position passed is the product's index in the data, not the
							// row index.
							mListener.onProductClick(data2, pos * 3 + 1);
						}
						if (mShowProductHandler != null) {
							mShowProductHandler.setArgument(data2).run();
						}
					}
				});

			}
			if (hasThird) {

				PriceUtils.display(mContext, data3, viewHolder.mPriceText3);
				String imgUrl3 = OCCUtils.getImageLink(data3.getDefaultProductImage());
				if (viewHolder.mImage3.getTag() == null
						|| !(imgUrl3.equals(viewHolder.mImage3.getTag()))) {
					viewHolder.mImage3.setTag(imgUrl3);
					HKTVImageUtils.loadImageForSkuThumbnail(data3.getId(), imgUrl3,
							viewHolder.mImage3, 500);
				}
				viewHolder.mStoreNameText3.setText((data3.getBrandName()));
				viewHolder.mNameText3.setText(data3.getName());

				viewHolder.mLayout3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
						if (mListener != null) {
							// The third slot of row 1 reports data index 5.
							mListener.onProductClick(data3, pos * 3 + 2);
						}
						if (mShowProductHandler != null) {
							mShowProductHandler.setArgument(data3).run();
						}
					}
				});

			}

		} catch (Exception e) {
			// A binding error is only printed, and the partly bound cell is still returned.
			e.printStackTrace();
		}

		return v;
	}

	public int getExpectedCount() {
		// Rounds up like getCurrentCount; for example, an expected count of 10 gives 4 rows.
		return (int) Math.ceil(mExpectedCount / 3.0);
	}

	public Object getItem(int pos) {
		// Indexes mData by product, not by row, and returns null before setData has been called.
		return (mData == null ? null : mData.get(pos));
	}

	public long getItemId(int pos) {
		return 0;
	}

	public boolean hasData() {
		// Tells "never set" apart from an empty list: an empty list still counts as having data.
		return (mData != null);
	}

	public void setData(List<OCCProduct> data) {
		// Copies the caller's list so later changes to it do not reach the adapter; null clears
		// the data.
		mData = (data != null ? new ArrayList<OCCProduct>(data) : data);
	}

	public void setDefaultActionHandlers(GenericArgumentHandler<OCCProduct> showProductHandler) {
		mShowProductHandler = showProductHandler;
	}

	public void setExpectedCount(int count) {
		mExpectedCount = count;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	// ================================================================================================================================================================================================================================================================================================================================
	// INTERFACE
	// ================================================================================================================================================================================================================================================================================================================================

	public interface Listener {
		void onProductClick(OCCProduct data, int pos);
	}

	// ================================================================================================================================================================================================================================================================================================================================
	// VIEW HOLDER
	// ================================================================================================================================================================================================================================================================================================================================

	private static class ViewHolder {
		public View mLayout1;
		public SquareWidthImageView mImage1;
		public HKTVTextView mStoreNameText1;
		public HKTVTextView mNameText1;
		public PriceTextView mPriceText1;

		public View mLayout2;
		public ImageView mImage2;
		public HKTVTextView mStoreNameText2;
		public HKTVTextView mNameText2;
		public PriceTextView mPriceText2;

		public View mLayout3;
		public ImageView mImage3;
		public HKTVTextView mStoreNameText3;
		public HKTVTextView mNameText3;
		public PriceTextView mPriceText3;
	}
}
