/*
 * Wraps a single nullable request_id, which defaults to null when omitted.
 */
package com.solnobex.android.imagesearch.data.models.search

data class CancelRequest(val request_id: String? = null)
