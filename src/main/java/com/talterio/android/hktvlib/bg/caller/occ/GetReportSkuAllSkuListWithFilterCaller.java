/*
 * Requests one order's full SKU list from the OCC API with extra filter parameters and keeps the
 * raw reply in the caller's bundle. fetch passes the order code and a map of filters to an inner
 * Caller. That Caller runs now if the OCC token is ready, or is otherwise handed to TokenUtils as
 * a waiting task. run turns lang, orderCode, each map entry and the user id into the query and
 * sends a GET with the app token. It stores a success reply under "get_all_sku_list_with_filter",
 * and errors go to OCCExceptionHandler first.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReportSkuAllSkuListWithFilterCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetReportSkuAllSkuListWithFilterCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The map may be null, in which case no filter pairs are sent. Its insertion order sets the
     * order of the filter pairs in the query.
     */
    public void fetch(String orderCode, LinkedHashMap<String, String> paramHashMap) {
        Caller caller = new Caller(orderCode, paramHashMap);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mOrderCode;

        /**
         * Holds the caller's map itself, not a copy, so changes made to it before a waiting Caller
         * runs show up in the request.
         */
        private LinkedHashMap<String, String> mHashMap;

        private OCCHttpRequest mRequest;

        private Caller(String orderCode, LinkedHashMap<String, String> hashMap) {
            mOrderCode = orderCode;
            mHashMap = hashMap;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
            // A second cancel then finds null and skips the request's cancel.
            mRequest = null;
        }

        @Override
        public void run() {
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("orderCode", mOrderCode));
                    if (mHashMap != null) {
                        Set<String> keySet = mHashMap.keySet();
                        // Each entry becomes a pair after lang and orderCode, and a key such as
                        // "lang" adds a second pair rather than replacing the first. For example,
                        // {"a":"1","b":"2"} gives a=1 then b=2.
                        for (String key : keySet) {
                            add(new BasicNameValuePair(key, mHashMap.get(key)));
                        }
                    }
                }
            };
            ParamUtils.addUserIdParam(pairList);
            // Built with getNewOccAPI, unlike the plain getOccAPI used for the unfiltered SKU
            // list.
            String urlFormat = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_SKU_ALL_LIST_WITH_BATCH);
            String params = OCCUtils.convertToQueryString(pairList);
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_all_sku_list_with_filter");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
