package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches the product details of every chunk concurrently and waits for all the results.
 */
internal suspend fun CoroutineScope.getProductDetailsInChunks(
    chunks: List<List<String>>,
    service: OccService,
): List<Result<List<OCCProduct>, GeneralApiError>> =
    chunks
        .map { chunk ->
            async {
                // Results keep chunk order. If any chunk throws, awaitAll fails instead of
                // returning a partial list.
                service.executeGetProductDetails(chunk)
            }
        }.awaitAll()
