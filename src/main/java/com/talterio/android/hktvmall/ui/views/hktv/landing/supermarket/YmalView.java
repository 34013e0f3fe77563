/*
 * Adapts GeneralYmalView to the supermarket landing page by overriding three hooks: the layout
 * resource, the adapter for the top product list, and the analytics zone name. Every constructor
 * only forwards to the matching superclass constructor.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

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
        return R.layout.element_supermarket_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Builds a new adapter on each call, bound to this view's context and the supermarket
        // product item layout.
        return new PiYmalTopGeneralLandingAdapter(
                getContext(), R.layout.item_supermarket_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_SUPERMARKET;
    }
}
