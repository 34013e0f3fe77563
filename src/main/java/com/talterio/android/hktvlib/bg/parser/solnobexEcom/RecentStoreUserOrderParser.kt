/*
 * Reads the recent-store user order response on a new background thread and passes the response
 * text, or an error, to a Callback. The Callback runs on the looper captured when the parser was
 * built. parseAll returns as soon as the thread starts, so results always arrive later through the
 * Callback.
 */
package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class RecentStoreUserOrderParser: HKTVParser() {

    interface Callback {
        fun onSuccess(response: String?)
        fun onFailure(e: Exception?)
    }

    /**
     * Read only when a posted result runs, so whichever callback is set at that moment receives
     * it; if it is null, the result is dropped.
     */
    private var mCallback: Callback? = null
    private val mLock = Any()
    private val mInternalHandler: Handler

    init {
        // Uses the constructing thread's looper; a thread without one falls back to the main
        // looper.
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        mInternalHandler = Handler(looper)
    }

    fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    override fun parseAll(bundle: Bundle): Boolean {
        // True only means the worker thread started, not that parsing succeeded.
        var result = true
        try {
            Thread(Parser(Finder(bundle, "get-customer_chat_recent_store_user_order", true))).start()
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    override fun parseLast(bundle: Bundle): Boolean {
        return parseAll(bundle)
    }

    private inner class Parser(private val mFinder: Finder) : Runnable {
        /**
         * Holds the chosen failure so the posted lambda can pass it on.
         */
        private var mException: Exception? = null

        override fun run() {
            // Starts empty so that the maintenance check below still has a string when reading the
            // response throws.
            var response: String = ""
            try {
                response = mFinder.response
                mInternalHandler.post(
                    fun() {
                        mCallback?.onSuccess(response)
                    }
                )
            } catch (e: Exception) {
                // A response recognised as a maintenance reply is reported as
                // HybrisMaintenanceException; otherwise the caught exception is passed through
                // unchanged.
                mException = if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response))
                } else {
                    e
                }
                mInternalHandler.post(
                    fun() {
                        mCallback?.onFailure(mException)
                    }
                )
            }
        }
    }
}
