/*
 * Fits GeneralYmalView to the sports landing page by supplying its three hooks: the layout to
 * inflate, the adapter for the top product list with a sports item layout, and the zone name from
 * GAUtils.COMMON_ZONE_SPORTS. All other behaviour comes from the parent.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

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

    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_sports_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Each call builds a new adapter; the item layout passed here sets how each product row
        // looks.
        return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_sports_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_SPORTS;
    }
}
