/*
 * Exposes the edit-biography layout lambda through a single holder object.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

internal object EditBiographyLayoutSingletons {

    internal val editBiographyLayoutContent = EditBiographyLayoutContent

}
