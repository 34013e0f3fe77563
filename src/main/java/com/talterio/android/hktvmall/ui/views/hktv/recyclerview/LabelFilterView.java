/*
 * Shows a horizontal row of filter items backed by a LabelFilterAdapter. Every constructor calls
 * init, which inflates the layout into this view, finds the RecyclerView and gives it a horizontal
 * LinearLayoutManager and a new adapter. Later, update copies the caller's list and hands it,
 * together with the click listener, to that adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.ui.adapters.LabelFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabelFilterView extends LinearLayout{

    private String TAG = "LabelFilterView";

    /**
     * List for label filter
     */
    private List<AlgoliaFilterItem> mLabelFilterBeanList;

    /**
     * Root Layout
     */
    private LinearLayout llRoot;

    /**
     * RecyclerView
     */
    private RecyclerView rvLabelFilterSingleSelection;

    /**
     * Adapter for label filter
     */
    private LabelFilterAdapter mLabelFilterAdapter;

    public LabelFilterView(Context context) {
        super(context);
        init();
    }

    public LabelFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_label_and_region_filter, this, true);
        llRoot = findViewById(R.id.llRoot);
        rvLabelFilterSingleSelection = findViewById(R.id.rvLabelFilterSingleSelection);
        rvLabelFilterSingleSelection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off, so drags in this row are not passed on to an enclosing
        // scrolling parent.
        rvLabelFilterSingleSelection.setNestedScrollingEnabled(false);
        mLabelFilterAdapter = new LabelFilterAdapter();
        rvLabelFilterSingleSelection.setAdapter(mLabelFilterAdapter);
    }

    /**
     * A null list leaves the view unchanged. The copy reaches the adapter only when a listener is
     * also given; with a null listener it is stored in mLabelFilterBeanList, but the adapter keeps
     * showing its previous data.
     */
    public void update(List<AlgoliaFilterItem> labelFilterBeanList, LabelFilterAdapter.OnFilterClickListener onFilterClickListener) {
        if (labelFilterBeanList == null) {
            return;
        }

        // The copy keeps later additions or removals in the caller's list from changing what this
        // view holds.
        mLabelFilterBeanList = new ArrayList<>(labelFilterBeanList);

        if (onFilterClickListener != null && mLabelFilterAdapter != null) {
            mLabelFilterAdapter.setOnFilterClickListener(onFilterClickListener);
            mLabelFilterAdapter.setDataList(mLabelFilterBeanList);
        }

    }

}
