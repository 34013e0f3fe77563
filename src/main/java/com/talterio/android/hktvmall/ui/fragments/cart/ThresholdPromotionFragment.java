/*
 * Shows a cart's threshold promotions as a vertical list under a total price line, inside an
 * overlay with back and close buttons. The caller must hand over the promotions and the total
 * through setThresholdPromotions before the view is created. onCreateView binds the views with
 * ButterKnife and then pushes the stored values into them once. Values set after that are stored
 * but not shown.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.ThresholdPromotionInCart;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ThresholdPromoAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

public class ThresholdPromotionFragment extends HKTVInternetFragment {
    private static final String TAG = "ThresholdPromotionFragment";
    private static final String GA_SCREEN = "ThresholdPromotion";
    @BindView(R.id.rlTitlebar)
    protected View mOverlayTitleBar;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.tvTitle)
    protected HKTVTextView mOverlayTitleTv;
    @BindView(R.id.pvThresholdTotal)
    protected PriceTextView mThresholdPv;
    @BindView(R.id.rvThresholdPromo)
    protected RecyclerView mThresholdPromoRv;
    /**
     * Supplied only by setThresholdPromotions; if it was never called, null is passed to the
     * adapter.
     */
    private List<ThresholdPromotionInCart> mThresholdPromotions;
    private String mThresholdTotalValue;
    private ThresholdPromoAdapter mThresholdPromoAdapter;


    public ThresholdPromotionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills the annotated fields from this view, so they are non-null only after
        // bind returns.
        View view = inflater.inflate(R.layout.fragment_threshold_promotion, container, false);
        ButterKnife.bind(this, view);

        // Both overlay buttons get this fragment as their target, so they act on it.
        mOverlayBackButton.setFragment(this);
        mOverlayCloseButton.setFragment(this);

        // A layout manager is only created when the layout does not already define one.
        if (mThresholdPromoRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false);
            mThresholdPromoRv.setLayoutManager(layoutManager);
        }
        mThresholdPromoAdapter = new ThresholdPromoAdapter();
        mThresholdPromoRv.setAdapter(mThresholdPromoAdapter);

        // The total is shown as the given string and is not parsed here.
        mThresholdPv.setText(mThresholdTotalValue);
        mThresholdPromoAdapter.setThresholdPromotionInCartList(mThresholdPromotions);

        return view;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN;
    }

    /**
     * Only stores the two values; the views read them in onCreateView.
     */
    public void setThresholdPromotions(List<ThresholdPromotionInCart> thresholdPromotions, String thresholdTotalValue) {
        this.mThresholdPromotions = thresholdPromotions;
        this.mThresholdTotalValue = thresholdTotalValue;
    }
}
