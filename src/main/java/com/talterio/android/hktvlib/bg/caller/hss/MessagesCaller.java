/*
 * Loads one page of message center messages with a GET request, optionally narrowed to a category.
 * Both fetch overloads build an inner Caller. Each runs it now if the OCC token is ready, or
 * registers it with TokenUtils as a waiting task. The task turns the paging values, the current
 * OCC language and any non-empty category into a query string. It appends that string to the
 * endpoint URL and sends it with the OCC app token. On success the response string is stored in
 * the page bundle under the get-messages key before successCallback. On error OCCExceptionHandler
 * is consulted first, and failureCallback runs only if it declines.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessagesCaller extends HKTVCaller {
    /**
     * Category-less overload: the Caller's category stays null, so the request carries no category
     * parameter.
     */
    public void fetch(int offset, int limit) {
        Caller caller = new Caller(offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * A null or empty category behaves exactly like the two-argument overload, because run skips
     * the parameter in that case.
     */
    public void fetch(int offset, int limit, String category) {
        Caller caller = new Caller(offset, limit, category);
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

    public MessagesCaller(Bundle page) {
        super(page);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The paging values are stored as strings since they go straight into NameValuePair
         * values.
         */
        private String mOffset;
        private String mLimit;
        /**
         * Null when the two-argument constructor is used.
         */
        private String mCategory;

        public Caller(int offset, int limit) {
            // The offset is sent as currentPage, so callers pass a page index rather than an item
            // offset; for example fetch(2, 20) sends currentPage=2 and pageSize=20.
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        public Caller(int offset, int limit, String category) {
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
            mCategory = category;
        }

        public void cancel() {
            // mRequest is null until run assigns it, so cancelling a task that has not run is a
            // no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_MESSAGES);
            // Built at run time, so a task that waited for the token reads the language current
            // when it runs.
            ArrayList<NameValuePair> qs = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The category pair is added only for a non-empty value; "" and null both omit it
                // rather than sending an empty category.
                if(!StringUtils.isNullOrEmpty(mCategory)){
                    add(new BasicNameValuePair("category", mCategory));
                }
            }};

            // Appends the encoded parameters after '?', for example base +
            // "?currentPage=0&pageSize=20&lang=..." when no category is set.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(qs));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle key is fixed, so a later successful response under the same key
                    // follows whatever addReplace returns.
                    addResponseToBundle(entity.getString(), "message-center-get-messages");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // This Caller is handed to the handler. failureCallback fires only on a false
                    // return, so an error the handler takes produces no failure callback from this
                    // listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token is added before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
