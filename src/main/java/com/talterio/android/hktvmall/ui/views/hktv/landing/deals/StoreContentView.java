/*
 * Shows a horizontal row of store tabs above a horizontal list of promotion slots for the selected
 * store. setData keeps the list, hands it to the tab adapter and selects the first store. Tapping
 * a tab selects that index and reloads the slot list from the matching store. The tab adapter's
 * selected index is the shared state: item clicks, getSelectedCatePosition and getStoreContent all
 * index mList through it, so setData must run before any click is handled. Item clicks go to the
 * optional Listener and are then logged through the parent class.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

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
import com.talterio.android.hktvmall.ui.adapters.LandingDealsStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.SalesLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Each constructor calls initial after super, so the layout is inflated and both adapters
     * exist before setData can run.
     */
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

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;
    private LandingDealsStoreContentAdapter mLandingDealsStoreContentAdapter;
    private SalesLandingBreadNavAdapter mDealsLandingBreadNavAdpater;

    /**
     * Set only by setData; indices from both adapters are used directly into this list.
     */
    private List<StoreContent> mList;
    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /**
     * Returns the index last passed to setSelectedCateCode in clickStoreBread, which is a position
     * in mList.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mDealsLandingBreadNavAdpater.getSelectedCateCode();
    }

    private Listener mListener;
    public interface Listener {
        void onItemClick(String pageTitle, int pos, StoreContent.PromotionSlot slot, View v);
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_deals_landing_store_content, this, true));

        // A layout manager given in the XML is kept, and only a missing one is replaced with a
        // horizontal list. Auto-measure is enabled in either case. Nested scrolling is turned off
        // so this list does not take part in its parent's nested scrolling.
        RecyclerView.LayoutManager roNayout = mRvStoreContent.getLayoutManager();
        if (roNayout == null) {
            roNayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(roNayout);
        }
        roNayout.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, any manager that is not a LinearLayoutManager is replaced, and
        // auto-measure is set only on the replacement.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(layoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingDealsStoreContentAdapter = new LandingDealsStoreContentAdapter();
        mLandingDealsStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The store is looked up by the tab adapter's selected index, while the tapped
                // position indexes the slot adapter.
                StoreContent storeContent = mList.get(mDealsLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingDealsStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, promotionSlot, v);
                }
                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingDealsStoreContentAdapter);

        mDealsLandingBreadNavAdpater = new SalesLandingBreadNavAdapter();
        mDealsLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Here the tapped position indexes mList directly, e.g. tapping the third tab
                // selects mList.get(2).
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mDealsLandingBreadNavAdpater);

    }

    private void clickStoreBread(StoreContent storeContent, int position) {
        mDealsLandingBreadNavAdpater.setSelectedCateCode(position);
        // Scrolls the slot list back to its start before the new store's slots replace the old
        // ones, so the previous scroll offset does not carry over.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);
        // A store with null or empty slots shows an empty slot list.
        mLandingDealsStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Requires a non-empty list, because the first store is selected at once through mList.get(0).
     */
    private void updateStoreContent() {
        mDealsLandingBreadNavAdpater.setCategoryList(mList);
        clickStoreBread(mList.get(0), 0);
    }

    /**
     * The list is held by reference, not copied; a null or empty list fails in updateStoreContent.
     */
    public void setData(List<StoreContent> list) {
        mList = list;
        updateStoreContent();
    }
}
