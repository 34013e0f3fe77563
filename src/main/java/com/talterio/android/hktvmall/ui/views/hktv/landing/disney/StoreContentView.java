/*
 * Shows a horizontal row of store tabs above a horizontal list of the chosen store's promotion
 * slots. setData keeps the store list, hands it to the tab adapter and selects the first store.
 * Tapping a tab selects that store and swaps in its slots. Tapping a slot looks up the selected
 * store, forwards the click to the Listener if one is set, and then sends the analytics ping. The
 * tab adapter's selected index is the state that both click paths and getSelectedCatePosition
 * read, so it must stay an index into mList.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingDisneyStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Receives the selected store's title, the slot's position within that store's slots, the slot
     * itself and the clicked item view.
     */
    public interface Listener {
        void onItemClick(String store, int position, StoreContent.PromotionSlot slot, View view);
    }

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;
    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;
    private List<StoreContent> mList;
    private LandingDisneyStoreContentAdapter mLandingDisneyStoreContentAdapter;
    private DisneyLandingBreadNavAdapter mDisneyLandingBreadNavAdpater;

    private Listener mListener;

    public StoreContentView(Context context) {
        super(context);
        initial();
    }

    public StoreContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public StoreContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    @Override
    protected int getSelectedCatePosition() {
        // The tab adapter's selected value is the index passed to setSelectedCateCode in
        // clickStoreBread, so it is also a position in mList.
        return mDisneyLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position){
        // Throws if mList is still null or the position is out of range.
        return mList.get(position);
    }

    /**
     * Marks the store as selected and rewinds the slot list to its start; a store with null or
     * empty slots shows an empty slot list.
     */
    private void clickStoreBread(StoreContent content, int pos) {
        mDisneyLandingBreadNavAdpater.setSelectedCateCode(pos);
        // The layout manager is never null here, because initial either keeps one from the layout
        // or sets a new one.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        mLandingDisneyStoreContentAdapter.setPromoSlots(content.promotionSlots);

    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // binding below can find both RecyclerViews in it.
        View root = mInflater.inflate(R.layout.element_disney_landing_store_content, this, true);

        ButterKnife.bind(this, root);

        // A layout manager declared in the layout is kept; only a missing one is replaced by a
        // horizontal LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        // Turning off nested scrolling stops this list from joining a nested-scrolling parent's
        // scroll.
        mRvStoreContent.setNestedScrollingEnabled(false);

        layoutManager = mBreadNavRv.getLayoutManager();
        // The tab list is replaced with a horizontal LinearLayoutManager unless it already has a
        // LinearLayoutManager; auto-measure is set only on the new one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(layoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        // Set Store Content Adapter
        mLandingDisneyStoreContentAdapter = new LandingDisneyStoreContentAdapter();
        mLandingDisneyStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The store comes from the tab adapter's current selection, so a slot click is
                // credited to the store whose slots are on screen.
                StoreContent storeContent = mList.get(mDisneyLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot slot = mLandingDisneyStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, slot, view);
                }
                // The analytics ping runs even when no Listener is set.
                pingGaPromotionSlotClick(storeContent, slot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingDisneyStoreContentAdapter);

        // Set Bread Nav Adapter
        mDisneyLandingBreadNavAdpater = new DisneyLandingBreadNavAdapter();
        mDisneyLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tab positions index mList directly because setCategoryList was given this same
                // list.
                StoreContent storeContent = mList.get(position);

                clickStoreBread(storeContent, position);

                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mDisneyLandingBreadNavAdpater);

    }

    private void updateStoreContent() {
        mDisneyLandingBreadNavAdpater.setCategoryList(mList);
        // An empty list makes get(0) throw. With three stores, index 0 is selected and its slots
        // are shown.
        clickStoreBread(mList.get(0), 0);
    }

    /**
     * Keeps the caller's list reference, so later tab and slot clicks read this list; it must be
     * non-null and non-empty.
     */
    public void setData(List<StoreContent> contents) {
        mList = contents;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
