/*
 * Fetches system variables from an OCC endpoint and stores the raw response in this caller's
 * bundle. Its base URL comes from HKTVLibHostConfig.getNewOccAPI rather than getOccAPI. fetch
 * creates a Caller and runs it directly when TokenUtils reports the OCC token ready, or queues it
 * with TokenUtils otherwise. Caller.run adds a lang parameter and sends a GET with the OCC app
 * token. The call ends in successCallback, or in failureCallback when OCCExceptionHandler does not
 * handle the error.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSystemConfigCaller extends HKTVCaller {

    public GetSystemConfigCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call makes its own Caller. An immediate run happens on the calling thread, while a
     * queued one waits until TokenUtils runs its waiting tasks.
     */
    public void fetch()
    {
        final Caller caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady())
        {
            caller.run();
        }
        else
        {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Stores its request so that cancel, whether called directly or through OCCExceptionHandler,
     * can abort it.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // Before run has created the request there is nothing to cancel.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String occApi = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_SYSTEM_VARIABLES);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            // The API value is not checked for emptiness. The encoded lang pair follows a '?'.
            String url = String.format("%s?%s", occApi, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // The handler gets this Caller as its cancellable. Only a false result sends
                    // the exception on to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String response = responseNetworkEntity.getString();
                    // The response is stored under this exact key before successCallback, so it is
                    // already available when success is reported.
                    addResponseToBundle(response, "get-system-variables");
                    successCallback();
                }
            }, false);
            // The token must be attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
