/*
 * Keeps a list of slide Data entries converted from several source types and supplies image cells
 * for them as a BaseAdapter. Each setData variant appends to mData instead of replacing it, so
 * callers clear first to reload. getView inflates the layout from getLayoutId and sizes it through
 * setupSliderView, using getContentWidth and mHeight. It then loads the slide image, loading GIFs
 * through Glide directly. The enlarge button shows only while a listener is set, and the
 * next-slide view shows only on the last cell. Subclasses can override getLayoutId,
 * setupSliderView and getContentWidth to change the cell.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MallSliderAdapter extends BaseAdapter {
	/**
	 * Common entry for all setData variants. How name is filled depends on the setter that built
	 * it.
	 */
	public static class Data {

		public String url; // image url for the data
		public String clickThroughUrl; // the target page the data is going to be
		public String name; // data name
		public String mMabsRefId;

	}

	private static final String GIF_EXTENSION = ".gif";
	public static final float LANDING_ASPECT_RATIO = 2.16f;
	public static final float SUPERMARKET_ASPECT_RATIO = 2.7692308f; // 1800:650

	private int mWidth, mHeight;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;

	private Context mContext; // attached context
	/**
	 * Starts empty and is never reassigned here. getData returns this same list, so changes made
	 * through it change what the adapter shows.
	 */
	private List<Data> mData = new ArrayList<>(); // the data for adapter
	/**
	 * While non-null, every cell shows the enlarge button, and a tap on it runs this.
	 */
	private Runnable mEnlargeImageListener;

	//
	// -------------------------------------------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	// -------------------------------------------------------------------------------------------------------------------------------
	//

	public MallSliderAdapter(Context context) {
		super();
		mContext = context;
	}

	//
	// -------------------------------------------------------------------------------------------------------------------------------
	// IMPLEMENTS - BaseAdapter
	// -------------------------------------------------------------------------------------------------------------------------------
	//

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Data getItem(int position) {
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
		public View enlarge;
		public View next;
	}

	@Override
	public View getView(int position, View root, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view with no holder tag is inflated again. Sizing happens only here, so later
		// size changes reach only newly inflated cells.
		if (root == null || root.getTag() == null) {
			root = ((Activity) mContext).getLayoutInflater().inflate(getLayoutId(), parent, false);

			holder = new ViewHolder();
			holder.layout = root.findViewById(R.id.llLayout);
			setupSliderView(holder.layout);

			holder.image = root.findViewById(R.id.imgSilde);

			{
				holder.image.setScaleType(mScaleType);
			}
			
			// enlarge image
			{
				holder.enlarge = root.findViewById(R.id.ivEnlargeImage);
				// The listener is read at click time, so a later setEnlargeImageListener takes
				// effect on existing cells. The button's visibility changes only on their next
				// getView.
				holder.enlarge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mEnlargeImageListener != null) {
							mEnlargeImageListener.run();
						}
					}
				});
			}

			holder.next = root.findViewById(R.id.vNextSlider);

			root.setTag(holder);
		}

		// Indexes mData directly, unlike getItem, so position must be within the current list.
		final Data data = mData.get(position);
		holder = (ViewHolder) root.getTag();
		
		String url = OCCUtils.getImageLink(data.url);
		// The extension is the text from the last dot, compared without case. For example
		// "promo.GIF" gives ".GIF" and goes to Glide, while "banner.jpg" gives ".jpg" and goes
		// through HKTVImageUtils.
		if (!GIF_EXTENSION.equalsIgnoreCase(url.substring(url.lastIndexOf(".")))) {
			HKTVImageUtils.loadImage(url, holder.image, Target.SIZE_ORIGINAL, R.drawable.ic_noimage, true);
		} else {
			// gif is loaded through Glide directly
			Glide.with(mContext).load(url)
					.placeholder(Target.SIZE_ORIGINAL).error(R.drawable.ic_noimage).into(holder.image);
		}
		
		// show enlarge button if needed
		holder.enlarge.setVisibility(mEnlargeImageListener != null ? View.VISIBLE : View.GONE);

		// vNextSlider may be absent from a subclass's layout, in which case findViewById gave
		// null. Otherwise it shows only on the final position.
		if (holder.next != null) {
			if (position == getCount() - 1) {
				holder.next.setVisibility(View.VISIBLE);
			} else {
				holder.next.setVisibility(View.GONE);
			}
		}

		return root;
	}

	// ----------------------
	// DEFAULT SETTERS
	// ----------------------

	private void preloadImages() {
		if (mData != null && mData.size() > 0) {
			for (Data data : mData) {
				HKTVImageUtils.preload(OCCUtils.getImageLink(data.url), mWidth, mHeight, null);
			}
		}
	}

	/**
	 * Leaves the view as inflated when it or its layout params are null. It is called once per
	 * inflated cell.
	 */
	protected void setupSliderView(RelativeLayout relativeLayout) {
		if (relativeLayout != null && relativeLayout.getLayoutParams() != null) {
			relativeLayout.getLayoutParams().width = getContentWidth();
			relativeLayout.getLayoutParams().height = mHeight;
		}
	}

	// ----------------------
	// PUBLIC API
	// ----------------------

	public int getContentWidth() {
		return mWidth;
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

	public void setWidth(Integer width) {
		mWidth = width;
	}

	public void setHeight(Integer height) {
		mHeight = height;
	}

	public void setScaleType(ImageView.ScaleType type) {
		mScaleType = type;
	}

	/**
	 * Empties the same list instance, so a list obtained from getData is emptied too. The adapter
	 * view is not notified.
	 */
	public void clear() {
		if (mData != null) {
			mData.clear();
		}
	}

	public List<Data> getData() {
		return mData;
	}

	public int getLayoutId() {
		return R.layout.element_mall_slider_cell;
	}

	/**
	 * Appends one entry per object and ignores a null list. name is the reference id when it is
	 * non-empty, otherwise the alt text.
	 */
	public void setData(List<OCCImageSliderObject> data) {
		if (data == null) {
			return;
		}

		for (OCCImageSliderObject object : data) {
			Data d = new Data();
			d.name = TextUtils.isEmpty(object.getMabsRefId()) ?
					object.getAltText() :
					object.getMabsRefId();
			d.mMabsRefId = object.getMabsRefId();
			d.url = object.getUri();
			d.clickThroughUrl = object.getClickThroughUrl();

			mData.add(d);
		}
	}

	/**
	 * Returns a flat list that alternates image URL and click-through URL, so two slides give
	 * [url0, click0, url1, click1], which is twice the slide count.
	 */
	public ArrayList<String> getPromoList() {
		ArrayList<String> promotionList = new ArrayList<String>();
		for (Data d : mData) {
			promotionList.add(d.url);
			promotionList.add(d.clickThroughUrl);
		}
		return promotionList;
	}

	/**
	 * Appends like setData, but name is always the alt text, whatever the reference id holds.
	 */
	public void setDataForMallSlider(List<? extends ImageComponent> data) {
		if (data == null) {
			return;
		}

		for (ImageComponent object : data) {
			Data d = new Data();

			d.url = object.url;
			d.clickThroughUrl = object.clickThroughUrl;
			d.name = object.altText;
			d.mMabsRefId = object.mMabsRefId;

			mData.add(d);
		}
	}

	@Deprecated
	public void setData2(List<LandingImageComponent> data) {
		if (data == null) {
			return;
		}

		for (LandingImageComponent object : data) {
			Data d = new Data();

			d.url = object.url;
			d.clickThroughUrl = object.clickThroughUrl;
			d.name = TextUtils.isEmpty(object.mMabsRefId) ?
					object.altText :
					object.mMabsRefId;
			d.mMabsRefId = object.mMabsRefId;

			mData.add(d);
		}
	}

	public void setEnlargeImageListener(Runnable enlargeImageListener) {
		this.mEnlargeImageListener = enlargeImageListener;
	}

}
