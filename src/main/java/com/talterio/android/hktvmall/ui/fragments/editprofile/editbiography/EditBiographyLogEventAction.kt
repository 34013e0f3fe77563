/*
 * Event callback that logs each EditBiographyUiAction at debug level and does nothing else.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import android.util.Log

internal val EditBiographyLogEventAction: (EditBiographyUiAction) -> Unit = { event ->
    Log.d("EditBiographyLayout", "onEvent > $event")
}
