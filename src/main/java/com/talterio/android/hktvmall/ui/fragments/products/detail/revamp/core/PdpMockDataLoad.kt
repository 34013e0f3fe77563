/*
 * Wraps the view model's mock data load as a suspend block that a coroutine launch can run in
 * place of a real load.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import kotlinx.coroutines.CoroutineScope

/**
 * Launch body for refresh that loads mock data instead of a live request.
 */
internal class PdpMockDataLoad(
    private val viewModel: ProductDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadMockData()
    }
}
