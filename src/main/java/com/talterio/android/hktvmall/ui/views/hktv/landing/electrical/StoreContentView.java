/*
 * Shows a row of category entries (the bread nav) above a horizontal list of the selected
 * category's promotion slots. setData passes the StoreContent list to the bread nav adapter and
 * selects index 0. Clicking an entry selects that index, scrolls the slot list back to its start
 * and loads that category's slots. The selected index held by the bread nav adapter is the shared
 * state: slot clicks, getSelectedCatePosition and getStoreContent all resolve the current category
 * through it against mList. Both kinds of click are also passed to the inherited ping methods.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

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
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingElectricalStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    /*****************************************************************************************************
     * Private properties
     */
    private LayoutInflater mInflater;

    /**
     * One StoreContent per bread nav entry, in the same order, so a bread nav position is also an
     * index into this list; null until setData is called.
     */
    private List<StoreContent> mList;

    private ElectricalLandingBreadNavAdapter mElectricalLandingBreadNavAdpater;

    private LandingElectricalStoreContentAdapter mLandingElectricalStoreContentAdapter;

    /**
     * Optional; when null, slot clicks still reach pingGaPromotionSlotClick.
     */
    private Listener mListener;

    /*****************************************************************************************************
     * Constructor
     */
    public StoreContentView(Context context) {
        super(context);

        // Every constructor calls initial after super, so the layout is inflated and both adapters
        // exist before setData or any click can happen.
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

    /*****************************************************************************************************
     * Implement
     */
    @Override
    protected int getSelectedCatePosition() {
        // The stored code is the position passed in clickStoreBread, so it indexes mList directly.
        return mElectricalLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /*****************************************************************************************************
     * Init
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes the layout a child of this view, and ButterKnife
        // then fills the two @BindView fields from it.
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_electrical_landing_store_content, this, true));

        // Store content list
        RecyclerView.LayoutManager layoutManager = mRvStoreContent.getLayoutManager();
        // A layout manager declared in the XML is kept; only a missing one is replaced by a
        // horizontal, non-reversed one, and auto-measure is turned on in both cases.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        // Keeps this inner list out of its parent's nested scrolling.
        mRvStoreContent.setNestedScrollingEnabled(false);

        // Bread navigation list
        RecyclerView.LayoutManager breadNavLayoutManager = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, a manager from the XML that is not a LinearLayoutManager is also
        // replaced, and auto-measure is set only on the new manager.
        if (breadNavLayoutManager == null || !(breadNavLayoutManager instanceof LinearLayoutManager)) {
            RecyclerView.LayoutManager newLayoutManager =
                    new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            newLayoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(newLayoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingElectricalStoreContentAdapter = new LandingElectricalStoreContentAdapter();
        mLandingElectricalStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The bread nav adapter field is assigned further down in initial, but this body
                // runs only on a click, after it exists; the category comes from the current
                // selection, not from the slot position.
                StoreContent content = mList.get(mElectricalLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot item = mLandingElectricalStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(content.title, position, item, view);
                }
                pingGaPromotionSlotClick(content, item, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingElectricalStoreContentAdapter);

        mElectricalLandingBreadNavAdpater = new ElectricalLandingBreadNavAdapter();
        mElectricalLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The entry position doubles as the index into mList, matching the list given to
                // setCategoryList.
                StoreContent content = mList.get(position);
                clickStoreBread(content, position);
                pingGaStoreBreadClick(content);
            }
        });
        mBreadNavRv.setAdapter(mElectricalLandingBreadNavAdpater);
    }

    /*****************************************************************************************************
     * Updating
     */
    private void updateStoreContent() {
        mElectricalLandingBreadNavAdpater.setCategoryList(mList);

        // Needs a non-null, non-empty list, because index 0 is read to select the first category;
        // an empty list throws IndexOutOfBoundsException.
        clickStoreBread(mList.get(0), 0);
    }

    private void clickStoreBread(StoreContent content, int position) {
        mElectricalLandingBreadNavAdpater.setSelectedCateCode(position);
        // Returns the slot row to its start so a newly chosen category opens at its first slot; a
        // layout manager is always present because initial sets one when the XML has none.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // A category with null or empty slots shows an empty slot list.
        mLandingElectricalStoreContentAdapter.setPromoSlots(content.promotionSlots);
    }

    /*****************************************************************************************************
     * Setter
     */
    public void setData(List<StoreContent> data) {
        // This view holds the caller's list reference itself, so later changes to that list affect
        // the index lookups.
        this.mList = data;

        updateStoreContent();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /*****************************************************************************************************
     * Interface
     */
    public interface Listener {
        /**
         * parentName is the selected category's title and index is the slot's position within that
         * category.
         */
        void onItemClick(String parentName, int index, StoreContent.PromotionSlot promotionSlot, View view);
    }
}
