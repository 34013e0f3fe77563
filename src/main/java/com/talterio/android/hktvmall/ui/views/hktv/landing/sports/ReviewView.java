/*
 * Shows product reviews in a horizontal list on the sports landing page. setData() keeps the list
 * and hands it to the adapter, which draws the review cells. Product, review and "more" clicks are
 * forwarded to an optional listener, and pingProductImpress() sends one impression event for every
 * product in the kept list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class ReviewView extends LinearLayout {
    private Context mContext;
	private LayoutInflater mInflater;

	private View mMore;
	private HListView mListView;
	
	private LandingCommonReviewAdapter mAdapter;
	
	private Listener mListener;
	
	/**
	 * Set only by setData(); pingProductImpress() iterates it, so calling that before setData()
	 * throws a NullPointerException.
	 */
	private List<ProductReviewCollection> mList;
	
	public ReviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// mContext is assigned before initial() because the inflater and the adapter are built
		// from it; all three constructors keep this order.
		initial();
	}
	
	public ReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initial();
	}
	
	public ReviewView(Context context) {
		super(context);
		mContext = context;
		initial();
	}
	
	
	public void pingProductImpress() {
		ArrayList<OCCProduct> products = new ArrayList<>();
		// Collects one product per review collection in list order, so three collections give a
		// single ping carrying three products.
		for (ProductReviewCollection review : mList) {
			products.add(review.product);
		}

		GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment").setProductListNameScreenName("sports_and_travel").addProducts(products.toArray(new OCCProduct[products.size()])).ping(getContext());
	}

	// #############################
	// ## ########################
	// ## Public Methods
	// ## ########################
	// #############################
	public void setData(List<ProductReviewCollection> list) {
		// The list reference itself is kept and given to the adapter, so later changes made by the
		// caller are seen at the next refresh.
		mList = list;
		
		updateReviews();
	}
	
	
	// #############################
	// ## ########################
	// ## Initialisation
	// ## ########################
	// #############################
	private void initial() {
		mInflater = LayoutInflater.from(mContext);
		// Attaches the inflated layout to this view, so the more button and the list are found
		// inside it.
		View layout = mInflater.inflate(R.layout.element_sports_landing_reviewview, this, true);

		mMore = layout.findViewById(R.id.llMore);
		mListView = (HListView) layout.findViewById(R.id.hlvReview);
		
		mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_SPORTS);
		mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
			@Override
			public void onProductClick(OCCProduct product, int productItemIndex) {
				// Clicks are dropped silently when no listener has been set; the listener is read
				// at click time, so a later setListener() takes effect at once.
				if (mListener != null) {
					mListener.onProductClick(product, productItemIndex);
				}
			}

			@Override
			public void onReviewClick(OCCProduct product, ProductReview review, int productItemIndex) {

				if (mListener != null) {
					mListener.onReviewClick(product, review, productItemIndex);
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
	
	
	// #############################
	// ## ########################
	// ## Update Data
	// ## ########################
	// #############################
	private void updateReviews() {
		mAdapter.setData(mList);
		// The adapter is told its data changed after receiving the list, so the horizontal list
		// rebuilds its cells.
		mAdapter.notifyDataSetChanged();
	}
	
	
	// #############################
	// ## ########################
	// ## Listener
	// ## ########################
	// #############################
	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Implemented by the screen that hosts this view; productItemIndex comes from the adapter.
	 */
	public interface Listener {
		void onMoreClick();
		void onProductClick(OCCProduct product, int productItemIndex);
		void onReviewClick(OCCProduct product, ProductReview review, int productItemIndex);
	}
}
