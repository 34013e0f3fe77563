package com.solnobex.android.imagesearch.data.models

/** A failed request: the server's business code and message, or a local code for network errors. */
data class ErrorResponse(
    val code: String? = null,
    val message: String? = null,
)
