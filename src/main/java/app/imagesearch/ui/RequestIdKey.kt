/*
 * Key function for lazy lists that uses each item's requestId as its key.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.DetectionResult

class RequestIdKey(private val items: List<DetectionResult>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return items[index].requestId
    }
}
