/*
 * Shows a horizontal list of product reviews with a more button, and relays product, review and
 * more clicks to a Listener. initial inflates the layout and attaches a LandingCommonReviewAdapter
 * in finance mode. setData hands the review collections to that adapter. pingProductImpress logs
 * the products of the same collections as one impression event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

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

  /**
   * Kept from the constructor because initial uses it for inflation and to create the adapter.
   */
  private Context mContext;
  private LayoutInflater mInflater;

  private View mMore;

  private HListView mListView;

  private LandingCommonReviewAdapter mAdapter;

  private List<ProductReviewCollection> mList;

  private Listener mListener;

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

  public ReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initial();
  }

  private void initial(){
    mInflater = LayoutInflater.from(mContext);
    View rootView = mInflater.inflate(R.layout.element_finance_landing_reviewview, this, true);
    mMore = rootView.findViewById(R.id.llMore);
    mListView = (HListView) rootView.findViewById(R.id.hlvReview);

    mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_FINANCE);
    // The adapter's callbacks are forwarded unchanged and are dropped when no Listener has been
    // set.
    mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
      @Override
      public void onProductClick(OCCProduct product, int position) {
        if(mListener != null) {
          mListener.onProductClick(product, position);
        }
      }

      @Override
      public void onReviewClick(OCCProduct product, ProductReview review, int position) {
        if(mListener != null) {
          mListener.onReviewClick(product, review, position);
        }
      }
    });

    mListView.setAdapter(mAdapter);

    mMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mListener != null) {
          mListener.onMoreClick();
        }
      }
    });
  }

  /**
   * Stores the list so pingProductImpress can read it later, then refreshes the adapter.
   */
  public void setData(List<ProductReviewCollection> list) {
    mList = list;
    updateReviews();
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  private void updateReviews() {
    mAdapter.setData(mList);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Reads the list stored by setData and adds one product per collection in list order, so three
   * collections yield three products in a single event with list name "comment".
   */
  public void pingProductImpress() {

    List<OCCProduct> reviewProducts = new ArrayList<>();
    for(ProductReviewCollection review : mList){
      reviewProducts.add(review.product);
    }
    GTMUtils.ecommProductEventBuilder(
        GTMUtils.EcommAction.ProductImpress,
        "comment")
        .setProductListNameScreenName("insurance_and_finance")
        .addProducts(reviewProducts.toArray(new OCCProduct[reviewProducts.size()]))
        .ping(getContext());
  }

  public interface Listener {
    void onProductClick(OCCProduct product, int index);

    void onReviewClick(OCCProduct product, ProductReview review, int index);

    void onMoreClick();

  }

}
