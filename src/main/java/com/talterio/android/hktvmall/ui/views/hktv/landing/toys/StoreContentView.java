/*
 * Shows a horizontal row of category tabs above a horizontal row of promotion slots; choosing a
 * tab loads that category's slots. setData stores the category list, gives it to the tab adapter
 * and selects the first entry. Tab clicks go through clickStoreBread, which records the selected
 * index in the tab adapter and reloads the slot adapter. That selected index is shared state: slot
 * clicks and getSelectedCatePosition both read it to find the current category in mList.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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
import com.talterio.android.hktvmall.ui.adapters.LandingToysStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView{

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;


    /**
     * Receives slot clicks; while null, slot clicks still reach pingGaPromotionSlotClick.
     */
    private Listener mListener;
    /**
     * Categories from setData, indexed by the same positions the tab adapter uses; null until
     * setData is called.
     */
    private List<StoreContent> mList;
    private LayoutInflater mInflater;
    private LandingToysStoreContentAdapter mLandingToysStoreContentAdapter;
    private ToysLandingBreadNavAdapter mToysLandingBreadNavAdpater;

    public interface Listener{
        void onItemClick(String title, int categoryPosition, StoreContent.PromotionSlot storeContent, View iv);
    }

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
     * Runs from every constructor. It inflates the layout into this view and binds both
     * RecyclerViews before any layout manager call, because the two fields stay null until
     * ButterKnife fills them.
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_toys_landing_store_content, this, true));

        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        // A layout manager set in the layout file is kept; a horizontal one is created only when
        // none exists.
        if(layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);


        RecyclerView.LayoutManager breadNavlayoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, any manager that is not a LinearLayoutManager is replaced here,
        // and auto-measure is turned on only for the new one.
        if(breadNavlayoutManager == null || !(breadNavlayoutManager instanceof LinearLayoutManager)) {
            breadNavlayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            breadNavlayoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(breadNavlayoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingToysStoreContentAdapter = new LandingToysStoreContentAdapter();
        mLandingToysStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View iv) {
                // The category comes from the tab adapter's selected index, so a click reports the
                // category shown. For example, with tab 2 selected, tapping slot 0 reports
                // mList.get(2).title with slot 0.
                StoreContent selectedStoreContent = mList.get(mToysLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot storeContent = mLandingToysStoreContentAdapter.getItem(position);
                if(mListener != null) {
                    mListener.onItemClick(selectedStoreContent.title, position, storeContent, iv);
                }
                pingGaPromotionSlotClick(selectedStoreContent, storeContent, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingToysStoreContentAdapter);


        mToysLandingBreadNavAdpater = new ToysLandingBreadNavAdapter();
        mToysLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View iv) {
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mToysLandingBreadNavAdpater);
    }

    private void clickStoreBread(StoreContent storeContent, int position) {
        mToysLandingBreadNavAdpater.setSelectedCateCode(position);
        // Returns the slot row to its start so a newly chosen category is not shown partway
        // scrolled.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // A null or empty slot list shows an empty slot list.
        mLandingToysStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    private void updateStoreContent() {
        mToysLandingBreadNavAdpater.setCategoryList(mList);
        // mList must be non-null and hold at least one entry, since get(0) throws on an empty
        // list.
        clickStoreBread(mList.get(0), 0);
    }

    @Override
    protected int getSelectedCatePosition() {
        return mToysLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /**
     * Replaces the categories and resets the selection to the first one. For example, a list of
     * three shows three tabs with tab 0 selected and its slots loaded.
     */
    public void setData(List<StoreContent> list) {
        mList = list;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
