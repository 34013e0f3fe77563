/*
 * Shows the bottom area of a landing page through an inflated view binding. On every update pass,
 * updateView shows either the footer or the loading spinner, based on whether a next page is being
 * fetched and whether any components exist.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import app.binding.PageLoadingCellBinding

@Composable
fun Footer(
    isCallingNext: Boolean,
    componentsList: List<Component>?,
    modifier: Modifier = Modifier
) {
    // update runs after inflation and again on recomposition, which keeps the visibility in step
    // with isCallingNext and componentsList.
    AndroidViewBinding(
        factory = PageLoadingCellBinding::inflate,
        modifier = modifier,
        update = {
            val binding = this
            updateView(
                binding,
                isCallingNext,
                componentsList,
            )
        }
    )
}

/**
 * Exactly one of vFooter and pbLoading becomes visible. Both are accessed with safe calls, so a
 * binding where either is null is skipped without error.
 */
private fun updateView(
    binding: PageLoadingCellBinding,
    isCallingNext: Boolean,
    componentsList: List<Component>?,
) {
    // Set visibility of components
    if (!isCallingNext && componentsList != null && componentsList.size > 0) {
        binding.vFooter?.visibility = View.VISIBLE
        binding.pbLoading?.visibility = View.GONE
    } else {
        // Reached when a page request is in flight or the list is null or empty. For example,
        // isCallingNext false with an empty list still shows the spinner.
        binding.vFooter?.visibility = View.GONE
        binding.pbLoading?.visibility = View.VISIBLE
    }
}
