/*
 * Shows a horizontal row of category tabs above a horizontal row of promotion slots, and keeps the
 * slots in step with the selected tab. Every constructor runs initial(), which inflates the
 * layout, binds both RecyclerViews through ButterKnife and wires the two adapters. setData stores
 * the list and selects its first entry, and a tab click selects another entry and swaps in its
 * slots. The tab adapter keeps the selected index, and slot clicks read it back to find which
 * StoreContent the clicked slot belongs to before notifying the Listener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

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
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingBeautyStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    public interface Listener {
        /**
         * Receives the selected category's title, the slot's position in the content row, the slot
         * itself and the clicked view.
         */
        void onItemClick(String cateName, int position, StoreContent.PromotionSlot slot, View view);
    }

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;

    private Listener mListener;

    /**
     * Categories in tab order. It stays null until setData runs, so the click handlers and the two
     * overrides below need setData to have run first.
     */
    private List<StoreContent> mList;

    private BeautyLandingBreadNavAdapter mBeautyLandingBreadNavAdpater;

    private LandingBeautyStoreContentAdapter mLandingBeautyStoreContentAdapter;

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

    public StoreContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_beauty_landing_store_content, this, true);
        ButterKnife.bind(this, view);

        // A layout manager declared in the layout is kept, and only a missing one is replaced by a
        // horizontal one. Auto-measure is then switched on in either case.
        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager breadNavLayoutMgr = mBreadNavRv.getLayoutManager();
        // Here any non-linear manager is replaced as well, but auto-measure is set only on the
        // newly built one. A LinearLayoutManager from the layout keeps its own setting.
        if (breadNavLayoutMgr == null || !(breadNavLayoutMgr instanceof LinearLayoutManager)) {
            LinearLayoutManager breadLayoutMgr = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            breadLayoutMgr.setAutoMeasureEnabled(true);

            mBreadNavRv.setLayoutManager(breadLayoutMgr);
        }

        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingBeautyStoreContentAdapter = new LandingBeautyStoreContentAdapter();
        mLandingBeautyStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                // The tab adapter stores the list index that clickStoreBread passed in, so it
                // serves as an index into mList to find the category of the clicked slot.
                int breadPos = mBeautyLandingBreadNavAdpater.getSelectedCateCode();

                StoreContent storeContent = mList.get(breadPos);
                StoreContent.PromotionSlot promotionSlot = mLandingBeautyStoreContentAdapter.getItem(position);

                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, promotionSlot, view);
                }

                // Runs after the listener, whether or not a listener is set.
                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });

        mRvStoreContent.setAdapter(mLandingBeautyStoreContentAdapter);

        mBeautyLandingBreadNavAdpater = new BeautyLandingBreadNavAdapter();
        mBeautyLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tab position maps one to one onto mList because updateStoreContent hands
                // this same list to the tab adapter.
                StoreContent storeContent = mList.get(position);

                clickStoreBread(storeContent, position);

                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mBeautyLandingBreadNavAdpater);
    }

    /**
     * Selects the category, then resets the content row to its first item. A category with null
     * or empty slots shows an empty slot list.
     */
    private void clickStoreBread(StoreContent content, int position) {

        mBeautyLandingBreadNavAdpater.setSelectedCateCode(position);
        // The layout manager is never null here, since initial() assigns one when the layout has
        // none.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        mLandingBeautyStoreContentAdapter.setPromoSlots(content.promotionSlots);
    }

    private void updateStoreContent() {
        mBeautyLandingBreadNavAdpater.setCategoryList(mList);

        // The list must hold at least one entry, because get(0) throws on an empty list.
        clickStoreBread(mList.get(0), 0);
    }

    @Override
    protected int getSelectedCatePosition() {
        // Returns the index that clickStoreBread stored, which is 0 right after setData.
        int selectedPos = mBeautyLandingBreadNavAdpater.getSelectedCateCode();
        return selectedPos;
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    public void setData(List<StoreContent> list) {
        mList = list;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
