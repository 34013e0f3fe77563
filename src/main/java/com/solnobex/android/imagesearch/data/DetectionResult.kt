/*
 * Holds one detection: confidence, Compose bounding box, optional thumbnail, mutable request id
 * and bounding mode, and an optional network product result.
 */
package com.solnobex.android.imagesearch.data

import android.graphics.Bitmap

import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem

import androidx.compose.ui.geometry.Rect

data class DetectionResult(
    val confidence: Float,
    val boundingBox: Rect,
    val thumbnail: Bitmap?,
    var requestId: String,
    var boundingMode: String,
    val data: NetworkResult<List<ProductItem>>? = null
)
