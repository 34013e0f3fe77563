/*
 * Fetches the e-catalogue directory from an OCC endpoint and stores the raw response string in the
 * caller's result bundle under "get-ecatalog-directory". fetch builds a fresh Caller worker. When
 * the OCC token is ready it runs the worker at once on the calling thread; otherwise it registers
 * the worker with TokenUtils as a waiting task. The worker builds the URL with a single lang
 * parameter, sends a GET with the app token attached, and reports through successCallback or
 * failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetEcatalogDirectoryCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetEcatalogDirectoryCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    /**
     * Each call makes a new worker and the instance keeps no reference to it, so this class cannot
     * cancel it directly. No request is sent until the token check passes.
     */
    public void fetch() {
        GetEcatalogDirectoryCaller.Caller worker = new GetEcatalogDirectoryCaller.Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            worker.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(worker);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest is null until run creates it, so cancelling a worker that has not run yet
            // does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String URL = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_ECATALOG_DIRECTORY),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    // The language code is read when run executes, not when fetch
                                    // was called, so a queued worker uses the language that is
                                    // current at send time.
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                }
                            }
                    )
            );
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // The shared handler receives this worker as the cancellable target.
                    // failureCallback fires only when the handler returns false, so a handled
                    // exception produces no callback here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-ecatalog-directory");
                    successCallback();
                }

            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
