/*
 * Loads a page of EESE categories from OCC for a filter, page number and page size, and stores the
 * raw response under "get-eese-categories" in the caller's bundle. fetch builds a Caller from
 * those arguments. It runs the Caller straight away on the calling thread if the OCC token is
 * ready, or otherwise queues it with TokenUtils to run once the token is ready. Caller turns the
 * numbers into text, builds the URL, sends a GET with the app token, and reports through
 * successCallback or failureCallback.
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

public class GetEESECategoriesCaller extends HKTVCaller {

    public GetEESECategoriesCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * offset and limit are not checked; whatever ints are given are sent as the page values.
     */
    public void fetch(String filter, int offset, int limit) {

        Caller caller = new Caller(filter, offset, limit);

        if (TokenUtils.getInstance().isOCCTokenReady()){

            caller.run();

        }else{

            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);

        }
    }

    /**
     * Among the callers in this package shown here, this is the one whose addReplace returns
     * false.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * It serves as the Runnable queued while the token is missing and as the cancellable handed to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private String mFilter;
        /**
         * The offset is kept as text and later sent as currentPage, and the limit as pageSize. For
         * example, fetch("x", 2, 20) gives mOffset "2" and mLimit "20".
         */
        private String mOffset;
        private String mLimit;

        public Caller(String filter, int offset, int limit) {
            mFilter = filter;
            mOffset = String.valueOf(offset);
            mLimit  = String.valueOf(limit);
        }

        @Override
        public void cancel() {
            // Until run has built the request, mRequest is null and cancel has no effect.
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_EESE_CATEGORIES), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    // The order of the query pairs is filter, lang, currentPage, pageSize. mFilter
                    // is added as given, and no default is substituted here for a null filter.
                    add(new BasicNameValuePair("filter",              mFilter));
                    add(new BasicNameValuePair("lang"         , LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("currentPage"  , mOffset));
                    add(new BasicNameValuePair("pageSize"     , mLimit));
                }
            }));
            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback is skipped whenever the OCC handler returns true for the
                    // exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {

                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle gets the response before successCallback, so it is present when
                    // success is reported.
                    addResponseToBundle(entity.getString(), "get-eese-categories");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);

        }
    }


}
