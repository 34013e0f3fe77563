/*
 * Specialises GeneralYmalView for the beauty landing page by overriding three hooks: the layout to
 * inflate, the zone name taken from GAUtils, and the adapter for the top row. Everything else,
 * including when these hooks are called, comes from the superclass.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopBeautyLandingAdapter;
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

    public YmalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YmalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_beauty_enhanced_landing_ymalview;
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_BEAUTY;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Builds a new beauty adapter on every call using the beauty product item layout, and
        // returns it as the general adapter type.
        return new PiYmalTopBeautyLandingAdapter(getContext(), R.layout.item_beauty_landing_ymal_product);
    }
}
