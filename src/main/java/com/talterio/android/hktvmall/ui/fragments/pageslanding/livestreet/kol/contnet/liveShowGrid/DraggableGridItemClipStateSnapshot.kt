/*
 * Reads the clip eligibility and prepared URI states together and returns them as one Pair,
 * eligibility first.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Provides the current state of the clip preparation flow, bundling the eligibility
 * result and the prepared clip URI into a [Pair].
 *
 * @property preparedClipUri The [MutableState] holding the URI of the locally cached
 * clip, or null if it hasn't been prepared yet.
 * @property isEligibleState The [MutableState] holding the result of the eligibility check.
 */
internal class DraggableGridItemClipStateSnapshot(
    private val preparedClipUri: MutableState<Uri?>,
    private val isEligibleState: MutableState<Boolean?>
) : () -> Pair<Boolean?, Uri?> {

    /**
     * Both value reads happen inside the call, so a snapshot observer running it tracks both
     * states; e.g. (true, null) becomes (true, uri) once the URI is written, and Pair equality is
     * structural.
     */
    override fun invoke(): Pair<Boolean?, Uri?> {
        // A new Pair is built on every read, so both values are observed together and a change in
        // either one produces an unequal snapshot.
        return (isEligibleState.value to preparedClipUri.value)
    }

}
