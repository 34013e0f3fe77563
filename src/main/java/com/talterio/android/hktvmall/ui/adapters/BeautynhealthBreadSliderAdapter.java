/*
 * Supplies image cells from a list of ImageComponent to a Gallery-based slider. getView reuses a
 * view only when it carries a ViewHolder tag; otherwise it inflates a new cell. Each cell is sized
 * to the screen width minus 68dp, and its image is loaded from the component's url.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class BeautynhealthBreadSliderAdapter extends BaseAdapter {
  /**
   * Fixed ratio passed to every cell's AspectRatioWidthImageView.
   */
  private static final float ASPECT_RATIO = 0.46349207F;
  /**
   * Must be an Activity, because getView casts it to get a layout inflater.
   */
  private Context mContext;
  private List<ImageComponent> mData = new ArrayList<ImageComponent>();

  public BeautynhealthBreadSliderAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return mData == null ? 0 : mData.size();
  }

  @Override
  public ImageComponent getItem(int pos) {
    // Unlike getView, this returns null for a position past the end of the list.
    return (mData == null || mData.size() <= pos) ? null : mData.get(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup parent) {
    // A view without a tag is inflated fresh, because the tag holds the ViewHolder that the rest
    // of the method reads.
    if (convertView == null || convertView.getTag() == null) {
      Activity activity = (Activity) mContext;
      convertView =
          activity
              .getLayoutInflater()
              .inflate(R.layout.element_homefamily_enhanced_bread_slider_cell, parent, false);
      // Example: if dipToPixels gives 204 for 68dp on a 1080-pixel-wide screen, each cell is 876
      // pixels wide.
      int width = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixels(mContext, 68.0F));
      ViewHolder holder = new ViewHolder();
      holder.layout = convertView.findViewById(R.id.rlLayout);
      holder.image = convertView.findViewById(R.id.imgSilde);
      // The layout params are Gallery.LayoutParams because the parent is a Gallery, and the height
      // wraps the content.
      holder.layout.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
      holder.image.setAspectRatio(ASPECT_RATIO);
      convertView.setTag(holder);
    }
    // pos must lie within mData, because this line does no null or range check.
    ImageComponent imgData = mData.get(pos);
    String url = OCCUtils.getImageLink(imgData.url);
    ViewHolder holder = (ViewHolder) convertView.getTag();
    HKTVImageUtils.loadImage(url, holder.image, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
    return convertView;
  }

  /**
   * Stores the reference without notifying. getCount treats null as empty.
   */
  public void setData(List<ImageComponent> data) {
    this.mData = data;
  }

  private static class ViewHolder {
    public View layout;
    public AspectRatioWidthImageView image;
  }
}
