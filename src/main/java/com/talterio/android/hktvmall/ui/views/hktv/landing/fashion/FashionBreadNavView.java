/*
 * Shows at most three categories as a horizontal strip of text cells and highlights the cell whose
 * code matches the selected code. setCategoryList copies the given categories into mCategoryList.
 * The inner adapter reads that list for both its count and its bindings. setSelectedCategoryCode
 * stores the code, rebinds the strip, refreshes the old and new highlighted cells and scrolls to
 * the new one. A tap on a cell first reports its position to the registered listener and then
 * selects that cell's code, so the listener runs before the highlight moves.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FashionBreadNavView extends FrameLayout {
    /**
     * Caps the adapter's item count, so categories after the third stay in mCategoryList but are
     * never bound or searched.
     */
    private static final int FASHION_CATE_BREAD_MAX = 3;

    private BreadNavAdapter mBreadNavAdapter;
    private RecyclerView mBreadNavRecyclerView;
    private RecyclerOnItemClickListener mOnItemClickListener;

    /**
     * Owned list that the adapter reads directly; its contents change only through
     * setCategoryList.
     */
    private List<FashionLandingV2.MainCat> mCategoryList = new ArrayList<>();
    /**
     * Compared case-insensitively with each mainCatCode; null highlights no cell and makes the
     * scroll target 0.
     */
    private String mSelectedCategoryCode;
    /**
     * Cell to refresh on the next selection so its old highlight can be cleared; starts at 0.
     */
    private int mLastSelectedPosition;



    public FashionBreadNavView(@NonNull Context context) {
        super(context);
        init();
    }

    public FashionBreadNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionBreadNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_bread_nav, this, true);

        mBreadNavRecyclerView = findViewById(R.id.rvBreadNav);
        mBreadNavRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBreadNavRecyclerView.setNestedScrollingEnabled(false);

        mBreadNavAdapter = new BreadNavAdapter();
        mBreadNavRecyclerView.setAdapter(mBreadNavAdapter);
    }

    public void setCategoryList(List<FashionLandingV2.MainCat> categoryList) {
        // Clearing first means a null argument leaves the strip empty instead of keeping the old
        // categories.
        mCategoryList.clear();
        if (categoryList != null) {
            mCategoryList.addAll(categoryList);
        }
        mBreadNavAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedCategoryCode(String code) {
        mSelectedCategoryCode = code;

        // With no items, only the code is stored; the next bind reads it from
        // mSelectedCategoryCode.
        if(mBreadNavAdapter != null && mBreadNavAdapter.getItemCount() > 0) {
            mBreadNavAdapter.notifyDataSetChanged();
            // search backwards for the selected code; fall back to the first item
            int target = mBreadNavAdapter.getItemCount() - 1;
            // Example: with codes A, B, C and the code "b", target goes from 2 to 1 and stops;
            // with "x" it falls to -1 and is then reset to 0.
            while (target >= 0 && mSelectedCategoryCode != null){
                FashionLandingV2.MainCat cat = mCategoryList.get(target);
                if(cat == null || cat.mainCatCode == null || !cat.mainCatCode.equalsIgnoreCase(mSelectedCategoryCode)){
                    --target;
                } else {
                    break;
                }
            }
            if(target < 0 || mSelectedCategoryCode == null){
                target = 0;
            }
            // Refreshes the previously and newly selected cells, then stores target so the next
            // call can refresh it.
            mBreadNavAdapter.notifyItemChanged(mLastSelectedPosition);
            mBreadNavAdapter.notifyItemChanged(target);
            mLastSelectedPosition = target;
            mBreadNavRecyclerView.scrollToPosition(target);
        }
    }

    /**
     * Holds no data of its own and reads the outer view's list, selected code and listener.
     */
    private class BreadNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Example: five categories give three cells, two categories give two.
            return Math.min(FASHION_CATE_BREAD_MAX, mCategoryList.size());
        }



        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View itemView = layoutInflater.inflate(R.layout.element_fashion_landing_bread_nav_cell, parent, false);

            // Width wraps each cell to its title while the height fills the strip.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);

            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tvCategoryTitle);

            FashionLandingV2.MainCat mainCat = mCategoryList.get(position);
            tvTitle.setText(mainCat.mainCatName);

            // A category with a null mainCatCode is never marked selected, like the null-tolerant
            // search in setSelectedCategoryCode.
            tvTitle.setSelected(mainCat.mainCatCode != null && mainCat.mainCatCode.equalsIgnoreCase(mSelectedCategoryCode));

            // Built on each bind, so it keeps the position that this bind received.
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(position, v);
                    }
                    // Runs after the outer listener, so that listener sees the click before the
                    // highlight changes.
                    setSelectedCategoryCode(mCategoryList.get(position).mainCatCode);
                }
            });
        }
    }
}
