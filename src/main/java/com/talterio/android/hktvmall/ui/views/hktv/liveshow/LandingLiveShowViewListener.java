/*
 * Keeps a placeholder view on a landing screen in step with a live show player. While the player
 * is in content-menu-bar mode, the placeholder is shown and sized to the player's reported visible
 * area. When the player leaves that mode, a visible placeholder shrinks to zero height and is
 * hidden. Only the layout-mode and visible-size callbacks do anything; the others are empty.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

public class LandingLiveShowViewListener implements ILiveShowView.LiveShowViewListener {
    private final View mReversedSpaceView;

    public LandingLiveShowViewListener(View view) {
        mReversedSpaceView = view;
    }

    @Override
    public void onLiveShowRequestLogin() {

    }

    @Override
    public void onLiveShowPlay(ILiveShowView liveShowPlay, int mode, boolean b) {

    }

    @Override
    public void onLiveShowViewClose() {

    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView iLiveShowView) {

    }

    @Override
    public void onCopyLiveShowPromoCodeClick(String code) {

    }

    @Override
    public void onRetryNoLiveShow() {

    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto, long currentPlayerPosition) {

    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {

    }

    @Override
    public void onLiveShowLayoutModeChanged(int mode) {
        // Only visibility is restored here; the height comes from
        // onLiveShowVisibleViewSizeChanged, so a placeholder collapsed earlier stays at height 0
        // until the next size report.
        if (mode == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
            mReversedSpaceView.setVisibility(View.VISIBLE);
        } else if (mReversedSpaceView.getVisibility() == View.VISIBLE) {
            // For a 300 px placeholder, the height steps from 300 to 0 over 200 ms, and the final
            // frame writes 0, which also sets the view to GONE.
            ValueAnimator va = ValueAnimator.ofInt(mReversedSpaceView.getHeight(), 0);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = mReversedSpaceView.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    mReversedSpaceView.setLayoutParams(layoutParams);
                    // ValueAnimator.ofInt finishes on its end value, so this test is met on the
                    // last frame.
                    if (layoutParams.height == 0)
                        mReversedSpaceView.setVisibility(View.GONE);
                }
            });
            va.setDuration(200);
            va.start();
        }
    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int width, int height) {
        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        // The mode is read from the live show view held by the shared content container, not from
        // a value passed in. A null container or a null view skips the resize.
        if (container != null && container.getLiveShowView() != null
                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
            ViewGroup.LayoutParams layoutParams = mReversedSpaceView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mReversedSpaceView.setLayoutParams(layoutParams);
            mReversedSpaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLiveShowProductClick(OCCProduct occProduct) {

    }

    @Override
    public void onLiveShowBannerClick(Banner banner) {

    }

    @Override
    public void onShareLiveShow(String s) {

    }
}
