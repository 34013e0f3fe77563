/*
 * Shows pet-care store content as two horizontal lists: a bread-nav strip of categories and, below
 * it, the promotion slots of the selected category. setData passes the category list to the
 * bread-nav adapter and selects index 0. Tapping a bread-nav item selects that index and swaps in
 * its slots. Tapping a slot reports the selected category's title and the slot to the Listener.
 * The bread-nav adapter's selected code is used as an index into mList, so the two must stay in
 * step.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.petcare;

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
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AbstractStoreContentView;

import java.util.List;

public class StoreContentView extends AbstractStoreContentView {

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;
    @BindView(R.id.rvBreadNav)
    protected RecyclerView mBreadNavRv;

    private List<StoreContent> mList;
    private LayoutInflater mInflater;
    private LandingMotherStoreContentAdapter mLandingPetCareStoreContentAdapter;
    private PetCareLandingBreadNavAdapter mPetCareLandingBreadNavAdpater;
    /**
     * Optional receiver of slot clicks; when it is null, clicks are still tracked for analytics.
     */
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

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View contentView = mInflater.inflate(R.layout.element_petcare_landing_store_content, this, true);
        ButterKnife.bind(this, contentView);

        // A layout manager declared in the inflated layout is kept; a horizontal one is created
        // only when none is set.
        RecyclerView.LayoutManager lm = mRvStoreContent.getLayoutManager();
        if(lm == null) {
            lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(lm);
        }
        lm.setAutoMeasureEnabled(true);
        // Nested scrolling is off so these lists do not join nested scrolling with an enclosing
        // scroll container.
        mRvStoreContent.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager landingLm = mBreadNavRv.getLayoutManager();
        // Unlike the slot list, any non-linear manager here is replaced, and auto-measure is
        // turned on only for a manager created here.
        if (landingLm == null || !(landingLm instanceof LinearLayoutManager)) {
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            mBreadNavRv.setLayoutManager(linearLayoutManager);
        }
        mBreadNavRv.setNestedScrollingEnabled(false);

        mLandingPetCareStoreContentAdapter = new LandingMotherStoreContentAdapter();
        mLandingPetCareStoreContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The category comes from the bread-nav selection, not from the slot, since the
                // slot adapter holds only the selected category's slots.
                StoreContent storeContent = mList.get(mPetCareLandingBreadNavAdpater.getSelectedCateCode());
                StoreContent.PromotionSlot promotionSlot = mLandingPetCareStoreContentAdapter.getItem(position);
                if (mListener != null)
                    mListener.onItemClick(storeContent.title, position, promotionSlot, view);
                // This inherited analytics ping runs whether or not a listener is set.
                pingGaPromotionSlotClick(storeContent, promotionSlot, position);
            }
        });
        mRvStoreContent.setAdapter(mLandingPetCareStoreContentAdapter);

        mPetCareLandingBreadNavAdpater = new PetCareLandingBreadNavAdapter();
        mPetCareLandingBreadNavAdpater.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                StoreContent storeContent = mList.get(position);
                clickStoreBread(storeContent, position);
                pingGaStoreBreadClick(storeContent);
            }
        });
        mBreadNavRv.setAdapter(mPetCareLandingBreadNavAdpater);

    }

    /**
     * Both overrides answer the base class: the selected code doubles as the category index, and
     * getStoreContent reads mList directly, so both need setData to have run first.
     */
    @Override
    protected int getSelectedCatePosition() {
        return mPetCareLandingBreadNavAdpater.getSelectedCateCode();
    }

    @Override
    protected StoreContent getStoreContent(int i) {
        return mList.get(i);
    }

    /**
     * Needs a non-empty list because index 0 is read; with three categories, for example, the
     * first is selected and its slots are shown.
     */
    private void updateStoreContent() {
        mPetCareLandingBreadNavAdpater.setCategoryList(mList);
        StoreContent storeContent = mList.get(0);
        int code = 0;
        clickStoreBread(storeContent, code);
    }

    private void clickStoreBread(StoreContent storeContent, int code) {
        mPetCareLandingBreadNavAdpater.setSelectedCateCode(code);
        // Scrolling back to the start keeps a newly chosen category from opening at the previous
        // category's scroll offset.
        mRvStoreContent.getLayoutManager().scrollToPosition(0);

        // A category with null or empty slots shows an empty slot list.
        mLandingPetCareStoreContentAdapter.setPromoSlots(storeContent.promotionSlots);
    }

    /**
     * mList takes the caller's list by reference before updateStoreContent reads it, so later
     * changes to that list show up on the next lookup.
     */
    public void setData(List<StoreContent> list) {
        mList = list;
        updateStoreContent();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onItemClick(String catename, int postion, StoreContent.PromotionSlot item, View view);
    }
}
