/*
 * Hands a composable one ShareManager per Android Context. It reads the Context from LocalContext
 * and caches a ShareManager in the composer's remembered slot. It reuses that instance on
 * recomposition and builds a new one only when the context changes.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class ShareManagerKt {

    // Remembers a ShareManager bound to the current local context.
    public static final ShareManager rememberShareManager(Composer $composer, int $changed) {
        $composer.startReplaceableGroup(608615390);
        // Trace start and end calls run only while a tracing session is active, and they are
        // paired at the start and end of the method.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(608615390, $changed, -1, "com.talterio.android.hktvmall.ui.utils.rememberShareManager (ShareManager.kt:38)");
        }
        Context context = $composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        $composer.startReplaceableGroup(931957347);
        // changed(context) is true when this context differs from the one recorded on the previous
        // composition, which forces a new instance below.
        boolean invalid$iv = $composer.changed(context);
        Object it$iv = $composer.rememberedValue();
        // A new ShareManager is built when the context changed or on first composition, when the
        // slot still holds the Empty marker; otherwise the cached object is reused.
        if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
            ShareManager shareManager = new ShareManager(context);
            $composer.updateRememberedValue(shareManager);
            it$iv = shareManager;
        }
        ShareManager shareManager2 = (ShareManager) it$iv;
        // The inner remember group closes before the outer one so each start call is matched by an
        // end call in nested order.
        $composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceableGroup();
        return shareManager2;
    }
}
