/*
 * Adapts a flow collector so each emitted token package is passed downstream as its mall user id.
 */
package com.talterio.android.hktvmall.bg.koc.repository

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import kotlinx.coroutines.flow.FlowCollector

class UserIdMapCollector<T> (private val downstream: FlowCollector<Long>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not an OCCTokenPackage makes this cast throw ClassCastException.
        downstream.emit((value as TokenUtils.OCCTokenPackage).getOCCMallUId())
    }
}
