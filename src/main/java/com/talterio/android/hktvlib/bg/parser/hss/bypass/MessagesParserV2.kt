/*
 * Loads the message_center_get_v2_messages response in a worker thread and passes it back unparsed
 * through Callback. parseAll builds a Finder and a Parser, starts the thread and returns at once;
 * the Parser posts onSuccess with the response, or onFailure with the error, to mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.hss.bypass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class MessagesParserV2: HKTVParser() {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception?)
    }

    private var mCallback: Callback? = null
    private val mInternalHandler: Handler

    /**
     * Captures the looper of the thread constructing this parser, defaulting to the main looper,
     * as the thread that callbacks are delivered on.
     */
    init {
        val myLooper = Looper.myLooper()
        mInternalHandler = Handler(myLooper ?: Looper.getMainLooper())
    }

    override fun parseAll(bundle: Bundle): Boolean {
        return try {
            val mFinder = Finder(bundle,"message_center_get_v2_messages",true)
            val mParser = Parser(mFinder)
            Thread(mParser).start()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Makes no distinction from parseAll: the same full request is sent.
     */
    override fun parseLast(bundle: Bundle): Boolean {
        return parseAll(bundle)
    }

    fun setCallback(mCallback: Callback?) {
        this.mCallback = mCallback
    }

    private inner class Parser(private val mFinder: Finder) : Runnable {
        private var mException: Exception? = null
        override fun run() {
            var result = ""
            try {
                result = mFinder.getResponse()
                mInternalHandler.post { mCallback?.onSuccess(result) }
            } catch (e: Exception) {
                // onFailure gets a HybrisMaintenanceException when OCCExceptionHandler flags
                // result as maintenance, else the original exception.
                mException = if (OCCExceptionHandler.isHybrisMaintenanceException(result)) {
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(result))
                } else {
                    e
                }
                mInternalHandler.post { mCallback?.onFailure(mException) }
            }
        }
    }
}
