/*
 * Shows a horizontal row of store tabs above a horizontal row of promotion slots for the selected
 * tab. setData keeps the list in mList, gives it to the tab adapter and selects index 0. A tab tap
 * records its list position as the selected code and swaps in that entry's slots. A slot tap reads
 * the selected code back as an index into mList, then passes the entry title, slot and view to the
 * listener before the inherited analytics ping. The tab adapter's selected code and mList are the
 * shared state, so setData must run before any tap.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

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
import com.talterio.android.hktvmall.ui.adapters.LandingMotherStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.MotherLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Bound by ButterKnife in initial(); holds the promotion slots of the selected entry.
     */
    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;
    /**
     * Bound in initial(); holds one tab per StoreContent in mList.
     */
    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private LayoutInflater mInflater;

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
     * Created in initial(); clickStoreBread replaces its slots on every tab change.
     */
    private LandingMotherStoreContentAdapter mLandingMotherStoreContentAdapter;

    /**
     * Marks the tapped entry as selected and rewinds the content row to its first slot. An entry
     * with null or empty slots shows an empty slot list.
     */
    private void clickStoreBread(StoreContent storeContent, int cateCode) {
        // The code passed in is the list position, which the slot click handler and
        // getSelectedCatePosition later use as an index into mList.
        mMotherLandingBreadNavAdpater.setSelectedCateCode(cateCode);
        mRvStoreContent.getLayoutManager().scrollToPosition(0);
        mLandingMotherStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    /**
     * Holds the selected code that ties a slot tap back to its StoreContent.
     */
    private MotherLandingBreadNavAdapter mMotherLandingBreadNavAdpater;

    /**
     * The caller's list as given to setData, not a copy; null until setData runs.
     */
    private List<StoreContent> mList;

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_mother_landing_store_content, this, true));

        // A layout manager set in the layout XML is kept; otherwise a horizontal, non-reversed one
        // is created, and auto-measure is turned on in either case.
        RecyclerView.LayoutManager lm = mRvStoreContent.getLayoutManager();
        if (lm == null) {
            lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                    false);
            mRvStoreContent.setLayoutManager(lm);
        }
        lm.setAutoMeasureEnabled(true);
        // Nested scrolling is turned off so the row does not drive an enclosing scrolling parent.
        mRvStoreContent.setNestedScrollingEnabled(false);

        lm = mBreadNavRv.getLayoutManager();
        // Any manager that is not a LinearLayoutManager is replaced, but auto-measure is only set
        // on the newly created one.
        if (lm == null || !(lm instanceof LinearLayoutManager)) {
            lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            lm.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(lm);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingMotherStoreContentAdapter = new LandingMotherStoreContentAdapter();
        mLandingMotherStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Slot positions are relative to the selected entry, so the entry is looked up by
                // the selected code rather than by the slot position.
                StoreContent storeContent = mList.get(mMotherLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingMotherStoreContentAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onItemClick(storeContent.title, position, promotionSlot, view);
                }
                // Runs even when no listener is set.
                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingMotherStoreContentAdapter);

        mMotherLandingBreadNavAdpater = new MotherLandingBreadNavAdapter();
        mMotherLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tab positions match mList indices because the tab adapter received the same list
                // in updateStoreContent.
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);

                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mMotherLandingBreadNavAdpater);
    }

    /**
     * Every new data set resets the selection to the first entry, so an empty list makes
     * mList.get(0) throw IndexOutOfBoundsException.
     */
    private void updateStoreContent() {
        mMotherLandingBreadNavAdpater.setCategoryList(mList);
        clickStoreBread(mList.get(0), 0);
    }

    public interface Listener {
        void onItemClick(String storeContentTitle, int position, StoreContent.PromotionSlot promotionSlot, View view);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private Listener mListener;

    @Override
    protected int getSelectedCatePosition() {
        return mMotherLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int position) {
        return mList.get(position);
    }

    /**
     * Needs a non-null, non-empty list.
     */
    public void setData(List<StoreContent> storeContents) {
        mList = storeContents;
        updateStoreContent();
    }
}
