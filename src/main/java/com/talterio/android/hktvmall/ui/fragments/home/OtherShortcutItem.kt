/*
 * A shortcut comes either from a remote image component or from local resource ids paired with a
 * local action.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent

sealed interface OtherShortcutItem {
    data class Remote(
        val component: ImageComponent,
    ) : OtherShortcutItem

    data class Local(
        val title: Int,
        val imageRes: Int,
        val action: LocalShortcutAction,
    ) : OtherShortcutItem
}
