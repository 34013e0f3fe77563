/*
 * Fetches one page of landmarks advance promotions from the OCC API and stores the response in the
 * bundle under BundleTags.API_GET_LANDMARKS_ADVANCE_PROMOTIONS. fetch makes a Caller holding the
 * page and runs it at once when the OCC token is ready, otherwise queues it with TokenUtils. run
 * builds the URL with Uri.Builder, attaches the OCC app token and sends a GET. Failures go to
 * OCCExceptionHandler first.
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

public class GetLandmarksAdvancePromotionCaller extends HKTVCaller {

    public GetLandmarksAdvancePromotionCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(int page) {
        // The page is fixed in the Caller, so a queued request still sends the page it was created
        // with.
        final Caller caller = new Caller(page);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private int mPage;
        private OCCHttpRequest mRequest;

        public Caller(int page) {
            mPage = page;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // appendQueryParameter encodes each value and adds it after any query already in the
            // endpoint; for page 3 the added part is lang=<code>&page=3.
            final Uri.Builder builder = Uri.parse(HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_LANDMARKS_ADVANCE_PROMOTIONS))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .appendQueryParameter("page", String.valueOf(mPage));

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), BundleTags.API_GET_LANDMARKS_ADVANCE_PROMOTIONS);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false, with the Caller
                    // and true passed to it.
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
