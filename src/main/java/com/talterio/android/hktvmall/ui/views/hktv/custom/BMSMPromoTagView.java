package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "buy more save more" promotion tag under a product cell; shows the promotion's tag message
 * as text and is clicked through to the promotion.
 */
public class BMSMPromoTagView extends HKTVTextView {

    /**
     * Only the standard View constructors are passed through, so the tag can be built in code or
     * inflated from XML.
     */
    public BMSMPromoTagView(Context context) {
        super(context);
    }

    public BMSMPromoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMSMPromoTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
