/*
 * Configures the shared "you may also like" view from GeneralYmalView for this landing section: it
 * supplies the section's layout, a section-specific top adapter built with its item layout, and
 * the analytics zone constant.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopBeautynHealthLandingAdapter;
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

    /**
     * Passes defStyleRes through as well, alongside the usual three constructors.
     */
    public YmalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_beautynhealth_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // A new adapter is built on each call, bound to this view's context.
        return new PiYmalTopBeautynHealthLandingAdapter(getContext(), R.layout.item_beautynhealth_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_BEAUTY;
    }
}
