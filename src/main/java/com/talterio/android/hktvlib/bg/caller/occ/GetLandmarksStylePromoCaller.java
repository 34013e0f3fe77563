/*
 * Fetches one page of style promotion banners from the OCC API and stores the response in the
 * bundle under BundleTags.API_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS. fetch makes a Caller holding
 * the page and page size and runs it at once when the OCC token is ready, otherwise queues it with
 * TokenUtils. run builds the URL with Uri.Builder, attaches the OCC app token and sends a GET.
 * Failures reach failureCallback only if OCCExceptionHandler does not take them.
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

/**
 * Get the style promotion (lifestyle banner) list.
 *
 */
public class GetLandmarksStylePromoCaller extends HKTVCaller {

    public GetLandmarksStylePromoCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(int page, int pageSize) {
        // The page and page size are fixed in the Caller, so a queued request keeps the values of
        // the fetch that created it.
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
            // Uri.Builder encodes the values and appends them in order; fetch(2, 10) ends the
            // query with lang=<code>&page=2&pageSize=10.
            final Uri.Builder builder = Uri.parse(HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .appendQueryParameter("page", String.valueOf(mPage))
                    .appendQueryParameter("pageSize", String.valueOf(mPageSize));

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored before successCallback, so listeners told of success can
                    // already find it in the bundle.
                    addResponseToBundle(entity.getString(), BundleTags.API_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS);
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
