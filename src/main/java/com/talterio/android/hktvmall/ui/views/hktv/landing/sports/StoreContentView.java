/*
 * Shows a row of category tabs above a horizontal list of promotion slots for the selected
 * category. setData stores the category list, fills the tab adapter and selects the first
 * category. A tab click makes that tab the selection, scrolls the slot list back to its start and
 * loads that category's slots. A slot click reads the current category back from the tab adapter's
 * selected index, so mList and that index must stay in step. setData must be called with a
 * non-null, non-empty list before any click, because both click handlers index into mList.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingSportsStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Horizontal list of the selected category's promotion slots; bound by ButterKnife inside
     * initial().
     */
    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    /**
     * Horizontal row of category tabs whose selected index decides which category the slot list
     * shows.
     */
    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;

    private Listener mListener;
    private LandingSportsStoreContentAdapter mLandingSportsStoreContentAdapter;

    private SportsLandingBreadNavAdapter mSportsLandingBreadNavAdpater;
    /**
     * Categories from the last setData call; tab positions and the selected index are indexes into
     * this list.
     */
    private List<StoreContent> mList;

    public StoreContentView(Context context) {
        super(context);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * Keeps the tab selection and the slot list in step, whether called from a tab click or from
     * updateStoreContent.
     */
    private void clickStoreBread(StoreContent storeContent, int position) {
        mSportsLandingBreadNavAdpater.setSelectedCateCode(position);
        // Resets the scroll offset so a newly chosen category starts at its first slot rather than
        // at the previous one's position; the manager is never null because initial() installs one
        // if the layout has none.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // Null or empty slots clear the content adapter.
        mLandingSportsStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_sports_landing_store_content, this, true));

        // A layout manager declared in the XML is kept; a horizontal one is created only when none
        // is set.
        RecyclerView.LayoutManager manager = mRvStoreContent.getLayoutManager();
        if (manager == null) {
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(manager);
        }
        // Applied to whichever manager ended up on the slot list, inherited or new.
        manager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        manager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, any manager that is not a LinearLayoutManager is replaced, and
        // auto-measure is only turned on for the newly created one.
        if (manager == null || !(manager instanceof LinearLayoutManager)) {
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            manager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(manager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingSportsStoreContentAdapter = new LandingSportsStoreContentAdapter();
        mLandingSportsStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {
                // The category comes from the tab adapter's selected index, not from this click,
                // so it relies on clickStoreBread having updated that index.
                StoreContent storeContent = mList.get(mSportsLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingSportsStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, promotionSlot, clickedView);
                }
                // Called whether or not a listener is set.
                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingSportsStoreContentAdapter);

        mSportsLandingBreadNavAdpater = new SportsLandingBreadNavAdapter();
        mSportsLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mSportsLandingBreadNavAdpater);
    }

    private void updateStoreContent() {
        mSportsLandingBreadNavAdpater.setCategoryList(mList);

        // Every setData resets the selection to the first category; an empty list throws
        // IndexOutOfBoundsException here.
        clickStoreBread(mList.get(0), 0);
    }

    /**
     * Gives AbstractStoreContentView the selected tab index, taken from the tab adapter.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mSportsLandingBreadNavAdpater.getSelectedCateCode();
    }

    /**
     * Throws if position is outside mList, the same as List.get.
     */
    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    public void setData(List<StoreContent> list) {
        this.mList = list;

        updateStoreContent();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onItemClick(String categoryName, int position, StoreContent.PromotionSlot promotionSlot, View clickedView);
    }
}
