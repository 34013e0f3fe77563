/*
 * Reads details of the live show currently shown in the app-wide content container, and returns a
 * fallback (-1 or null) when the container, its live-show view or its selected EPG card is absent.
 * The icon and neighbouring-post getters all go through one private lookup of the selected card's
 * live show, so they always refer to the same show.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

public final class LiveShowViewHelper {
    public static final int $stable = 0;
    /**
     * Single shared instance; the private constructor prevents any other instance from being
     * created.
     */
    public static final LiveShowViewHelper INSTANCE = new LiveShowViewHelper();

    private LiveShowViewHelper() {
    }

    /**
     * -1 means no container or no live-show view is present, so callers should treat it as unknown
     * rather than as a layout mode.
     */
    public final int getCurrentLayoutMode() {
        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container != null) {
            ILiveShowView liveShowView = container.getLiveShowView();
            if (liveShowView != null) {
                return liveShowView.getCurrentLayoutMode();
            }
        }
        return -1;
    }

    /**
     * Returns the selected show's host icon, or null when no show is selected.
     */
    public final ImageComponent getHomeIcon() {
        LiveShow liveShow = getSelectedLiveShow();
        if (liveShow != null) {
            return liveShow.getHostIcon();
        }
        return null;
    }

    public final String getNextPostUuid() {
        LiveShow liveShow = getSelectedLiveShow();
        if (liveShow != null) {
            return liveShow.getNextPostUuid();
        }
        return null;
    }

    /**
     * Reads the previous post UUID of the selected show, and returns null when none is selected.
     */
    public final String getPreviousUUid() {
        LiveShow liveShow = getSelectedLiveShow();
        if (liveShow != null) {
            return liveShow.getPreviousPostUuid();
        }
        return null;
    }

    // Live show of the currently selected EPG card, or null if unavailable
    private LiveShow getSelectedLiveShow() {
        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container != null) {
            LiveShowEpgCardSliderModelDto selectedEpgCardSliderModelDto = container.getSelectedEpgCardSliderModelDto();
            if (selectedEpgCardSliderModelDto != null) {
                return selectedEpgCardSliderModelDto.getLiveShowEpgModelDto();
            }
        }
        return null;
    }
}
