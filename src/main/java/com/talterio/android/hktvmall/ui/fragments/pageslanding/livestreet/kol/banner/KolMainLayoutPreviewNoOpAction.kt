/*
 * Delegates its function type to an empty lambda, giving one shared object for any
 * PagesLandingV2Action handler parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action

internal
/**
 * Empty default action handler; every action is ignored.
 */
object KolMainLayoutPreviewNoOpAction: (PagesLandingV2Action) -> Unit by { }
