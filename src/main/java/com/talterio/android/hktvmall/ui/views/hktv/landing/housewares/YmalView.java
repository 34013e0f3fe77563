/*
 * Adapts GeneralYmalView to the housewares landing page by supplying its layout, its top-row
 * adapter and its analytics zone name through overridden hooks; the four constructors only pass
 * their arguments up.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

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
        return R.layout.element_houseware_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Builds a new adapter on every call, using the housewares product item layout for each
        // entry.
        return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_houseware_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        // Tags this view with the housewares zone constant from GAUtils.
        return GAUtils.COMMON_ZONE_HOUSEWARES;
    }
}
