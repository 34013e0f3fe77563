/*
 * Serializable holder for a tag string list, which may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostKind(
    val tags: List<String>?
)
