/*
 * Specialises GeneralYmalView for the electrical landing by supplying three values: the layout to
 * inflate, the adapter for the top product list and the zone name used for tracking. All other
 * behaviour is inherited from GeneralYmalView.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopElectricalLandingAdapter;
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
        return R.layout.element_electrical_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Builds a new adapter on each call, bound to the electrical product item layout.
        return new PiYmalTopElectricalLandingAdapter(getContext(), R.layout.item_electrical_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        // Reuses the shared COMMON_ZONE_HOMENFAMILY constant rather than a zone of its own.
        return GAUtils.COMMON_ZONE_HOMENFAMILY;
    }
}
