/*
 * Runs the message_center_get_order_delivery_message request off the calling thread and returns
 * the raw response string through Callback. parseAll wraps a Finder for the bundle in a Parser
 * runnable on a new thread, and the Parser posts onSuccess or onFailure to mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.hss.bypass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class ChatRoomInfoParser: HKTVParser() {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception?)
    }

    private var mCallback: Callback? = null
    private val mInternalHandler: Handler

    init {
        val myLooper = Looper.myLooper()
        // Uses the creating thread's looper, or the main looper if it has none, so callbacks
        // arrive there instead of on the worker thread.
        mInternalHandler = Handler(myLooper ?: Looper.getMainLooper())
    }

    override fun parseAll(bundle: Bundle): Boolean {
        return try {
            val mFinder = Finder(bundle,"message_center_get_order_delivery_message",true)
            val mParser = Parser(mFinder)
            Thread(mParser).start()
            // True means only that the thread started; the outcome arrives later through the
            // callback.
            true
        }catch (exc: Exception) {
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
        override fun run() {
            var result = ""
            try {
                result = mFinder.getResponse()
                // mCallback is read when the posted block runs, so a null callback at that point
                // drops the result.
                mInternalHandler.post { mCallback?.onSuccess(result) }
            } catch (e: Exception) {
                mException = if (OCCExceptionHandler.isHybrisMaintenanceException(result)) {
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(result))
                } else {
                    e
                }
                mInternalHandler.post { mCallback?.onFailure(mException) }
            }
        }

        private var mException: Exception? = null
    }
}
