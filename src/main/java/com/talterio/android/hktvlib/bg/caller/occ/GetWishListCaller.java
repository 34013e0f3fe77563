/*
 * Requests a page of the wish list from the OCC API and stores the raw JSON in the shared cache
 * Bundle under "get-wish-list". It then signals success or failure through the HKTVCaller
 * callbacks. fetch builds a Caller holding the query values and runs it right away when the OCC
 * token is ready; otherwise it queues the Caller with TokenUtils to run later.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

public class GetWishListCaller extends HKTVCaller {

    private class Caller implements Runnable, HKTVAPICancellable {
        private String mSort;
        private String mCategory;
        private String mOffset;
        private String mLimit;
        private OCCHttpRequest mRequest;

        /**
         * offset and limit become strings because they go straight into query parameters, and
         * offset is sent under the name currentPage. Example: offset 2, limit 20 gives
         * currentPage=2 and pageSize=20.
         */
        public Caller(String sort, String category, int offset, int limit) {
            mSort = sort;
            mCategory = category;
            mOffset = String.valueOf(offset);
            mLimit = String.valueOf(limit);
        }

        @Override
        public void cancel() {
            // Does nothing until run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sort", mSort));
                add(new BasicNameValuePair("category", mCategory));
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("version", "V2"));
            }};
            // ParamUtils adds the user id parameter to the list before it is turned into the query
            // string.
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_WISH_LIST),
                    OCCUtils.convertToQueryString(params)
            );
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-wish-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // The error reaches failureCallback only when OCCExceptionHandler returns
                    // false; this Caller is handed to it as the cancellable task.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    public GetWishListCaller(Bundle cache) {
        super(cache);
    }

    public void fetch(String sort, String category, int offset, int limit) {
        Caller caller = new Caller(sort, category, offset, limit);
        // When the token is ready, run executes synchronously on the calling thread; otherwise the
        // Caller waits in the TokenUtils queue.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}
