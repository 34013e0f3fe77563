/*
 * Shows personal-price products in a two-row horizontal grid, passes product and add-to-cart
 * clicks to a PersonalPriceListener, and asks that listener for more data. Each batch passed to
 * setPersonalPriceViewData is added to an accumulated list and then handed on its own to the
 * adapter. A posted check then asks for more if the row does not yet overflow its width. Scrolling
 * separately asks for more once the last visible item is near the end. The listener may be set at
 * any time, and every callback is skipped while it is null.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceProductsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExploreHubPersonalPriceView extends LinearLayout {
    private List<PersonalPriceProduct> mData = new ArrayList<>();
    private RecyclerView personalPriceProducts;
    private GridLayoutManager mGridLayoutManager;
    private PersonalPriceProductsAdapter mPersonalPriceProductsAdapter;
    private PersonalPriceListener mListener;

    public ExploreHubPersonalPriceView(Context context) {
        super(context);
        init(context);
    }

    public ExploreHubPersonalPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExploreHubPersonalPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ExploreHubPersonalPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after the next layout pass via post, so canScrollHorizontally sees the newly bound
     * items. If nothing lies past the right edge, for example four products filling only two
     * columns of a wider row, the listener is asked for more.
     */
    private void checkRequiredLoadMore () {
        personalPriceProducts.post(() -> {
            boolean isRecyclerViewFullyBound = !personalPriceProducts.canScrollHorizontally(1);

            //Call LoadMore Request if RecyclerViewFullyBound
            if(mListener != null && isRecyclerViewFullyBound)
                mListener.onRequestLoadMore();
        });
    }

    private void init(Context context) {
        inflate(context, R.layout.element_personal_price_view, this);
        personalPriceProducts = findViewById(R.id.rvPersonalPriceProducts);
        // Two rows laid out horizontally, so items fill each column top to bottom before moving
        // right, and positions advance two per column.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        personalPriceProducts.setLayoutManager(mGridLayoutManager);
        mPersonalPriceProductsAdapter = new PersonalPriceProductsAdapter(getContext(), new PersonalPriceProductsAdapter.PersonalPriceProductClickListener() {
            @Override
            public void onAddToCartClick() {
                if(mListener != null)
                    mListener.onAddToCartClick();
            }

            @Override
            public void onProductClick(OCCProduct product) {
                // Null products are dropped here, so the listener only ever receives a non-null
                // product.
                if(mListener != null && product != null)
                    mListener.onProductClick(product);
            }
        });
        personalPriceProducts.setAdapter(mPersonalPriceProductsAdapter);

        personalPriceProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll callback while the last visible position is within 25 of
                // the end, for example at position 35 or more with 60 items. With fewer than 25
                // items the threshold is negative, so any scroll fires it.
                if(mListener != null && mGridLayoutManager != null && mGridLayoutManager.findLastVisibleItemPosition() >= mPersonalPriceProductsAdapter.getItemCount() - 25)
                    mListener.onScrollLoadMore();
            }
        });
    }

    private void updateView(List<PersonalPriceProduct> list) {
        if(mPersonalPriceProductsAdapter != null)
            mPersonalPriceProductsAdapter.setProducts(list);

        checkRequiredLoadMore();
    }

    public int getDataSize() {
        // Counts all accumulated items, not just the last batch given to the adapter.
        return mData == null ? 0 : mData.size();
    }

    public void setListener(PersonalPriceListener listener) {
        mListener = listener;
    }

    /**
     * Appends when mData already holds items; otherwise it copies the list, so later changes to
     * the caller's list do not reach mData.
     */
    public void setPersonalPriceViewData(List<PersonalPriceProduct> list) {
        if (mData != null && !mData.isEmpty()) {
            mData.addAll(list);
        } else {
            mData = new ArrayList<>(list);
        }
        updateView(list);
    }

    /**
     * =================================================================================================================
     * Interface
     * =================================================================================================================
     */
    public interface PersonalPriceListener extends PersonalPricePaginationListener {
        void onProductClick(OCCProduct product);

        void onAddToCartClick();
    }
}
