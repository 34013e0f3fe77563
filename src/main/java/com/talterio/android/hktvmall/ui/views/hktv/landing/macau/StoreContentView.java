/*
 * Shows a horizontal row of store category tabs above a horizontal row of promotion slots for the
 * selected category. setData stores the list, fills the tab adapter and selects the first entry,
 * which loads that entry's promotion slots into the slot adapter. Tapping a tab repeats that
 * selection for the tapped index. Tapping a slot looks up the current category by the tab
 * adapter's selected position, reports the title, position and slot to the Listener, and then
 * pings analytics through the base class. mList is shared by both click handlers and by the two
 * overrides the base class calls.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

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
import com.talterio.android.hktvmall.ui.adapters.LandingMacauStoreContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    /**
     * Optional receiver of slot taps; it is checked for null at each click, so it may be set
     * before or after setData.
     */
    private Listener mListener;

    /**
     * Category list given to setData; the selected tab position is used directly as an index into
     * it.
     */
    private List<StoreContent> mList;

    private LandingMacauStoreContentAdapter mLandingMacauStoreContentAdapter;

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;

    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private MacauLandingBreadNavAdapter mMacauLandingBreadNavAdapter;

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
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes the layout's views children of this view.
        // ButterKnife then binds the two RecyclerView fields from them, and both must be bound
        // before the code below touches them.
        View storeContentView = inflater.inflate(R.layout.element_macau_landing_store_content, this, true);

        ButterKnife.bind(this, storeContentView);

        // A layout manager set in the layout XML is kept; otherwise a horizontal
        // LinearLayoutManager is created. Nested scrolling is turned off so this row does not join
        // an enclosing scrolling parent.
        RecyclerView.LayoutManager productLM = mRvStoreContent.getLayoutManager();
        if(productLM == null) {
            productLM = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(productLM);
        }
        productLM.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager breadNavLM = mBreadNavRv.getLayoutManager();
        // Unlike the slot row, the tab row replaces any layout manager that is not a
        // LinearLayoutManager, and auto-measure is set only on the one created here.
        if(breadNavLM == null || !(breadNavLM instanceof LinearLayoutManager)) {
            breadNavLM = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            breadNavLM.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(breadNavLM);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingMacauStoreContentAdapter = new LandingMacauStoreContentAdapter();
        mLandingMacauStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The category comes from the tab adapter's selected position rather than from the
                // slot, so the reported title matches the tab currently shown.
                StoreContent content = mList.get(mMacauLandingBreadNavAdapter.getSelectedCateCode());
                StoreContent.PromotionSlot storeContent = mLandingMacauStoreContentAdapter.getItem(position);
                if(mListener != null)
                    mListener.onItemClick(content.title,position, storeContent, view);
                pingGaPromotionSlotClick(content,storeContent,position);
            }
        });
        mRvStoreContent.setAdapter(mLandingMacauStoreContentAdapter);

        mMacauLandingBreadNavAdapter = new MacauLandingBreadNavAdapter();
        mMacauLandingBreadNavAdapter.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tab position maps one to one onto mList, because the tab adapter was filled
                // from the same list.
                StoreContent content = mList.get(position);
                clickStoreBread(content, position);
                pingGaStoreBreadClick(content);
            }
        });
        mBreadNavRv.setAdapter(mMacauLandingBreadNavAdapter);
    }

    private void clickStoreBread(StoreContent storeContent, int selectedCate) {
        mMacauLandingBreadNavAdapter.setSelectedCateCode(selectedCate);
        // Scrolling back to the first slot keeps a newly chosen category from opening partway
        // scrolled.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);
        // An empty or null slot list shows an empty slot list.
        mLandingMacauStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    private void updateStoreContent() {
        mMacauLandingBreadNavAdapter.setCategoryList(mList);
        // Selecting the first category means setData needs a non-empty list, because an empty one
        // makes get(0) throw.
        clickStoreBread(mList.get(0),0);
    }

    @Override
    protected int getSelectedCatePosition() {
        // Gives the base class the selected tab position as held by the tab adapter.
        return mMacauLandingBreadNavAdapter.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int selectedCatePosition) {
        // Returns the category at the given tab position from mList; a position outside the list
        // throws.
        return mList.get(selectedCatePosition);
    }

    public void setData(List<StoreContent> list) {
        mList = list;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onItemClick(String category, int index, StoreContent.PromotionSlot storeContents, View bindingView);
    }
}
