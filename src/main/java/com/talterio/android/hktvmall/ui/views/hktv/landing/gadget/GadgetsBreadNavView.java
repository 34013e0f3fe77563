/*
 * Shows a horizontal, single-row strip of category titles and highlights the one whose code
 * matches the selected code, ignoring case. The caller supplies the categories through
 * setCategoryList and the selection through setSelectedCategoryCode. Tapping a cell first notifies
 * the caller's listener and then selects that cell's code. Selecting rebinds the cells, recolors
 * the match and scrolls it into view. The outer view and its inner adapter share the category
 * list, the selected code and the last selected position.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GadgetsBreadNavView extends FrameLayout {

    /**
     * At most this many categories are shown; further entries stay in the list but are never bound
     * or searched.
     */
    private static final int GADGETS_CATE_BREAD_MAX = 10;

    private RecyclerView mBreadNavRecyclerView;
    private BreadNavAdapter mBreadNavAdapter;

    private RecyclerOnItemClickListener mOnItemClickListener;
    /**
     * Owned by the view: setCategoryList copies the entries in, so later changes to the caller's
     * list do not reach the strip.
     */
    private List<GadgetsLandingData.MainCat> mCategoryList = new ArrayList<>();

    private String mSelectedCategoryCode;
    /**
     * The index that was last highlighted, so the next selection can rebind it; it starts at 0.
     */
    private int mLastSelectedPosition;


    public GadgetsBreadNavView(Context context) {
        super(context);
        init();
    }

    public GadgetsBreadNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GadgetsBreadNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Attaching to this view is what lets findViewById below find the RecyclerView.
        LayoutInflater.from(getContext()).inflate(R.layout.view_gadgets_landing_bread_nav,this, true);
        mBreadNavRecyclerView = findViewById(R.id.rvBreadNav);
        mBreadNavRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBreadNavRecyclerView.setNestedScrollingEnabled(false);
        mBreadNavAdapter = new BreadNavAdapter();
        mBreadNavRecyclerView.setAdapter(mBreadNavAdapter);
    }

    /**
     * A null list just clears the strip; the full refresh rebinds every cell against the current
     * selected code.
     */
    public void setCategoryList(List<GadgetsLandingData.MainCat> categoryList){
        mCategoryList.clear();
        if(categoryList!= null) {
            mCategoryList.addAll(categoryList);
        }
        mBreadNavAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Scans the visible entries from the last one back, so among duplicate codes the highest index
     * wins. With codes [A, B, a] and "A", the scan stops at index 2. With a null code, no match or
     * an empty strip, the position stays 0. On an empty strip the code is still stored, so a later
     * setCategoryList highlights it without scrolling.
     */
    public void setSelectedCategoryCode(String mainCatCode){

        mSelectedCategoryCode = mainCatCode;
        if(mBreadNavAdapter != null && mBreadNavAdapter.getItemCount() > 0) {
            mBreadNavAdapter.notifyDataSetChanged();

            // look for the category code and scroll to it
            int position = 0;
            for (int i = mBreadNavAdapter.getItemCount() - 1; i >= 0; i--) {
                if(mSelectedCategoryCode == null) {
                    break;
                }

                GadgetsLandingData.MainCat category = mCategoryList.get(i);
                if (category != null && category.mainCatCode != null
                        && category.mainCatCode.equalsIgnoreCase(mSelectedCategoryCode)) {
                    position = i;
                    break;
                }
            }
            // Rebinds both the previously selected cell and the new one, then records the new one
            // for the next change.
            mBreadNavAdapter.notifyItemChanged(mLastSelectedPosition);
            mBreadNavAdapter.notifyItemChanged(position);

            mLastSelectedPosition = position;

            mBreadNavRecyclerView.scrollToPosition(position);
        }
    }


    /**
     * Holds no data of its own; it reads the outer view's list and selected code directly.
     */
    private class BreadNavAdapter extends RecyclerView.Adapter {

        // region adapter interface

        BreadNavAdapter() {

        }

        @Override
        public int getItemCount() {
            return Math.min(GADGETS_CATE_BREAD_MAX, mCategoryList.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView textView = holder.itemView.findViewById(R.id.tvCategoryTitle);

            // Entries bound here are read without a null check, so each visible entry must be
            // non-null.
            GadgetsLandingData.MainCat category = mCategoryList.get(position);

            textView.setText(category.mainCatName);

            // Text color and selected state use the same case-insensitive match; a category with a
            // null code is never shown as selected.
            if (category.mainCatCode != null && category.mainCatCode.equalsIgnoreCase(mSelectedCategoryCode)) {
                textView.setTextColor(getResources().getColor(R.color.gadget_landing_zone_title_selected));
            }
            else {
                textView.setTextColor(getResources().getColor(R.color.gadget_landing_zone_title_unselected));
            }

            textView.setSelected(category.mainCatCode != null && category.mainCatCode.equalsIgnoreCase(mSelectedCategoryCode));

            // The listener captures the position from bind time; the full refreshes on each
            // selection rebind every cell, which keeps it current.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click that the app-wide click detector rejects is dropped before the
                    // listener or the selection runs.
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    // The caller is notified before the selection changes, so at this point
                    // mSelectedCategoryCode still holds the old code.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view);
                    }

                    // select the category of bread nav
                    GadgetsLandingData.MainCat category = mCategoryList.get(position);
                    GadgetsBreadNavView.this.setSelectedCategoryCode(category.mainCatCode);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_gadgets_landing_bread_nav_cell, parent, false);
            // The cell width fits its title and the height fills the strip.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
            return new RecyclerView.ViewHolder(v) {
            };
        }


        // endregion
    }
}
