/*
 * Minimizes the live show view when a list scrolls with positive dy. This only happens while that
 * view, taken from the static ContentContainer in ContainerUtils, is in the content-menu-bar
 * layout mode.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

public class MinimizeLiveShowViewOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        if (contentContainer != null) {
            ILiveShowView iLiveShowView = contentContainer.getLiveShowView();
            // A dy of zero or less leaves the view as it is.
            if (dy > 0 && iLiveShowView != null && iLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
                iLiveShowView.minimize();
            }
        }
    }
}
