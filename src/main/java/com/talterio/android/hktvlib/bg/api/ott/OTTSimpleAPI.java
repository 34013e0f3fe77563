/*
 * Wraps five signed OTT endpoints (last watching, video detail, share, product link and history
 * update) as static calls that deliver a parsed result or an error through an OTTSimpleResponse.
 * Each public method creates a private OTTRetryableRunnable holding its inputs, then either runs
 * it at once or queues it until a precondition holds. Last watching and video detail wait for the
 * OTT token; the other three wait for server time. When run, a task collects its parameters, signs
 * them with a fresh timestamp, sends the request through HttpRequest and maps the JSON reply onto
 * a model object. Reply failures go either to onException for transport or parsing faults, or to
 * OTTExceptionHandler, whose callback reports server error types and codes through onOTTException.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.common.OTTRetryableRunnable;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTLastWatching;
import com.talterio.android.hktvlib.bg.objects.OTTProductLink;
import com.talterio.android.hktvlib.bg.objects.OTTShare;
import com.talterio.android.hktvlib.bg.objects.OTTShoppingCart;
import com.talterio.android.hktvlib.bg.objects.OTTVideoDetail;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class OTTSimpleAPI {

    /**
     * Log tag prefixes, each joined with one of the endpoint suffixes below. A video detail
     * request logs under "OTT-REQUEST-VideoDetail" and its reply under "OTT-RESPONSE-VideoDetail".
     */
    private static final String TAG_REQUEST = "OTT-REQUEST-";
    private static final String TAG_RESPONSE = "OTT-RESPONSE-";
    private static final String TAG_LASTWATCHING = "LastWatching";
    private static final String TAG_VIDEODETAIL = "VideoDetail";
    private static final String TAG_HISTORYUPDATE = "HistoryUpdate";
    private static final String TAG_PRODUCTLINK = "ProductLink";
    private static final String TAG_SHARE = "Share";

    // Json Object Keys
    private static final String JSON_OTT_LASTWATCHING_VIDEO_ID = "video_id";
    private static final String JSON_OTT_LASTWATCHING_TITLE = "title";
    private static final String JSON_OTT_LASTWATCHING_LEVEL = "video_level";
    private static final String JSON_OTT_LASTWATCHING_PERMISSION_LEVEL = "permission_level";
    private static final String JSON_OTT_LASTWATCHING_CATEGORY = "category";
    private static final String JSON_OTT_LASTWATCHING_THUMBNAIL = "thumbnail";
    private static final String JSON_OTT_LASTWATCHING_DURATION = "duration";
    private static final String JSON_OTT_LASTWATCHING_PLAYBACK_POSITION = "playback_position";

    /**
     * Keys read from the video detail reply. Some names repeat the last-watching keys but are kept
     * as separate constants for each endpoint.
     */
    private static final String JSON_OTT_DETAILS_TITLE = "title";
    private static final String JSON_OTT_DETAILS_SYNOPSIS = "synopsis";
    private static final String JSON_OTT_DETAILS_THUMBNAIL = "thumbnail";
    private static final String JSON_OTT_DETAILS_CATEGORY = "category";
    private static final String JSON_OTT_DETAILS_DURATION = "duration";

    /**
     * The single key read from a history update reply; its string value is passed to onSuccess as
     * it is.
     */
    private static final String JSON_OTT_HISTORYFIND_MESSAGE = "message";

    /**
     * A product link reply holds an array under shopping_carts. The other four keys are read from
     * each element of that array, not from the top-level object.
     */
    private static final String JSON_OTT_PRODUCTLINK_SHOPPING_CARTS = "shopping_carts";
    private static final String JSON_OTT_PRODUCTLINK_TIMESTAMP = "timestamp";
    private static final String JSON_OTT_PRODUCTLINK_START = "start";
    private static final String JSON_OTT_PRODUCTLINK_END = "end";
    private static final String JSON_OTT_PRODUCTLINK_PRODUCT_LINK = "product_link";

    /**
     * Keys read from the share reply. The share_link value is URL-decoded after it is read.
     */
    private static final String JSON_OTT_SHARE_TITLE = "title";
    private static final String JSON_OTT_SHARE_THUMBNAIL = "thumbnail";
    private static final String JSON_OTT_SHARE_DESCRIPTION = "description";
    private static final String JSON_OTT_SHARE_SHARELINK = "share_link";

    /**
     * Runs the task at once when the OTT token is ready, otherwise queues it with TokenUtils. The
     * task reads the token only inside run(), so a queued task uses whatever token is available
     * when it finally runs.
     */
    public static void getLastWatching(OTTSimpleResponse<OTTLastWatching> simpleResponse) {

        GetLastWatching lastWatching = new GetLastWatching(simpleResponse);

        try {
            if(TokenUtils.getInstance().isOTTTokenReady()) {
                lastWatching.run();
            } else {
                TokenUtils.getInstance().addOTTTokenWaitingTask(lastWatching);
            }
        } catch (IllegalStateException ise) {
            if(simpleResponse != null)
                simpleResponse.onException(ise);
        }


    }

    /**
     * One last-watching request. It keeps no user data of its own, because uid and token are
     * fetched from TokenUtils each time run() is called.
     */
    private static class GetLastWatching implements OTTRetryableRunnable {

        /**
         * Attempt counter exposed through OTTRetryableRunnable. run() never reads it, so any limit
         * on retries is enforced by whoever calls retry() and retried().
         */
        private int mRetried = 0;
        private final OTTSimpleResponse<OTTLastWatching> mSimpleResponse;

        public GetLastWatching(OTTSimpleResponse<OTTLastWatching> s_response) {

            mSimpleResponse = s_response;
        }

        @Override
        public int retried(){
            return mRetried;
        }

        @Override
        public void retry(){
            mRetried++;
        }

        @Override
        public void run(){

            // The same endpoint path is used both to build the full address through getOttAPI and
            // as input to the signature, so the two always refer to the same endpoint.
            String string_url = HKTVLibHostConfig.OTT_ACCOUNT_LASTWATCHING;
            String ottAPI = HKTVLibHostConfig.getOttAPI(string_url);
            // A new timestamp is taken on every run, so running the same task again signs with a
            // fresh ts instead of reusing an old one.
            String timeStamp = OTTUtils.getTimeStamp();

            // Without a token package the request still goes out, with an empty token and uid 0,
            // rather than failing locally; the server reply then decides the outcome.
            String token = TokenUtils.getInstance().getOTTTokenPackage() != null
                    ? TokenUtils.getInstance().getOTTTokenPackage().getOTTToken() : "";
            long userId = TokenUtils.getInstance().getOTTTokenPackage() != null
                    ? TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId() : 0L;

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", String.valueOf(userId)));
            params.add(new BasicNameValuePair("t", token));
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));

            // The signature covers the params added so far; timestamp and signature are appended after
            String signature = OTTUtils.generateSingture(string_url, timeStamp, params);
            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            // Builds a GET address of the form base?query from the complete parameter list,
            // including ts and s.
            String requestURL = String.format("%s?%s",
                    ottAPI,
                    OTTUtils.convertToQueryString(params)
            );


            // The listener calls mSimpleResponse without a null check, so the response object must
            // be non-null once the request has been sent.
            HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    mSimpleResponse.onException(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        // A reply without text is turned into a NullPointerException so that the
                        // generic catch below reports it through onException.
                        if(!responseNetworkEntity.hasString())
                            throw new NullPointerException("Not string content in return entity");

                        LogUtils.i(TAG_RESPONSE + TAG_LASTWATCHING, responseNetworkEntity.getString());

                        // Parsing happens before the error check, so an exception from this
                        // constructor is handled by whichever catch matches its type, and
                        // isErrorResponse is never consulted.
                        IndiaJSONObject jsonObject = new IndiaJSONObject(responseNetworkEntity.getString());

                        boolean errorResponse = OTTUtils.isErrorResponse(responseNetworkEntity.getString());

                        // A server error is thrown as a JSONException on purpose, so it lands in
                        // the same catch as failed field reads, where OTTExceptionHandler inspects
                        // the raw body.
                        if(errorResponse) {
                            throw new JSONException("ErrorResponse");
                        }

                        OTTLastWatching lastWatching = new OTTLastWatching();
                        lastWatching.video_id = jsonObject.getInt(JSON_OTT_LASTWATCHING_VIDEO_ID);
                        lastWatching.title = jsonObject.getString(JSON_OTT_LASTWATCHING_TITLE);
                        lastWatching.video_level = jsonObject.getInt(JSON_OTT_LASTWATCHING_LEVEL);
                        lastWatching.permission_level = jsonObject.getInt(JSON_OTT_LASTWATCHING_PERMISSION_LEVEL);
                        // valueOf needs the category text to match an enum constant name exactly.
                        // An unknown value throws IllegalArgumentException, which bypasses the
                        // JSON handler and goes to onException.
                        lastWatching.category = OTTVideoCategoryEnum.valueOf(jsonObject.getString(JSON_OTT_LASTWATCHING_CATEGORY));
                        lastWatching.thumbnail = jsonObject.getString(JSON_OTT_LASTWATCHING_THUMBNAIL);
                        lastWatching.duration = jsonObject.getInt(JSON_OTT_LASTWATCHING_DURATION);
                        lastWatching.playback_position = jsonObject.getInt(JSON_OTT_LASTWATCHING_PLAYBACK_POSITION);

                        // Reached only if every read above returned without throwing, so no partly
                        // filled object is ever delivered.
                        mSimpleResponse.onSuccess(lastWatching);

                    } catch (JSONException e) {


                        // Any JSONException, whether the deliberate ErrorResponse or one from a
                        // field read, hands the raw reply text to OTTExceptionHandler. Its
                        // callback forwards an exception type and error code to the caller's
                        // onOTTException.
                        OTTExceptionHandler exceptionHandler = new OTTExceptionHandler(responseNetworkEntity.getString());
                        exceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionTypeEnum, int errorCode) {
                                mSimpleResponse.onOTTException(exceptionTypeEnum, errorCode);
                            }
                        });

                        // The callback is registered before checkException runs, so anything the
                        // handler reports reaches the caller.
                        exceptionHandler.checkException();

                    } catch (Exception e) {
                        // Every other failure, including the empty-body NullPointerException and a
                        // failed enum lookup, is reported as a plain exception.
                        mSimpleResponse.onException(e);
                    }

                }
            }, false);

            // Sent as GET, so every parameter, the token included, travels in the URL.
            request.get(requestURL);
        }
    }

    /**
     * The language code is read here, on the calling thread. A request queued for the token
     * therefore uses the language in effect when it was made.
     */
    public static void getVideoDetail(long p_iVideoId, OTTSimpleResponse<OTTVideoDetail> s_response) {

        final String language = LanguageCodeUtils.getOTTLangCode();

        GetVideoDetail details = new GetVideoDetail(language, p_iVideoId, s_response);

        // Unlike getLastWatching, this method catches no IllegalStateException. Any exception from
        // the check, the queueing or an immediate run propagates to the caller.
        if(TokenUtils.getInstance().isOTTTokenReady()) {
            details.run();
        } else {
            TokenUtils.getInstance().addOTTTokenWaitingTask(details);
        }


    }

    /**
     * One video detail request. It sends no uid or token, only the video id, key index and
     * language, yet it is still gated on the OTT token.
     */
    private static class GetVideoDetail implements OTTRetryableRunnable {

        private int mRetried = 0;
        /**
         * Video id and language are set only in the constructor and stay fixed for every run of
         * this task.
         */
        private long mVideoId;
        private String mLanguage;
        private final OTTSimpleResponse<OTTVideoDetail> mSimpleResponse;

        public GetVideoDetail(String mLanguage, long p_iVideoId, OTTSimpleResponse<OTTVideoDetail> s_response) {

            mSimpleResponse = s_response;
            mVideoId        = p_iVideoId;
            this.mLanguage  = mLanguage;
        }

        @Override
        public int retried(){
            return mRetried;
        }

        @Override
        public void retry(){
            mRetried++;
        }

        @Override
        public void run(){

            String string_url = HKTVLibHostConfig.OTT_VIDEO_DETAILS;
            String ottAPI = HKTVLibHostConfig.getOttAPI(string_url);
            String timeStamp = OTTUtils.getTimeStamp();

            List<NameValuePair> params = new ArrayList<>();
            // vid is the decimal text of the long id; for example, 12345L is sent as "12345".
            params.add(new BasicNameValuePair("vid", String.valueOf(mVideoId)));
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
            params.add(new BasicNameValuePair("lang", mLanguage));

            // Signs vid, ki and lang together with the timestamp. ts and s must be added only
            // after this call.
            String signature = OTTUtils.generateSingture(string_url, timeStamp, params);
            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            String requestURL = String.format("%s?%s",
                    ottAPI,
                    OTTUtils.convertToQueryString(params)
            );

            // Logs the full request URL, ts and s included, under OTT-REQUEST-VideoDetail.
            LogUtils.i(TAG_REQUEST + TAG_VIDEODETAIL, requestURL);

            HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    mSimpleResponse.onException(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        if(!responseNetworkEntity.hasString())
                            throw new NullPointerException("Not string content in return entity");

                        LogUtils.i(TAG_RESPONSE + TAG_VIDEODETAIL, responseNetworkEntity.getString());

                        IndiaJSONObject jsonObject = new IndiaJSONObject(responseNetworkEntity.getString());

                        boolean errorResponse = OTTUtils.isErrorResponse(responseNetworkEntity.getString());

                        if(errorResponse) {
                            throw new JSONException("ErrorResponse");
                        }

                        String synopsis = jsonObject.getString(JSON_OTT_DETAILS_SYNOPSIS);

                        OTTVideoDetail videoDetail = new OTTVideoDetail();
                        videoDetail.title = jsonObject.getString(JSON_OTT_DETAILS_TITLE);
                        videoDetail.synopsis = synopsis;
                        videoDetail.thumbnail = jsonObject.getString(JSON_OTT_DETAILS_THUMBNAIL);
                        // Same exact-name rule as last watching: an unrecognised category ends in
                        // onException, not onOTTException.
                        videoDetail.category = OTTVideoCategoryEnum.valueOf(jsonObject.getString(JSON_OTT_DETAILS_CATEGORY));
                        videoDetail.duration = jsonObject.getInt(JSON_OTT_DETAILS_DURATION);

                        mSimpleResponse.onSuccess(videoDetail);

                    } catch (JSONException e) {

                        // Error replies and failed field reads are routed through
                        // OTTExceptionHandler, just as for last watching.
                        OTTExceptionHandler exceptionHandler = new OTTExceptionHandler(responseNetworkEntity.getString());
                        exceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionTypeEnum, int errorCode) {
                                mSimpleResponse.onOTTException(exceptionTypeEnum, errorCode);
                            }
                        });

                        exceptionHandler.checkException();

                    } catch (Exception e) {
                        mSimpleResponse.onException(e);
                    }
                }
            }, false);

            // GET request; the signed parameters are carried in the query string.
            request.get(requestURL);
        }
    }

    /**
     * Gated on server time rather than the OTT token, since the share request carries no user
     * token. The language is fixed at call time, as in getVideoDetail.
     */
    public static void getShare(long p_iVideoId, OTTSimpleResponse<OTTShare> s_response) {

        String language = LanguageCodeUtils.getOTTLangCode();

        GetShare share = new GetShare(language, p_iVideoId, s_response);

        if(OTTUtils.isServerTimeReady())
            share.run();
        else
            OTTUtils.addServerTimeWaitingTask(share);


    }

    /**
     * One share request, parameterised by language and video id. Each run re-signs it with a fresh
     * timestamp.
     */
    private static class GetShare implements OTTRetryableRunnable {

        private int mRetried = 0;
        private long mVideoId;
        private String mLanguage;
        private final OTTSimpleResponse<OTTShare> mSimpleResponse;

        public GetShare(String mLanguage, long p_iVideoId, OTTSimpleResponse<OTTShare> s_response) {

            mSimpleResponse = s_response;
            mVideoId        = p_iVideoId;
            this.mLanguage  = mLanguage;
        }

        @Override
        public int retried(){
            return mRetried;
        }

        @Override
        public void retry(){
            mRetried++;
        }

        @Override
        public void run(){

            String string_url = HKTVLibHostConfig.OTT_VIDEO_SHARE;
            String ottAPI = HKTVLibHostConfig.getOttAPI(string_url);
            String timeStamp = OTTUtils.getTimeStamp();
            String hostName = HKTVLibHostConfig.OCC_BASE_URL.replace("/", "");

            List<NameValuePair> params = new ArrayList<>();
            // lang, hn, vid and ki are the inputs to the signature; ts and s are added after it.
            params.add(new BasicNameValuePair("lang", mLanguage));
            params.add(new BasicNameValuePair("hn", hostName));
            params.add(new BasicNameValuePair("vid", String.valueOf(mVideoId)));
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));

            String signature = OTTUtils.generateSingture(string_url, timeStamp, params);
            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            String requestURL = String.format("%s?%s",
                    ottAPI,
                    OTTUtils.convertToQueryString(params)
            );

            // Logs the full signed request URL under OTT-REQUEST-Share.
            LogUtils.i(TAG_REQUEST + TAG_SHARE, requestURL);

            HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    mSimpleResponse.onException(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        if(!responseNetworkEntity.hasString())
                            throw new NullPointerException("Not string content in return entity");

                        LogUtils.i(TAG_RESPONSE + TAG_SHARE, responseNetworkEntity.getString());

                        IndiaJSONObject jsonObject = new IndiaJSONObject(responseNetworkEntity.getString());

                        boolean errorResponse = OTTUtils.isErrorResponse(responseNetworkEntity.getString());

                        if(errorResponse) {
                            throw new JSONException("ErrorResponse");
                        }

                        OTTShare share = new OTTShare();
                        share.title = jsonObject.getString(JSON_OTT_SHARE_TITLE);
                        share.thumbnail = jsonObject.getString(JSON_OTT_SHARE_THUMBNAIL);
                        share.description = jsonObject.getString(JSON_OTT_SHARE_DESCRIPTION);
                        // share_link arrives URL-encoded and is decoded as UTF-8, so "a%2Fb+c"
                        // becomes "a/b c". A malformed escape throws IllegalArgumentException,
                        // which is reported through onException.
                        share.share_link = URLDecoder.decode(jsonObject.getString(JSON_OTT_SHARE_SHARELINK), "utf-8");

                        // Delivered only after all four fields, including the decoded link, have
                        // been read.
                        mSimpleResponse.onSuccess(share);

                    } catch (JSONException e) {

                        OTTExceptionHandler exceptionHandler = new OTTExceptionHandler(responseNetworkEntity.getString());
                        exceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionTypeEnum, int errorCode) {
                                mSimpleResponse.onOTTException(exceptionTypeEnum, errorCode);
                            }
                        });

                        exceptionHandler.checkException();

                    } catch (Exception e) {
                        mSimpleResponse.onException(e);
                    }
                }
            }, false);

            // GET request; the signed parameters are carried in the query string.
            request.get(requestURL);
        }
    }

    /**
     * Gated on server time. The request needs only the video id and key index, so there is no
     * token or language to capture.
     */
    public static void getProductLink(long p_iVideoId, OTTSimpleResponse<OTTProductLink> s_response) {

        GetProductLink link = new GetProductLink(p_iVideoId, s_response);

        if(OTTUtils.isServerTimeReady())
            link.run();
        else
            OTTUtils.addServerTimeWaitingTask(link);


    }

    /**
     * One product link request for a single video id. Its reply is an array of shopping-cart
     * entries.
     */
    private static class GetProductLink implements OTTRetryableRunnable {

        private int mRetried = 0;
        private long mVideoId;
        private final OTTSimpleResponse<OTTProductLink> mSimpleResponse;

        public GetProductLink(long p_iVideoId, OTTSimpleResponse<OTTProductLink> s_response) {

            mSimpleResponse = s_response;
            mVideoId        = p_iVideoId;
        }

        @Override
        public int retried(){
            return mRetried;
        }

        @Override
        public void retry(){
            mRetried++;
        }

        @Override
        public void run(){

            String string_url = HKTVLibHostConfig.OTT_VIDEO_PRODUCT_LINK;
            String ottAPI = HKTVLibHostConfig.getOttAPI(string_url);
            String timeStamp = OTTUtils.getTimeStamp();

            List<NameValuePair> params = new ArrayList<>();
            // vid and ki are the only signed inputs; ts and s are appended after signing.
            params.add(new BasicNameValuePair("vid", String.valueOf(mVideoId)));
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));

            String signature = OTTUtils.generateSingture(string_url, timeStamp, params);
            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            String requestURL = String.format("%s?%s",
                    ottAPI,
                    OTTUtils.convertToQueryString(params)
            );

            LogUtils.i(TAG_REQUEST + TAG_PRODUCTLINK, requestURL);

            HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    mSimpleResponse.onException(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        if(!responseNetworkEntity.hasString())
                            throw new NullPointerException("Not string content in return entity");

                        LogUtils.i(TAG_RESPONSE + TAG_PRODUCTLINK, responseNetworkEntity.getString());

                        IndiaJSONObject jsonObject = new IndiaJSONObject(responseNetworkEntity.getString());

                        boolean errorResponse = OTTUtils.isErrorResponse(responseNetworkEntity.getString());

                        if(errorResponse) {
                            throw new JSONException("ErrorResponse");
                        }

                        // An empty shopping_carts array gives an empty list and still ends in
                        // onSuccess. Each element becomes one cart, kept in array order.
                        List<OTTShoppingCart> shoppingCarts = new ArrayList<>();
                        IndiaJSONArray carts = jsonObject.getJSONArray(JSON_OTT_PRODUCTLINK_SHOPPING_CARTS);

                        for(int i=0; i< carts.length(); i++) {
                            OTTShoppingCart cart = new OTTShoppingCart();
                            IndiaJSONObject _json = carts.getJSONObject(i);
                            // timestamp is read as a long and start and end as ints. A cart is
                            // added to the list only after all four of its fields are read.
                            cart.timestamp   = _json.getLong(JSON_OTT_PRODUCTLINK_TIMESTAMP);
                            cart.start       = _json.getInt(JSON_OTT_PRODUCTLINK_START);
                            cart.end         = _json.getInt(JSON_OTT_PRODUCTLINK_END);
                            cart.product_link= _json.getString(JSON_OTT_PRODUCTLINK_PRODUCT_LINK);
                            shoppingCarts.add(cart);
                        }

                        OTTProductLink productLink = new OTTProductLink();
                        // The whole list is attached at once, after the loop has finished, so a
                        // failure on any element delivers no carts at all.
                        productLink.shopping_carts = shoppingCarts;

                        mSimpleResponse.onSuccess(productLink);

                    } catch (JSONException e) {

                        OTTExceptionHandler exceptionHandler = new OTTExceptionHandler(responseNetworkEntity.getString());
                        exceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionTypeEnum, int errorCode) {
                                mSimpleResponse.onOTTException(exceptionTypeEnum, errorCode);
                            }
                        });

                        exceptionHandler.checkException();

                    } catch (Exception e) {
                        mSimpleResponse.onException(e);
                    }
                }
            }, false);

            // GET request; the signed parameters are carried in the query string.
            request.get(requestURL);
        }
    }

    /**
     * Sends the video id, the mm3u8Token as mt, posTime as ppos and action as act. The task is
     * gated on server time, yet it also reads the OTT token when run.
     */
    public static void historyUpdate(long p_iVideoId, String mm3u8Token, int posTime, String action, OTTSimpleResponse<String> s_response) {

        HistoryUpdate update = new HistoryUpdate(p_iVideoId, mm3u8Token, posTime, action, s_response);

        if(OTTUtils.isServerTimeReady())
            update.run();
        else
            OTTUtils.addServerTimeWaitingTask(update);


    }

    /**
     * One playback history report. Its inputs are stored at construction, and the user id and
     * token are read from TokenUtils when it runs.
     */
    private static class HistoryUpdate implements OTTRetryableRunnable {

        private int mRetried = 0;
        private long mVideoId;
        private String mM3u8Token;
        /**
         * Playback position exactly as passed in; it is sent as its decimal text with no unit
         * conversion.
         */
        private int mPlaybackPosition;
        private String mAction;
        private final OTTSimpleResponse<String> mSimpleResponse;

        public HistoryUpdate(long p_iVideoId, String mm3u8Token, int posTime, String action, OTTSimpleResponse<String> s_response) {

            mSimpleResponse = s_response;
            mVideoId        = p_iVideoId;
            mM3u8Token      = mm3u8Token;
            mPlaybackPosition = posTime;
            mAction         = action;
        }

        @Override
        public int retried(){
            return mRetried;
        }

        @Override
        public void retry(){
            mRetried++;
        }

        @Override
        public void run(){

            String string_url = HKTVLibHostConfig.OTT_HISTORY_UPDATE;

            // The bare endpoint address with no query string, because for this request the
            // parameters are sent in the POST body.
            String requestURL = HKTVLibHostConfig.getOttAPI(string_url);
            String timeStamp = OTTUtils.getTimeStamp();

            // As in last watching, a missing token package gives an empty token and uid 0 instead
            // of a local failure.
            String token = TokenUtils.getInstance().getOTTTokenPackage() != null
                    ? TokenUtils.getInstance().getOTTTokenPackage().getOTTToken() : "";
            long userId = TokenUtils.getInstance().getOTTTokenPackage() != null
                    ? TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId() : 0L;

            // The signature covers uid, vid, mt, ppos, act, t and ki together with the timestamp;
            // ts and s follow it.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", String.valueOf(userId)));
            params.add(new BasicNameValuePair("vid", String.valueOf(mVideoId)));
            params.add(new BasicNameValuePair("mt", mM3u8Token));
            params.add(new BasicNameValuePair("ppos", String.valueOf(mPlaybackPosition)));
            params.add(new BasicNameValuePair("act", mAction));
            params.add(new BasicNameValuePair("t", token));
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));

            String signature = OTTUtils.generateSingture(string_url, timeStamp, params);
            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            // Logs only the endpoint and the playback position, not the token or the other body
            // parameters.
            LogUtils.i(TAG_REQUEST + TAG_HISTORYUPDATE, requestURL + ", ppos:" + mPlaybackPosition);

            HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                    mSimpleResponse.onException(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        if(!responseNetworkEntity.hasString())
                            throw new NullPointerException("Not string content in return entity");

                        LogUtils.i(TAG_RESPONSE + TAG_HISTORYUPDATE, responseNetworkEntity.getString());

                        IndiaJSONObject jsonObject = new IndiaJSONObject(responseNetworkEntity.getString());

                        boolean errorResponse = OTTUtils.isErrorResponse(responseNetworkEntity.getString());

                        if(errorResponse) {
                            throw new JSONException("ErrorResponse");
                        }

                        // The message string is the only value read from a successful reply and is
                        // passed to onSuccess unchanged.
                        String message = jsonObject.getString(JSON_OTT_HISTORYFIND_MESSAGE);

                        mSimpleResponse.onSuccess(message);


                    } catch (JSONException e) {

                        OTTExceptionHandler exceptionHandler = new OTTExceptionHandler(responseNetworkEntity.getString());
                        exceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionTypeEnum, int errorCode) {
                                mSimpleResponse.onOTTException(exceptionTypeEnum, errorCode);
                            }
                        });

                        exceptionHandler.checkException();

                    } catch (Exception e) {
                        mSimpleResponse.onException(e);
                    }
                }
            }, false);

            // POST sends the full signed list, ts and s included, as the request body, not in the
            // URL.
            request.post(requestURL, params);
        }
    }
}
