package com.talterio.android.hktvlib.bg.network;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.main.HKTVLib;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import op.p_2;
import op.s;
import op.u_2;
import op.w_2;

public class HttpClient {	

    public static Long DEFAULT_CONNECT_TIMEOUT_IN_SEC   = (long) 30;
    public static Long DEFAULT_READ_TIMEOUT_IN_SEC      = (long) 30;
    public static Long DEFAULT_WRITE_TIMEOUT_IN_SEC     = (long) 60;

    /**
     * Built lazily on first get() and reused afterwards; getCustom() clones it, so every client
     * shares these defaults unless it overrides them.
     */
    private static s client;
    public static CookieManager cookieManager = new CookieManager(new HttpCookies(HKTVLib.getContext()), java.net.CookiePolicy.ACCEPT_ALL);

    @SuppressLint("TrulyRandom")
    public static s get(){
        if(client != null){
            return client;
        }

        // Installing the manager as the JVM default as well as on the client means cookies written
        // by initCookieHeaderForUrl reach both paths.
        CookieHandler.setDefault(cookieManager);
        client = new s();

        client.K(DEFAULT_CONNECT_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        client.M(DEFAULT_READ_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        client.O(DEFAULT_WRITE_TIMEOUT_IN_SEC, TimeUnit.SECONDS);

        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.L(cookieManager);

        return client;
    }

    /**
     * Both values are in seconds; only connect and read timeouts change, and the write timeout
     * stays at the 60-second default.
     */
    public static s getCustom(int connectTimeout, int socketTimeout) {
        s customClient = get().clone();
        customClient.K(connectTimeout, TimeUnit.SECONDS);
        customClient.M(socketTimeout, TimeUnit.SECONDS);
        return customClient;
    }

    public static class ContentTypeInterceptor implements p_2 {
        private final String mContentType;

        public ContentTypeInterceptor(String contentType) {
            mContentType = contentType;
        }

        @Override
        public w_2 intercept(p_2.a_2 chain) {
            u_2 originalRequest = chain.g();
            // The existing header is removed before the new one is set, so the request ends up
            // with exactly one value.
            u_2 newRequest = originalRequest.m()
                    .n("Content-Type")
                    .g("Content-Type", mContentType)
                    .h();
            return chain.h(newRequest);
        }
    }

    public static class UserAgentInterceptor implements p_2 {

        private final String mUserAgent;

        public UserAgentInterceptor(String userAgent) {
            mUserAgent = userAgent;
        }

        @Override
        public w_2 intercept(p_2.a_2 chain) {
            u_2 originalRequest = chain.g();
            // Any existing header is removed first, so this value replaces whatever the caller set
            // rather than adding a second one.
            u_2 newRequest = originalRequest.m()
                    .n("User-Agent")
                    .g("User-Agent", mUserAgent)
                    .h();
            return chain.h(newRequest);
        }
    }
}
