/*
 * Hosts a request-form web page in a WebView built inside Compose, and can load it by POST with a
 * token and a return URL. newInstance stores every input in the arguments Bundle, and the getters
 * read it back with empty or false defaults. onCreateView picks the target URL, and constructURL
 * marks that URL for POST when both a token and a return URL exist. The ComposeView content then
 * creates the WebView through WebViewContent, and performLoadUrl uses up that mark to choose
 * between postUrl and loadUrl. Photo picker results go back to the page's pending file-chooser
 * callback, and closeSelf tears the WebView down and pops the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.PhotoPickerCallBack
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.activities.MainActivity
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.EverutsCookieWatcher
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Implements PhotoPickerCallBack so MainActivity can pass picker results here; it is registered in
 * onCreateView and unregistered in onDestroyView.
 */
class EverutsRequestFormWebViewFragment : LifecycleAwareHKTVInternetFragment(), PhotoPickerCallBack {

    /**
     * Assigned by the WebView factory in WebViewContent, so it stays null until the composition
     * first creates the view.
     */
    internal var webView: WebView? = null
    private var composeView: ComposeView? = null
    internal var cookieWatcher: EverutsCookieWatcher? = null
    /**
     * The page's pending file-chooser callback; each picker result path in this class passes it a
     * value or null and then clears it, so it is answered once.
     */
    internal var currentFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds URLs marked for POST by constructURL; performLoadUrl removes an entry when it is
     * loaded, so a second load of the same URL is a plain GET.
     */
    private val mConstructedPostUrl: MutableList<String> = mutableListOf()

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    @Composable
    internal fun WebViewContent(uri: Uri, modifier: Modifier = Modifier) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val coroutineScope = rememberCoroutineScope()

        // The factory runs once, when AndroidView first enters the composition, and wires the
        // fragment to this WebView instance.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webView = this

                    this.addOnAttachStateChangeListener(object :
                        android.view.View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: android.view.View) {
                            LogUtils.i(LOG_TAG, "✅ WebView attached to window")
                        }

                        override fun onViewDetachedFromWindow(v: android.view.View) {
                            LogUtils.i(LOG_TAG, "❌ WebView detached from window")
                        }
                    })

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    // The transparent view background lets the white Compose background set in the
                    // modifier show until the page paints.
                    setBackgroundColor(android.graphics.Color.TRANSPARENT)

                    settings.apply {
                        javaScriptEnabled = true
                        setSupportMultipleWindows(false)
                        useWideViewPort = true
                        // No-cache mode together with clearCache(true) and clearFormData means
                        // each opening starts without cached content or saved form data.
                        cacheMode = WebSettings.LOAD_NO_CACHE
                        domStorageEnabled = true
                        databaseEnabled = true
                    }

                    clearCache(true)
                    clearFormData()

                    // The page-loaded handler gets the composable's coroutine scope, so work it
                    // launches is cancelled when this composable leaves the composition.
                    webViewClient = createEverutsWebViewClient(
                        context,
                        EverutsRequestFormPageLoaded(
                            this@EverutsRequestFormWebViewFragment,
                            coroutineScope
                        )
                    )

                    webChromeClient =
                        EverutsRequestFormChromeClient(this@EverutsRequestFormWebViewFragment)

                    // The first load runs in the lifecycle owner's scope and is cancelled if that
                    // lifecycle is destroyed first.
                    lifecycleOwner.lifecycleScope.launch(
                        block = EverutsRequestFormInitialLoad(
                            uri,
                            this@EverutsRequestFormWebViewFragment,
                            this@apply,
                            context
                        )
                    )
                }
            },
            modifier = modifier
                .fillMaxSize()
                .background(Color.White)
        )
    }

    fun WebView.performLoadUrl(uri: Uri) {
        val urlString = uri.toString()

        // Check if the URL was marked for POST
        if (mConstructedPostUrl.remove(urlString)) {
            // Split the URL into base and query parts
            val parts = urlString.split("\\?".toRegex())
            val lastNonEmptyIndex = parts.indexOfLast { it.isNotEmpty() }
            val urlBase = parts.take(lastNonEmptyIndex + 1).firstOrNull() ?: urlString

            val postBody = buildPostBody()
            if (postBody.isNotEmpty()) {
                LogUtils.i(LOG_TAG, "[POST] URL = $urlBase")
                LogUtils.i(LOG_TAG, "[POST] Body length = ${postBody.length}")
                postUrl(urlBase, postBody.toByteArray(StandardCharsets.UTF_8))
            }
        } else {
            // Use regular loadUrl
            loadUrl(urlString)
        }
    }

    internal fun backToHomepage(url: String, activity: FragmentActivity) {
        // Posted to the main looper so the deeplink runs on the UI thread, whichever thread calls
        // this method.
        Handler(Looper.getMainLooper()).post {
            LogUtils.i(LOG_TAG, "back to the landing from everuts webpage.")
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).execute()
        }
    }

    private fun buildPostBody(): String {
        val urlValue =
            URLEncoder.encode(getReturnedUrlForPostBody(), StandardCharsets.UTF_8.toString())
        return "$PARAM_OCC_TOKEN=${getOccToken()}&$PARAM_RETURNED_URL_FOR_POST_BODY=$urlValue"
    }

    private fun cleanUpWebView() {
        // The cookie watcher is stopped before the WebView is destroyed.
        cookieWatcher?.stop()

        webView?.apply {
            stopLoading()
            clearHistory()
            destroy()
        }
    }

    /**
     * Tears down the WebView first, then removes this fragment from its container's back stack
     * using the no-animation resources.
     */
    internal fun closeSelf() {
        cleanUpWebView()
        FragmentUtils.removeFromBackStack(
            fragmentManager,
            FragmentUtils.findFragmentBundle(this).container,
            this,
            R.anim.no_ani_in,
            R.anim.no_ani_out
        )
    }

    /**
     * Returns a Uri equal to the input in every case; the only effect of a non-empty token and
     * return URL is the POST mark. Example: with an empty token, the URL is returned unmarked and
     * later loaded by GET.
     */
    private fun constructURL(url: String): Uri {
        val occToken = getOccToken()
        val urlValue = getReturnedUrlForPostBody()
        val originalUri = Uri.parse(url)

        if (occToken.isEmpty() || urlValue.isEmpty()) {
            return originalUri
        }

        // The rebuilt Uri's string is the key that performLoadUrl later compares against.
        val uri = originalUri.buildUpon().build()
        mConstructedPostUrl.add(uri.toString())
        return uri
    }

    private fun createEverutsWebViewClient(
        context: Context,
        onLoad: (String?) -> Unit
    ): WebViewClient {
        return EverutsRequestFormWebViewClient(context, this, onLoad)
    }

    private fun getHybridServerEndpoint(): String {
        // Returns "" when the argument is missing, which onCreateView treats as having no
        // endpoint.
        return arguments?.getString(PARAM_HYBRID_SERVER_ENDPOINT) ?: ""
    }

    private fun getOccToken(): String = arguments?.getString(PARAM_OCC_TOKEN) ?: ""

    internal fun getReturnedUrlForPostBody(): String =
        arguments?.getString(PARAM_RETURNED_URL_FOR_POST_BODY) ?: ""

    internal fun getShouldAddBottomPadding(): Boolean =
        arguments?.getBoolean(PARAM_ADD_BOTTOM_PADDING, false) ?: false

    internal fun getShouldAddTopPadding(): Boolean =
        arguments?.getBoolean(PARAM_ADD_TOP_PADDING, false) ?: false

    /**
     * A non-empty path becomes a one-element file Uri array; a null or empty path sends null, so
     * the callback is answered either way.
     */
    private fun imageFromGallerySelected(callback: ValueCallback<Array<Uri>>, path: String?) {
        path?.let {
            if (it.isNotEmpty()) {
                val uris = arrayOf(Uri.fromFile(File(it)))
                callback.onReceiveValue(uris)
                return
            }
        }
        callback.onReceiveValue(null)
    }

    /**
     * Opens a new instance in the overlay container with the same token and endpoint, the given
     * URL as its return URL and no padding, then closes this fragment. Both steps run in one
     * main-thread post, so the new fragment is added before this one is removed.
     */
    internal fun openFullScreenWebpage(activity: FragmentActivity, url: String) {
        Handler(Looper.getMainLooper()).post {
            FragmentUtils.transaction(
                activity.fragmentManager,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                Companion.newInstance(
                    url = url,
                    occToken = getOccToken(),
                    hybridServerEndpoint = getHybridServerEndpoint(),
                    shouldAddTopPadding = false,
                    shouldAddBottomPadding = false,
                ),
                false,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
            )

            closeSelf()
        }
    }

    override fun getGAScreenName(): String = "everuts_webview"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registers for picker results only when the host activity is a MainActivity.
        val blinkActivity = fragmentActivity as? MainActivity
        blinkActivity?.setPhotoPickerCallBack(this)

        val hybridServerEndpoint = getHybridServerEndpoint()
        // The hybrid endpoint is preferred; when it is empty, the return URL itself is loaded.
        // With both a token and a return URL present, the endpoint is then posted with the return
        // URL in the body.
        val urlString =
            if (hybridServerEndpoint.isEmpty()) getReturnedUrlForPostBody() else hybridServerEndpoint
        val uri = constructURL(urlString)

        composeView = ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which releases
            // the AndroidView and its WebView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                EverutsRequestFormScreenContent(
                    uri,
                    this@EverutsRequestFormWebViewFragment
                )
            )
        }

        return composeView!!
    }

    override fun onDestroyView() {
        val blinkActivity = fragmentActivity as? MainActivity
        // Unregisters and stops the cookie watcher; the WebView itself is destroyed only through
        // closeSelf.
        blinkActivity?.clearPhotoPickerCallBack(this)
        cookieWatcher?.stop()
        super.onDestroyView()
    }

    override fun onPhotoSelectCanceled() {
        // Passing null tells the WebView the file choice was cancelled, so the page's file input
        // can be used again.
        currentFilePathCallback?.onReceiveValue(null)
        currentFilePathCallback = null
    }

    /**
     * Treats the path as a content Uri and looks up the file path in its MediaStore DATA column,
     * then hands that path to imageFromGallerySelected.
     */
    override fun onPhotoSelected(path: String?) {
        LogUtils.d(LOG_TAG, "onPhotoSelected, path: $path")
        path?.let { photoPath ->
            val callback: ValueCallback<Array<Uri>>? = currentFilePathCallback
            // The query runs only when a file-chooser callback is waiting; otherwise cursor stays
            // null and control falls through to the final null delivery.
            val cursor = if (callback != null) {
                fragmentActivity?.contentResolver?.query(
                    Uri.parse(photoPath),
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null,
                    null
                )
            } else {
                null
            }

            if (callback != null && cursor != null) {
                cursor.use {
                    // If the row is empty or the path is empty, the callback receives null
                    // before it is cleared.
                    if (it.moveToFirst()) {
                        val imagePath =
                            it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        imageFromGallerySelected(callback, imagePath)
                    } else {
                        callback.onReceiveValue(null)
                    }
                }
                currentFilePathCallback = null
                return
            }
        }

        // Reached when the path is null, when no callback is pending, or when the query returned
        // no cursor.
        currentFilePathCallback?.onReceiveValue(null)
        currentFilePathCallback = null
    }

    companion object {
        const val TAG_EVERUTS_WEB: String = "everuts_web"
        val LOG_TAG: String =
            EverutsRequestFormWebViewFragment::class.java.simpleName

        private const val PARAM_OCC_TOKEN = "occ_token"
        private const val PARAM_HYBRID_SERVER_ENDPOINT = "PARAM_HYBRID_SERVER_ENDPOINT"
        /**
         * This key holds the url given to newInstance, which serves both as the fallback load
         * target and as the POST return URL.
         */
        private const val PARAM_RETURNED_URL_FOR_POST_BODY = "URL"
        private const val PARAM_ADD_TOP_PADDING = "PARAM_ADD_TOP_PADDING"
        private const val PARAM_ADD_BOTTOM_PADDING = "PARAM_ADD_BOTTOM_PADDING"

        @JvmStatic
        fun newInstance(
            url: String,
            occToken: String?,
            hybridServerEndpoint: String?,
            shouldAddTopPadding: Boolean = false,
            shouldAddBottomPadding: Boolean = false,
        ): EverutsRequestFormWebViewFragment {
            val fragment = EverutsRequestFormWebViewFragment()
            val bundle = Bundle()
            bundle.putString(PARAM_RETURNED_URL_FOR_POST_BODY, url)
            // A null token or endpoint is simply not stored, so the matching getter later returns
            // "".
            if (occToken != null) {
                bundle.putString(PARAM_OCC_TOKEN, occToken)
            }
            if (hybridServerEndpoint != null) {
                bundle.putString(PARAM_HYBRID_SERVER_ENDPOINT, hybridServerEndpoint)
            }
            bundle.putBoolean(PARAM_ADD_TOP_PADDING, shouldAddTopPadding)
            bundle.putBoolean(PARAM_ADD_BOTTOM_PADDING, shouldAddBottomPadding)
            fragment.arguments = bundle
            return fragment
        }
    }
}
