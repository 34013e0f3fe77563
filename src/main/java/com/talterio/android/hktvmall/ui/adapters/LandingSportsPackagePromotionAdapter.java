/*
 * Feeds up to 14 threshold promotions into a RecyclerView. Each cell shows the promotion name in
 * bold and either one large product image or a grid of up to four images. Callers supply the data
 * list, click listener, GA ping listener and tab name through setters. setData does not notify the
 * adapter, so the caller must trigger a refresh. onBindViewHolder fills the cell and then reports
 * a view impression for each promotion not yet in mGAPingedDataList. Taps reach the Listener
 * through the holder's itemClick, which fetches the item again by adapter position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class LandingSportsPackagePromotionAdapter
    extends RecyclerView.Adapter<LandingSportsPackagePromotionAdapter.ViewHolder> {

  private static final String TAG = "LandingSportsPackagePromotionAdapter";

  /**
   * Held by reference, not copied. It may be null, which getItemCount and getItem treat as an
   * empty list.
   */
  private List<ThresholdPromotion> mData;
  /**
   * Promotions already reported as viewed. The list is never cleared, not even by setData, so
   * scrolling back to a cell or rebinding it sends no second ping.
   */
  private List<ThresholdPromotion> mGAPingedDataList = new ArrayList<>();
  private Listener mListener;
  private RequestGaPingListener mRequestGaPingListener;
  /**
   * Appended to the GA box name. If it is never set, Java string concatenation produces
   * "mixnmatch_box_null".
   */
  private String mTabName;

  public interface Listener {

    void onMinAndMatchClick(ThresholdPromotion data, int position);
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.llImageRow1)
    protected View imageRow1;
    @BindView(R.id.llImageRow2)
    protected View imageRow2;
    @BindView(R.id.ivImageSingle)
    protected ImageView imageSingle;
    @BindView(R.id.ivImage1)
    protected ImageView image1;
    @BindView(R.id.ivImage2)
    protected ImageView image2;
    @BindView(R.id.ivImage3)
    protected ImageView image3;
    @BindView(R.id.ivImage4)
    protected ImageView image4;
    @BindView(R.id.tvTitle)
    protected HKTVTextView title;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    @OnClick(R.id.llLayout)
    protected void itemClick() {

      // getAdapterPosition can be NO_POSITION (-1) during layout changes; getItem returns null
      // for negative or too-large positions.
      ThresholdPromotion data = getItem(getAdapterPosition());

      if (null != mListener && null != data) {
        mListener.onMinAndMatchClick(data, getAdapterPosition());
      }
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // viewType here is the layout resource id returned by getItemViewType, so it can be inflated
    // directly.
    View view = inflater.inflate(viewType, parent, false);

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

    // Any exception during binding is logged and swallowed, for example when products is null. In
    // that case a recycled cell keeps whatever it showed before.
    try {
      ThresholdPromotion data = getItem(position);

      if (data == null) {
        return;
      }

      viewHolder.title.setText(String.format("<b>%s</b>", data.name));

      // Exactly one product uses the large single image. Zero products, or two or more, use the
      // four-slot grid; with zero products all four slots stay invisible.
      if (data.products.size() == 1) {
        viewHolder.imageSingle.setVisibility(View.VISIBLE);
        viewHolder.imageRow1.setVisibility(View.GONE);
        viewHolder.imageRow2.setVisibility(View.GONE);

        String imageUrl = OCCUtils.getImageLink(data.products.get(0).image);

        // The image URL is stored as the view's tag. A recycled view already tagged with the same
        // URL skips the reload; a missing or different tag triggers a new load.
        if (viewHolder.imageSingle.getTag() == null || !imageUrl.equals(
            viewHolder.imageSingle.getTag())) {
          viewHolder.imageSingle.setTag(imageUrl);
          HKTVImageUtils.loadImage(imageUrl, viewHolder.imageSingle);
        }
      } else {
        viewHolder.imageSingle.setVisibility(View.GONE);
        viewHolder.imageRow1.setVisibility(View.VISIBLE);
        viewHolder.imageRow2.setVisibility(View.VISIBLE);

        ImageView[] imageViews = {
            viewHolder.image1,
            viewHolder.image2,
            viewHolder.image3,
            viewHolder.image4};

        // All slots are hidden first so that a recycled holder that showed more products does not
        // keep stale images visible.
        for (int i = 0; i < imageViews.length; i++) {
          imageViews[i].setVisibility(View.INVISIBLE);
        }

        // At most four products are shown. For example, six products fill slots 0 to 3 and the
        // other two are dropped. Two products fill slots 0 and 1, while slots 2 and 3 stay
        // invisible but still take up space.
        for (int i = 0; i < data.products.size() && i < imageViews.length; i++) {
          String imageUrl = OCCUtils.getImageLink(data.products.get(i).image);

          if (imageViews[i].getTag() == null || !imageUrl.equals(imageViews[i].getTag())) {
            imageViews[i].setTag(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, imageViews[i]);
          }
          imageViews[i].setVisibility(View.VISIBLE);
        }
      }
      // Runs only after a successful bind, so an exception above also skips the impression.
      pingPromoImpression(data, position);
    } catch (Exception e) {
      LogUtils.e(TAG, "error", e);
    }
  }

  @Override
  public int getItemCount() {
    // Caps the list at 14 cells, so 20 promotions display only the first 14. getItem still accepts
    // positions beyond that cap.
    return (mData == null) ? 0 : Math.min(mData.size(), 14);
  }

  public ThresholdPromotion getItem(int position) {
    ThresholdPromotion response = null;
    // Negative positions, including NO_POSITION, and positions past the end return null instead of
    // throwing.
    if (mData != null && position >= 0 && position < mData.size()) {
      response = mData.get(position);
    }
    return response;
  }

  @Override
  public int getItemViewType(int viewType) {
    return R.layout.element_sports_landing_listview_mixandmatchpromotion_listview_cell;
  }

  public void setData(List<ThresholdPromotion> data) {
    // The adapter is not notified here, so the caller must refresh it for the new list to appear.
    mData = data;
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
    mRequestGaPingListener = requestGaPingListener;
  }

  public void setTabName(String tabName) {
    mTabName = tabName;
  }

  private void pingPromoImpression(ThresholdPromotion data, int position) {
    // A ping is sent only when a listener is set and contains, which relies on
    // ThresholdPromotion's equals, does not find the promotion.
    if(mRequestGaPingListener != null && data != null && mGAPingedDataList !=null
        && !mGAPingedDataList.contains(data)) {
      String boxName = "mixnmatch_box_" + mTabName;
      // The promotion is reported with its code and name, each falling back to NA through
      // getFirstNonEmptyString, and with its position as text; position 3 is sent as "3".
      mRequestGaPingListener.onRequestEcommPromoPing(
          GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, boxName)
              .addPromotion(StringUtils.getFirstNonEmptyString(data.code, "NA"),
                  StringUtils.getFirstNonEmptyString(data.name, "NA"),
                  String.valueOf(position)));
      // Recorded after the request so that later binds of the same promotion skip the ping.
      mGAPingedDataList.add(data);
    }
  }
}
