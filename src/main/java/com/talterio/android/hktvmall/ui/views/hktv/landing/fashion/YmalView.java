/*
 * Customizes GeneralYmalView for the fashion landing page by overriding its hooks. It supplies the
 * layout to inflate, a top adapter with a fashion item layout and the zone name, and adds one step
 * after initial setup.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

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
     * Bound by ButterKnife, so the layout from getYmalLayoutId must contain a view with this id.
     */
    @BindView(R.id.dash_line_view)
    protected View mDashLineV;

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
        return R.layout.element_fashion_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // A new adapter is created on each call, using the fashion product item layout.
        return new PiYmalTopFashionLandingAdapter(getContext(), R.layout.item_fashion_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_FASHION;
    }

    /**
     * super.afterInitial runs first, then the dash line view is set to draw with a software layer;
     * the view must already be bound at this point.
     */
    @Override
    protected void afterInitial() {
        super.afterInitial();
        this.mDashLineV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
