/*
 * Wraps another scroll listener and passes both callbacks on to it unchanged. It also minimizes
 * the live show view once the list starts moving. The wrapped listener is called without a null
 * check, so it must be non-null.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview;

import android.widget.AbsListView;

import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

public class MinimizeLiveShowViewOnScrollListener implements AbsListView.OnScrollListener{

    private final AbsListView.OnScrollListener defaultOnScrollListener;

    public MinimizeLiveShowViewOnScrollListener(AbsListView.OnScrollListener defaultOnScrollListener){
        this.defaultOnScrollListener = defaultOnScrollListener;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        defaultOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        defaultOnScrollListener.onScrollStateChanged(view, scrollState);

        // The container is read from a static field on each state change; when it is null, the
        // event is only forwarded.
        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;

        if(contentContainer != null) {
            ILiveShowView ILiveShowView = contentContainer.getLiveShowView();
            // Minimizes only for a non-idle state, such as a touch scroll or fling, and only when
            // the view reports layout mode 1; other modes are left alone.
            if (scrollState != SCROLL_STATE_IDLE && ILiveShowView != null && ILiveShowView.getCurrentLayoutMode() == 1) {
                ILiveShowView.minimize();
            }
        }

    }
}
