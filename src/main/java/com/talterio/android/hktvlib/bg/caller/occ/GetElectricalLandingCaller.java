/*
 * Loads landing-page data from the OCC endpoint configured under OCC_GET_HOMENFAMILY2018_LANDING
 * and stores the response string in the result bundle under "get-homenfamily2018-landing". fetch
 * runs a new worker immediately when the OCC token is ready and otherwise registers it with
 * TokenUtils as a waiting task. The worker sends a GET with just the lang parameter and the app
 * token. It then calls successCallback, or failureCallback for exceptions the handler does not
 * take.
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

public class GetElectricalLandingCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetElectricalLandingCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    /**
     * No arguments are captured, so a worker run at once and one that was queued build the same
     * request. The only thing that can differ is the language code, which is read at run time.
     */
    public void fetch() {
        GetElectricalLandingCaller.Caller worker = new GetElectricalLandingCaller.Caller();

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
            // A worker that has not run yet has a null mRequest, so cancel is then a no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String URL = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY2018_LANDING),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                }
                            }
                    )
            );
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        // Reached only when handleOCCHttpException returns false; the exception
                        // stored in the entity is passed on.
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-homenfamily2018-landing");
                    successCallback();
                }

            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
