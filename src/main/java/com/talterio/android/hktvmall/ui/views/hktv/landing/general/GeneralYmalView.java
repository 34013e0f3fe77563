package com.talterio.android.hktvmall.ui.views.hktv.landing.general;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;

/**
 * The landings' "you may also like" strip: a title over a horizontal list of recommended products.
 * Each landing's YmalView gives its layout, its top adapter (item layout and styling) and its zone name.
 */
public abstract class GeneralYmalView extends LinearLayout {

    @BindView(R.id.tvYmalTitle)
    protected TextView mTitleTv;
    @BindView(R.id.rvYmalProducts)
    protected RecyclerView mProductsRv;

    protected PiYmalTopGeneralLandingAdapter mTopAdapter;
    protected PiPDPRecommend mData;

    public GeneralYmalView(Context context) {
        super(context);
        initial();
    }

    public GeneralYmalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public GeneralYmalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public GeneralYmalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    protected abstract int getYmalLayoutId();

    protected abstract PiYmalTopGeneralLandingAdapter getYmalTopAdapter();

    /** The GA zone of the landing that shows this strip. */
    protected abstract String getZoneName();

    private void initial() {
        setOrientation(VERTICAL);
        // Runs from the base constructor, before subclass fields are set. getYmalLayoutId and
        // getYmalTopAdapter must not depend on them.
        LayoutInflater.from(getContext()).inflate(getYmalLayoutId(), this, true);
        // Bound after inflation so the title and list are found in the inflated layout.
        ButterKnife.bind(this);
        afterInitial();
    }

    /** Sets up the list once the layout is bound; subclasses that add views call super first. */
    protected void afterInitial() {
        // A subclass overriding afterInitial without calling super leaves this null, and
        // setListener then throws.
        mTopAdapter = getYmalTopAdapter();
        mProductsRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mProductsRv.setAdapter(mTopAdapter);
    }

    public void setData(PiPDPRecommend data) {
        mData = data;
        // Made visible even for null data, which keeps the previous title and items shown.
        setVisibility(VISIBLE);
        refreshUI();
    }

    public void setListener(PiYmalTopGeneralLandingAdapter.ProductBriefClickListener listener) {
        mTopAdapter.setListener(listener);
    }

    /** Shows the current recommendation again: its title and products. */
    public void refreshUI() {
        if (mData == null) {
            return;
        }
        String title = mData.getTitle();
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // The items are passed as given; empty or null handling is up to the adapter.
        mTopAdapter.setData(mData.getItems());
    }
}
