/*
 * Confirm-button callback that does nothing but write one debug log line.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import android.util.Log

internal val EditBiographyLogConfirmAction: () -> Unit = {
    Log.d("EditBiographyLayout", "onConfirmButtonClick ")
}
