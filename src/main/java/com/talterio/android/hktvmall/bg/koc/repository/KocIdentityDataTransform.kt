/*
 * Serves as a no-op data transform wherever a function from Any? to Any? is required.
 */
package com.talterio.android.hktvmall.bg.koc.repository

object KocIdentityDataTransform : (Any?) -> Any? {
    /**
     * Identity mapping; returns its argument unchanged, including null.
     */
    override fun invoke(o: Any?): Any? = o
}
