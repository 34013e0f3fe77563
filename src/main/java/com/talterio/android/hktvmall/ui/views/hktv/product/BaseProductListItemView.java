/*
 * Abstract FrameLayout base for product list item views. Its three constructors only pass context,
 * attributes and style through to FrameLayout and inflate nothing, so subclasses build their own
 * content.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseProductListItemView extends FrameLayout {

    public BaseProductListItemView(@NonNull Context context) {
        super(context);
    }

    public BaseProductListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProductListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
