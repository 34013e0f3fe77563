/*
 * Subclass of GeneralYmalView that supplies three values through hooks: the layout to inflate, the
 * adapter for the top product list together with its item layout, and the GAUtils zone name. All
 * other behaviour comes from the base class.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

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
        return R.layout.element_health_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // A new adapter is built on every call, so the caller decides whether to keep it.
        return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_health_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_HEALTH;
    }
}
