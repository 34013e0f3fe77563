/*
 * Finance variant of GeneralYmalView that supplies the finance enhanced landing layout, a finance
 * top adapter and the finance GA zone name. All other behaviour is inherited from GeneralYmalView,
 * which calls these three overrides.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopFinanceLandingAdapter;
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
        return R.layout.element_finance_enhanced_landing_ymalview;
    }

    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        // A new adapter is built on each call, using the finance product item layout for its rows.
        // Its declared type is the general adapter type, so the base class can use it without a
        // cast.
        return new PiYmalTopFinanceLandingAdapter(getContext(), R.layout.item_finance_landing_ymal_product);
    }

    @Override
    protected String getZoneName() {
        // Zone name that the base class uses to label this view's GA events as finance.
        return GAUtils.COMMON_ZONE_FINANCE;
    }
}
