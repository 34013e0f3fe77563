package com.solnobex.android.imagesearch.data

import android.graphics.Bitmap

import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem

import p1.h_2

/**
 * One detected region: its confidence, box and optional crop, plus the request and mode used and
 * the search result, which stays null until one is set.
 */
data class DetectionResult(
    val confidence: Float,
    val boundingBox: h_2,
    val thumbnail: Bitmap?,
    var requestId: String,
    var boundingMode: String,
    val data: NetworkResult<List<ProductItem>>? = null
)
