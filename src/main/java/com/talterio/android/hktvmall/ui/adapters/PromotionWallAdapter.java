/*
 * Shows a list of promotion-wall banner images, one per row, each with an optional title, and
 * reports taps to a Listener with the banner's click-through URL and row position. setData only
 * stores the list, so the caller must refresh the adapter after changing it.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.PromotionWallImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class PromotionWallAdapter extends BaseAdapter {
	private static class ViewHolder {
		public AspectRatioWidthImageView image;
		public View layout;
		public HKTVTextView name;
	}

	/**
	 * Applied to every banner image in getView before the image loads, so all rows use one shape.
	 */
	private static final float IMAGE_ASPECT_RATIO = 0.46296296F;
	
	private List<PromotionWallImageComponent> mData;

	private Listener mListener;
	private Context mContext;
	
	public PromotionWallAdapter(Context context) {
		this.mContext = context;
	}
	
	public int getCount() {
		if (mData == null) {
			return 0;
		} else {
			return mData.size();
		}
	}

	public Object getItem(int position) {
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View reusedView, ViewGroup parent) {
		ViewHolder holder;
		if (reusedView != null && reusedView.getTag() != null) {
			holder = (ViewHolder) reusedView.getTag();
		} else {
			reusedView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_promotionwall_listview_cell, parent, false);

			holder = new ViewHolder();
			holder.layout = reusedView.findViewById(R.id.llLayout);
			holder.image = (AspectRatioWidthImageView) reusedView.findViewById(R.id.ivImage);
			holder.name = (HKTVTextView) reusedView.findViewById(R.id.tvName);
			reusedView.setTag(holder);
		}
		// This read sits outside the try block, so an unset list or a bad position throws out of
		// getView instead of being printed.
		final PromotionWallImageComponent image = mData.get(position);

		try {
			holder.image.setAspectRatio(IMAGE_ASPECT_RATIO);
			HKTVImageUtils.loadImage(OCCUtils.getImageLink(image.url), holder.image);
			
			// A null or empty title hides the text view with GONE, so no blank space is left under
			// the image.
			if(StringUtils.isNullOrEmpty(image.appTitle)) {
				holder.name.setVisibility(View.GONE);
			}else {
				holder.name.setText(image.appTitle);
				holder.name.setVisibility(View.VISIBLE);
			}
			
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mListener != null) {
						// Reads the click-through URL through the ImageComponent type. Unlike the
						// other promotion adapters, this tap does not pass through the app-wide
						// click detector.
						mListener.onClick(((ImageComponent) image).clickThroughUrl, position);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return reusedView;
	}


	public void setData(List<PromotionWallImageComponent> data) {
		mData = data;
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	/**
	 * Receives the banner's click-through URL and its row index.
	 */
	public static interface Listener {
		public void onClick(String url, int index);
	}
}
