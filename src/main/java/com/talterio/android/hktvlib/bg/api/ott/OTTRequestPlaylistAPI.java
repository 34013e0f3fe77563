/*
 * Fetches playback information for one video from the OTT playlist service and hands the result to
 * a listener on the handler's thread. get() creates a Caller, which runs at once if OTTUtils
 * reports server time as ready, or is queued with OTTUtils until it is. The Caller builds a signed
 * query from device, network, token and video data, issues an HTTP GET, and turns the JSON reply
 * into an OTTPlayableInfo or into one of several error callbacks. Every outcome from the HTTP
 * listener goes through setReturn, so delivery waits while the API is paused and is posted on
 * resume.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.common.OTTRetryableRunnable;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTPlayableInfo;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class OTTRequestPlaylistAPI extends HKTVAPI {

    /**
     * Tags for debug logging: one for the outgoing URL and one for the raw response body.
     */
    private static final String TAG = "OTTRequestPlaylistAPI";
    private static final String TAG_REQUEST = "OTT-REQUEST-" + TAG;
    private static final String TAG_RESPONSE = "OTT-RESPONSE-" + TAG;

    /**
     * Keys read from the JSON reply and copied field by field into OTTPlayableInfo.
     */
    private static final String JSON_OTT_PLAYLIST_M3U8 = "m3u8";
    private static final String JSON_OTT_PLAYLIST_M3U8_TOKEN = "m3u8_token";
    private static final String JSON_OTT_PLAYLIST_AD_TOTAL_DURATION = "ads_total_duration";
    private static final String JSON_OTT_PLAYLIST_AD_CATEGORIES = "ads_cat";
    private static final String JSON_OTT_PLAYLIST_ERROR_CODE = "error_code";
    private static final String JSON_OTT_PLAYLIST_IMAGE = "image";

    private Context mContext;
    private OTTVideo mVideo;
    /**
     * Requested upper bound for resolution, sent as "mxres" unless the high-risk override replaces
     * it.
     */
    private int mMaxRes;
    /**
     * Set by onPause and cleared by onResume; while true, doReturn holds results back instead of
     * posting them.
     */
    private boolean mPausing = false;
    /**
     * Marks that the current mReturnRunnable has been posted, so repeated onResume calls do not
     * post it again.
     */
    private boolean mReturned = false;

    /**
     * Latest pending result; a new setReturn replaces one that has not yet been posted.
     */
    private Runnable mReturnRunnable = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * listener callbacks run on that thread and construction needs a thread with a Looper.
     */
    private Handler mInternalHandler = new Handler();
    private Listener mListener;
    /**
     * Current request runner; get() and onStop() cancel its HTTP request.
     */
    private Caller mCaller;

    public OTTRequestPlaylistAPI(Context context, OTTVideo video, int maxRes) {
        this.mContext = context;
        this.mVideo = video;
        this.mMaxRes = maxRes;
    }

    /**
     * Posts the pending result only when not paused, not yet posted and non-null. Example: a
     * result arriving while paused is stored; onResume clears mPausing and this posts it once.
     */
    private void doReturn() {
        if (!this.mPausing && !this.mReturned && this.mReturnRunnable != null) {
            this.mInternalHandler.post(this.mReturnRunnable);
            this.mReturned = true;
        }
    }

    /**
     * Stores the outcome and clears mReturned before trying to deliver, so each new outcome gets
     * one post even if an earlier one was already sent.
     */
    private void setReturn(Runnable runnable) {
        this.mReturnRunnable = runnable;
        this.mReturned = false;
        this.doReturn();
    }

    /**
     * Starts a new request; an earlier Caller's HTTP request is cancelled first so only the newest
     * request's result is expected.
     */
    public void get() {
        if(mCaller != null) {
            mCaller.cancel();
        }

        mCaller = new Caller();

        // Without ready server time the signed timestamp cannot be produced, so the Caller is
        // queued with OTTUtils rather than run now.
        try {
            if (OTTUtils.isServerTimeReady()) {
                mCaller.run();
            } else {
                OTTUtils.addServerTimeWaitingTask(mCaller);
            }
        } catch (IllegalStateException e) {
            // This path calls the listener directly, not through setReturn, so it is not held back
            // by a pause.
            if(this.mListener != null) {
                this.mListener.onException(e);
            }
        }
    }

    @Override
    public void onPause() {
        this.mPausing = true;
    }

    @Override
    public void onResume() {
        // Clearing the flag before doReturn is required, since doReturn does nothing while
        // pausing.
        this.mPausing = false;
        this.doReturn();
    }

    @Override
    public void onStop() {
        // Only the HTTP request is cancelled here; the paused flag and any stored result are left
        // as they are.
        if(mCaller != null) {
            mCaller.cancel();
        }
    }


    /****************************************************
     * Start - Listener Interface
     ***************************************************/

    public interface Listener {
        void onSuccess(OTTPlayableInfo playlist);

        void onException(Exception e);

        void onTokenLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onVideoNotFound(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onVideoRelatedError(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onWatchingLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onUntargetableLocation(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onAccessDenied(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

        void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, int code);

    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }


    /****************************************************
     * Start - Caller Class
     ***************************************************/

    private class Caller implements OTTRetryableRunnable, HKTVAPICancellable {

        /**
         * Retry counter exposed through OTTRetryableRunnable; this class only stores and
         * increments it.
         */
        private int mRetried = 0;

        /**
         * Set at the end of run(), so cancel() before that point has nothing to cancel.
         */
        private HttpRequest mRequest;

        public void cancel() {
            if(this.mRequest != null) {
                this.mRequest.cancel();
            }
        }

        @Override
        public int retried() {
            return this.mRetried;
        }

        @Override
        public void retry() {
            this.mRetried++;
        }

        /**
         * Builds the request URL with signed query parameters and sends it as a GET; the reply is
         * handled by the anonymous listener below.
         */
        @Override
        public void run() {
            String dest = HKTVLibHostConfig.OTT_PLAYLIST_REQUEST;
            String url = HKTVLibHostConfig.getOttAPI(dest);

            final String timestamp = OTTUtils.getTimeStamp();
            String network;

            // Maps the connection type to the "net" value; any type not listed reports "3G"
            // through the default label placed with MOBILE3G.
            switch (Connectivity.getConnectionType(mContext)) {
                default:
                case MOBILE3G:
                    network = "3G";
                    break;
                case MOBILE4G:
                    network = "4G";
                    break;
                case WIFI:
                    network = "wifi";
                    break;
                case FIXED:
                    network = "fixed";
                    break;
            }

            String video_id = String.valueOf(mVideo.video_id);
            String device = HKTVLibConfig.ott_device;
            // Manufacturer and model are upper-cased with the default locale before being sent.
            String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.getDefault());
            String model = Build.MODEL.toUpperCase(Locale.getDefault());
            String os = Build.VERSION.RELEASE;
            String device_id = CommonUtils.getDeviceId(mContext);
            String max_res = String.valueOf(mMaxRes);
            // Token and user id come from the shared TokenUtils package at call time, so a token
            // refreshed between calls is picked up.
            String ottToken = TokenUtils.getInstance().getOTTTokenPackage().getOTTToken();
            long user_id = TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId();


            // Fixed resolution and net for high risk device
            if (HKTVLib.isHighRiskDevice()) {
                max_res = HKTVLibConfig.ott_highRiskDeviceRes;
                network = HKTVLibConfig.ott_highRiskDeviceNetwork;
            }

            // The order and contents of these eleven entries are what the signature is computed
            // over.
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("vid", video_id));
            param.add(new BasicNameValuePair("uid", String.valueOf(user_id)));
            param.add(new BasicNameValuePair("d", device));
            param.add(new BasicNameValuePair("mf", manufacturer));
            param.add(new BasicNameValuePair("mdl", model));
            param.add(new BasicNameValuePair("os", os));
            param.add(new BasicNameValuePair("udid", device_id));
            param.add(new BasicNameValuePair("mxres", max_res));
            param.add(new BasicNameValuePair("net", network));
            param.add(new BasicNameValuePair("t", ottToken));
            param.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));

            // Signed before "ts" and "s" are appended; the timestamp is passed to the signer
            // separately, and adding either pair earlier would change the signed list.
            final String signature = OTTUtils.generateSingture(dest, timestamp, param);

            param.add(new BasicNameValuePair("ts", timestamp));
            param.add(new BasicNameValuePair("s", signature));

            // Produces the final URL as base, "?", then the encoded query, for example
            // base?vid=123&uid=45&...&ts=...&s=....
            url = String.format("%s?%s", url, OTTUtils.convertToQueryString(param));

            LogUtils.d(TAG_REQUEST, url);

            this.mRequest = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity responseNetworkEntity) {
                    // Network failures are reported through onException with the exception carried
                    // by the response entity.
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if(mListener != null) {
                                mListener.onException(responseNetworkEntity.getException());
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        // A body without string content throws here and is caught by the general
                        // catch below, reaching onException.
                        if(!responseNetworkEntity.hasString()) {
                            throw new NullPointerException("Not string content in return entity");
                        }

                        LogUtils.d(TAG_RESPONSE, responseNetworkEntity.getString());

                        final IndiaJSONObject jsonObj = new IndiaJSONObject(responseNetworkEntity.getString());

                        // Error replies are turned into a JSONException on purpose so the
                        // JSONException catch hands the body to OTTExceptionHandler.
                        if(OTTUtils.isErrorResponse(responseNetworkEntity.getString())) {
                            throw new JSONException("ErrorResponse");
                        }

                        // Each field is read with get-style calls, so a JSONException thrown while
                        // reading them also takes the OTTExceptionHandler path.
                        final OTTPlayableInfo playlist = new OTTPlayableInfo();
                        playlist.m3u8 = jsonObj.getString(JSON_OTT_PLAYLIST_M3U8);
                        playlist.m3u8_token = jsonObj.getString(JSON_OTT_PLAYLIST_M3U8_TOKEN);
                        playlist.ads_total_duration = jsonObj.getInt(JSON_OTT_PLAYLIST_AD_TOTAL_DURATION);

                        JSONArray jsonArray = jsonObj.getJSONArray(JSON_OTT_PLAYLIST_AD_CATEGORIES);
                        // optInt yields 0 for elements that are not numbers, so ["3","x",5]
                        // becomes {3, 0, 5} without failing.
                        final int[] ads = new int[jsonArray.length()];
                        for(int i = 0; i < jsonArray.length(); ++i){
                            ads[i] = jsonArray.optInt(i);
                        }
                        playlist.ads_cat = ads;

                        playlist.error_code = jsonObj.getInt(JSON_OTT_PLAYLIST_ERROR_CODE);
                        playlist.image = jsonObj.getString(JSON_OTT_PLAYLIST_IMAGE);

                        // Success is delivered only after every field has been read, so the
                        // listener never sees a partly filled OTTPlayableInfo.
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if(mListener != null) {
                                    mListener.onSuccess(playlist);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // The raw body is given to OTTExceptionHandler, which decides the error
                        // type and code from it.
                        final OTTExceptionHandler gse = new OTTExceptionHandler(responseNetworkEntity.getString());

                        gse.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(final OTTExceptionHandler.OTTExceptionTypeEnum typeEnum, final int code) {
                                // Each known type maps to its own listener method; the value
                                // captured by each Runnable is the type and code passed to this
                                // callback.
                                switch (typeEnum) {
                                    case VideoNotFound:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onVideoNotFound(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;
                                    case TokenLimitExceeded:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onTokenLimitExceeded(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;
                                    case VideoRelatedError:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onVideoRelatedError(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;
                                    case WatchingLimitExceeded:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onWatchingLimitExceeded(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;

                                    case UntargetableLocation:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onUntargetableLocation(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;

                                    // PermissionDenied is reported through onAccessDenied, the one
                                    // case whose listener method name differs from the type name.
                                    case PermissionDenied:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onAccessDenied(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;

                                    // Types without a dedicated listener method fall back to
                                    // onOTTException.
                                    default:
                                        setReturn(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mListener != null) {
                                                    mListener.onOTTException(typeEnum, code);
                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        });

                        // Runs the handler's check, which reports through the callback set above.
                        gse.checkException();

                    } catch (final Exception e) {
                        // Catches failures other than JSONException from the try block, such as
                        // the missing-string NullPointerException, and reports them through
                        // onException.
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            }, true);

            // The request is stored in mRequest before being sent, so cancel() can reach it once
            // run() has got this far.
            this.mRequest.get(url);
        }
    }

}
