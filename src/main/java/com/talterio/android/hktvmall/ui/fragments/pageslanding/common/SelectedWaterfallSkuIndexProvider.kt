package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableIntState

/**
 * intValue is read inside the lambda so that snapshotFlow tracks the index as a snapshot read.
 */
fun selectedWaterfallSkuIndexProvider(selectedWaterfallSkuHeaderTabIndexDelegate: MutableIntState): () -> Int {
    return { selectedWaterfallSkuHeaderTabIndexDelegate.intValue }
}
