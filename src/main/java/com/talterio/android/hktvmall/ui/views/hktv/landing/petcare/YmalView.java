/*
 * Pet-care variant of GeneralYmalView that fills in only the three hooks its parent asks for: the
 * analytics zone, the layout to inflate and the adapter for the top product row. Every constructor
 * passes straight to the parent, so any setup happens there.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.petcare;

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
    protected String getZoneName() {
        return GAUtils.COMMON_ZONE_PETS;
    }

    @Override
    protected int getYmalLayoutId() {
        return R.layout.element_petcare_enhanced_landing_ymalview;
    }

    /**
     * A new adapter is built on each call and uses the pet-care product item layout.
     */
    @Override
    protected PiYmalTopGeneralLandingAdapter getYmalTopAdapter() {
        return new PiYmalTopGeneralLandingAdapter(getContext(), R.layout.item_petcare_landing_ymal_product);
    }
}
