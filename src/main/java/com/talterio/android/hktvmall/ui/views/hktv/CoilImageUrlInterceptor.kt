/*
 * A Coil interceptor that rewrites String image data through OCCUtils.getImageLink and then
 * continues the chain with the rebuilt request. Requests whose data is not a String go on
 * unchanged.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils

/**
 * Resolves string image data through [OCCUtils.getImageLink] before loading.
 */
class CoilImageUrlInterceptor: Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult =
        chain.request
            .run {
                (data as? String)?.let {
                    val imgReq: ImageRequest = newBuilder()
                        .data(OCCUtils.getImageLink(it))
                        .build()
                    chain.proceed(imgReq)
                }
            }
            ?: chain.proceed(chain.request)
}
