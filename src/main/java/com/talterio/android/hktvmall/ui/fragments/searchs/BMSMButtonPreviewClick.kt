/*
 * Typed Function0<Unit>, so it fits any () -> Unit click parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Stateless singleton, so every use shares one instance; invoking it has no effect.
 */
internal object BMSMButtonPreviewClick : Function0<Unit> {
    override fun invoke() {
    }
}
