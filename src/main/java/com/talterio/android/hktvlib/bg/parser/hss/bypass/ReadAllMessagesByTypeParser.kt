/*
 * Posts the message_center_post_messages_read_by_type request on a new thread and returns the raw
 * response string through Callback. The inner Parser obtains the response from a Finder and posts
 * the outcome to mInternalHandler, so results reach the looper thread that created this parser; a
 * callback left null means the outcome is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.hss.bypass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class ReadAllMessagesByTypeParser : HKTVParser() {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception?)
    }

    private var mCallback: Callback? = null
    private val mInternalHandler: Handler =
        Handler(Looper.myLooper() ?: Looper.getMainLooper())

    /**
     * Each call starts an independent thread and Parser, so repeated calls send repeated requests.
     */
    override fun parseAll(bundle: Bundle): Boolean {
        return try {
            val mFinder = Finder(bundle, "message_center_post_messages_read_by_type", true)
            val mParser = Parser(mFinder)
            val mThread = Thread(mParser)
            mThread.start()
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
        private var mException: Exception? = null

        override fun run() {
            var result: String = ""
            try {
                result = mFinder.response
                mInternalHandler.post { mCallback?.onSuccess(result) }
            } catch (e: Exception) {
                // A maintenance response is reported as a HybrisMaintenanceException from
                // OCCExceptionHandler.onHybrisError; otherwise the caught exception is forwarded.
                mException = if (OCCExceptionHandler.isHybrisMaintenanceException(result))
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(result))
                else {
                    e
                }
                mInternalHandler.post { mCallback?.onFailure(mException) }
            }
        }
    }
}
