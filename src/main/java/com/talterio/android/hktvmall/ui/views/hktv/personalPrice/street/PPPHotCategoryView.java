/*
 * Lays out hot categories as a four-column vertical grid. The grid is shown collapsed to at most
 * two rows, and a button expands it into a taller area that can scroll. setHotCategoryList stores
 * the list, and updateView then sets visibility, shows the expand button, resizes the grid and
 * passes the list to the adapter. toggleRecyclerViewHeight reads the stored list's size, so the
 * list must be assigned before any resize. Item clicks are reported to the listener and then
 * scroll the tapped row to the top.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NoInterceptRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PPPHotCategoryView extends FrameLayout {
    /**
     * Starts empty rather than null, so the height pass during init counts zero rows and gives the
     * grid zero height until data arrives.
     */
    private List<PersonalPriceHotCategory> hotCategoryList = new ArrayList<>();
    private PersonalPriceHotCategoryAdapter mAdapter;
    private NoInterceptRecyclerView recyclerView;
    private MaterialCardView expandButton;
    private TextView tvSeeAll;
    private ImageView ivArrow;
    private boolean isExpanded = false;
    /**
     * Read at click time, so it can be set after init; while it is null, clicks still scroll but
     * are not reported.
     */
    PersonalPriceStreetListener mListener;
    public static final int SPAN_COUNT = 4; // 4 items per row
    public static final int MIN_ROW = 2; // Rows shown when collapsed
    private GridLayoutManager layoutManager;

    public PPPHotCategoryView(Context context) {
        super(context);
        init(context);
    }

    public PPPHotCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPPHotCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PPPHotCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ppp_hot_cat, this, true);
        recyclerView = findViewById(R.id.rvHotCategory);
        expandButton = findViewById(R.id.expandButton);
        tvSeeAll = findViewById(R.id.tvSeeAll);
        ivArrow = findViewById(R.id.ivArrow);

        // Must run before the adapter is created, because it builds layoutManager, which the click
        // handler and toggleRecyclerViewHeight both use.
        setOrientation(context);
        mAdapter = new PersonalPriceHotCategoryAdapter(context, RecyclerView.VERTICAL, new PersonalPriceHotCategoryAdapter.PersonalPriceHotCategoryListener() {
            @Override
            public void onItemClick(int position) {
                if (mListener != null) {
                    mListener.onHotCatItemClick(position);
                }

                if (recyclerView == null) {
                    return;
                }

                // 4 + 4 items if count > 8
                if (mAdapter.getItemCount() > SPAN_COUNT * MIN_ROW) {
                    // Integer division rounds down to the first cell of the row: position 9 gives
                    // 9 / 4 * 4 = 8. This only runs with more than eight items, which is more than
                    // the two collapsed rows can hold.
                    int targetPosition = position / SPAN_COUNT * SPAN_COUNT; // Get grid row first position
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START; // Align the row to the top
                        }
                        };
                    smoothScroller.setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        final int itemMargin = (int) getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, itemMargin, 0));

        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                if (recyclerView != null) {
                    // Returns to the first item, so that after collapsing, the first two rows are
                    // the ones in view.
                    recyclerView.scrollToPosition(0);
                }

                updateExpandButton();
                toggleRecyclerViewHeight();
            }
        });
    }

    private void setOrientation(Context context) {
        layoutManager = new ToggleableScrollGridLayoutManager(context, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        toggleRecyclerViewHeight();
    }

    /**
     * Each cell gets a quarter of the width left after five margins and is 6/5 as tall as it is
     * wide. Collapsed shows up to two rows, expanded up to three and a half. With width 1080 and
     * margin 16, a cell is (1080 - 80) / 4 = 250 wide and 300 tall. Ten items collapsed give
     * min(3, 2) = 2 rows, so 600 + 32 = 632. Twenty items expanded give 3.5 rows, so 1050 + 56 =
     * 1106.
     */
    private void toggleRecyclerViewHeight() {
        int itemMargin = (int) getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
        double width = (ScreenUtils.getScreenWidth() - itemMargin * (SPAN_COUNT + 1)) / (double) SPAN_COUNT; // Spacing on both edges and between items
        double height = width * 6.0 / 5.0;
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        double expandStateRows = Math.min(Math.ceil(hotCategoryList.size() / (double) SPAN_COUNT), MIN_ROW);
        if (isExpanded) {
            expandStateRows = Math.min(Math.ceil(hotCategoryList.size() / (double) SPAN_COUNT), MIN_ROW + 1.5);
            // Interception and scrolling are switched together, both on only while expanded.
            recyclerView.setShouldIntercept(true);
            ((ToggleableScrollGridLayoutManager) layoutManager).setScrollEnabled(true); // Enable scroll when expanded
        } else {
            recyclerView.setShouldIntercept(false);
            ((ToggleableScrollGridLayoutManager) layoutManager).setScrollEnabled(false); // Disable scroll when collapsed
        }
        // The margin term is cast to int before the add, so Math.ceil rounds up only the
        // fractional cell height.
        params.height = (int) Math.ceil((height * expandStateRows) + (int) (itemMargin * expandStateRows));
        recyclerView.setLayoutParams(params);
    }

    private void updateExpandButton() {
        if (isExpanded) {
            if (ivArrow != null) {
                ivArrow.setRotation(180);
            }
            if (tvSeeAll != null) {
                tvSeeAll.setText(getResources().getText(R.string.ppp_street_hot_categories_collapse_all));
            }
        } else {
            if (ivArrow != null) {
                ivArrow.setRotation(0);
            }
            if (tvSeeAll != null) {
                tvSeeAll.setText(getResources().getText(R.string.ppp_street_hot_categories_expand_all));
            }
        }
    }

    /**
     * The expand button appears only above eight items. isExpanded is kept across new lists.
     */
    private void updateView() {
        if (this.hotCategoryList == null || this.hotCategoryList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            if (hotCategoryList.size() > SPAN_COUNT * MIN_ROW) {
                expandButton.setVisibility(View.VISIBLE);
            } else {
                expandButton.setVisibility(View.GONE);
            }

            toggleRecyclerViewHeight(); // modify the height

            if (mAdapter != null) {
                mAdapter.setHotCategoryList(hotCategoryList);
            }
            setVisibility(View.VISIBLE);
        }
    }

    public void setHotCategoryList(List<PersonalPriceHotCategory> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
        updateView();
    }

    public void setListener(PersonalPriceStreetListener listener) {
        this.mListener = listener;
    }

    /**
     * The adapter update is deferred with post, so it runs on a later turn of the view's message
     * queue. Nothing is scrolled here.
     */
    public void updateSelectPosition(int position) {
        if (recyclerView != null) {
            recyclerView.post(() -> {
                if (mAdapter != null) {
                    mAdapter.setSelectedPosition(position);
                }
            });
        }
    }

    // Custom GridLayoutManager that can toggle scrolling
    public static class ToggleableScrollGridLayoutManager extends GridLayoutManager {
        /**
         * setOrientation applies the collapsed state during init, so scrolling starts off despite
         * this default.
         */
        private boolean isScrollEnabled = true;

        public ToggleableScrollGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            // Only allow scrolling if both super allows it AND our custom flag is true
            return isScrollEnabled && super.canScrollVertically();
        }

        public void setScrollEnabled(boolean enabled) {
    		this.isScrollEnabled = enabled;
		}
    }
}
