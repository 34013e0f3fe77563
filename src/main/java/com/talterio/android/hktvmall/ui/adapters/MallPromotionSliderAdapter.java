/*
 * Supplies promotion cells from a list of OCCImageSliderObject items to an adapter view. Each cell
 * is an image of mWidth by mHeight loaded from the item's URI. Callers set the size, scale type
 * and padding mode before setData: setData preloads images at the current size, and getView
 * applies size and scale type only when it inflates a cell. The first cell gets mPaddingX of left
 * padding and the last gets mPaddingX of right padding. Taps report the position and click-through
 * URL to the optional Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class MallPromotionSliderAdapter extends BaseAdapter {

	/**
	 * Null until setData; getCount treats null as an empty list.
	 */
	private List<OCCImageSliderObject> mData; // the data for adapter
	public Context mContext;
	private Listener mListener;
	/**
	 * Pixel size of each image, 0 until the setters run. It is read when a cell is inflated and
	 * when images are preloaded.
	 */
	private int mWidth, mHeight;
	/**
	 * Read from dimension resources: mPaddingX pads the two outer edges, and mPaddingBetween is
	 * added before every cell after the first when mAppendPaddingBetween is on.
	 */
	private int mPaddingX, mPaddingBetween;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
	private boolean mAppendPaddingBetween = false;

	public static interface Listener {
		public void onPromotionClick(int pos, String url);
	}

	/**
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public MallPromotionSliderAdapter(Context context) {
		super();

		this.mContext = context;
		mPaddingX = context.getResources().getDimensionPixelSize(R.dimen.element_mall_promotion_gallery_padding_x);
		mPaddingBetween = context.getResources().getDimensionPixelSize(R.dimen.element_mall_promotion_gallery_padding_between);

	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public OCCImageSliderObject getItem(int position) {
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public RelativeLayout layout;
		public ImageView image;
	}

	@Override
	public View getView(final int position, View root,
	                    ViewGroup parent) {

		ViewHolder holder;
		// A recycled view with no holder tag is inflated again. Size and scale type are applied
		// only here, so a later setWidth or setScaleType reaches only newly inflated cells.
		if (root == null || root.getTag() == null) {
			root = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_mall_promo_slider_cell,
					parent, false);

			holder = new ViewHolder();
			holder.layout = root.findViewById(R.id.llLayout);
			holder.layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			holder.image = root.findViewById(R.id.imgPromo);
			holder.image.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
			holder.image.setScaleType(mScaleType);

			root.setTag(holder);
		}

		// Unlike getItem, this indexes mData directly, so the list passed to setData must cover
		// every position the adapter view asks for.
		final OCCImageSliderObject silder = mData.get(position);
		holder = (ViewHolder) root.getTag();
		HKTVImageUtils.loadImage(OCCUtils.getImageLink(silder.getUri()), holder.image);

		int defaultPadding = 0;
		// Example with appending on, mPaddingBetween 8 and mPaddingX 16: position 0 gets left 16,
		// a middle cell gets left 8, and the last of five gets left 8 and right 16. With a single
		// item the position 0 branch wins, so that cell gets no right padding.
		if (mAppendPaddingBetween && position != 0) {
			defaultPadding = mPaddingBetween;
		}

		if (position == 0) {
			holder.layout.setPadding(defaultPadding + mPaddingX, 0, 0, 0);
		} else if (position == getCount() - 1) {
			holder.layout.setPadding(defaultPadding, 0, mPaddingX, 0);
		} else {
			holder.layout.setPadding(defaultPadding, 0, 0, 0);
		}

		// The listener is set on every bind, so a recycled cell reports its current position and
		// link. mListener is read at click time, so a later setListener still applies.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String link = silder.getClickThroughUrl();

				if (mListener != null) {
					mListener.onPromotionClick(position, link);}
			}
		});

		return root;
	}

	// ----------------------
	// SETTERS
	// ----------------------

	private void preloadImages() {
		// Uses the current mWidth and mHeight, so the size must be set before setData for the
		// preload to match the cells.
		if (mData != null && mData.size() > 0) {

			for (OCCImageSliderObject object : mData) {
				HKTVImageUtils.preload(OCCUtils.getImageLink(
						object.getUri()), mWidth, mHeight, null);
			}
		}
	}

	/**
	 * Keeps the caller's list as given and does not notify the adapter view; callers must trigger
	 * the refresh themselves.
	 */
	public void setData(List<OCCImageSliderObject> data) {
		this.mData = data;
		preloadImages();
	}

	public void setWidth(Integer width) {
		mWidth = width;
	}

	public void setHeight(Integer height) {
		mHeight = height;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void setScaleType(ImageView.ScaleType type) {
		mScaleType = type;
	}

	public Integer getWidth() {
		return mWidth;
	}

	public Integer getHeight() {
		return mHeight;
	}

	public ImageView.ScaleType getScaleType() {
		return mScaleType;
	}

	public void setAppendPaddingBetween(boolean appendPaddingBetween) {
		this.mAppendPaddingBetween = appendPaddingBetween;
	}

}
