/*
 * Keeps one shared WeChat open-SDK handle and a list of listeners for app-wide WeChat sign-in.
 * initWeChatSDK must run first: it creates the handle once, registers the app, listens for refresh
 * broadcasts that register it again, and stores the package name as the auth state.
 * loginWithWeChat sends an auth request carrying that state. Responses reach listeners only when
 * other code passes them to notifyListeners. releaseWeChatSDK removes the receiver, clears the
 * listeners and unregisters the app.
 */
package com.talterio.android.hktvmall.ui.utils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatUtils {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val SCOPE = "snsapi_userinfo"

    /**
     * Set by initWeChatSDK; loginWithWeChat copies it into each request.
     */
    private var state = ""

    private var api: IWXAPI? = null
    private var isBroadcastRegistered = false

    @JvmStatic
    fun initWeChatSDK(app: Application?) {
        if (app == null) return
        if (api == null) {
            api = WXAPIFactory.createWXAPI(app, APP_ID, true)
        }
        // Runs on every init call, even when the handle already exists.
        api?.registerApp(APP_ID)

        if (!isBroadcastRegistered) {
            registerWeChatBroadcastReceiver(app)
        }

        state = app.packageName
    }

    @JvmStatic
    fun isWeChatInstalled() = api?.isWXAppInstalled ?: false

    @JvmStatic
    fun loginWithWeChat() {
        val req = SendAuth.Req().apply {
            scope = SCOPE
            state = this@WeChatUtils.state
        }
        sendAuthRequest(req)
    }

    @JvmStatic
    fun notifyListeners(resp: BaseResp?) {
        // Iterates over a copy, so a listener that registers or unregisters during onResponse does
        // not disturb the loop.
        val allListeners = listeners.toList()
        if (allListeners.isEmpty()) return
        allListeners.forEach() {
            it.onResponse(resp)
        }
    }

    private val listeners = ArrayList<WeChatSdkListener>()
    interface WeChatSdkListener {
        fun onResponse(resp: BaseResp?)
    }

    @JvmStatic
    fun registerListener(listener: WeChatSdkListener) {
        // Duplicates are ignored, so each listener gets a response once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    @JvmStatic
    fun unregisterListener(listener: WeChatSdkListener) {
        if (!listeners.contains(listener)) return
        listeners.remove(listener)
    }

    private val weChatBroadcastReceiver: BroadcastReceiver by lazy {
        // Re-register the app when WeChat asks for a refresh
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp(APP_ID)
            }
        }
    }

    private fun registerWeChatBroadcastReceiver(context: Application) {
        val filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // From API 33 a receiver must be marked exported or not; exported lets the broadcast from
        // the WeChat app arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(context, weChatBroadcastReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(weChatBroadcastReceiver, filter)
        }
        isBroadcastRegistered = true
    }

    @JvmStatic
    fun releaseWeChatSDK(context: Application?) {
        if (context == null) return

        if (isBroadcastRegistered) {
            context.unregisterReceiver(weChatBroadcastReceiver)
            isBroadcastRegistered = false
        }

        listeners.clear()

        api?.unregisterApp()
    }

    /**
     * Yields false when init has not run and api is null; loginWithWeChat discards the result.
     */
    private fun sendAuthRequest(req: SendAuth.Req): Boolean = api?.sendReq(req) ?: false

    @JvmStatic
    fun getWeChatApi(): IWXAPI? = api
}
