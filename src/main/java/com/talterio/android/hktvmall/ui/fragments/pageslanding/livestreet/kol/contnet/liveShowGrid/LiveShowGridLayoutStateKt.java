/*
 * Wraps creation of a LiveShowGridLayoutState in Composer calls so that one instance is built and
 * then handed back on later calls. The stored value is read first, and a new state object is built
 * and stored only when that read yields the Composer.a.a() marker.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class LiveShowGridLayoutStateKt {
    // Remembers a single LiveShowGridLayoutState across recompositions
    public static final LiveShowGridLayoutState rememberLiveShowGridLayoutState(Composer composer, int changed) {
        composer.D(460791634);
        if (ComposerKt.G()) {
            // The integer key and the source string are passed only when ComposerKt.G() is true,
            // and the matching ComposerKt.R call below is guarded by the same check.
            ComposerKt.S(460791634, changed, -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid.rememberLiveShowGridLayoutState (LiveShowGridLayoutState.kt:11)");
        }
        composer.D(198980490);
        Object remembered = composer.E();
        // Any stored value other than the marker is cast and reused, so no second instance is
        // built.
        if (remembered == Composer.a.a()) {
            remembered = new LiveShowGridLayoutState();
            composer.u(remembered);
        }
        LiveShowGridLayoutState state = (LiveShowGridLayoutState) remembered;
        composer.T();
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        // The two T calls close the two D calls in reverse order, so the inner pair wraps only the
        // read-or-create step.
        composer.T();
        return state;
    }
}
