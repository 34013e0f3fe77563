/*
 * The WebChromeClient for the request form. It keeps the page's pending file callback on the
 * fragment and hands the actual picking to the hosting MainActivity.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.talterio.android.hktvmall.ui.activities.MainActivity

/**
 * Chrome client of the form: a file input opens the activity's photo picker, whose result comes
 * back through the fragment's PhotoPickerCallBack.
 */
internal class EverutsRequestFormChromeClient(
    private val fragment: EverutsRequestFormWebViewFragment,
) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // A chooser still waiting is answered first; WebView opens no new one until it is.
        fragment.currentFilePathCallback?.onReceiveValue(null)
        fragment.currentFilePathCallback = filePathCallback
        // With no MainActivity host, the method returns false, which tells WebView that no chooser
        // was shown. The callback still stays stored on the fragment.
        val activity = fragment.fragmentActivity as? MainActivity ?: return false
        activity.launchPhotoPicker()
        return true
    }
}
