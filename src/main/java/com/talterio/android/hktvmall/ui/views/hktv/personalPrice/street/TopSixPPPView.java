/*
 * Shows personal-price products as cards in a three-column grid over a background frame whose
 * color can be changed. setProducts stores the list. updateView hides the view when the list is
 * null or empty; otherwise it shows the view and gives the list to the adapter in TOP_SIX mode.
 * Product clicks are forwarded to the listener set through setListener, and add-to-cart clicks are
 * not passed on.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceTopCardsAdapter;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceProductClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TopSixPPPView extends FrameLayout {
    private FrameLayout flBackground;
    private List<PersonalPriceProduct> mProducts = new ArrayList<>();
    private PersonalPriceTopCardsAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Read when a product is clicked, so it can be set after construction. With no listener,
     * product clicks have no effect here.
     */
    private PersonalPriceProductClickListener mListener;
    public TopSixPPPView(Context context) {
        super(context);
        init(context);
    }

    public TopSixPPPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopSixPPPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TopSixPPPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_top_six, this, true);
        recyclerView = findViewById(R.id.topSixRecycler);
        flBackground = findViewById(R.id.flAltBackground);

        // The span count of 3 is repeated in the spacing decoration below, and the two values are
        // kept equal by hand.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new PersonalPriceTopCardsAdapter(context, PersonalPriceTopCardsAdapter.DisplayMode.TOP_SIX, new PersonalPriceTopCardsAdapter.PersonalPriceProductClickListener() {
            @Override
            public void onProductClick(OCCProduct product) {
                if (mListener != null) {
                    mListener.onProductClick(product);
                }
            }

            @Override
            public void onAddToCartClick() {

            }

        });
        recyclerView.setAdapter(mAdapter);
        // getDimension returns pixels as a float, and the cast truncates, so for example 16.5
        // becomes 16.
        final int itemMargin = (int) getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                itemMargin,
                0));
    }

    private void updateView() {
        if (mProducts == null || mProducts.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.setData(mProducts);
            }
        }
    }

    /**
     * Takes a packed ARGB color int, not a resource id. It has an effect only if the layout
     * contains flAltBackground.
     */
    public void setAltBackground(int color) {
        if (flBackground != null) {
            flBackground.setBackgroundColor(color);
        }
    }

    public void setProducts(List<PersonalPriceProduct> products) {
        // Stores the caller's list reference as given. A null or empty list hides the whole view.
        this.mProducts = products;
        updateView();
    }

    public void setListener(PersonalPriceProductClickListener listener) {
        mListener = listener;
    }
}
