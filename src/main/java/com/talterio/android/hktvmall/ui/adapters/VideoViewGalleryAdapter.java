/*
 * Feeds a gallery widget a row of cells built from up to four sources: an optional controller view
 * at position 0, an optional pushout view at position 1, one inflated cell per OTTVideo, and an
 * optional tail view at the end. The pushout cell exists only while the controller view is set and
 * the video list is non-empty. getCount, getItem, getItemId, isEnabled and getView each repeat
 * that same test so that their position offsets agree. Width and height must be set before views
 * are requested, because the controller, video and tail cell sizes are all derived from them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.DateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class VideoViewGalleryAdapter extends BaseAdapter {
	
	// Thumbnails data
	private List<OTTVideo> mVideoFeatures = new ArrayList<OTTVideo>();
	// Context
	private Context mContext;
	// CellRatio
	private float mCellHeightRatio;
	/**
	 * Padding in pixels that getView subtracts twice from mWidth when sizing the controller cell.
	 */
	private int mCellPadding;
	/**
	 * Divisor that turns a cell's height into its width in getView; it is read once from resources
	 * in the constructor.
	 */
	private float mCellAspectRatio;
	// Controller View on the first cell of the gallery
	private View mControllerView;
	// View shown on the second cell, right after the controller view
	private View mPushoutView;
	/**
	 * Width reserved for the pushout view; getView subtracts it twice from mWidth when sizing the
	 * controller cell.
	 */
	private int mPushoutSize;
	// Tail View on the last cell
	private View mTailView;
	// set whether the page shows controller view only, default is false
	private boolean mShowControllerViewOnly;
	
	/**
	 * Value getItemId returns for every video cell, so the ids mark the kind of cell rather than
	 * identify a particular video.
	 */
	public static final long VIDEO_CELL_ID = 0;
	/**
	 * Returned by getItemId for both the controller cell and the tail cell.
	 */
	public static final long NON_VIDEO_CELL_ID = -1;
	/**
	 * Returned by getItemId for the pushout cell at position 1.
	 */
	public static final long ARROW_CELL_ID = -2;
	
	/**
	 * Gallery size supplied through setWidth and setHeight; both stay 0 until set, and while they
	 * are 0 every computed cell size is 0.
	 */
	private int mWidth;
	private int mHeight;
	
	/** 
	 * Constructor
	 * @param context
	 */
	public VideoViewGalleryAdapter(
			final Context context
			) {
		// Both ratios are read here from dimension resources and stay fixed for the adapter's
		// lifetime; getView multiplies mHeight by them.
		mContext = context;
		mCellHeightRatio = context.getResources().getDimension(R.dimen.video_gallery_cell_height_ratio);
		mCellAspectRatio = context.getResources().getDimension(R.dimen.video_gallery_cell_aspectratio);
	}
	
	@Override
	public boolean isEnabled (int position) {
		// Disables only position 1, and only while the pushout cell is present (pushout and
		// controller views set, videos non-empty). Every other position, including the controller
		// and tail cells, stays selectable.
		if (mPushoutView != null && mVideoFeatures != null && mVideoFeatures.size() > 0 && mControllerView != null) {
			if (position == 1) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
    public boolean areAllItemsEnabled() {
	    // Returning false makes the list ask isEnabled for each position, which is how the pushout
	    // cell gets disabled.
	    return false;
    }

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public Object getItem(int position) {
		// The controller, pushout and tail cells carry no data item, so each returns null before
		// the video list is indexed.
		if ((this.mControllerView != null) && (position == 0)) {
			return null;
		}
		if ((this.mPushoutView != null) && (this.mVideoFeatures != null) && (this.mVideoFeatures.size() > 0) && (this.mControllerView != null) && (position == 1)) {
			return null;
		}
		if (mTailView != null && getCount()-1 == position) {
			return null;
		}
		
		// startOffset maps a gallery position to a video index: -1 to step past the controller
		// cell and another -1 to step past the pushout cell. For example, with a controller, a
		// pushout and three videos, position 2 maps to index 0 and position 4 to index 2.
		int startOffset = (mControllerView == null) ? 0 : -1;
		if ((this.mPushoutView != null) && (this.mVideoFeatures != null) && (this.mVideoFeatures.size() > 0) && (this.mControllerView != null)) {
			startOffset -= 1;
		}
		// Positions past the last video return null rather than reading beyond the list.
		if (mVideoFeatures != null && mVideoFeatures.size() <= position + startOffset) {
			return null;
		}
		
		return mVideoFeatures.get(position + startOffset);
	}

	@Override
	public long getItemId(int position) {
		if ((this.mPushoutView != null) && (this.mVideoFeatures != null) && (this.mVideoFeatures.size() > 0) && (this.mControllerView != null) && (position == 1)) {
			return ARROW_CELL_ID;	// the pushout view cell sits at position 1
		}
		if ((this.mControllerView != null) && (position == 0)) {
			return NON_VIDEO_CELL_ID;	// the controller view cell sits at position 0
		}
		if (mTailView != null && getCount()-1 == position) {
			return NON_VIDEO_CELL_ID;
		}
		
		// Any position not claimed by the pushout, controller or tail cell reports VIDEO_CELL_ID.
		return VIDEO_CELL_ID;
	}

	@Override
	public int getCount() {
		// Sums the controller cell, the videos (left out when mShowControllerViewOnly is true),
		// the pushout cell and the tail cell. Example: a controller, a pushout, three videos and a
		// tail give 1 + 3 + 1 + 1 = 6, with the tail at position 5.
		int count = 0;

		
		if (mControllerView != null) {
			count += 1;	
		}

		if (mVideoFeatures != null && !mShowControllerViewOnly) {
			count += mVideoFeatures.size();
		}

		// The pushout cell is counted from the video list size alone, so it stays in the count
		// even when mShowControllerViewOnly leaves the videos out.
		if ((mPushoutView != null) && (mVideoFeatures != null) && (mVideoFeatures.size() > 0) && (mControllerView != null)) {
			count += 1;
		}
		
		if (mTailView != null) {
			count += 1;
		}

		return count;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Define row and col of the current grid view item
		final int cellDimensionWidth = (int) (mHeight * mCellHeightRatio / mCellAspectRatio);
		// Cell size is derived from the gallery height. With mHeight 400, a height ratio of 0.5
		// and an aspect ratio of 0.75, the height is 200 and the width is (int) 266.67 = 266.
		final int cellDimensionHeight = (int) ((float) mHeight * mCellHeightRatio);
		
		if ((mControllerView != null) && (position == 0)) {
			// The controller view must already carry layout params, since they are read and
			// changed in place here.
			ViewGroup.LayoutParams vgLP = mControllerView.getLayoutParams();
			// The controller cell spans the gallery width minus two pushout widths and two
			// paddings. With mWidth 1080, mPushoutSize 60 and mCellPadding 8, that is 1080 - 120 -
			// 16 = 944.
			vgLP.width = this.mWidth - mPushoutSize * 2 - mCellPadding * 2;
			vgLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mControllerView.setLayoutParams(vgLP);
			
			return mControllerView;
		}
		
		if ((mPushoutView != null) && (mVideoFeatures != null) && (mVideoFeatures.size() > 0) && (mControllerView != null) && (position == 1)) {
			// The pushout view is returned exactly as given, without any resizing.
			return mPushoutView;
		}
		if (mTailView != null && getCount()-1 == position) {
			// The tail view is given the same size as a video cell.
			ViewGroup.LayoutParams vgLP = mTailView.getLayoutParams();
			vgLP.width = cellDimensionWidth;
			vgLP.height = cellDimensionHeight;
			mTailView.setLayoutParams(vgLP);
			
			return mTailView;
		}

		// A recycled view is reused only if it carries a holder tag; for an untagged view a fresh
		// cell is inflated instead.
		if (convertView == null || convertView.getTag() == null) {
			// The cast requires the adapter's context to be an Activity; any other Context throws
			// ClassCastException here.
			final LayoutInflater layoutInflator = ((Activity) mContext).getLayoutInflater();
			convertView = layoutInflator.inflate(R.layout.element_video_gallery_cell, parent, false);

			final VideoViewGalleryAdapter.ViewHolder viewHolder = new VideoViewGalleryAdapter.ViewHolder();
			viewHolder.mMainImage = (ImageView) convertView.findViewById(R.id.imgMain);
			viewHolder.mTopText = (HKTVTextView) convertView.findViewById(R.id.tvTop);
			viewHolder.mBottomText = (HKTVTextView) convertView.findViewById(R.id.tvBottom);

			// set X Y aspect ratio to cell views
			convertView.getLayoutParams().width = cellDimensionWidth;
			convertView.getLayoutParams().height = cellDimensionHeight;
			
			// Tagging the holder lets later calls that reuse this view skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		}
		
		/*
		 * Skip the controller cell and the pushout cell in front of the videos
		 */
		int invalidOffset = 0;
		if (mPushoutView != null && mVideoFeatures != null && mVideoFeatures.size() > 0 && mControllerView != null) {
			invalidOffset += 1;
		}
		if (mControllerView != null) {
			invalidOffset += 1;
		}
		
		final VideoViewGalleryAdapter.ViewHolder  viewHolder = (VideoViewGalleryAdapter.ViewHolder) convertView.getTag();
		
		// Unlike getItem, there is no bounds check here, so the position must fall inside the
		// video range that getCount counted.
		final OTTVideo thumbnailItem = mVideoFeatures.get(position - invalidOffset);
		final String formattedTimeString = DateUtils.formatVideoTime(thumbnailItem.duration*1000);
		HKTVImageUtils.loadImage(thumbnailItem.thumbnail, viewHolder.mMainImage);
		viewHolder.mTopText.setText(formattedTimeString);
		viewHolder.mTopText.setVisibility((thumbnailItem.video_level != 0) ? View.GONE : View.VISIBLE);	// duration only shows when video_level is 0
		viewHolder.mBottomText.setText(thumbnailItem.title);

		return convertView;
	}


	/**
	 * Sets the videos shown in the gallery
	 * @param videoFeatures
	 */
	public void setThumbnails(final List<OTTVideo> videoFeatures) {
		// Keeps the caller's list itself, not a copy, so later edits to that list change what
		// getCount and getView report. A null list produces a count with no video cells.
		mVideoFeatures = videoFeatures;
	}

	public List<OTTVideo> getThumbnails() {
		return mVideoFeatures;
	}
	
	public View getControllerView() {
		return mControllerView;
	}

	public void setControllerView(View mControllerView) {
		// Setting or clearing the controller view shifts every video position by one and decides
		// whether the pushout cell can appear.
		this.mControllerView = mControllerView;
	}

	public View getPushoutView() {
		return mPushoutView;
	}

	public void setPushoutView(View mPushoutView) {
		// The pushout view takes position 1 only when a controller view is also set and the video
		// list is non-empty.
		this.mPushoutView = mPushoutView;
	}
	
	/** 
	 * Setter of PushoutSize.
	 * @param size
	 */
	public void setPushoutSize(int size) {
		this.mPushoutSize = size;
	}

	public int getPushoutSize() {
		return this.mPushoutSize;
	}
	
	/** 
	 * Setter of CellPadding.
	 * @param padding
	 */
	public void setCellPadding(int padding) {
		this.mCellPadding = padding;
	}

	public int getCellPadding() {
		return this.mCellPadding;
	}
	
	public void setTailView(View mTailView) {
		this.mTailView = mTailView;
	}
	
	public View getTailView() {
		return this.mTailView;
	}
	
	public void setShowControllerViewOnly(boolean mShowControllerViewOnly) {
		// When true, getCount leaves out the videos, while the controller, pushout and tail cells
		// still count.
		this.mShowControllerViewOnly = mShowControllerViewOnly;	
	}
	
	public Integer getWidth() {
		return mWidth;
	}
	
	public void setWidth(final int width) {
		mWidth = width;
	}

	public Integer getHeight() {
		return mHeight;
	}
	
	public void setHeight(final int height) { mHeight = height; }

	/**
	 * Caches the image view and the two text views of an inflated video cell; the holder is stored
	 * as that cell's tag.
	 */
	static class ViewHolder {
		public ImageView mMainImage;
		public HKTVTextView mTopText;
		public HKTVTextView mBottomText;
	}

}
