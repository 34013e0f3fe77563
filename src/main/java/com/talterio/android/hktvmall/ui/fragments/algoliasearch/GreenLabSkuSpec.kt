/*
 * Declares a single read-only flag, isGreenLab, that implementers provide.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

interface GreenLabSkuSpec {
    val isGreenLab: Boolean
}
