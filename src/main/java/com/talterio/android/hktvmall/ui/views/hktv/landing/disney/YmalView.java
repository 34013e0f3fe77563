/*
 * A variant of the general "you may also like" view that changes only three inputs it gives its
 * base class: the top adapter with its product item layout, the container layout, and the
 * analytics zone name.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopDisneyLandingAdapter;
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
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Each call builds a new adapter instance that uses the Disney product item layout.
        return new PiYmalTopDisneyLandingAdapter(getContext(), R.layout.item_disney_landing_ymal_product);
    }

    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_disney_enhanced_landing_ymalview;
    }

    @Override
    protected String getZoneName() {
        // Zone name reported to analytics for this view.
        return GAUtils.COMMON_ZONE_DISNEY;
    }
}
