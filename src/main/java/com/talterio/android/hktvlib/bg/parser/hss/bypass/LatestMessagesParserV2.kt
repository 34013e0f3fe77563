/*
 * Fetches the message_center_get_v2_latestMessage response as a raw string without blocking the
 * caller. Each parseAll call starts a thread running a fresh Parser, whose outcome is posted to
 * mInternalHandler and delivered to whatever Callback is set when the post runs.
 */
package com.talterio.android.hktvlib.bg.parser.hss.bypass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser

class LatestMessagesParserV2: HKTVParser() {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception?)
    }

    private var mCallback: Callback? = null
    /**
     * Falls back to the main looper when the constructing thread has no looper, so callbacks are
     * not run on the worker thread.
     */
    private val mInternalHandler: Handler = android.os.Handler(Looper.myLooper() ?: Looper.getMainLooper())
    override fun parseAll(bundle: Bundle): Boolean
    {
        return try {
            val mFinder = Finder(bundle , "message_center_get_v2_latestMessage", true)
            val mParser = Parser(mFinder)
            Thread(mParser).start()
            true
        }
        catch(exc: Exception) {
            // Returns false only when building the Finder or Parser or starting the thread throws;
            // no callback is posted then.
            false
        }
    }

    override fun parseLast(bundle: Bundle): Boolean
    {
        return parseAll(bundle)
    }

    fun setCallback(mCallback: Callback?) {
        this.mCallback = mCallback
    }

    private inner class Parser(private val mFinder: Finder): Runnable
    {
        private var mException: Exception? = null
        override fun run() {
            var result: String = ""

            try
            {
                result = mFinder.response
                mInternalHandler.post{ mCallback?.onSuccess(result) }
            }
            catch(e:Exception) {
                // A maintenance response becomes a HybrisMaintenanceException built by
                // OCCExceptionHandler.onHybrisError; any other failure passes on the caught
                // exception.
                mException = if(OCCExceptionHandler.isHybrisMaintenanceException(result))
                    { HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(result)) }
                else
                    { e }
                mInternalHandler.post{mCallback?.onFailure(mException)}
            }
        }
    }
}
