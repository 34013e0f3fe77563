package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Hands each one-off event of [flow] (a toast, a navigation) to [onEvent] while the screen is at
 * least started; collection stops in the background and starts again on return, so an event is
 * handled once and never replayed like state. A change of [key1] or [key2] restarts collection.
 */
@Composable
fun <T> ObservedAsEvent(
    flow: Flow<T>,
    key1: Any? = null,
    key2: Any? = null,
    onEvent: (T) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // flow is a key, so a new Flow instance on each recomposition restarts collection every time;
    // callers should keep it stable.
    LaunchedEffect(lifecycleOwner.lifecycle, key1, key2, flow) {
        // Collection is cancelled below STARTED and restarted at STARTED; whether events sent
        // meanwhile wait or are lost depends on the flow.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate delivers an event emitted on the main thread before the next frame.
            withContext(Dispatchers.Main.immediate) {
                flow.collect(onEvent)
            }
        }
    }
}
