package com.talterio.android.hktvmall.ui.utils

import android.os.Handler
import android.os.Looper

/**
 * Detects the moment EVERUTS sets a handshake cookie during a page load.
 *
 * Polls the cookie jar on the main thread and compares against the previous snapshot.
 * When a handshake cookie key that was absent from the previous snapshot appears,
 * fires [onChanged] with the handshake cookie map and stops polling.
 * Polling also ends after 30 attempts or when [stop] is called.
 *
 * @param cookiesRoot    Cookie domain root to watch.
 * @param onChanged      Callback fired on the main thread when a *new* handshake cookie key
 *                       appears; receives the handshake cookie map at that moment.
 * @param intervalMs     Poll interval in milliseconds. Defaults to 1000 ms.
 */
class EverutsCookieWatcher(
    private val cookiesRoot: String,
    private val onChanged: (Map<String, String>) -> Unit,
    private val intervalMs: Long = 1000L
) {

    // -------------------------------------------------------------------------
    // Internal state
    // -------------------------------------------------------------------------

    /** Set once the baseline snapshot has been recorded. */
    private var baselineSet = false

    private var isRunning = false
    private val handler   = Handler(Looper.getMainLooper())

    /** Snapshot of target cookies from the last poll. */
    private var previousCookies: Map<String, String> = emptyMap()

    /**
     * A single instance is posted and removed, so removeCallbacks in stop cancels exactly the
     * pending poll.
     */
    private val watchRunnable = object : Runnable {

        // Not reset by start, so a watcher restarted after stop keeps its used-up attempts and
        // polls fewer times.
        private var retryCount = 0

        override fun run() {
            // The first poll runs immediately on start and only records the baseline, so detection
            // begins on the second poll.
            val latestCookies = EverutsRequestFormWebViewHelper.getTargetEverutsCookies(cookiesRoot)

            val changedKeys = diffHandshakeCookies(latestCookies)

            if (changedKeys.isNotEmpty()) {

                // Stops before the callback so that a callback calling start again begins a fresh
                // run instead of being cancelled.
                stop()

                onChanged(latestCookies)

                return
            }

            // The baseline poll also counts, so at most 29 polls can detect a change.
            retryCount++

            // Gives up after 30 polls.
            if (isRunning && retryCount < 30) {
                handler.postDelayed(this, intervalMs)
            } else {
                isRunning = false
                retryCount = 0
            }
        }
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    /**
     * Compares [current] against [previousCookies] and updates the snapshot.
     *
     * @return handshake cookie keys absent from the previous snapshot whose value differs;
     * empty on the first call, which only records the baseline
     */
    private fun diffHandshakeCookies(current: Map<String, String>): List<String> {

        val previous = previousCookies

        // First snapshot
        if (!baselineSet) {

            previousCookies = current
            baselineSet = true

            return emptyList()
        }

        // Only keys absent last time count; a value change on an existing key is never reported.
        val newKeys = current.keys - previous.keys

        val changedKeys = newKeys
            .filter { it in EverutsRequestFormWebViewHelper.everutsCookieNames }
            .toSet()
            .filter {

                // The old value is always absent here because the key is new, so this compares
                // against an empty string; a new cookie whose normalized value is empty is
                // ignored.
                val oldValue = normalize(previous[it])
                val newValue = normalize(current[it])

                oldValue != newValue
            }

        // Updated on every poll, so a key that disappears and reappears is reported again.
        previousCookies = current

        return changedKeys
    }

    private fun normalize(value: String?): String {

        // Strips surrounding whitespace and quotes so that a quoted empty value equals a missing
        // one.
        return (value ?: "")
            .trim()
            .trim('"')
            .trim('\'')
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Starts polling. Safe to call multiple times.
     */
    fun start() {

        // Guards against posting the runnable twice, which would double the polling rate.
        if (isRunning) return

        isRunning = true
        handler.post(watchRunnable)
    }

    /**
     * Immediately stops polling and clears all pending callbacks.
     */
    fun stop() {

        isRunning = false
        handler.removeCallbacks(watchRunnable)
    }
}
