/*
 * Callback that does nothing; the layout passes it as the back-click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

internal val EditBiographyNoOpAction: () -> Unit = {}
