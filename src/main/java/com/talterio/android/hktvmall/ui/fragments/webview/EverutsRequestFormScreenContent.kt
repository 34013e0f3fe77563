/*
 * The composable content lambda for the request form's screen. The fragment decides which insets
 * apply and draws the web view.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding

/** Content of the page: the form's web view, below the status bar and above the navigation bar when asked to. */
internal class EverutsRequestFormScreenContent(
    private val uri: Uri,
    private val fragment: EverutsRequestFormWebViewFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // fillMaxSize is applied first and each padding is chained after it. With both flags set,
        // the web view is inset from the status bar at the top and the navigation bar at the
        // bottom.
        var modifier: Modifier = Modifier.fillMaxSize()
        if (fragment.getShouldAddTopPadding()) modifier = modifier.statusBarsPadding()
        if (fragment.getShouldAddBottomPadding()) modifier = modifier.navigationBarsPadding()
        fragment.WebViewContent(uri, modifier)
    }
}
