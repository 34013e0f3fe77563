package com.talterio.android.hktvmall.bg.model.malldollar

/** Outcome of editing or deleting a saved FPS account. */
sealed class EditFpsAccountResult {
    data object Success : EditFpsAccountResult()

    /**
     * Wraps the failure reason; Success carries nothing.
     */
    data class Error(val error: EditFpsAccountError) : EditFpsAccountResult()
}
