/*
 * Pairs a tab title with a composable lambda that draws its content.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.Composable

data class Tab(
    val title: String,
    val content: @Composable () -> Unit
)
