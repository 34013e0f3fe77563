/*
 * Holds one bottom tab's position, tab value, icon decorations and selection flag.
 */
package com.talterio.android.hktvmall.ui.compose

data class BottomNavTabData(
    val index: Int,
    val tab: BottomNavTab,
    val listIconDecoration: List<BottomNavTabIconDecoration>,
    val isSelected: Boolean = false,
)
