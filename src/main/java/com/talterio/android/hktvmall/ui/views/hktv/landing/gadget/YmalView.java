/*
 * Adapts the general YMAL view to this zone. It overrides the layout id, the top-row adapter and
 * the zone name used for analytics. After the base setup, it switches the dash line view to
 * software rendering.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopFashionLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.general.GeneralYmalView;

public class YmalView extends GeneralYmalView {

    /**
     * Bound by YmalView_ViewBinding from the dash_line_view id.
     */
    @BindView(R.id.dash_line_view)
    protected View mDashLineV;


    public YmalView(Context context) {
        super(context);
    }

    public YmalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YmalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YmalView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_fashion_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // Creates a new adapter on every call, using the fashion product item layout.
        return new PiYmalTopFashionLandingAdapter(getContext(), R.layout.item_fashion_landing_ymal_product);
    }

    @Override
    protected void afterInitial() {
        // Runs the base setup first; mDashLineV must already be bound before setLayerType uses it.
        super.afterInitial();
        // Renders this view in a software layer instead of a hardware-accelerated one.
        mDashLineV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_FASHION;
    }

}
