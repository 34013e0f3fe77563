package com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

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

    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly what was posted.
     */
    private final Runnable mAutoScroll = () -> {
        // The count is checked again here because the adapter may have changed during the delay.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            // The layout manager's slow smooth scroller carries the list down to its last product.
            smoothScrollToPosition(getAdapter().getItemCount() - 1);
        }
    };

    /**
     * After LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_DELAY ms, slowly scrolls through the products when there are at
     * least LIVE_SHOW_HERO_SHOW_MIN_SKU_NUMBER_FOR_AUTO_SCROLL of them.
     */
    public void startAutoScroll() {
        // Any pending run is cleared first, so repeated calls leave at most one queued scroll.
        removeCallbacks(mAutoScroll);
        if (getAdapter() == null || getAdapter().getItemCount() < HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_MIN_SKU_NUMBER_FOR_AUTO_SCROLL) {
            return;
        }
        postDelayed(mAutoScroll, HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_DELAY);
    }

    public void stopAutoScroll() {
        removeCallbacks(mAutoScroll);
        // removeCallbacks only cancels a scroll not yet started. stopScroll halts one already
        // moving.
        stopScroll();
    }

    /** Brings the list back to its first product, e.g. when a new show's products are set. */
    public void resetHeroSkuListScrollPosition() {
        // This jumps without animation and does not cancel a pending auto-scroll.
        scrollToPosition(0);
    }
}
