/*
 * Runs one HTTP call per instance on a low-priority background thread and reports the outcome in
 * one of three ways chosen by the constructor: not at all, through a Listener, or through a
 * ResponseParser with optional response caching. A request method (get, post, patch) builds the
 * OkHttp request with the stored extra headers. start() then creates a Handler on the calling
 * thread and launches mFetcher. mFetcher may first parse a cached response, then sets up
 * interceptors and cookies, executes the call, fills the ResponseNetworkEntity and posts callbacks
 * through that Handler.
 */
package com.talterio.android.hktvlib.bg.network;

import android.os.Build;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgRequestDto;
import com.talterio.android.hktvlib.bg.network.custom.ContentTypeFormEncodingBuilder;
import com.talterio.android.hktvlib.bg.network.response.ResponseCache;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseCacheEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

public class HttpRequest {

    public static final String REQUEST_MEDIA_TYPE_JSON = "application/json; charset=utf-8";

    public interface Listener {
        void onSuccess(ResponseNetworkEntity responseNetworkEntity);
        void onException(ResponseNetworkEntity responseNetworkEntity);
    }

    public interface ParseListener {
        void onParseSuccess();
        void onParseFail();
        void onException(Exception e, ResponseNetworkEntity oResultCallback);
    }

    private static final String TAG = "HttpRequest";
    /**
     * Return modes fixed by the constructor; mFetcher branches on them once the call has finished.
     */
    private static final int RETURN_NOTHING     = 100;
    private static final int RETURN_LISTENER    = 101;
    private static final int RETURN_PARSER      = 102;
    /**
     * Sentinel meaning no custom timeout; both timeouts must differ from it for a custom client to
     * be used.
     */
    private static final int TIMEOUT_DEFAULT = -1;

    private int mReturnType = RETURN_NOTHING;

    private Request mRequest;
    private String mIdentify;

    private Handler mInternalHandler;
    private ResponseNetworkEntity mResponseNetworkEntity;

    private boolean mBackgroundReturn = false; //Only for listener two ways return
    private boolean mReturnFileStream = false;
    /**
     * Applied with Request.Builder.header, which replaces earlier values, so for a repeated name
     * the last pair wins.
     */
    private List<NameValuePair> mHeaders = new ArrayList<>();
    private List<Interceptor> mInterceptors = new ArrayList<>();
    private Listener mListener = null;

    //Parsing Runnable
    private String mHashKey = null;
    private ResponseParser mParser = null;
    private boolean mUseCache = false;
    private boolean mUseCachePreCall = false;
    private ParseListener mParseListener = null;

    //Connection setting
    private int mConnectionTimeout = TIMEOUT_DEFAULT;
    private int mSocketTimeout = TIMEOUT_DEFAULT;

    private boolean mCancelled = false;

    public HttpRequest(){
        mReturnType = RETURN_NOTHING;
    }

    public HttpRequest(Listener listener, boolean backgroundReturn){
        mReturnType = RETURN_LISTENER;
        mBackgroundReturn = backgroundReturn;
        mListener = listener;
    }

    /**
     * Parser mode: hashKey names the cache entry and becomes part of the request tag, and
     * useCachePreCall lets a cached response be parsed and shown before the network answer
     * arrives. useCachePreCall only matters when useCache is true.
     */
    public HttpRequest(String hashKey, ResponseParser responseParser, boolean useCache, boolean useCachePreCall, ParseListener listener){
        if(hashKey == null) {
            throw new NullPointerException("Hashkey cannot be null");
        }
        if(responseParser == null) {
            throw new NullPointerException("ParsingRunnable cannot be null");
        }

        mReturnType = RETURN_PARSER;
        mHashKey = hashKey;
        mParser = responseParser;
        mUseCache = useCache;
        mUseCachePreCall = useCachePreCall;
        mParseListener = listener;
    }

    private String generateTag(String url) {
        // Millisecond time, hash key and URL are concatenated, e.g. 12345, "k" and "u" give
        // "12345ku"; outside parser mode the key is null and formats as "null". cancel() finds the
        // call by this tag.
        return String.format("%d%s%s", System.currentTimeMillis(), mHashKey, url);
    }

    public static String getUserAgent() {

        // Left empty when the library context is not yet available.
        String appVer = "";
        if(HKTVLib.getContext() != null) {
            appVer = CommonUtils.getAppVersionName(HKTVLib.getContext());
        }

        String agent;
        String sysRel = "Android" + String.valueOf(Build.VERSION.SDK_INT);
        // Release builds report CODENAME "REL" and get "Android" plus the SDK level, e.g.
        // "Android33"; preview builds use the codename itself.
        if (Build.VERSION.CODENAME != null) {
            sysRel = Build.VERSION.CODENAME;
            if ("REL".equals(sysRel)) {
                sysRel = "Android" + String.valueOf(Build.VERSION.SDK_INT);
            }
        }
        // The app version, a fixed client token, the platform part above and the build display id,
        // joined by spaces and slashes.
        agent = "Storefront/" + appVer + " okhttp/4.12.0 " + sysRel + "/"+ Build.DISPLAY;

        return agent;
    }

    public void get(String url) {
        // Each request method overwrites mIdentify and mRequest, so one instance tracks a single
        // request at a time.
        mIdentify = generateTag(url);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .get();

        // mHeaders may be null after setHeaders(null), so it is checked before use.
        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    public void post(String url, List<NameValuePair> params) {
        post(url, params, null);
    }

    public void post(String url, List<NameValuePair> params, String cmContentType) {
        mIdentify = generateTag(url);

        RequestBody body;
        // Without a custom content type the standard form encoder is used; otherwise
        // ContentTypeFormEncodingBuilder encodes the same pairs and is given the type as well.
        if (cmContentType == null) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            if (params != null && params.size() > 0) {
                for (NameValuePair nv : params) {
                    builder.add(nv.getName(), nv.getValue());
                }
            } else {
                // An empty or null parameter list still yields one empty name/value pair, so the
                // form body has at least one entry.
                builder.add("", "");
            }
            body = builder.build();
        } else {
            ContentTypeFormEncodingBuilder builder = new ContentTypeFormEncodingBuilder();
            if (params != null && params.size() > 0) {
                for (NameValuePair nv : params) {
                    builder.add(nv.getName(), nv.getValue());
                }
            } else {
                builder.add("", "");
            }
            builder.contentType(cmContentType);
            body = builder.build();
        }

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .post(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    public void postTelesalesFormData(String url, ToCustomerMsgRequestDto params) {
        mIdentify = generateTag(url);

        RequestBody body;

        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // The language part is sent only when set; each customer group becomes its own repeated
        // "customerGroup" part, so a list of three adds three parts.
        if (!StringUtils.isNullOrEmpty(params.getLang())) {
            builder.addFormDataPart("lang", params.getLang());
        }

        if(params.getCustomerGroup() != null && params.getCustomerGroup().size() > 0) {
            for(String customerGroup : params.getCustomerGroup()) {
                builder.addFormDataPart("customerGroup", customerGroup);
            }
        }
        body = builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .post(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                requestBuilder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = requestBuilder.build();

        start();
    }

    public void post(String url, String key, String path, String contentType) {
        mIdentify = generateTag(url);

        // The key serves both as the form field name and as the uploaded filename; the file part's
        // media type comes from contentType.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition","form-data; name=\""+ key + "\"; filename=\"" + key + "\""),
                        RequestBody.create(MediaType.parse(contentType), new File(path)))
                .build();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .post(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    public void post(String url, String filePath, boolean isMultipart) {
        mIdentify = generateTag(url);

        // The disposition string is fixed, so every upload through this method is sent as a JPEG
        // part with the same descriptor, whatever the file is called.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition","form-data; functionName=\"customerReview\";imageFiles=\"image.jpg\""),
                        RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath)))
                .build();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .post(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    public void post(String url, String content, String type) {
        mIdentify = generateTag(url);

        RequestBody body;
        // The content is sent as-is with the given media type, e.g. REQUEST_MEDIA_TYPE_JSON for a
        // JSON string.
        body = RequestBody.create(MediaType.parse(type), content);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .post(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    public void patch(String url, String content, String type) {
        mIdentify = generateTag(url);

        RequestBody body = RequestBody.create(MediaType.parse(type), content);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(mIdentify)
                .patch(body);

        if(mHeaders != null && mHeaders.size() > 0){
            for(NameValuePair nv : mHeaders){
                builder.header(nv.getName(), nv.getValue());
            }
        }

        mRequest = builder.build();

        start();
    }

    private void start() {
        mResponseNetworkEntity = new ResponseNetworkEntity();

        // new Handler() binds to the calling thread's Looper, so request methods must be called on
        // a Looper thread; posted callbacks come back on that thread.
        mInternalHandler = new Handler();
        Thread fetcherThread = new Thread(mFetcher);
        // A new thread is started per request and start() returns without waiting for it.
        fetcherThread.setPriority(Thread.MIN_PRIORITY);
        fetcherThread.start();
    }

    private Runnable mFetcher = new Runnable() {
        @Override
        public void run() {
            //Load the cached response before the network call
            ResponseCacheEntity preCallCache = null;
            boolean doPreCallResultReturn = false;

            // preCallCache is kept even when its parse fails and the entry is cleaned, so the
            // failure fallback further down can still try it.
            if(mReturnType == RETURN_PARSER && mUseCache) {
                preCallCache = ResponseCache.getCache(mHashKey);
                if (mUseCachePreCall && preCallCache != null) {
                    boolean parseResult = mParser.run(preCallCache);
                    if(parseResult) {
                        doPreCallResultReturn = true;
                        // Posted as fromCache=true, update=false; doPreCallResultReturn then makes
                        // the network result post again only if its body differs.
                        mInternalHandler.post(new ParserUiReturn(true, true, false));
                        mInternalHandler.post(new ParseListenerResponse(parseResult));
                    }else{
                        // A cached body the parser rejects is removed so later requests do not
                        // reuse it.
                        ResponseCache.cleanCache(mHashKey);
                    }
                }
            }
            boolean isSuccess = false;
            Response response;
            try {
                OkHttpClient client;
                // Both timeouts must be set: setTimeout(10, -1) still uses the shared client with
                // its 30-second defaults.
                if(getConnectionTimeout() != TIMEOUT_DEFAULT && getSocketTimeout() != TIMEOUT_DEFAULT) {
                    client = HttpClient.getCustom(getConnectionTimeout(), getSocketTimeout());
                } else {
                    client = HttpClient.get();
                }

                //Replace interceptor
                client.interceptors().clear();
                // The User-Agent interceptor always comes first, followed by this request's own
                // interceptors; with the shared client this list is the one on the singleton.
                client.interceptors().add(new HttpClient.UserAgentInterceptor(getUserAgent()));
                if(getInterceptors() != null && getInterceptors().size() > 0){
                    client.interceptors().addAll( getInterceptors());
                }

                //Create cookie header for url
                initCookieHeaderForUrl(mRequest.uri().getScheme(), mRequest.uri().getAuthority());

                response = client.newCall(mRequest).execute();
                int statusCode = response.code();
                Headers headers = response.headers();
                getResponseNetworkEntity().setResponse(response);
                getResponseNetworkEntity().setHttpStatusCode(statusCode);
                getResponseNetworkEntity().setHeaders(headers);
                // In stream mode the body is left open for the listener and is not cached;
                // otherwise it is read fully into a string.
                if(getReturnFileStream()){
                    InputStream is = response.body().byteStream();
                    getResponseNetworkEntity().setStream(is);
                }else {
                    String connectResult = response.body().string();
                    getResponseNetworkEntity().setString(connectResult);
                }

                // Status, headers and body are stored before this check, so on a non-2xx reply the
                // entity still holds them, and the exception message is the status code, e.g.
                // "404".
                if(!response.isSuccessful()){
                    throw new HttpException(String.valueOf(statusCode));
                }else if(!getReturnFileStream() && getUseCache()){
                    long timeStamp = System.currentTimeMillis();
                    ResponseCache.cacheQuery(timeStamp, mHashKey, getResponseNetworkEntity().getString());
                }

                isSuccess = true;

            } catch (Exception e) {
                LogUtils.e(TAG, "Exception : " + e.toString());
                getResponseNetworkEntity().setException(e);
                // Posted in every return mode, but only a parser-mode instance has a ParseListener
                // to receive it; it is posted before the cancel check below.
                mInternalHandler.post(new ParseListenerResponse(e));
            }

            // Cancellation only suppresses the callbacks below; a pre-call cache result may
            // already have been posted.
            if(getCancelled()){
                return;
            }

            if(mReturnType == RETURN_PARSER) {
                if(doPreCallResultReturn) {
                    //Return uiRunnable
                    if (isSuccess) {
                        String newRes = getResponseNetworkEntity().getString();
                        // Re-parsing happens only when the network body differs from the cached
                        // data already shown; an identical body posts nothing more.
                        if(newRes != null && !newRes.equals(preCallCache.getCacheData())) {
                            boolean parseResult = mParser.run(getResponseNetworkEntity());
                            //is new result, update the uiRunnable
                            mInternalHandler.post(new ParserUiReturn(parseResult, false, true));
                            mInternalHandler.post(new ParseListenerResponse(parseResult));
                        }
                    }
                } else {
                    if (isSuccess) {
                        //Return uiRunnable
                        boolean parseResult = mParser.run(getResponseNetworkEntity());
                        mInternalHandler.post(new ParserUiReturn(parseResult, false, false));
                        mInternalHandler.post(new ParseListenerResponse(parseResult));
                    } else if (getUseCache()) {
                        if (preCallCache != null) {
                            //Fall back to the cached response
                            boolean parseResult = mParser.run(preCallCache);
                            mInternalHandler.post(new ParserUiReturn(parseResult, true, false));
                            mInternalHandler.post(new ParseListenerResponse(parseResult));
                        }
                    }
                }
            }else if(mReturnType == RETURN_LISTENER){
                if(getBackgroundReturn()){
                    // Background return calls the listener directly on the fetcher thread, so the
                    // listener must not touch views itself.
                    new ListenerResponse(isSuccess).run();
                }else {
                    mInternalHandler.post(new ListenerResponse(isSuccess));
                }
            }

        }
    };

    public static void initCookieHeaderForUrl(String schema, String authority) {
        try {
            // Builds a URI from scheme and authority only, with empty path, query and fragment, so
            // the cookies are recorded against that host.
            URI uri = new URI(schema, authority, "", "", "");

            // initialize Set-Cookie
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            List<String> setCookieList = new ArrayList<>();
            // The list is handed over as Set-Cookie headers, so CookieManager.put parses and
            // stores the cookies as if the server had sent them.
            setCookieList.add("inapp=true");

            // Add user state cookie value
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                setCookieList.add(HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
            }

            // Commit Set-Cookie to header
            headers.put("Set-Cookie", setCookieList);
            HttpClient.cookieManager.put(uri, headers);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cancel(){
        // The flag is set first so a running fetcher skips its callbacks; if no request was issued
        // yet, only the flag is set.
        mCancelled = true;

        //Cancel the issued request
        if(mIdentify != null){
            // Cancellation by tag on the shared client is done on a separate thread rather than on
            // the caller's thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpClient.get().cancel(mIdentify);
                    }catch(Exception e){
                        LogUtils.e(TAG, e.toString());
                    }
                }
            });
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public void setHeaders(List<NameValuePair> headers) {
        // Replaces the whole list, including headers added earlier with addHeader.
        mHeaders = headers;
    }

    public void addHeader(NameValuePair headers) {
        mHeaders.add(headers);
    }

    public void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    private List<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    private Listener getListener(){
        return mListener;
    }

    private ParseListener getParseListener(){
        return mParseListener;
    }

    private boolean getBackgroundReturn(){
        return mBackgroundReturn;
    }

    private boolean getReturnFileStream(){
        return mReturnFileStream;
    }

    private boolean getCancelled(){
        return mCancelled;
    }

    private boolean getUseCache(){
        return mUseCache;
    }

    private int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    private int getSocketTimeout() {
        return mSocketTimeout;
    }

    public void setReturnFileStream(boolean oReturnFileStream){
        // Parser mode needs the body as a string for parsing and caching, so streaming is refused
        // there.
        if(mReturnType == RETURN_PARSER){
            throw new UnsupportedOperationException("ResponseParser not support file stream return");
        }
        mReturnFileStream = oReturnFileStream;
    }

    public void setTimeout(int connectionTimeout, int socketTimeout) {
        // A value of -1 (TIMEOUT_DEFAULT) for either one keeps the shared client's defaults; must
        // be set before the request method is called.
        mConnectionTimeout = connectionTimeout;
        mSocketTimeout = socketTimeout;
    }

    private ResponseParser getParser(){
        return mParser;
    }

    private ResponseNetworkEntity getResponseNetworkEntity(){
        return mResponseNetworkEntity;
    }

    public boolean isCancelled(){
        return mCancelled;
    }

    private class ParserUiReturn implements Runnable{

        private boolean mSuccess = false;
        private boolean mFromCache = false;
        private boolean mUpdate = false;

        public ParserUiReturn(boolean success, boolean fromCache, boolean update){
            mSuccess = success;
            mFromCache = fromCache;
            mUpdate = update;
        }

        @Override
        public void run() {
            // Passes the success, from-cache and update flags to the parser's UI-thread step.
            if(getParser() != null) {
                getParser().runUi(mSuccess, mFromCache, mUpdate);
            }
        }
    }

    private class ListenerResponse implements Runnable{
        private boolean mSuccess = false;

        public ListenerResponse(boolean success){
            mSuccess = success;
        }

        @Override
        public void run() {
            if(getListener() != null) {
                // A missing listener or entity drops the callback; the outcome flag picks
                // onSuccess or onException.
                if(getResponseNetworkEntity() != null) {
                    if(mSuccess){
                        getListener().onSuccess(getResponseNetworkEntity());
                    } else {
                        getListener().onException(getResponseNetworkEntity());
                    }
                }
            }
        }
    }

    private class ParseListenerResponse implements Runnable{
        private static final int MODE_RESULT = 1;
        private static final int MODE_EXCEPTION = 2;
        /**
         * Result mode carries the parse outcome, while exception mode carries the caught exception
         * and hands it over with the response entity.
         */
        private int mMode = MODE_RESULT;

        private boolean mResult = false;
        private Exception mException = null;

        public ParseListenerResponse(boolean result){
            mMode = MODE_RESULT;
            mResult = result;
        }

        public ParseListenerResponse(Exception exception){
            mMode = MODE_EXCEPTION;
            mException = exception;
        }

        @Override
        public void run() {
            if(getParseListener() != null){
                if(mMode == MODE_RESULT){
                    if(mResult) {
                        getParseListener().onParseSuccess();
                    }else{
                        getParseListener().onParseFail();
                    }
                }else if(mMode == MODE_EXCEPTION){
                    getParseListener().onException(mException,getResponseNetworkEntity());
                }
            }
        }
    }
}
