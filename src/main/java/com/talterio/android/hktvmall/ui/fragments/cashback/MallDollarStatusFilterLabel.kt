/*
 * Wraps one status in a composable function object, so it can be passed as a filter option's label
 * content.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus

/**
 * Composable label for one status filter option, using the status's display text.
 */
internal class MallDollarStatusFilterLabel(
    private val status: MallDollarStatus
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label text comes from the status's own display text.
        Text(text = status.getStatusDisplayText())
    }
}
