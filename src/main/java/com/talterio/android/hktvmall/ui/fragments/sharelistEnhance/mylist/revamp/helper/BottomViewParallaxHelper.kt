/*
 * Sets up a scroll listener for a bottom view: it gives the shared recycler scroll listener a list
 * callback whose three methods do nothing, plus the screen height, and sets the parallax menu
 * toggle from enable once at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener

class BottomViewParallaxHelper(
    enable: Boolean = true,
    isMenuBarShow: (isShow: Boolean) -> Unit = {},
) : HKTVRecyclerViewScrollListener(
    object : LazyListViewListener {
        override fun onShouldShowBTT() = Unit

        override fun onShouldHideBTT() = Unit

        override fun onDataRequired() = Unit
    },
    ScreenUtils.getScreenHeight()
) {

    init {
        setParallaxToggleMenu(enable)
    }
}
