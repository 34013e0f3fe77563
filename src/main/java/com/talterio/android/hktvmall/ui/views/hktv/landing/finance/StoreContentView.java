/*
 * A custom view for the finance landing page that inflates a layout holding two horizontal
 * RecyclerViews: a bread nav of stores and a strip of promotion slots for the selected store.
 * setData keeps the store list, hands it to the nav adapter and selects index 0, which scrolls the
 * slot strip back to its start and loads that store's promotion slots. A nav click goes through
 * clickStoreBread and then pingGaStoreBreadClick. A slot click finds the store at the nav
 * adapter's selected position, forwards the click to the Listener and calls
 * pingGaPromotionSlotClick. Call setData before any click or getStoreContent call, since each of
 * these reads mList.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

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
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingFinanceStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

/**
 * This is the Store content View.
 */
public class StoreContentView extends AbstractStoreContentView {
    private LayoutInflater mInflater;

    private LandingFinanceStoreContentAdapter mLandingFinanceStoreContentAdapter;

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;  // store promotion content recycleView

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;  // bread navigation recycleView

    /**
     * use FinanceLandingBreadNavAdapter for bread nav in Finance Landing page
     */
    private FinanceLandingBreadNavAdapter mFinanceLandingBreadNavAdpater;

    private Listener mListener;

    /**
     * Kept by reference from setData and never copied, so the nav indexes and this list always
     * line up.
     */
    private List<StoreContent> mList; // store content in the promotionSlot for the dataSource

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

    @Override
    protected StoreContent getStoreContent(int position) {
        // Position is an index into mList and must lie within the list passed to setData.
        return mList.get(position);
    }

    @Override
    protected int getSelectedCatePosition() {
        // The selected cate code is the index into mList, because clickStoreBread stores the
        // clicked nav position as the cate code.
        return mFinanceLandingBreadNavAdpater.getSelectedCateCode();
    }


    /**
     * click bread nav item to refresh the promotion slot
     */
    private void clickStoreBread(StoreContent store, int cateCode){
        // 1. move the selected cate code to selected position
        mFinanceLandingBreadNavAdpater.setSelectedCateCode(cateCode);
        // 2. refresh the promotion slots list
        // - display the promotion slots
        mRvStoreContent.getLayoutManager().scrollToPosition(0); // move the focus back to left first item
        // A store with null or empty promotionSlots shows an empty slot list.
        mLandingFinanceStoreContentAdapter.setPromoSlots(store.promotionSlots);
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_finance_landing_store_content, this, true);
        ButterKnife.bind(this, view);

        // StoreContent RecycleView
        RecyclerView.LayoutManager manager = mRvStoreContent.getLayoutManager();
        // The layout may already supply a manager, and any type is kept; a horizontal,
        // non-reversed LinearLayoutManager is created only when none is set.
        if (manager == null) {
            manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(manager);
        }
        // Auto-measure is turned on for whichever manager ended up on the slot list, including one
        // that came from the layout.
        manager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);
        // adapter initial
        mLandingFinanceStoreContentAdapter = new LandingFinanceStoreContentAdapter();
        mLandingFinanceStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The store comes from the nav's selected position, not the slot position. The
                // slot position indexes only that store's promotion slots, so slot 2 of the store
                // at nav index 1 uses mList.get(1).
                StoreContent content = mList.get(mFinanceLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingFinanceStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(content.title, position, promotionSlot, v);
                }
                // The GA ping runs even when no Listener is set.
                pingGaPromotionSlotClick(content, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingFinanceStoreContentAdapter);

        // BreadNav RecycleView
        RecyclerView.LayoutManager layoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, a manager that is not a LinearLayoutManager is replaced here, and
        // auto-measure is set only on the new manager.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(layoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);
        // adapter initial for finance
        mFinanceLandingBreadNavAdpater = new FinanceLandingBreadNavAdapter();
        mFinanceLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The nav adapter is filled straight from mList, so the clicked position is the
                // store's index in mList.
                StoreContent content = mList.get(position);
                clickStoreBread(content, position);
                pingGaStoreBreadClick(content);
            }
        });
        mBreadNavRv.setAdapter(mFinanceLandingBreadNavAdpater);
    }

    /**
     * Refreshes the bread nav list and selects the first store
     */
    private void updateStoreContent(){
        mFinanceLandingBreadNavAdpater.setCategoryList(mList);
        // Needs at least one store: with an empty list, mList.get(0) throws
        // IndexOutOfBoundsException.
        clickStoreBread(mList.get(0), 0);
    }


    public void setData(List<StoreContent> storeContentList) {
        mList = storeContentList;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * storeTitle is the selected store's title and pos is the slot index within that store's
     * promotion slots.
     */
    public interface Listener {
        void onItemClick(String storeTitle, int pos, StoreContent.PromotionSlot promoSlot, View view);
    }

}
