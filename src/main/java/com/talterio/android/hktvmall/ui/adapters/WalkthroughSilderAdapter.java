/*
 * Supplies the pages of a walkthrough slider, either from a list of image URLs or, when that list
 * is null or empty, from a fixed set of bundled drawables. setData stores the URLs, preloads each
 * one at screen size and rebuilds the drawable list, so it has to run before any drawable pages
 * can exist. getView loads a URL page into the main image using the set scale type. A drawable
 * page is loaded into both a blurred backdrop and the main image.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class WalkthroughSilderAdapter extends BaseAdapter{

	public static final int ANIMATION_DURATION = 500;

	/**
	 * Bundled drawable ids, used only when no URLs are present; the list stays empty until setData
	 * fills it.
	 */
	private ArrayList<Integer> mDataResId = new ArrayList<Integer>();

	private List<String> mData;
	private Context mContext;
	private ImageView.ScaleType mScaleType;

	public WalkthroughSilderAdapter(final Context context) {
		mContext = context;
	}

	/**
	 * Preloads all image URLs at screen size
	 */
	private void preloadImages() {
		if((mData != null) && (mData.size() > 0)) {
			for(final String imgUrl : mData) {
				HKTVImageUtils.preload(imgUrl, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), null);
			}
		}
	}

	@Override
	public int getCount() {
		// URL pages take priority, and an empty URL list falls back to the drawable count.
		// Example: setData with an empty list while the HKTVmallHostConfig free shipping flag is
		// on gives 4 pages.
		return (mData == null || mData.isEmpty()) ? (mDataResId == null) ? 0 : mDataResId.size() : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Only URL pages have an item; drawable pages return null, and getView uses that null to
		// choose the drawable path.
		return ((mData == null) || mData.isEmpty() || (position >= mData.size())) ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null || convertView.getTag() == null) {
			final LayoutInflater inflator = ((Activity) mContext).getLayoutInflater();
			convertView = inflator.inflate(R.layout.element_walkthrough_slider_cell, parent, false);

			// setting view holder
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.background = convertView.findViewById(R.id.rlLayout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imgSilde);
			viewHolder.backdrop = (ImageView) convertView.findViewById(R.id.backdrop);
			convertView.setTag(viewHolder);
		}

		final Object imgUrl = getItem(position);
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		if((imgUrl != null) && !TextUtils.isEmpty(imgUrl.toString())) {
			// mScaleType is null until setScaleType is called, and it is applied only to URL
			// pages.
			viewHolder.image.setScaleType(mScaleType);
			HKTVImageUtils.loadImage(imgUrl.toString(), viewHolder.image, ANIMATION_DURATION);
		}
		else {
			// The backdrop gets a centre-cropped copy of the drawable, blurred with radius 20 and
			// sampling 4, while the main image shows the whole drawable fitted.
			if (position < mDataResId.size()) {
				Glide.with(mContext)
					.load(mDataResId.get(position))
					.centerCrop()
					.transform(new BlurTransformation(20,4))
					.into(viewHolder.backdrop);

				Glide.with(mContext).load(mDataResId.get(position))
					.fitCenter()
					.into(viewHolder.image);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public View background;
		public ImageView image;
		public ImageView backdrop;
	}

	public void setData(final List<String> data) {
		mData = data;
		preloadImages();

		// The drawable list is rebuilt on every call, so repeated setData calls do not pile up
		// duplicates; the first image is added only while the host config flag is on.
		mDataResId = new ArrayList<Integer>();
		if (HKTVmallHostConfig.NEW_CUS_FREE_SHIPPING_WALKTHROUGH_IMAGE_ON) {
			mDataResId.add(R.drawable.walkthrough_01_2025);
		}
		Collections.addAll(mDataResId,
						R.drawable.walkthrough_02_2025,
						R.drawable.walkthrough_03_2025,
						R.drawable.walkthrough_04_2025
		);
	}

	public ImageView.ScaleType getScaleType() {
		return mScaleType;
	}

	public void setScaleType(final ImageView.ScaleType scaleType) {
		mScaleType = scaleType;
	}

}
