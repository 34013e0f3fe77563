/*
 * Shows hot categories as one horizontally scrolling row, sized so that about four and a half
 * cards fit across the screen. setHotCategoryList stores the list. updateView then hides the view
 * for a null or empty list, and otherwise hands the list to the adapter. Item clicks are forwarded
 * to the listener with no scrolling. updateSelectPosition jumps the row to a position and then
 * marks that position selected in the adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PPPHotCategoryViewHorizontal extends FrameLayout {
    private List<PersonalPriceHotCategory> hotCategoryList = new ArrayList<>();
    private PersonalPriceHotCategoryAdapter mAdapter;
    private RecyclerView recyclerView;
    PersonalPriceStreetListener listener;
    /**
     * A single span in a horizontal grid gives exactly one row of cards.
     */
    private int SPAN_COUNT = 1; // For horizontal only single row
    private boolean isExpanded = false;
    private GridLayoutManager layoutManager;

    public PPPHotCategoryViewHorizontal(Context context) {
        super(context);
        init(context);
    }

    public PPPHotCategoryViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPPHotCategoryViewHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PPPHotCategoryViewHorizontal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ppp_hot_cat_horizontal, this, true);
        recyclerView = findViewById(R.id.rvHotCategory);

        // Creates layoutManager and fixes the height before the adapter is attached. The height
        // depends only on screen size, never on the list, so it is set once here.
        setOrientation(context);
        mAdapter = new PersonalPriceHotCategoryAdapter(context, RecyclerView.HORIZONTAL, new PersonalPriceHotCategoryAdapter.PersonalPriceHotCategoryListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onHotCatItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets a zero left offset, so the row starts flush and
                // every later card has a 12dp gap before it.
                int itemPosition = parent.getChildAdapterPosition(view);
                int spacingEnd = ScreenUtils.dpToPx(12);
                if (itemPosition == 0) {
                    // No spacing before the first item
                    outRect.left = 0;
                } else {
                    outRect.left = spacingEnd;
                }
            }
        });
    }

    /**
     * Puts the given position at the start edge with zero offset. It does nothing unless the
     * manager is a GridLayoutManager.
     */
    public void scrollToPositionLeftAligned(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        }
    }

    private void setOrientation(Context context) {
        layoutManager = new GridLayoutManager(context, SPAN_COUNT, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        toggleRecyclerViewHeight();
    }

    private void toggleRecyclerViewHeight() {
        // Example: if dpToPx(12) is 36 on a 1080-wide screen, itemMargin is 162 and width is (1080
        // - 162) / 4.5 = 204. Integer math then gives a height of 1224 / 5 = 244.
        int itemMargin = (int) (ScreenUtils.dpToPx(12) * 4.5f);
        int width = (int) ((ScreenUtils.getScreenWidth() - itemMargin) / 4.5f); // 4.5 items visible, 12dp spacing between items
        int height = width * 6 / 5;
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Adds two times dpToPx(20) of extra height on top of the card height.
        params.height = height + (ScreenUtils.dpToPx(20) * 2);
        recyclerView.setLayoutParams(params);
    }

    private void updateView() {
        if (this.hotCategoryList == null || this.hotCategoryList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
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
        this.listener = listener;
    }

    public void updateSelectPosition(int position) {
        // A negative position skips the scroll but is still passed to the adapter below.
        if (layoutManager != null && position >= 0) {
            layoutManager.scrollToPosition(position);
        }
        if (recyclerView != null) {
            // Posted, so the selection is applied after this call returns, following the scroll
            // requested above.
            recyclerView.post(() -> {
                if (mAdapter != null) {
                    mAdapter.setSelectedPosition(position);
                }
            });
        }
    }
}
