/*
 * Shows a row of category tabs and, under it, a horizontal list of promotion slots for the
 * selected tab, both built from one list of StoreContent. setData stores the list, fills the tab
 * adapter and selects tab 0. Selecting tab 0 or tapping any tab marks that tab selected, scrolls
 * the slot list back to its start and swaps in that entry's slots. A slot tap looks up the
 * selected tab's position in the same list to find its StoreContent, then notifies the Listener
 * and sends a GA event, so setData must run before any tap.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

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
import com.talterio.android.hktvmall.ui.adapters.LandingSupermarketStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.SupermarketLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Receives a slot tap with the selected tab's title, the slot's position, the slot itself and
     * the tapped view.
     */
    public interface Listener {
        void onItemClick(String layoutName, int index, StoreContent.PromotionSlot slot, View image);
    }

    /**
     * Tab positions and list positions match, so the selected tab position is used directly as an
     * index here; null until setData is called.
     */
    private List<StoreContent> mList;
    private LandingSupermarketStoreContentAdapter mLandingSupermarketStoreContentAdapter;
    private SupermarketLandingBreadNavAdapter mSupermarketLandingBreadNavAdpater;
    private Listener mListener;
    private LayoutInflater mInflater;

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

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

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_supermarket_landing_store_content, this, true);
        ButterKnife.bind(this, view);

        // A layout manager declared in the layout XML is kept; only a missing one is replaced by a
        // horizontal LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        layoutManager = mBreadNavRv.getLayoutManager();
        // The tab list keeps an XML layout manager only if it is a LinearLayoutManager; anything
        // else is replaced by a horizontal one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(layoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingSupermarketStoreContentAdapter = new LandingSupermarketStoreContentAdapter();
        mLandingSupermarketStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int index, View v) {
                // The bread-nav adapter is created further down in initial, which works because
                // this callback only runs on a tap, after initial has finished.
                StoreContent storeContent = mList.get(mSupermarketLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot slot = mLandingSupermarketStoreContentAdapter.getItem(index);
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, index, slot, v);
                }

                // The GA event is sent even when no Listener is set.
                pingGaPromotionSlotClick(storeContent, slot, index);
            }
        });
        mRvStoreContent.setAdapter(mLandingSupermarketStoreContentAdapter);

        mSupermarketLandingBreadNavAdpater = new SupermarketLandingBreadNavAdapter();
        mSupermarketLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int index, View v) {
                StoreContent storeContent = mList.get(index);
                clickStoreBread(storeContent, index);

                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mSupermarketLandingBreadNavAdpater);
    }

    private void clickStoreBread(StoreContent storeContent, int index) {
        mSupermarketLandingBreadNavAdpater.setSelectedCateCode(index);
        // Each tab switch starts the slot list at its first item; getLayoutManager is non-null
        // because initial set one.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // use storeContent.promotionSlots as the data source for LandingSupermarketStoreContentAdapter
        // A tab with null or empty slots shows an empty slot list.
        mLandingSupermarketStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    /**
     * An empty list makes mList.get(0) throw, and a null list fails there as well.
     */
    private void updateStoreContent() {
        mSupermarketLandingBreadNavAdpater.setCategoryList(mList);
        clickStoreBread(mList.get(0), 0);
    }

    /**
     * The list is kept as given, and later taps index into it, so it must not shrink while shown.
     */
    public void setData(List<StoreContent> listStoreContent) {
        mList = listStoreContent;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Gives the base class the selected tab position and the StoreContent at any position.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mSupermarketLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }
}
