/*
 * Shared base for bundle-response parsers: subclasses give the bundle key and target class and
 * implement onParsed and onError, which run on the handler's looper after a worker thread decodes
 * with Gson.
 */
package com.talterio.android.hktvlib.bg.parser.solnobexEcom

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException
import com.talterio.android.hktvlib.bg.parser.HKTVParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils

/**
 * Parses the last response stored in the bundle under [key] as [type] on a new thread; the result
 * is passed to [onParsed] or [onError] on the looper of the constructing thread.
 */
abstract class GsonResponseParser<T>(private val key: String, private val type: Class<T>) : HKTVParser() {

    /**
     * Falls back to the main looper when the constructing thread has none, so building a parser
     * off a looper thread does not fail.
     */
    private val mInternalHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    protected abstract fun onParsed(parsed: T?)

    protected abstract fun onError(e: Exception)

    override fun parseAll(bundle: Bundle): Boolean {
        var result = true
        try {
            // Returns once the thread starts; false only if building the Finder or starting it
            // throws.
            Thread(Parser(Finder(bundle, key, false))).start()
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    override fun parseLast(bundle: Bundle): Boolean {
        return parseAll(bundle)
    }

    private inner class Parser(private val mFinder: Finder) : Runnable {
        override fun run() {
            // Starts empty so the catch can test it even when reading the response failed.
            var response = ""
            try {
                response = mFinder.response
                val parsed = GsonUtils.get().fromJson(response, type)
                mInternalHandler.post { onParsed(parsed) }
            } catch (e: Exception) {
                val exception = if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response))
                } else {
                    e
                }
                mInternalHandler.post { onError(exception) }
            }
        }
    }
}
