/*
 * Hosts a live-show chatroom web page and connects it to the native app in both directions. The
 * page calls native code through the "nativeConversion" and "androidAnalytics" JavaScript bridges.
 * Most bridge calls switch to the UI thread through MainActivity and then act on the player, the
 * cart, the login flow or the fragments. Native code answers by loading a javascript: URL built in
 * sendResponseToWebview, and it passes tokens and login state to the page as cookies on the
 * current page's scheme and host. The WebViewClient records chatroom load failures, decides
 * visibility from the layout mode and picture-in-picture state, and routes link taps through the
 * deeplink executor. initialize must run before anything else, because the dependencies it stores
 * are lateinit and are read by nearly every callback, including setVisibility.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.talterio.android.hktvmall.bg.utils.JWTUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvlib.main.HKTVLibEvent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.activities.MainActivity
import com.talterio.android.hktvmall.ui.enums.Referrer
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.WebViewUtils
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONException

open class LiveShowViewWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    /**
     * Callbacks the hosting screen supplies. This view uses them to check picture-in-picture mode,
     * show promotion text, hide or trigger the back action, and start the player-timestamp timer.
     */
    interface ILiveShowViewDepend {
        fun isIntPIPMode(): Boolean
        fun showPromotionTagMessage(message: String)
        fun hideBackButton()
        fun onBackPressed();
        fun startGetLiveShowPlayerCurrentTimestampTimer()
    }

    /**
     * Assigned only in initialize. Reading any of these three fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveShowViewDepend: ILiveShowViewDepend
    private lateinit var iLiveShowView: ILiveShowView
    private lateinit var viewParams: LiveShowComponentViewParams
    /**
     * Marks that cookies are being pushed after a login or token refresh. login, a successful
     * onOCCTokenChanged and handleRefreshTokenError set it to true. refreshTokenByRequest and the
     * end of updateCookies() set it to false. It prevents a token change from being handled twice,
     * and it gates one of the onReceivedError overloads.
     */
    private var mIsUpdateCookiesToken = false
    /**
     * Set to true only by enableGetCurrentPlayerTimestamp, for KOC_VOD shows. Until then,
     * getPlayerCurrentTimestamp sends the page nothing.
     */
    private var isEnablePlayerTimeStampTimer = false
    /**
     * Created once, on the first token refresh request, and kept so the view can unregister it on
     * detach and register it again on attach.
     */
    private var tokenRefreshListener: TokenUtils.Listener? = null
    /**
     * Set to true when the chatroom URL itself fails to load (the URL match ignores case). While
     * true, onPageCommitVisible keeps the view invisible. Nothing in this class clears it.
     */
    var mChatroomError = false
    /**
     * Cleared whenever a page other than about:blank becomes visible, whether or not that page is
     * the chatroom.
     */
    var mChatroomLoading = false

    companion object {
        const val TAG: String = "LiveShowViewWebView"
        /**
         * Both arguments are placed verbatim inside single quotes. For example, ("returnOccToken",
         * "abc") becomes
         * javascript:InappCommunicationManager.receiveMessage('returnOccToken','abc').
         */
        private const val JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')"
    }

    /**
     * Must be called once, before any page loads. It stores the collaborators, then configures
     * rendering and JavaScript, and installs the bridges, the client and the layout listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(iLiveShowView: ILiveShowView, iLiveShowViewWebView: ILiveShowViewDepend, componentViewParams: LiveShowComponentViewParams) {
        this.liveShowViewDepend = iLiveShowViewWebView
        this.iLiveShowView = iLiveShowView
        this.viewParams = componentViewParams

        // Fully transparent ARGB, so whatever is drawn beneath the view shows through any part the
        // page leaves unpainted.
        setBackgroundColor(0x00000000)
        // setWebContentsDebuggingEnabled is a static WebView setting, so this turns debugging off
        // for every WebView in the process, not just this one.
        setWebContentsDebuggingEnabled(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // When the non-persist flag is on, the cache mode is left as it already was. Otherwise it
        // is set explicitly to the standard HTTP-cache behaviour.
        if (!HKTVmallHostConfig.ENABLE_LIVE_SHOW_CHATROOM_WV_NON_PERSIST) {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        settings.javaScriptEnabled = true

        // Bridges added with addJavascriptInterface only appear in pages loaded afterwards, so
        // they are registered here, before any loadUrl.
        initJavascriptInterface()
        initWebClient()
        isHapticFeedbackEnabled = false

        addLayoutChangeListener()
    }

    /**
     * Keeps the bottom of the content in view when the visible view gets shorter, such as when
     * something squeezes it. For example, if the height drops from 800 to 500 pixels, the content
     * is scrolled down by 300.
     */
    private fun addLayoutChangeListener() {
        addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (visibility == VISIBLE) {
                val oldH = oldBottom - oldTop
                val h = bottom - top

                // Growth or unchanged height needs no correction. The scroll is posted so it runs
                // after the current layout pass has finished.
                if (h < oldH) {
                    post {
                        scrollBy(0, oldH - h)
                    }
                }
            }
        }
    }

    private fun initWebClient() {
        // Every navigation request goes to handleUrl. Each error callback compares the failing URL
        // with the chatroom URL, ignoring case, so failed sub-resources do not mark the chatroom
        // as broken.
        webViewClient = object : WebViewClient() {

            // Older callback signature. A null or empty URL returns true, which means the WebView
            // does not load it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (!url.isNullOrEmpty()) handleUrl(url) else true
            }

            // Newer signature. It behaves like the string overload, but only a null URL is refused
            // here; an empty string goes to handleUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                return if (url != null) handleUrl(url) else true
            }

            // An HTTP error status on the chatroom document marks the chatroom as failed. Errors
            // on images, scripts and other requests are ignored.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                request?.url?.toString()?.let {
                    if (it.equals(iLiveShowView.getChatroomUrl(), true)) {
                        mChatroomError = true
                    }
                }
            }

            // Unlike the other error callbacks, this one flags the chatroom only while
            // mIsUpdateCookiesToken is true, that is, during a login or token-driven cookie
            // update.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                request?.let {
                    if (it.url?.toString()?.equals(iLiveShowView.getChatroomUrl(), true) == true && mIsUpdateCookiesToken) {
                        mChatroomError = true
                    }
                }
            }

            // Legacy error callback, called with the failing URL as a string.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                failingUrl?.let {
                    if (it.equals(iLiveShowView.getChatroomUrl(), true)) {
                        mChatroomError = true
                    }
                }
            }

            // Every SSL error cancels the load whatever the URL is. The chatroom URL is also
            // flagged, so onPageCommitVisible keeps the view hidden.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                error?.url?.let {
                    if (it.equals(iLiveShowView.getChatroomUrl(), true)) {
                        mChatroomError = true
                    }
                }
                handler?.cancel()
            }

            // Decides visibility each time a page's content first becomes visible, then, when the
            // view ends up visible, adjusts the full-screen constraints for the comments view. In
            // picture-in-picture mode nothing is changed.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                if (liveShowViewDepend.isIntPIPMode()) {
                    return
                }
                // about:blank is shown as-is. Because of the setVisibility override, even this
                // VISIBLE is dropped while in picture-in-picture mode.
                if (url.equals("about:blank", true)) {
                    visibility = VISIBLE
                } else {
                    mChatroomLoading = false
                    // The view is visible only when the committed URL is the chatroom URL, no
                    // chatroom error has been recorded, and the layout is full screen. For
                    // example, a chatroom committed in any other layout mode stays INVISIBLE.
                    visibility = if (StringUtils.isNullOrEmpty(url) || !url.equals(iLiveShowView.getChatroomUrl(), true) || mChatroomError) {
                        INVISIBLE
                    } else {
                        if (iLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN)
                            VISIBLE else INVISIBLE

                    }
                }
                // This reads the value actually applied, so a VISIBLE request dropped by the
                // setVisibility override skips the constraint changes.
                if (visibility == VISIBLE) {
                    // With no MotionLayout available, the whole callback ends here and no
                    // constraints change.
                    val motionLayout: MotionLayout = viewParams.getMotionLayout() ?: return
                    val constraintSet = motionLayout.getConstraintSet(R.id.constraintSet_full_screen)
                    val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
                    constraintSet?.let { cs ->
                        val wvCommentConstraintSet = cs.getConstraint(R.id.wvComments)
                        // Non-VOD shows get their anchors adjusted by the host-config flags. VOD,
                        // KOC VOD and the no-show case fall through to a fixed 500dp height,
                        // converted to pixels with the display density.
                        if (selectedLiveShow != null && selectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.VOD && selectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD) {
                            // When both the chat box and hide-button flags are on, the comments
                            // view is pinned to the parent's bottom for every non-VOD type except
                            // LIVE_SHOW.
                            if (HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_CHAT_BOX && HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_HIDE_BUTTON) {
                                if (selectedLiveShow.getLiveShowAppType() != LiveShow.LiveShowAppType.LIVE_SHOW) {
                                    wvCommentConstraintSet.layout.bottomToBottom = ConstraintSet.PARENT_ID
                                }
                            } else if (HKTVLibHostConfig.LIVE_SHOW_SHOW_WEB_HIDE_BUTTON) {
                                if (selectedLiveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.NONE) {
                                }
                            } else {
                                // When neither flag is on, the comments view ends just above the
                                // comment display switch button.
                                wvCommentConstraintSet.layout.bottomToTop = R.id.llCommentDisplaySwitchButton
                            }
                            // When the chatroom is full screen, the comments view is also anchored
                            // to the top of the parent.
                            if (HKTVLibHostConfig.LIVE_SHOW_CHATROOM_FULLSCREEN) {
                                wvCommentConstraintSet.layout.topToTop = ConstraintSet.PARENT_ID
                                wvCommentConstraintSet.layout.topMargin = ConstraintSet.PARENT_ID
                            }
                        } else {
                            // VOD, KOC VOD or no selected show
                            wvCommentConstraintSet.layout.mHeight = (500 * motionLayout.context.resources.displayMetrics.density).toInt()
                        }
                        // Registers the edited set again under the full-screen id, so MotionLayout
                        // applies these constraint changes to that state.
                        motionLayout.updateState(R.id.constraintSet_full_screen, cs)
                    }
                }
            }
        }
    }

    private fun initJavascriptInterface() {
        // The base caller receives the callback listener defined below, through which the page can
        // request a token refresh.
        addJavascriptInterface(object : NativeConversionJavascriptCaller(getChatroomNativeConversionCallbackListener()) {
            @JavascriptInterface
            fun share() {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        // Builds the share deeplink from the currently selected EPG card and opens
                        // the share overlay.
                        shareDeeplink()
                    }
                }
            }

            // Expects JSON such as {"timestamp":"12000"}. The seek happens only for KOC_VOD shows
            // and only for values of zero or more. For example, "12000" leads to
            // playerSeekTo(12000), while "-5" or "abc" is ignored.
            @JavascriptInterface
            fun notifyPlayerToSeekTo(jsonStr: String?) {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        try {
                            if (!StringUtils.isNullOrEmpty(jsonStr)) {
                                // A JSONException from parsing is caught by the outer handler. A
                                // badly formed number is caught separately by the inner one.
                                val jsObj = IndiaJSONObject(jsonStr)
                                val timestamp = jsObj.getString("timestamp")
                                val selectedLiveShow = iLiveShowView.getSelectedLiveShow()

                                if (!StringUtils.isNullOrEmpty(timestamp) && selectedLiveShow?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                                    try {
                                        val timestampLong = timestamp.toLong()
                                        if (timestampLong >= 0) {
                                            val playerView = viewParams.getVideoView()
                                            playerView?.let {
                                                it.playerSeekTo(timestampLong)
                                            }
                                        }
                                    } catch (e: NumberFormatException) {
                                        println("Invalid number format: ${e.message}")
                                    }
                                }

                            }
                        } catch (e: JSONException) {
                            LogUtils.e(TAG, "notifyPlayerToSeekTo exception: $e");
                        }
                    }
                }
            }

            // Replies with the player position as
            // receiveMessage('getPlayerCurrentTimestamp','<position>'). It replies only after
            // enableGetCurrentPlayerTimestamp has run and only for KOC_VOD shows. A missing player
            // view yields "0".
            @JavascriptInterface
            fun getPlayerCurrentTimestamp() {
                if (context == null) {
                    return;
                }
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        if (isEnablePlayerTimeStampTimer) {
                            val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
                            if (selectedLiveShow?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                                val playerView = viewParams.getVideoView()
                                val currentTime = playerView?.getCurrentPosition() ?: 0L
                                sendResponseToWebview("getPlayerCurrentTimestamp", "$currentTime")
                            }
                        }
                    }
                }
            }

            // Turns on timestamp replies for KOC_VOD shows. The periodic timer starts only if the
            // player is playing at this moment; otherwise the flag is set but no timer starts.
            @JavascriptInterface
            fun enableGetCurrentPlayerTimestamp() {
                if (context == null) {
                    return;
                }
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
                        if (selectedLiveShow?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                            isEnablePlayerTimeStampTimer = true;
                            val playerView = viewParams.getVideoView()
                            if (playerView != null && playerView.isPlaying()
                            ) {
                                liveShowViewDepend.startGetLiveShowPlayerCurrentTimestampTimer()
                            }
                        }
                    }
                }
            }

            // Expects {"mallSkuId": "..."}. It builds a product that carries only that id and
            // hands it to a layout-less AddCartButtonHelper whose listener is tied to this view.
            // Any exception is logged and dropped.
            @JavascriptInterface
            fun addMallSkuToCart(jsonStr: String?) {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        try {
                            if (!StringUtils.isNullOrEmpty(jsonStr)) {
                                val jsObj = IndiaJSONObject(jsonStr)
                                val mallSkuId = jsObj.getString("mallSkuId")
                                if (!StringUtils.isNullOrEmpty(mallSkuId)) {
                                    val productToBeAdd = OCCProduct()
                                    productToBeAdd.id = mallSkuId
                                    val buttonHelper = AddCartButtonHelper(mainActivity, productToBeAdd, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
                                    buttonHelper.setNoLayout()
                                    buttonHelper.setRequireRefreshReturnProduct(true)
                                    buttonHelper.setListener(AddToCartListener(this@LiveShowViewWebView, productToBeAdd))
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.e(TAG, "addMallSkuToCart exception: $e");
                        }
                    }
                }
            }

            // Expects a JSON array of image URLs. It opens the photo viewer only in full-screen
            // layout with a show selected, and an empty array opens nothing. The viewer starts at
            // index 0 and slides in over the logon container.
            @JavascriptInterface
            fun openFullscreenImage(jsonStr: String?) {
                if (context == null) {
                    return;
                }
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        if (iLiveShowView.getSelectedLiveShow() == null) {
                            return@runOnUiThread
                        }
                        if (iLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                            if (!StringUtils.isNullOrEmpty(jsonStr)) {
                                try {
                                    val tmp = IndiaJSONArray(jsonStr)
                                    if (tmp.length() > 0) {
                                        // Collect the image links
                                        val imageLink: MutableList<String> = ArrayList()

                                        for (i in 0 until tmp.length()) {
                                            val element: String = tmp.getString(i)
                                            imageLink.add(element)
                                        }
                                        val photoFragment = ProductPhotoFragment(ProductPhotoFragment.MODE_PDP, 0)
                                        photoFragment.setList(imageLink)
                                        val bundle = Bundle()
                                        // Passed to the photo fragment so that it leaves the
                                        // status bar unchanged.
                                        bundle.putBoolean("need_set_status_bar", false)
                                        photoFragment.arguments = bundle
                                        FragmentUtils.transaction(
                                            mainActivity.fragmentManager,
                                            ContainerUtils.S_LOGON_CONTAINER,
                                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                                            photoFragment,
                                            true,
                                            true,
                                            R.anim.slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom
                                        )
                                    }
                                } catch (e: JSONException) {
                                    LogUtils.e(TAG, "openFullscreenImage exception: " + e);
                                }

                            }
                        }
                    }
                }
            }

            @JavascriptInterface
            fun tapBackButton() {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        // Delegates the page's back button to the host screen's back handling.
                        liveShowViewDepend.onBackPressed()
                    }
                }
            }

            // Both guards run on the bridge thread, before switching to the UI thread. The call is
            // ignored when the user is logged out or the layout is not full screen. Any failure
            // while decoding or executing the link is swallowed.
            @JavascriptInterface
            fun openMinigame(jsonStr: String?) {
                if (!HKTVLib.isLoggedIn()) {
                    return
                }
                if (iLiveShowView.getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    return
                }

                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        try {
                            openOverlayMiniGameWebView(jsonStr)
                        } catch (e: Exception) {
                            // do nothing
                        }
                    }
                }
            }

            @JavascriptInterface
            fun login() {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        // Calls the view's overridable login(Activity), which either pushes
                        // cookies immediately or opens the login screen.
                        login(mainActivity)
                    }
                }
            }

            // Does nothing unless the chatroom-fullscreen host flag is on.
            @JavascriptInterface
            fun hideBackButton() {
                if (!HKTVLibHostConfig.LIVE_SHOW_CHATROOM_FULLSCREEN) {
                    return
                }
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        liveShowViewDepend.hideBackButton()
                    }
                }
            }

            // Answers with receiveMessage('returnOccToken','<token>'). When there is no OCC token
            // package, the page gets no reply at all.
            @JavascriptInterface
            fun getOccToken() {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.runOnUiThread {
                        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                            val occToken = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()
                            sendResponseToWebview("returnOccToken", occToken)
                        }
                    }
                }
            }

            // Expects {"promotionMessage": "..."} and ignores an empty message. Unlike the other
            // bridge methods, it calls the dependency on the thread that delivered the call,
            // without runOnUiThread.
            @JavascriptInterface
            fun sendPromotionTagMessage(jsonStr: String) {
                try {
                    val jsObj = IndiaJSONObject(jsonStr)
                    val promotionMessage = jsObj.getString("promotionMessage")
                    if (promotionMessage.isNullOrEmpty()) {
                        return
                    }
                    val mainActivity = context as? MainActivity
                    if (mainActivity != null) {
                        liveShowViewDepend.showPromotionTagMessage(promotionMessage)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, "nativeConversion")

        // A separate bridge, exposed to the page as androidAnalytics.
        addJavascriptInterface(AnalysticJavascriptCaller(context), "androidAnalytics")
    }

    /**
     * Only jsRequestRefreshToken does anything here. Every other callback from the bridge is a
     * no-op in this view.
     */
    private fun getChatroomNativeConversionCallbackListener(): NativeConversionJavascriptCaller.CallbackListener {
        return object : NativeConversionJavascriptCaller.CallbackListener {
            override fun jsCheckBrowserHistory() {

            }

            override fun setCloseBtnVisibility(visibility: Boolean) {
            }

            override fun setTitle(title: String) {
            }

            override fun jsBackTrigger() {

            }

            override fun jsCloseTrigger() {

            }

            override fun jsTriggerCall(phone: String) {
            }

            override fun setBackBtnVisibility(visibility: Boolean) {
            }

            /**
             * Runs the refresh on the UI thread, and only when the view's context is a
             * MainActivity.
             */
            override fun jsRequestRefreshToken() {
                if (context != null &&  context is MainActivity) {
                    (context as MainActivity).runOnUiThread {
                        refreshTokenByRequest()
                    }
                }
            }
        }
    }

    /**
     * Starts a token refresh whose result arrives through the TokenUtils listener. If there is no
     * OCC token package, nothing happens and the page is never answered. The flag is cleared first
     * so the next onOCCTokenChanged is handled.
     */
    private fun refreshTokenByRequest() {
        mIsUpdateCookiesToken = false
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            val tokenInstance = TokenUtils.getInstance()
            if (tokenRefreshListener == null) {
            val listener = object : TokenUtils.Listener {
                override fun onOCCTokenChanged() {
                    // The flag makes sure one change triggers a single reload. Note that
                    // reloadChatroom ends in updateCookies(), which sets the flag back to false.
                    if (!mIsUpdateCookiesToken) {
                        val tokenPack = tokenInstance.getOCCTokenPackage()
                        // A new package with a non-empty refresh token counts as success and
                        // reloads the chatroom with fresh cookies. Anything else is reported as a
                        // failure.
                        if (tokenPack != null && !TextUtils.isEmpty(tokenPack.occRefreshToken)) {
                            mIsUpdateCookiesToken = true
                            reloadChatroom()
                        } else {
                            handleRefreshTokenError()
                        }
                    }
                }

                // Both token errors and auto-login failures end the same way: the page is told the
                // refresh failed.
                override fun onOCCTokenError() {
                    handleRefreshTokenError()
                }

                override fun onAutoLoginFail() {
                    handleRefreshTokenError()
                }

                override fun onAutoLogin() {

                }

                override fun onAutoLoginSuccess() {

                }

                override fun onForceLogoutUser() {

                }

                override fun onOTTTokenError() {
                }

                override fun onOTTTokenChanged() {

                }

            }
            // Registered only once, even if the page asks for refreshes repeatedly.
            // onAttachedToWindow and onDetachedFromWindow re-register and remove this same
            // instance.
            tokenRefreshListener = listener
            TokenUtils.addListener(listener)
            }
            // Asks TokenUtils to treat the current OCC token as failed, which is what starts the
            // refresh reported to the listener above.
            tokenInstance.handleOCCTokenError()
        }
    }

    /**
     * Runs at most once per refresh attempt, guarded by the flag. It broadcasts library event 103,
     * updates the _is-anonymous cookie, and sends receiveRefreshToken with {"success": false}
     * without touching the _occ-token cookie.
     */
    private fun handleRefreshTokenError() {
        if (context is MainActivity && !mIsUpdateCookiesToken) {
            mIsUpdateCookiesToken = true
            if (HKTVLibEvent.getInstance() != null) {
                HKTVLibEvent.getInstance().broadcastEvent(103)
            }

            updateCookieIsAnonymous()
            updateCookieOCCToken("receiveRefreshToken", false)
        }
    }

    /**
     * The share is valid only with a non-empty URL and a product id that is neither empty nor the
     * literal text "null". For example, an id of "null" shows the deeplink-mismatch message
     * instead of the overlay. A share click calls addShareCount() in the page.
     */
    private fun openShareDeeplinkOverlay(url: String?, productId: String?, productName: String?, shareType: ILiveShowView.ShareType) {
        val shareOverlayFragment = ShareFragment()
        var isValidate = true

        if (StringUtils.isNullOrEmpty(url) || StringUtils.isNullOrEmpty(productId) || productId == "null") {
            isValidate = false
        }

        if (isValidate && !StringUtils.isNullOrEmpty(url)) {
            shareOverlayFragment.shareLiveShowDeepLinkUrl(url, productName ?: "", shareType)
            shareOverlayFragment.setOnShareClickListener {
                loadUrl("javascript:addShareCount()")
            }

            // The cast throws ClassCastException if the view's context is not an Activity.
            FragmentUtils.transaction((context as Activity).fragmentManager, ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareOverlayFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        } else {
            MessageHUD.show(context, context.getString(R.string.deeplinkId_not_match), context.getString(R.string._common_button_close), false, true, null) { _: View? -> MessageHUD.hide() }
        }
    }

    /**
     * Expects {"url": "<percent-encoded link>"}, decodes it as UTF-8 (for example "a%2Fb" becomes
     * "a/b") and executes it as a deeplink. Links that are not app pages may open in an external
     * browser.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun openOverlayMiniGameWebView(jsonStr: String?) {
        if (jsonStr == null) {
            return;
        }
        val jsObj = IndiaJSONObject(jsonStr)
        val url = jsObj.getString("url")

        if (!StringUtils.isNullOrEmpty(url)) {
            val deeplinkUrl = URLDecoder.decode(url, "utf-8")
            val deeplink = DeeplinkParser.Parse(deeplinkUrl)
            val deeplinkExecutor: DeeplinkExecutor = DeeplinkExecutor.Create(context as Activity, deeplink)
            deeplinkExecutor
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    /**
     * Everything comes from the selected EPG card in the content container. With no card, nothing
     * happens. With a card but no app type, the mismatch message is shown.
     */
    private fun shareDeeplink() {
        var deepLinkUrl: String?
        var deepLinkId: String?
        var productName: String?;
        var shareType = ILiveShowView.ShareType.LIVE;

        if (ContainerUtils.S_CONTENT_CONTAINER?.getSelectedEpgCardSliderModelDto() != null) {
            val liveShowAppType = ContainerUtils.S_CONTENT_CONTAINER
                ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.liveShowAppType
            if (liveShowAppType != null) {
                when (liveShowAppType) {
                    // KOC VOD builds its link from showId, zone and targetDestination. Replays are
                    // shared as REPLAY. Other KOC VOD shows are shared as VOD with " | " and the
                    // host name appended to the title, so show "A" with host "B" becomes "A | B".
                    LiveShow.LiveShowAppType.KOC_VOD -> {
                        deepLinkId = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.showId
                        productName = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.showName
                        val category = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.zone
                        val target = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.targetDestination
                        deepLinkUrl = HKTVLibHostConfig.getLiveShowDeepLinkUrl(deepLinkId, liveShowAppType, category, target)

                        if (ContainerUtils.S_CONTENT_CONTAINER
                                ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.isReplay == true) {
                            shareType = ILiveShowView.ShareType.REPLAY
                        } else {
                            shareType = ILiveShowView.ShareType.VOD

                            if (ContainerUtils.S_CONTENT_CONTAINER
                                    ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.hostName?.isNotEmpty() == true) {
                                productName += " | " + ContainerUtils.S_CONTENT_CONTAINER
                                    ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.hostName
                            }
                        }
                    }
                    else -> {
                        // Every other app type uses deeplinkId and zone, keeps the LIVE share
                        // type, and uses the show name without a host.
                        deepLinkId = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.deeplinkId
                        productName = ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.showName
                        deepLinkUrl = HKTVLibHostConfig.getLiveShowDeepLinkUrl(deepLinkId, liveShowAppType, ContainerUtils.S_CONTENT_CONTAINER
                            ?.getSelectedEpgCardSliderModelDto()?.liveShowEpgModelDto?.zone)
                    }
                }
                openShareDeeplinkOverlay(deepLinkUrl, deepLinkId, productName, shareType);
            } else {
                MessageHUD.show(context, context.getString(R.string.deeplinkId_not_match), context.getString(R.string._common_button_close), false, true, null) { _: View? -> MessageHUD.hide() }
            }
        }
    }

    /**
     * Sends an add_to_cart analytics event labelled with the show id and product id, falling back
     * to "NA" and "undefined_S_". Nothing is sent when no show is selected.
     */
    internal fun pingGaWebViewAddToCart(product: OCCProduct, context: Context) {
        if (iLiveShowView.getSelectedLiveShow() != null) {
            val gaEventBuilder: GAEventBuilder = GTMUtils.gaEventBuilder("add_to_cart")
                .setCategoryId(StringUtils.getFirstNonEmptyString("koc", "NA"))
            val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
            gaEventBuilder.setLabelId(
                StringUtils.getFirstNonEmptyString(selectedLiveShow?.showId, "NA"),
                StringUtils.getFirstNonEmptyString(product.id, "undefined_S_")
            ).ping(context)
        }
    }

    /**
     * Tells the page whether the user is signed out. A logged-in user gets "_is-anonymous=false".
     */
    internal fun updateCookieIsAnonymous() {
        updateCookies("_is-anonymous", if (HKTVLib.isLoggedIn()) "false" else "true")
    }

    /**
     * Only KOC VOD shows receive the authentication-token cookie.
     */
    private fun updateCookieJwtToken() {
        val selectedLiveShow = iLiveShowView.getSelectedLiveShow()
        if (selectedLiveShow?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
            val jwtToken = JWTUtils.getKOCJWT()
            updateCookies("authentication-token", jwtToken)
        }
    }

    /**
     * The _occ-token cookie is written only on success with a token package. The page is always
     * answered, for example receiveMessage('receiveLogin','{"success": true}').
     */
    internal fun updateCookieOCCToken(responseMethod: String, successResponse: Boolean) {
        if (successResponse && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            val occToken = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()
            updateCookies("_occ-token", occToken)
        }
        val message = String.format("{\"success\": %s}", successResponse)
        sendResponseToWebview(responseMethod, message)
    }

    /**
     * Pushes the full cookie set and answers receiveLogin with success, then clears
     * mIsUpdateCookiesToken so later token changes are handled again.
     */
    private fun updateCookies() {
        updateCookieIsAnonymous()
        updateCookieOCCToken("receiveLogin", true)
        updateCookieJwtToken()
        mIsUpdateCookiesToken = false
    }

    private fun updateCookies(key: String, value: String?) {
        val url = this.url
        if (url != null) {
            val cookieManager = CookieManager.getInstance()
            val uri = Uri.parse(url)
            if (uri != null && cookieManager != null && CookieSyncManager.getInstance() != null) {
                cookieManager.setCookie(String.format("%s://%s", uri.scheme, uri.host), String.format("%s=%s", key, value))
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    /**
     * Sets the cookie-update flag before either branch. A logged-in user gets cookies and a
     * receiveLogin reply at once. Otherwise the login fragment opens in mode 0, and LoginListener
     * receives this view to continue afterwards.
     */
    protected open fun login(activity: Activity?) {
        if (activity == null || activity.fragmentManager == null) {
            return;
        }
        mIsUpdateCookiesToken = true
        if (HKTVLib.isLoggedIn()) {
            updateCookieIsAnonymous()
            updateCookieOCCToken("receiveLogin", true)
            updateCookieJwtToken()
        } else {
            val loginFragment = LoginFragment ()
            loginFragment.setMode(0)
            loginFragment.setListener(LoginListener(activity, this))
            // Marks page history as in the middle of logging in before the login fragment is
            // shown.
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(true)
            FragmentUtils.transaction(activity.fragmentManager, ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        }
    }


    /**
     * Cookies prepared before the chatroom first loads. With an OCC token package the list holds
     * the app secret, the OCC token, the anonymous flag, the KOC JWT and, when a context exists,
     * the app version code. Without a package, only the app secret is sent.
     */
    private fun getMoreCookies(): Array<String> {
        return if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            val cookieList: MutableList<String> =
                java.util.ArrayList()
            cookieList.add("hktv-appsecret=APP_SECRET_PLACEHOLDER")
            cookieList.add("_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().occToken)
            cookieList.add(
                "_is-anonymous=" + if (HKTVLib.isLoggedIn()) "false" else "true"
            )
            cookieList.add("authentication-token=" + JWTUtils.getKOCJWT())
            if (context != null) {
                cookieList.add("app-version=" + CommonUtils.getAppVersionCode(context))
            }
            cookieList.toTypedArray()
        } else {
            arrayOf("hktv-appsecret=APP_SECRET_PLACEHOLDER")
        }
    }

    /**
     * Cookies are refreshed before loading, so the new request already carries the current token
     * and login state. An empty chatroom URL leaves the page as it is.
     */
    fun reloadChatroom() {
        updateCookies()
        val chatroomUrl = iLiveShowView.getChatroomUrl()
        if (!chatroomUrl.isNullOrEmpty()) {
            loadUrl(chatroomUrl)
        }
    }

    /**
     * Every native reply to the page goes through here as a javascript: URL, so it runs inside the
     * currently loaded page.
     */
    fun sendResponseToWebview(callbackMethod: String, value: String) {
        val message = String.format(JS_WEB_RECEIVE_MESSAGE, callbackMethod, value)
        loadUrl(message)
        LogUtils.d(TAG, "send to js message: $callbackMethod")
    }

    /**
     * Pre-seeds chatroom cookies only for KOC_VOD shows with a non-empty URL, and only when the
     * context is a MainActivity.
     */
    fun setChatroomCookies(show: LiveShow?, chatroomUrl: String) {
        if (show == null || show.getLiveShowAppType() != LiveShow.LiveShowAppType.KOC_VOD || StringUtils.isNullOrEmpty(chatroomUrl)) {
            return
        }

        val uri = Uri.parse(chatroomUrl)
        (context as? MainActivity)?.let {
            WebViewUtils.prepareCookies(this, uri, it, getMoreCookies())
        }
    }

    /**
     * Re-registers the refresh listener after a detach. Before the first refresh request there is
     * no listener, and nothing is added.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tokenRefreshListener?.let { TokenUtils.addListener(it) }
    }

    /**
     * Removes the listener on detach, so TokenUtils stops calling into a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        TokenUtils.removeListener(tokenRefreshListener)
        super.onDetachedFromWindow()
    }

    /**
     * While in picture-in-picture mode, every request to become VISIBLE is dropped, whoever makes
     * it. INVISIBLE and GONE always go through.
     */
    override fun setVisibility(visibility: Int) {
        if (liveShowViewDepend.isIntPIPMode() && visibility == VISIBLE)  {
            return
        }

        super.setVisibility(visibility)
    }

    /**
     * Returns true to stop the WebView from loading the URL, or false to let it load. Defined
     * deeplinks are executed natively and then blocked. Other URLs load only when their host
     * matches the chatroom host, either exactly or from its first dot onward.
     */
    private fun handleUrl(requestUrl: String): Boolean {
        // The cast throws ClassCastException if the view's context is not an Activity.
        val activity = context as Activity
        val deeplink: DeeplinkParser = DeeplinkParser.Parse(requestUrl)
        // Back-stack browser, Hour10Sku and undefined links are skipped by the executor, and pages
        // it opens record the live show as their referrer.
        val deeplinkExecutor: DeeplinkExecutor = DeeplinkExecutor.Create(activity, deeplink).setIgnoreTypes(
            DeeplinkType.BackStackBrowser, DeeplinkType.Hour10Sku, DeeplinkType.UndefinedLink).setPageReferral(
            Referrer.LiveShow)

        if (deeplink.isDefined) {
            deeplinkExecutor.execute()
        } else {
            // A parse failure or a missing host becomes an empty string, so it cannot match a real
            // host.
            val originDomain = try {
                Uri.parse(iLiveShowView.getChatroomUrl())?.host ?: ""
            } catch (e: Exception) {
                ""
            }

            val targetDomain = try {
                Uri.parse(requestUrl)?.host ?: ""
            } catch (e: Exception) {
                ""
            }

            val isSameFullDomain = originDomain == targetDomain
            // The chatroom host needs at least two dots. For example, "chat.x.com" and
            // "shop.x.com" share ".x.com" and load, while a chatroom host of "x.com" only matches
            // exactly.
            val isSecondLevelSameDomain =
                originDomain.indexOf('.', originDomain.indexOf('.') + 1) > 0 && targetDomain.contains(".")
                    && originDomain.substring(originDomain.indexOf('.')) == targetDomain.substring(
                    targetDomain.indexOf('.'))

            if (isSameFullDomain || isSecondLevelSameDomain) {
                val requestPath = Uri.parse(requestUrl)?.lastPathSegment ?: ""
                return false
            }
        }

        // Anything that reaches this point, including every executed deeplink, is kept out of the
        // WebView.
        return true
    }
}
