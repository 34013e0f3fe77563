/*
 * Extends the app bar scrolling behaviour so that, whenever the AppBarLayout moves, a zone layout
 * inside the content menu bar slides by the same amount and the menu bar container is translated
 * in proportion. The change in the app bar's offset since the previous call is added to the zone
 * layout's current translation and clamped between minus its measured height and zero. The hidden
 * fraction that results then selects open or closed states for the menu containers, the visitor
 * view and the live show view. mLastOffset carries the offset between calls, so the result depends
 * on the previous call.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.VisitorView;

public class HKTVScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private static final String TAG = "HKTVScrollingViewBehavior";

    /**
     * This holds the value passed to setBreadNavHeight and is written to the debug log.
     */
    private float mBreadNavHeight;
    /**
     * This is the app bar offset seen at the previous call, and it is zero before the first call.
     */
    private int mLastOffset = 0;

    public HKTVScrollingViewBehavior() {
        super();
    }

    public HKTVScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // The result of super is returned unchanged, whatever this method changes.
        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior && dependency instanceof AppBarLayout) {

            // This offset becomes more negative as the app bar collapses.
            int offset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            int scrollRange = ((AppBarLayout) dependency).getTotalScrollRange();

            // animate bread nav
            float breadNavHeight = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().getZoneLayout().getMeasuredHeight();
            float breadNavCurrentY = ViewCompat.getTranslationY(ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().getZoneLayout());
            // For example, with height 100, current translation -20, last offset -10 and offset
            // -50, the result is -20 + (-50 - -10) = -60. That lies inside [-100, 0], so the zone
            // slides 40 px further up.
            float breadNavNewY = Math.max(-breadNavHeight, Math.min(0, offset + breadNavCurrentY - mLastOffset));

            // The offset is stored before the comparison, so the baseline stays current even when
            // the translation is unchanged.
            mLastOffset = offset;

            LogUtils.d(TAG, "offset:" + offset + "|scrollRange:" + scrollRange + "|breadNavHeight:" + mBreadNavHeight + "|translateY:" + breadNavNewY + "|zoneTranslateY:" + breadNavCurrentY);

            if (breadNavNewY != breadNavCurrentY) {
                // fraction of the zone layout hidden, from 0 (shown) to 1 (hidden)
                float fractionY = -breadNavNewY / breadNavHeight;
                // For a fraction of 0.6 and a 150 px container this gives 90 px, and a positive
                // value moves the container down.
                float menuTab2018TranslateY = ContainerUtils.S_MENUBAR_CONTAINER.getMeasuredHeight() * fractionY;

                float dragZoneNewY = breadNavNewY;

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().getZoneLayout().setTranslationY(dragZoneNewY);
                ContentContainer cc = ContainerUtils.S_CONTENT_CONTAINER;
                // Only a ContentMenuBar2018 supplies a visitor view, and otherwise it stays null
                // and the visitor steps are skipped.
                VisitorView visitorView = null;
                if(cc != null && cc.getContentMenuBar() != null){
                    ContentMenuBar cm = cc.getContentMenuBar();
                    if(cm instanceof ContentMenuBar2018){
                        ContentMenuBar2018 _cm = (ContentMenuBar2018)cm;
                        if(_cm.getVisitorLayout() != null){
                            visitorView = _cm.getVisitorLayout();
                        }
                    }
                }

                ContainerUtils.S_MENUBAR_CONTAINER.setTranslationY(menuTab2018TranslateY);
                // Any partly hidden zone counts as closed. When fully hidden, the end-of-animation
                // hook runs and the live show menu bar is hidden. At half hidden or less it is
                // shown, and between those points it is left as is.
                if(fractionY > 0) {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setZoneOpened(false);
                    ContainerUtils.S_MENUBAR_CONTAINER.closed();
                    if (visitorView != null)
                    {
                        visitorView.setVisibility(View.GONE);
                    }

                    if (fractionY >= 1) {
                        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().onZoneLayoutAnimationEnd(false);
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null)
                            ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().setMenuBarVisible(false);
                        if (visitorView != null)
                        {
                            visitorView.setDisplay();
                        }
                    }
                    else if (fractionY <= 0.5) {
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null)
                            ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().setMenuBarVisible(true);
                    }
                }
                else {
                    // Only a fraction of 0, a fully shown zone, reaches this branch because the
                    // clamp keeps the translation at or below zero.
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setZoneOpened(true);
                    ContainerUtils.S_MENUBAR_CONTAINER.opened();
                    if (visitorView != null)
                    {
                        visitorView.setVisibility(View.GONE);
                    }
                }
            }
        } else{
            LogUtils.d(TAG, "testing");
        }
        return changed;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // This only delegates, and no zone or menu state is reset when the dependency is removed.
        super.onDependentViewRemoved(parent, child, dependency);
    }

    public void setBreadNavHeight(float pBreadNavHeight) {
        mBreadNavHeight = pBreadNavHeight;
    }
}
