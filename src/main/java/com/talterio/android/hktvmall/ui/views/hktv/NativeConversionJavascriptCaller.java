/*
 * An object exposed to page JavaScript: each @JavascriptInterface method relays the call to
 * CallbackListener, and several first parse a JSON string argument. The listener can be swapped
 * with setListener, and each method null-checks it, so with no listener calls are ignored. WebView
 * runs these methods on its own background thread, so listener code that touches views must switch
 * to the UI thread.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class NativeConversionJavascriptCaller {

    private CallbackListener mListener;

    public NativeConversionJavascriptCaller(CallbackListener listener){
        mListener = listener;
    }

    // JS call to go back
    @JavascriptInterface
    public void back(){
        if(callbackListener() != null){
            callbackListener().jsBackTrigger();
        }
    }

    /**
     * Final accessor, so every method and any subclass read the current listener through one
     * place.
     */
    protected final CallbackListener callbackListener(){
        return mListener;
    }

    // JS call to close
    @JavascriptInterface
    public void close(){
        if(callbackListener() != null){
            callbackListener().jsCloseTrigger();
        }
    }

    // JS call to check webview history
    @JavascriptInterface
    public void historyChange(){
        if(callbackListener() != null){
            callbackListener().jsCheckBrowserHistory();
        }
    }

    /**
     * Only hides the button; no method here lets the page show it again.
     */
    @JavascriptInterface
    public void hideInappCloseBtn() {
        if(callbackListener() != null){
            callbackListener().setCloseBtnVisibility(false);
        }
    }

    // JS call refresh token in native
    @JavascriptInterface
    public void refreshToken(){
        if(callbackListener() != null){
            callbackListener().jsRequestRefreshToken();
        }
    }

    // JS call native to trigger call
    @JavascriptInterface
    public void nativeCallPhone(String phoneString) {
        // The page passes JSON such as {"phone":"12345678"}; an empty number is ignored, and any
        // exception from parsing or lookup is caught and logged, so no call is triggered.
        try {
            IndiaJSONObject phone = new IndiaJSONObject(phoneString);
            String phoneNumber = phone.getString("phone");
            if(!TextUtils.isEmpty(phoneNumber)){
                if(callbackListener() != null){
                    callbackListener().jsTriggerCall(phoneNumber);
                }
            }
        } catch (Exception e) {
            LogUtils.e("NativeConversionJavascriptCaller", "nativeCallPhone catch e=" + e.toString());
        }
    }

    // JS call native to setup back button
    @JavascriptInterface
    public void setInappBackButton(String visibilityJSON){
        // Defaults to showing: {"visibility":false} hides the button, but if parsing throws, the
        // button is shown.
        boolean show = true;
        try{
            IndiaJSONObject visibility = new IndiaJSONObject(visibilityJSON);
            show = visibility.getBoolean("visibility");
        }catch(Exception e){
        }

        if(callbackListener() != null){
            callbackListener().setBackBtnVisibility(show);
        }
    }

    // JS call native to setup title
    @JavascriptInterface
    public void setInappTitle(String jsonString){
        // The page passes JSON such as {"title":"Cart"}; an empty title is ignored, and parsing
        // errors are dropped silently.
        try {
            IndiaJSONObject json = new IndiaJSONObject(jsonString);
            String title = json.getString("title");
            if(!TextUtils.isEmpty(title)){
                if(callbackListener() != null){
                    callbackListener().setTitle(title);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the listener for later calls; passing null turns every JavaScript call into a
     * no-op.
     */
    public void setListener(CallbackListener listener){
        mListener = listener;
    }

    public interface CallbackListener{
        void jsBackTrigger();
        void jsCloseTrigger();
        void jsCheckBrowserHistory();
        void jsRequestRefreshToken();
        void jsTriggerCall(String phone);

        void setBackBtnVisibility(boolean visible);
        void setCloseBtnVisibility(boolean visible);
        void setTitle(String title);
    }

}
