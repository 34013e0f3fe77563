/*
 * Pairs an icon resource and an integer title with the ShortcutAction it triggers.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction

internal data class Shortcut(
    val iconRes: Int,
    val iconTitle: Int,
    val action: ShortcutAction
)
