/*
 * Fetches one KOC VOD post by UUID with an HTTP GET that adds language and zone query parameters,
 * and stores the raw response body in the bundle. fetch and fetchViaDeeplink both build a Caller
 * and keep it in mCaller for cancel. Each runs the Caller now if the OCC token is ready, and
 * otherwise hands it to TokenUtils's waiting-task list. The deeplink variant lets a zone supplied
 * by the caller override the current zone for a single run.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetSingleKocVodPostCaller extends HKTVCaller {
    /**
     * Holds only the most recent Caller; a second fetch replaces it, so cancel reaches only the
     * newest request.
     */
    private Caller mCaller;

    public GetSingleKocVodPostCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void cancel() {
        if (null != mCaller) {
            mCaller.cancel();
        }
    }

    public void fetch(final String postUuid, final String jwt) {
        mCaller = new Caller(postUuid, jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * Unlike fetch, this sends the given zone instead of ZoneUtils's current zone, and a null or
     * empty zone is sent as an empty value.
     */
    public void fetchViaDeeplink(final String postUuid, final String zone, final String jwt){
        mCaller = new Caller(postUuid, zone, jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mPostUuid;
        final private String mJwt;
        private String mZone;
        /**
         * True only for Caller instances built through the three-argument constructor, and cleared
         * by their first run.
         */
        private boolean isDeeplink = false;

        public Caller(String postUuid, String jwt) {
            mPostUuid = postUuid;
            mJwt = jwt;
        }

        public Caller(String postUuid, String zone, String jwt) {
            mPostUuid = postUuid;
            mZone = zone;
            mJwt = jwt;
            isDeeplink = true;
        }

        @Override
        public void cancel() {
            if (null != mRequest) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_GET_SINGLE_VOD_POST)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            String lang = LanguageCodeUtils.getOCCLangCode();
            String zone = ZoneUtils.getCurrentZone();

            // Example: a deeplink with zone "X" sends zone=X; a deeplink with a null or "" zone
            // sends an empty zone; a plain fetch sends ZoneUtils.getCurrentZone().
            if (isDeeplink && !StringUtils.isNullOrEmpty(this.mZone)) {
                zone = this.mZone;
            } else if (isDeeplink) {
                zone = "";
            }
            // Clearing the flag means any later run of this same Caller uses the current zone
            // rather than the deeplink zone.
            isDeeplink = false;
            // Substitutes every {{postUuid}} placeholder in the configured path; for example,
            // "/post/{{postUuid}}" with UUID "p1" becomes "/post/p1".
            String endPoint = HKTVLibHostConfig.HKTV_KOC_GET_SINGLE_VOD_POST.replaceAll("\\{\\{postUuid\\}\\}", mPostUuid);

            Uri.Builder builder = Uri.parse(HKTVLibHostConfig.getKocAPI(endPoint)).buildUpon();
            // Uri.Builder encodes the values, so the final URL has the form <koc api
            // path>?lang=<code>&zone=<zone>.
            builder.appendQueryParameter("lang", lang);
            builder.appendQueryParameter("zone", zone);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-single-vod-post");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken(mJwt, TAG);
            mRequest.get(builder.build().toString());
        }
    }
}
