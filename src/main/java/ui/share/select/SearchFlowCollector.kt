package ui.share.select

import androidx.compose.ui.input.pointer.PointerInputScope

// Awaits pointer events in an endless loop.
internal class SearchFlowCollector : suspend (PointerInputScope) -> Unit {
    /**
     * Never returns normally; it ends only when the enclosing coroutine is cancelled, so each
     * event is consumed without being handled.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        while (true) {
            scope.awaitPointerEventScope { awaitPointerEvent() }
        }
    }
}
