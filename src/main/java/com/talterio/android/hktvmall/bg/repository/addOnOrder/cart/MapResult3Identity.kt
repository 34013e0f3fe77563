/*
 * Identity lambda over any nullable value, returning its argument unchanged, null included.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

internal val MapResult3Identity: (Any?) -> Any? = { it }
