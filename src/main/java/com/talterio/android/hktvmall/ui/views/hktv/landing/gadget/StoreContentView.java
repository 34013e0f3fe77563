/*
 * Shows two horizontal lists: a row of store tabs and a row of promotion slots for the selected
 * store. setData fills the tabs and selects the first store. Tapping a tab selects it, scrolls the
 * slot row back to the start, loads that store's slots and sends a GA ping. Tapping a slot reports
 * the store title, the slot and its position to the Listener, then pings GA. Both rows index the
 * shared mList by tab position, and the selected tab is tracked by the tab adapter as an int
 * position.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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

public class StoreContentView extends AbstractStoreContentView {

    private LayoutInflater mInflater;
    @BindView(R.id.rvStoreContent) protected RecyclerView mRvStoreContent;
    @BindView(R.id.rvBreadNav) protected RecyclerView mBreadNavRv;

    private ToysLandingBreadNavAdapter mToysLandingBreadNavAdpater;
    private LandingToysStoreContentAdapter mLandingToysStoreContentAdapter;

    /**
     * Tab positions index directly into this list, which is the same reference passed to setData.
     */
    private List<StoreContent> mList;

    private Listener mListener;


    public StoreContentView(Context context) {
        super(context);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    public StoreContentView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initial();
    }

    private void initial(){
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_gadgets_landing_store_content, this, true);

        // Must run before the layout managers are read below, because binding is what fills both
        // RecyclerView fields.
        ButterKnife.bind(this, view);

        // Keeps any layout manager the layout already set and otherwise creates a horizontal one;
        // auto-measure is enabled on whichever is used.
        RecyclerView.LayoutManager layoutManager = (mRvStoreContent.getLayoutManager());
        if(layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        layoutManager = (mBreadNavRv.getLayoutManager());
        // The tab row's manager is replaced unless it is a LinearLayoutManager; auto-measure is
        // set only on a newly created one.
        if(layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(layoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingToysStoreContentAdapter = new LandingToysStoreContentAdapter();
        mLandingToysStoreContentAdapter.setListener(new RecyclerOnItemClickListener(){
            @Override
            public void onItemClick(int parentPosition, View view) {
                // The selected tab's int position picks the store, and the clicked position picks
                // the slot.
                StoreContent storeContent = mList.get(mToysLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promoslot = mLandingToysStoreContentAdapter.getItem(parentPosition);
                if(mListener!=null){
                    mListener.onItemClick(storeContent.title, parentPosition, promoslot, view);
                }
                // The GA ping is sent even when no listener is set.
                pingGaPromotionSlotClick(storeContent, promoslot, parentPosition);
            }
        });
        mRvStoreContent.setAdapter(mLandingToysStoreContentAdapter);

        mToysLandingBreadNavAdpater = new ToysLandingBreadNavAdapter();
        mToysLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tapped tab's position indexes mList directly.
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mToysLandingBreadNavAdpater);
    }

    /**
     * An empty list makes get(0) throw IndexOutOfBoundsException, so setData needs at least one
     * store.
     */
    private void updateStoreContent(){
        mToysLandingBreadNavAdpater.setCategoryList(mList);
        clickStoreBread(mList.get(0), 0);
    }

    /**
     * Despite the adapter's method name, this returns the selected tab's index into mList.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mToysLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /**
     * Marks the tab, resets the slot row to its first item, then swaps in that store's slots. The
     * store passed in is expected to be the one at that position.
     */
    private void clickStoreBread(StoreContent storeContent, int position){
        mToysLandingBreadNavAdpater.setSelectedCateCode(position);
        mRvStoreContent.getLayoutManager().scrollToPosition(0);
        mLandingToysStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    /**
     * Stores the reference without copying it and immediately selects the first store.
     */
    public void setData(List<StoreContent> list){
        mList = list;
        updateStoreContent();
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    public interface Listener{
        void onItemClick(String storeTitle, int selectionIndex, StoreContent.PromotionSlot slot, View view);
    }
}
