package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvmall.ui.utils.ContainerUtils

/**
 * Scrolling up opens the menu bar and scrolling down closes it. Any other direction leaves the
 * menu bar unchanged.
 */
internal object HomeFragmentOnCreateViewClosure1x1x1x13 : (ScrollDirection) -> Unit {
    override fun invoke(direction: ScrollDirection) {
        when (direction) {
            ScrollDirection.Up -> ContainerUtils.S_MENUBAR_CONTAINER.open()
            ScrollDirection.Down -> ContainerUtils.S_MENUBAR_CONTAINER.close()
            else -> Unit
        }
    }
}
