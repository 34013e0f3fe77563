/*
 * Fetches one page of landmarks brands from the OCC API and stores the response in the bundle
 * under BundleTags.API_GET_LANDMARKS_BRANDS. fetch makes a Caller holding the page and page size
 * and runs it at once when the OCC token is ready, otherwise queues it with TokenUtils. run builds
 * the URL with Uri.Builder, attaches the OCC app token and sends a GET. Failures are offered to
 * OCCExceptionHandler before failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.ui.BundleTags;

public class GetLandmarksBrandsCaller extends HKTVCaller {

    public GetLandmarksBrandsCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(int page, int pageSize) {
        // Page and page size are captured in the Caller, so a queued request keeps the values from
        // its own fetch.
        final Caller caller = new Caller(page, pageSize);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private int mPage;
        private int mPageSize;
        private OCCHttpRequest mRequest;

        public Caller(int page, int pageSize) {
            mPage = page;
            mPageSize = pageSize;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Parameters are appended in the order lang, page, pageSize, with values encoded by
            // Uri.Builder; fetch(1, 20) gives a query ending page=1&pageSize=20.
            final Uri.Builder builder = Uri.parse(HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_LANDMARKS_BRANDS))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .appendQueryParameter("page", String.valueOf(mPage))
                    .appendQueryParameter("pageSize", String.valueOf(mPageSize));

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored before successCallback, so the bundle already holds it
                    // when success is reported.
                    addResponseToBundle(entity.getString(), BundleTags.API_GET_LANDMARKS_BRANDS);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only if the handler does not take the exception, which
                    // it signals by returning false.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(builder.build().toString());
        }
    }

}
