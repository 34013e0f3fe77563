package com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The hero show's product list. LandingRecyclerView looks for this class under a touch to let the
 * list scroll on its own instead of the landing page.
 */
public class HeroShowSkuRecyclerView extends RecyclerView {

    public HeroShowSkuRecyclerView(Context context) {
        super(context);
    }

    public HeroShowSkuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeroShowSkuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Brings the list back to its first product, e.g. when a new show's products are set. */
    public void resetHeroSkuListScrollPosition() {
        scrollToPosition(0);
    }
}
