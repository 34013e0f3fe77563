/*
 * Shows a horizontal row of store tabs above a horizontal list of promotion slots for the selected
 * store. Construction inflates the layout into this view, binds both lists and wires one adapter
 * to each. setData then hands the store list to the tab adapter and selects the first store. The
 * tab adapter's selected index is the shared state: tab clicks change it and load that store's
 * slots, while slot clicks read it back to find the store that the tapped slot belongs to.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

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
import com.talterio.android.hktvmall.ui.adapters.HealthLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingHealthStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;
    private List<StoreContent> mList;
    private HealthLandingBreadNavAdapter mHealthLandingBreadNavAdpater;
    private LandingHealthStoreContentAdapter mLandingHealthStoreContentAdapter;
    private Listener mListener;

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
     * Every constructor calls this after super, so the bound fields, layout managers and adapters
     * exist before setData or any click can run.
     */
    private void initial() {

        mInflater = LayoutInflater.from(getContext());

        View view = mInflater.inflate(R.layout.element_health_landing_store_content,
                                      this,
                                      true);
        // Binding has to follow the inflate, because both RecyclerView ids are looked up inside
        // the inflated content attached to this view.
        ButterKnife.bind(this, view);

        // A layout manager that the layout already set is kept as it is, and only a missing one is
        // replaced with a horizontal LinearLayoutManager. Auto-measure is then turned on for
        // whichever manager is in use.
        RecyclerView.LayoutManager storeLayoutManager = mRvStoreContent.getLayoutManager();
        if (storeLayoutManager == null) {
            storeLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(storeLayoutManager);
        }
        storeLayoutManager.setAutoMeasureEnabled(true);

        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager breadNavLayoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, the tab list replaces any manager that is not a
        // LinearLayoutManager, and auto-measure is set only on the newly created one.
        if (breadNavLayoutManager == null || !(breadNavLayoutManager instanceof LinearLayoutManager)) {
            breadNavLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            breadNavLayoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(breadNavLayoutManager);
        }

        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingHealthStoreContentAdapter = new LandingHealthStoreContentAdapter();
        mLandingHealthStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // getSelectedCateCode holds a position into mList, the same index that
                // clickStoreBread stores, so this picks the store whose slots are on screen.
                StoreContent storeContent = mList.get(mHealthLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingHealthStoreContentAdapter.getItem(position);

                // The listener is optional, and the analytics ping below runs after it whether or
                // not one is set.
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, promotionSlot, view);
                }

                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingHealthStoreContentAdapter);


        mHealthLandingBreadNavAdpater = new HealthLandingBreadNavAdapter();
        mHealthLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tab position indexes mList directly, so the tab adapter must be showing the
                // same list that was given to setData.
                StoreContent selectedStoreContent = mList.get(position);
                clickStoreBread(selectedStoreContent, position);
                pingGaStoreBreadClick(selectedStoreContent);
            }
        });
        mBreadNavRv.setAdapter(mHealthLandingBreadNavAdpater);
    }

    /**
     * mList must hold at least one store because index 0 is selected right away, and a null or
     * empty list throws here.
     */
    private void updateStoreContent() {
        mHealthLandingBreadNavAdpater.setCategoryList(mList);
        clickStoreBread(mList.get(0), 0);
    }


    /**
     * Marks the tab and scrolls the slot list back to the start. A store with null or empty
     * promotionSlots shows an empty slot list.
     */
    private void clickStoreBread(StoreContent storeContent, int position) {
        mHealthLandingBreadNavAdpater.setSelectedCateCode(position);
        // The manager is non-null here because initial sets one if the layout did not. Scrolling
        // back to 0 keeps a newly selected store's slots from opening at the old scroll offset.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);
        mLandingHealthStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    /**
     * Both overrides give the base class the selected tab index and the store at a given index,
     * read from the same state that the click handlers use.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mHealthLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /**
     * The list is stored by reference, so later changes to it show up in click lookups without the
     * tabs being redrawn.
     */
    public void setData(List<StoreContent> data) {
        this.mList = data;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * storeContentCategoryName receives the selected store's title, and position is the slot's
     * index within that store's slot list.
     */
    public interface Listener {
        void onItemClick(String storeContentCategoryName, int position, StoreContent.PromotionSlot promotionSlot, View view);
    }

}
