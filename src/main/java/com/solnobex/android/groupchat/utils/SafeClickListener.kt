package com.solnobex.android.groupchat.utils

import android.os.SystemClock
import android.view.View

/** Clicks that come within this many milliseconds of the last handled one are dropped. */
private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * A click listener that handles one click and ignores the repeats of a double tap, so a screen is
 * not opened or a request sent twice.
 */
class SafeClickListener(
    private val interval: Long = SAFE_CLICK_INTERVAL_MS,
    private val onSafeClick: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime does not follow clock changes. A 0 means no click yet, so the first one
        // passes; with 1000 ms, clicks at 0.4 s are dropped and at 1.2 s handled.
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        // Only handled clicks move the window; dropped ones do not extend it.
        lastClickTime = now
        onSafeClick(v)
    }
}

/** Sets a [SafeClickListener]; null removes the click listener. */
fun View.setOnSafeClickListener(onSafeClick: ((View) -> Unit)?) {
    // Each call makes a new listener, so the interval starts fresh.
    setOnClickListener(onSafeClick?.let { SafeClickListener(onSafeClick = it) })
}

/**
 * A plain function under its own JVM name for Java callers.
 */
@JvmName("setOnSafeClickListenerOf")
fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) {
    view.setOnSafeClickListener(onSafeClick)
}
