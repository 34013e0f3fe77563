/*
 * Pairs showing and hiding the menu overlay with the shared draggable panel. Showing it maximizes
 * a minimized panel and remembers that; hiding it minimizes the panel again.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvmall.main.HKTVmall;

public class DraggablePanelUtils {

    private static boolean mLastMinimized = false;

    public static void hideMenuOverlay() {

        if( HKTVmall.getDraggablePanel() == null ){
            return;
        }

        // The flag is set only in showMenuOverlay and is never cleared, so hiding without an
        // earlier show does nothing.
        if( mLastMinimized ) {
            HKTVmall.getDraggablePanel().minimize();
        }
    }

    public static void showMenuOverlay() {

        if( HKTVmall.getDraggablePanel() == null ){
            return;
        }

        // state 3 is the minimized state of the panel
        mLastMinimized = HKTVmall.getDraggablePanel().getLastState() == 3;
        if( mLastMinimized ) {
            HKTVmall.getDraggablePanel().maximize();
        }
    }
}
