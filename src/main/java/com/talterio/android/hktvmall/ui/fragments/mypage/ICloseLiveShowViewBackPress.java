/*
 * Gives every LiveShowViewListener callback an empty default body except onEpgLiveShowBackPressed,
 * so an implementer only overrides the callbacks it cares about. The EPG back press works on
 * shared state, not on its arguments. It reads the static content container from ContainerUtils,
 * asks it for its current live show view and closes that view. Both parameters are ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

/**
 * Live show listener whose EPG back press closes the live show view currently shown.
 */
public interface ICloseLiveShowViewBackPress extends ILiveShowView.LiveShowViewListener {

    /**
     * The plain back press on a live show view is a no-op here. Only the EPG back press closes
     * anything.
     */
    @Override
    default void onLiveShowViewBackPressed(ILiveShowView liveShowView) {
    }

    @Override
    default void onRetryNoLiveShow() {
    }

    @Override
    default void onLiveShowVisibleViewSizeChanged(int width, int height) {
    }

    @Override
    default void onLiveShowPlay(final ILiveShowView liveShowView, final int requestCode, boolean switchLivePromotion) {
    }

    @Override
    default void onLiveShowLayoutModeChanged(int layoutMode) {
    }

    @Override
    default void onLiveShowRequestLogin() {

    }

    @Override
    default void onLiveShowViewClose() {
    }

    @Override
    default void onLiveShowProductClick(OCCProduct product) {

    }

    @Override
    default void onLiveShowBannerClick(Banner banner) {

    }

    @Override
    default void onCopyLiveShowPromoCodeClick(String promotionCode) {

    }

    @Override
    default void onShareLiveShow(String cmsParameter) {

    }

    /**
     * Find the live show view currently shown in the content container and close it.
     */
    @Override
    default void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto epgItemDto, long startTime) {
        // The static container can be null, and then the press is ignored instead of throwing.
        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container == null) {
            return;
        }
        // A container may hold no live show view, in which case there is nothing to close.
        ILiveShowView liveShowView = container.getLiveShowView();
        if (liveShowView == null) {
            return;
        }
        liveShowView.closeView();
    }

    @Override
    default void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto resultDto) {

    }
}
