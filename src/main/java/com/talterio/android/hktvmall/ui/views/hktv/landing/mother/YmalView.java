/*
 * Fills in the three hooks GeneralYmalView asks for, so the shared YMAL behaviour runs with the
 * mother-landing layout, a top adapter built on the mother product item layout, and the mother
 * zone name for analytics.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.general.GeneralYmalView;

public class YmalView extends GeneralYmalView {

    public YmalView(Context context) {
        super(context);
    }

    public YmalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YmalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YmalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gives GeneralYmalView the layout to use in place of the general landing one.
     */
    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_mother_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Builds a new adapter on each call, each one bound to the mother item layout.
        return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_mother_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        // The zone name passed to GeneralYmalView for analytics events from this view.
        return GAUtils.COMMON_ZONE_MOTHER;
    }
}
