/*
 * Delegates () -> Unit to an empty lambda, giving one reusable object.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

internal
/**
 * Empty default no-argument callback that does nothing.
 */
object KolMainLayoutPreviewNoOpPauseReRunPlayer: () -> Unit by { }
