/*
 * Shows review collections in a horizontal list for the housewares landing page, with a more link.
 * initial creates the adapter once in housewares mode, and setData swaps in a new list and
 * notifies the adapter. Product and review taps from the adapter, and more taps, go to the
 * registered Listener, which is read at tap time and may be absent. pingProductImpress reports the
 * products of the current list as one analytics impression event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class ReviewView extends LinearLayout {

  private LayoutInflater mInflater;
  private HListView mListView;
  private View mMore;
  private LandingCommonReviewAdapter mAdapter;
  private List<ProductReviewCollection> mList;
  private Listener mListener;
  private Context mContext;

  public ReviewView(Context context) {
    super(context);
    mContext = context;
    initial();
  }

  public ReviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initial();
  }

  public ReviewView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    initial();
  }

  /**
   * Static accessor so the adapter listener reads the current listener when a tap happens. A
   * listener set after construction therefore still receives events.
   */
  static Listener getListener(ReviewView reviewView) {
    return reviewView.mListener;
  }

  private void initial() {
    mInflater = LayoutInflater.from(mContext);
    View root = mInflater
        .inflate(R.layout.element_housewares_landing_reviewview, this, true);

    mMore = root.findViewById(R.id.llMore);
    mListView = (HListView) root.findViewById(R.id.hlvReview);
    mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_HOUSEWARES);
    mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
      @Override
      public void onProductClick(OCCProduct product, int position) {
        if (getListener(ReviewView.this) != null) {
          getListener(ReviewView.this).onProductClick(product, position);
        }
      }

      @Override
      public void onReviewClick(OCCProduct product, ProductReview review, int position) {
        if (getListener(ReviewView.this) != null) {
          getListener(ReviewView.this).onReviewClick(product, review, position);
        }
      }
    });
    mListView.setAdapter(mAdapter);
    mMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onMoreClick();
        }
      }
    });
  }

  /**
   * Replaces the adapter's data and makes the list rebind its rows.
   */
  private void updateReviews() {
    mAdapter.setData(mList);
    mAdapter.notifyDataSetChanged();
  }

  public interface Listener {

    void onMoreClick();

    void onProductClick(OCCProduct data, int position);

    void onReviewClick(OCCProduct data, ProductReview review, int position);
  }

  /**
   * Collects each collection's product in list order and sends them in one impression event with
   * list name "comment" and screen name "housewares". setData must run first, because iterating a
   * null list throws NullPointerException.
   */
  public void pingProductImpress() {
    List<OCCProduct> productList = new ArrayList<>();
    for (ProductReviewCollection productReview : mList) {
      productList.add(productReview.product);
    }

    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment").setProductListNameScreenName("housewares")
    .addProducts(productList.toArray(new OCCProduct[0])).ping(getContext());
  }

  /**
   * Keeps the caller's list and refreshes the adapter straight away.
   */
  public void setData(List<ProductReviewCollection> data) {
    mList = data;
    updateReviews();
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }
}
