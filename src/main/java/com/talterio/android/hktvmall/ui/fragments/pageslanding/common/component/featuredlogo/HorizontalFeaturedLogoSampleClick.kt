/*
 * Extends Lambda with arity 0 and implements Function0, so it can be passed wherever a () -> Unit
 * is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import kotlin.jvm.internal.Lambda

/**
 * The sample's click action; it does nothing, so tapping the preview has no effect.
 */
internal object HorizontalFeaturedLogoSampleClick : Lambda<Unit>(0), Function0<Unit> {
	override fun invoke() {
	}
}
