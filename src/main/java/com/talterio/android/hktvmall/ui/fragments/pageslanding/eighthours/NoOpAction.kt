/*
 * A no-argument callback that does nothing when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
