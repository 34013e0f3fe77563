/*
 * Small helpers for reading the current time, checking web URLs and debouncing Compose clicks.
 */
package app.imagesearch

import android.util.Patterns
import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import java.util.Calendar
import java.util.Date

object ClickUtils {
    /**
     * Gives the same epoch milliseconds as Date().time; it is routed through the default Calendar.
     */
    fun currentTimeMillis(): Long {
        val cal = Calendar.getInstance()
        cal.time = Date()
        return cal.timeInMillis
    }

    /**
     * Null, empty input and any exception all yield false; otherwise the whole string must match
     * Patterns.WEB_URL, not just a part of it.
     */
    fun isValidWebUrl(website: String?): Boolean {
        return try {
            if (!website.isNullOrEmpty()) {
                Patterns.WEB_URL.matcher(website).matches()
            } else false
        } catch (e: Exception) {
            false
        }
    }


    // Ignores clicks that arrive within the interval after the last accepted click
    fun Modifier.safeClickable(
        interval: Long = 1000L,
        onClick: () -> Unit
    ): Modifier = composed {
        // remember keeps the last accepted time across recompositions; starting at 0 lets the
        // first click through for any ordinary interval.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        clickable {
            val now = System.currentTimeMillis()
            // The check is strict, so with interval 1000 and a last click at 5000, a click at 6000
            // is dropped and one at 6001 runs.
            if (now - lastClickTime > interval) {
                lastClickTime = now
                onClick()
            }
        }
    }
}
