/*
 * Gives every item of a lazy list one shared content type by returning null.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

/**
 * Default content type for lazy items: null for every item.
 */
object LiveDetailsProductNullContentType : Function1<Any?, Void?> {

    override fun invoke(it: Any?): Void? = null
}
