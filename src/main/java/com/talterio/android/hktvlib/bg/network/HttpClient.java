/*
 * Holds one lazily built OkHttp client shared by the library and ties it to a process-wide cookie
 * manager. It also provides two interceptors that force a Content-Type or User-Agent header on
 * each outgoing request. Callers take the shared client from get(), or from getCustom() a copy
 * with their own connect and read timeouts; getCustom() builds the shared client first if needed.
 */
package com.talterio.android.hktvlib.bg.network;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.main.HKTVLib;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class HttpClient {	

    /**
     * Read only when get() first builds the client, so changing these afterwards does not affect
     * the shared client.
     */
    public static Long DEFAULT_CONNECT_TIMEOUT_IN_SEC   = (long) 30;
    public static Long DEFAULT_READ_TIMEOUT_IN_SEC      = (long) 30;
    public static Long DEFAULT_WRITE_TIMEOUT_IN_SEC     = (long) 60;

    private static OkHttpClient client;
    /**
     * Created when the class is first loaded, so the library context is read at that moment; get()
     * also installs this manager as the JVM-wide default cookie handler.
     */
    public static CookieManager cookieManager = new CookieManager(new HttpCookies(HKTVLib.getContext()), java.net.CookiePolicy.ACCEPT_ALL);

    @SuppressLint("TrulyRandom")
    public static OkHttpClient get(){
        // Later calls return the same instance, so the setup below runs once.
        if(client != null){
            return client;
        }

        CookieHandler.setDefault(cookieManager);
        client = new OkHttpClient();

        client.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        client.setReadTimeout(DEFAULT_READ_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        client.setWriteTimeout(DEFAULT_WRITE_TIMEOUT_IN_SEC, TimeUnit.SECONDS);

        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);

        return client;
    }

    public static OkHttpClient getCustom(int connectTimeout, int socketTimeout) {
        // Only the connect and read timeouts are overridden; the write timeout keeps the shared
        // client's value, 60 seconds by default.
        OkHttpClient customClient = get().clone();
        customClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        customClient.setReadTimeout(socketTimeout, TimeUnit.SECONDS);
        return customClient;
    }

    public static class ContentTypeInterceptor implements Interceptor {
        private final String mContentType;

        public ContentTypeInterceptor(String contentType) {
            mContentType = contentType;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            Request originalRequest = chain.request();
            // Requests are immutable, so a rebuilt request carrying the single replacement value
            // is passed down the chain.
            Request newRequest = originalRequest.newBuilder()
                    .removeHeader("Content-Type")
                    .header("Content-Type", mContentType)
                    .build();
            return chain.proceed(newRequest);
        }
    }

    public static class UserAgentInterceptor implements Interceptor {

        private final String mUserAgent;

        public UserAgentInterceptor(String userAgent) {
            mUserAgent = userAgent;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            Request originalRequest = chain.request();
            Request newRequest = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .header("User-Agent", mUserAgent)
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
