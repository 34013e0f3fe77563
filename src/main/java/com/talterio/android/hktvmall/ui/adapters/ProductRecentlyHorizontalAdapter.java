/*
 * Fills a horizontal list of recently viewed products, binding each ProductHistory's image, brand
 * and name into a reused cell whose ViewHolder is kept in the view's tag. Taps and impressions go
 * to the Listener, and an impression is reported at most once per product for the adapter's
 * lifetime, tracked in mGAPingedProductList. setImageSize must be called before cells are
 * inflated, because the size is applied only when a cell is created.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductRecentlyHorizontalAdapter extends BaseAdapter {

  private Context mContext;
  private List<ProductHistory> mData;
  private int mImageSize;
  /**
   * Membership is checked with List.contains, so ProductHistory.equals decides whether two entries
   * are the same product; setData does not reset this list.
   */
  private ArrayList<ProductHistory> mGAPingedProductList; // Array of already GA pinged products

  private Listener mListener;

  public ProductRecentlyHorizontalAdapter(Context context) {
    mContext = context;
    mGAPingedProductList = new ArrayList<>();
  }

  public int getCount() {
    return (mData == null ? 0 : mData.size());
  }

  public Object getItem(int pos) {
    return null;
  }

  public long getItemId(int pos) {
    return pos;
  }

  public View getView(final int pos, View v, ViewGroup viewGroup) {

    // A reused view without a tag gets no holder, so a fresh cell is inflated instead.
    if (v == null || v.getTag() == null) {
      // The Context is cast to Activity to get its layout inflater, so the adapter must be created
      // with an Activity.
      v = ((Activity) mContext).getLayoutInflater()
          .inflate(R.layout.element_product_recently_horizontal_listview_cell, viewGroup, false);

      ViewHolder viewHolder = new ViewHolder();
      viewHolder.layout = v.findViewById(R.id.llLayout);
      viewHolder.image = v.findViewById(R.id.ivImage);
      viewHolder.storeNameText = v.findViewById(R.id.tvStoreName);
      viewHolder.nameText = v.findViewById(R.id.tvName);

      // Make the image square
      viewHolder.image.getLayoutParams().width = mImageSize;
      viewHolder.image.getLayoutParams().height = mImageSize;

      v.setTag(viewHolder);
    }

    try {
      ViewHolder viewHolder = ((ViewHolder) v.getTag());
      final ProductHistory data = mData.get(pos);
      String imgUrl = OCCUtils.getImageLink(data.imageUrl);

      // The image URL is kept in the image's tag, so binding the same product again into a reused
      // cell skips reloading the image.
      if (viewHolder.image.getTag() == null || !(imgUrl.equals(viewHolder.image.getTag()))) {
        viewHolder.image.setTag(imgUrl);
        HKTVImageUtils.loadImageForSkuThumbnail(data.id, imgUrl, viewHolder.image);
      }

      viewHolder.storeNameText.setText(data.brandName);
      viewHolder.nameText.setText(data.name);

      viewHolder.layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
              if (mListener != null) {
                mListener.onProductClick(data, pos);
              }
        }
      });

      // getView runs on every rebind and scroll, so the once-only rule is enforced inside
      // pingProductImpress.
      pingProductImpress(data, pos);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return v;
  }

  public void setData(List<ProductHistory> data) {
    // Copies the caller's list, so later changes to it do not reach the adapter; null leaves the
    // adapter empty.
    mData = (data != null ? new ArrayList<ProductHistory>(data) : data);
  }

  public void setImageSize(int imageSize) {
    mImageSize = imageSize;
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  private void pingProductImpress(ProductHistory data, int pos) {
    // Nothing is recorded while no listener is set, so those products are still reported once a
    // listener is attached and they are bound again.
    if (mListener != null && data != null && !mGAPingedProductList.contains(data)) {
      mListener.onProductImpress(data, pos);
      mGAPingedProductList.add(data);
    }
  }

  public interface Listener {
    void onProductClick(ProductHistory data, int pos);
    void onProductImpress(ProductHistory data, int pos);
  }

  private static class ViewHolder {
    public View layout;
    public SquareWidthImageView image;
    public HKTVTextView storeNameText;
    public HKTVTextView nameText;
  }
}
