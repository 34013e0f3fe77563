/*
 * Fetches page components in two steps and reports the outcome through the two constructor
 * callbacks. fetchPageComponents starts GetPageComponentCaller, which writes into a shared Bundle.
 * When the caller succeeds, GetPageComponentParser parses that Bundle and passes the data or an
 * exception on.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetPageComponentCaller
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.parser.occ.GetPageComponentParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

internal class PageComponentManager(
    private val onSuccess: (PageComponents.Data) -> Unit,
    private val onFailure: (Exception?) -> Unit
) : HKTVCaller.CallerCallback {

    /**
     * The caller fills this Bundle and parseAll reads it, so both must use this one instance.
     */
    private val bundle = Bundle()
    private val getPageComponentCaller = GetPageComponentCaller(bundle).apply {
        setCallerCallback(this@PageComponentManager)
    }

    private val getPageComponentParser = GetPageComponentParser().apply {
        setCallback(object : GetPageComponentParser.Callback {
            override fun onFailure(e: Exception) {
                this@PageComponentManager.onFailure(e)
            }

            override fun onSuccess(data: PageComponents.Data) {
                this@PageComponentManager.onSuccess(data)
            }
        })
    }

    fun fetchPageComponents(pageCode: String) {
        // The values 0 and 10 are always passed, whatever the page code.
        getPageComponentCaller.fetch(pageCode, 0, 10)
    }

    override fun onFailure(caller: HKTVCaller?, e: Exception?) {
        LogUtils.d("PageComponentManager", "HKTVCaller onFailure: $e")
        // Failures from other callers are logged but not forwarded.
        if (caller == getPageComponentCaller) {
            onFailure(e)
        }
        e?.printStackTrace()
    }

    override fun onSuccess(caller: HKTVCaller?) {
        // Success from any other caller is ignored.
        if (caller == getPageComponentCaller) {
            getPageComponentParser.parseAll(bundle)
        }
    }
}
