/*
 * Shows a set of stores as a horizontal row of tabs (mBreadNavRv) above a horizontal row of the
 * selected store's promotion slots (mRvStoreContent). setData stores the list and selects the
 * first tab. Tapping a tab marks it selected, scrolls the slot row back to its start and swaps in
 * that store's slots. Tapping a slot looks up the store through the tab adapter's selected index,
 * notifies the Listener and then sends an analytics ping through inherited helpers. Both click
 * handlers index into mList, so they rely on setData having run.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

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
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingHousewaresStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Notified when a promotion slot is tapped; storeName is the selected store's title and
     * bannerIndex is the slot's position within that store's slots.
     */
    public interface Listener {
        void onItemClick(String storeName, int bannerIndex, StoreContent.PromotionSlot promotionSlot, View View);
    }

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;
    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LandingHousewaresStoreContentAdapter mLandingHousewaresStoreContentAdapter;

    /**
     * Store list from setData; the tab adapter's selected index points into it, each tab position
     * matching one entry.
     */
    private List<StoreContent> mList;
    private HousewaresLandingBreadNavAdapter mHousewaresLandingBreadNavAdpater;

    private LayoutInflater mInflater;

    private Listener mListener;

    public StoreContentView(Context context) {
        super(context);
        initial();
    }

    public StoreContentView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public StoreContentView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public StoreContentView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());

        View rootView = mInflater.inflate(R.layout.element_housewares_landing_store_content, this, true);
        ButterKnife.bind(this, rootView);

        // A layout manager already attached after inflation is kept, and otherwise a horizontal
        // LinearLayoutManager is supplied; auto-measure is then enabled on whichever one is in
        // use.
        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager breadNavLayoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot row, any manager that is not a LinearLayoutManager is replaced, and
        // auto-measure is enabled only on the replacement.
        if (breadNavLayoutManager == null || !(breadNavLayoutManager instanceof LinearLayoutManager)) {
            breadNavLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            breadNavLayoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(breadNavLayoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingHousewaresStoreContentAdapter = new LandingHousewaresStoreContentAdapter();
        mLandingHousewaresStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, View v) {
                // The store comes from the currently selected tab, not from the slot: with tab 2
                // selected and the third slot tapped, the listener gets mList.get(2).title and
                // bannerIndex 2.
                StoreContent storeContent = mList.get(mHousewaresLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingHousewaresStoreContentAdapter.getItem(itemPosition);

                // The listener is optional; the analytics ping below runs whether or not one is
                // set.
                if(mListener != null){
                    mListener.onItemClick(storeContent.title, itemPosition, promotionSlot, v);
                }

                pingGaPromotionSlotClick(storeContent, promotionSlot, itemPosition);
            }
        });
        mRvStoreContent.setAdapter(mLandingHousewaresStoreContentAdapter);

        mHousewaresLandingBreadNavAdpater = new HousewaresLandingBreadNavAdapter();
        mHousewaresLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(final int itemPosition, View v) {
                StoreContent storeContent = mList.get(itemPosition);
                clickStoreBread(storeContent, itemPosition);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mHousewaresLandingBreadNavAdpater);
    }

    private void updateStoreContent() {
        mHousewaresLandingBreadNavAdpater.setCategoryList(mList);
        // Always opens on the first store, so setData needs a non-empty list; an empty one makes
        // get(0) throw IndexOutOfBoundsException.
        clickStoreBread(mList.get(0), 0);
    }

    private void clickStoreBread(StoreContent storeContent, int itemPosition) {
        mHousewaresLandingBreadNavAdpater.setSelectedCateCode(itemPosition);
        // Resets the slot row to its first item so switching tabs never leaves the new store's row
        // mid-scroll.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // When the chosen store has null or no promotion slots, the adapter is cleared.
        mLandingHousewaresStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    @Override
    protected int getSelectedCatePosition() {
        // Reports the tab adapter's selected index, the same index used to pick from mList.
        return mHousewaresLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int itemPosition) {
        // Returns the store at a tab position straight from mList, with no bounds check.
        return mList.get(itemPosition);
    }

    /**
     * Replaces the store list and at once rebuilds both rows with the first store selected.
     */
    public void setData(List<StoreContent> storeContents) {
        this.mList = storeContents;
        updateStoreContent();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
}
