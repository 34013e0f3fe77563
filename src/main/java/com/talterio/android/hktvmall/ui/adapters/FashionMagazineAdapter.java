/*
 * Displays fashion magazines in a list, where each cell shows one banner of its magazine at a time
 * along with a page indicator. The user steps through banners with arrow buttons or horizontal
 * swipes. setData must run before any views are built, because it creates mIndex, the map from
 * list position to the banner currently shown. getView inflates or reuses a cell and calls setView
 * with index 0. setView wraps the requested index, fills the cell, rebinds the touch and click
 * handlers for the chosen banner, and records the index. Taps and the "more" button send the
 * banner's click-through URL to the Listener, and clicks and arrow taps are reported through
 * GTMUtils.pingEvent.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMagazine;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FashionMagazineAdapter extends BaseAdapter {

	private Context mContext;
	private List<FashionMagazine> mData;
	/**
	 * This map is shared by all cells and keyed by list position, so a reused view reads the index
	 * for whichever magazine it now shows.
	 */
	private HashMap<Integer, Integer> mIndex;
	private String mCategoryCode;
	/**
	 * Applied to the image view through setAspectRatio on every bind.
	 */
	private static final float MAGAZINE_RATIO = 0.9305556F;

	private Listener mListener;

	public FashionMagazineAdapter(Context context, String categoryCode){
		mContext = context;
		mCategoryCode = categoryCode;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled view without a tag holder is not reused, and a fresh cell is inflated
		// instead.
		if(view == null || view.getTag() == null){
			view = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.element_fashioncategorylanding_magazine_cell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.layout = view.findViewById(R.id.llLayout);
			holder.image = (AspectRatioWidthImageView) view.findViewById(R.id.ivMain);
			holder.title = (HKTVTextView) view.findViewById(R.id.tvTitle);
			holder.more = (HKTVTextView) view.findViewById(R.id.tvMore);
			holder.dot = (PageIndicator) view.findViewById(R.id.piDot);
			holder.navLeft = (ImageView) view.findViewById(R.id.ivNavLeft);
			holder.navRight = (ImageView) view.findViewById(R.id.ivNavRight);
			view.setTag(holder);
		}
		
		try {
			final ViewHolder holder = (ViewHolder) view.getTag();
			// Every bind of a cell starts at the first banner and overwrites any index stored for
			// this position.
			setView(holder, position, 0);
			holder.navLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer beforeIndex = mIndex.get(position);
					// With no recorded index the cell goes to banner 0; otherwise it moves one
					// back, and setView wraps -1 to the last banner.
					final int newPosition = beforeIndex == null ? 0 : beforeIndex - 1;
					setView(holder, position, newPosition);
					String category = "Fashion_" + GAUtils.getFashionCategoryName(mCategoryCode);
					String label = "Magazine_" + position;
					GTMUtils.pingEvent(mContext, category, label, "Prev", 0L);
				}
			});
			holder.navRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer beforeIndex = mIndex.get(position);
					final int newPosition = beforeIndex == null ? 0 : beforeIndex + 1;
					setView(holder, position, newPosition);
					String category = "Fashion_" + GAUtils.getFashionCategoryName(mCategoryCode);
					String label = "Magazine_" + position;
					GTMUtils.pingEvent(mContext, category, label, "Next", 0L);
				}
			});
        } catch (Exception e) {
            e.printStackTrace();
        }

		return view;
	}
	
	private void setView(final ViewHolder holder, final int position, final int uncheckedIndex){
		// If the position is past the end of the data, the cell is left untouched.
		if(mData.size() <= position) return;
		
		final FashionMagazine magazine = mData.get(position);
		// Wrap the banner index around at both ends
		final int index;
		// For example, with 3 banners a requested index of 3 becomes 0 and -1 becomes 2, while 0
		// to 2 are kept as they are.
		if(uncheckedIndex >= magazine.banners.size()){
			index = 0;
		}else if(uncheckedIndex < 0){
			index = magazine.banners.size() - 1;
		}else{
			index = uncheckedIndex;
		}

		final ContentImageComponent banner = magazine.banners.get(index);
		holder.image.setAspectRatio(MAGAZINE_RATIO);
		holder.title.setText(banner.headline);
		holder.dot.setPages(magazine.banners.size());
		// The indicator takes a 1-based page, so banner index 0 is shown as page 1.
		holder.dot.setCurrentPage(index + 1);
		HKTVImageUtils.loadImage(OCCUtils.getImageLink(banner.url), holder.image);

		// A new gesture listener and detector are built on each call, so the swipe handlers
		// capture the index shown right now and step from it.
		GestureListener listener = new GestureListener();
		listener.setListener(new GListener() {
			public void onTap() {
				// onTap forwards only when a click-through URL is present.
				if(mListener != null && !StringUtils.isNullOrEmpty(((ImageComponent) banner).clickThroughUrl)){
					mListener.onClick(((ImageComponent) banner).clickThroughUrl);
				}
			}
			@Override
			public void onSwipeLeft() {
				setView(holder, position, index - 1);
			}

			@Override
			public void onSwipeRight() {
				setView(holder, position, index + 1);
			}
		});
		final GestureDetector gestureDetector = new GestureDetector(mContext, listener);

		holder.image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true consumes each event before the view's own touch handling, so taps
				// on the image arrive through the gesture detector's onTap path.
				return true;
			}
		});
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onClick(((ImageComponent) banner).clickThroughUrl);
				}
				String category = "Fashion_" + GAUtils.getFashionCategoryName(mCategoryCode);
				String label = "Magazine_" + position;
				GTMUtils.pingEvent(mContext, category, label, ((ImageComponent) banner).clickThroughUrl, 0L);
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onClick(((ImageComponent) banner).clickThroughUrl);
				}
				String category = "Fashion_" + GAUtils.getFashionCategoryName(mCategoryCode);
				String label = "Magazine_" + position;
				GTMUtils.pingEvent(mContext, category, label, ((ImageComponent) banner).clickThroughUrl, 0L);
			}
		});
		

        // The arrows and the indicator appear only when the magazine has more than one banner.
        if (magazine.banners.size() > 1) {
            holder.navRight.setVisibility(View.VISIBLE);
            holder.navLeft.setVisibility(View.VISIBLE);
            holder.dot.setVisibility(View.VISIBLE);
        }
        else {
            holder.navRight.setVisibility(View.GONE);
            holder.navLeft.setVisibility(View.GONE);
            holder.dot.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(banner.clickThroughUrl)){
            holder.more.setVisibility(View.VISIBLE);
        }
        else{
            holder.more.setVisibility(View.GONE);
        }
		// Recording the wrapped index lets the arrow handlers in getView work out the next step
		// from what is on screen.
		mIndex.put(position, index);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData != null && mData.size() > position ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<FashionMagazine> data) {
		// The list is copied so that later changes to the caller's list do not affect the adapter.
		// mIndex is reset because the stored indexes belonged to the old data.
		mData = data != null ? new ArrayList<>(data) : data;
		mIndex = new HashMap<Integer, Integer>();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	private static class ViewHolder{
		public View layout;
		public AspectRatioWidthImageView image;
		public HKTVTextView title;
		public HKTVTextView more;
		public PageIndicator dot;
		public ImageView navLeft;
		public ImageView navRight;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The distance is measured along x in pixels, and the velocity is the horizontal fling
		 * speed in pixels per second.
		 */
		private static final int SWIPE_MIN_DISTANCE = 40;
		private static final int SWIPE_THRESHOLD_VELOCITY = 80;
		private GListener mListener;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A finger moving right to left by more than 40 px counts as a swipe left, and the
			// reverse counts as a swipe right. Shorter or slower flings do nothing.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if(mListener != null){
					mListener.onSwipeLeft();
				}
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if(mListener != null){
					mListener.onSwipeRight();
				}
			}
			return false;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(mListener != null){
				mListener.onTap();
			}
            return false;
        }
		
		public void setListener(GListener listener){
			mListener = listener;
		}
	}
	
	public interface GListener{
		void onSwipeLeft();
        void onSwipeRight();
        void onTap();
	}
	
	public interface Listener{
		void onClick(String clickThroughUrl);
	}

}
