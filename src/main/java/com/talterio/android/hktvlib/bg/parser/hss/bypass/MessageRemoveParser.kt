/*
 * Sends the message-center-post-message-remove request on a background thread and reports the raw
 * response through Callback. parseAll and parseLast both start the same request; the Parser posts
 * its outcome to mInternalHandler, so Callback methods run on the looper thread the parser was
 * created on.
 */
package com.talterio.android.hktvlib.bg.parser.hss.bypass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class MessageRemoveParser: HKTVParser() {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception? )
    }
    private var mCallback: Callback? = null
    private val mInternalHandler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    override fun parseAll(bundle: Bundle): Boolean {
        return try {
            val mFinder = Finder(bundle, "message-center-post-message-remove", true)
            val mParser = Parser(mFinder)
            val mThread = Thread(mParser)
            mThread.start()
            // The request is still pending here; true only confirms the thread started.
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun parseLast(bundle: Bundle): Boolean {
        return parseAll(bundle)
    }

    fun setCallback(mCallback: Callback?) {
        this.mCallback = mCallback
    }

    private inner class Parser(private val mFinder: Finder) : Runnable {
        /**
         * Scoped to one Parser, so concurrent removals do not overwrite each other's failure.
         */
        private var mException: Exception? = null
        override fun run() {
            var result: String = ""
            try {
                result = mFinder.response
                // mCallback is looked up when the posted block runs, so setCallback may still
                // change or clear the receiver before delivery.
                mInternalHandler.post { mCallback?.onSuccess(result) }
            } catch (e: Exception) {
                mException = if (OCCExceptionHandler.isHybrisMaintenanceException(result))
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(result))
                else
                    e
                mInternalHandler.post { mCallback?.onFailure(mException) }
            }
        }
    }
}
