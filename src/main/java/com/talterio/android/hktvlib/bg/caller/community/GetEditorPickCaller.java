/*
 * Fetches a page of editor picks for a zone, main category and date from a community endpoint and
 * reports the result through the HKTVCaller callbacks. fetch builds a Caller holding the arguments
 * and runs it at once when TokenUtils reports the OCC token ready, or otherwise queues it as a
 * waiting task. Caller.run assembles the query, sends the GET and keeps the request so that cancel
 * can reach it.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetEditorPickCaller extends HKTVCaller {
    public GetEditorPickCaller(Bundle args) {
        super(args);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * offset is sent as current_page and limit as page_size, so offset is a page number rather
     * than an item count: fetch(zone, cat, date, 2, 20) asks for current_page=2 and page_size=20.
     */
    public void fetch(final String zone,
                      final String category,
                      final String date,
                      final int offset,
                      final int limit) {
        final Caller c = new Caller(zone, category, date, offset, limit);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    c.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mZone;
        private final String mCategory;
        private final String mDate;
        private final int mOffset;
        private final int mLimit;

        /**
         * Null until run builds the request, so cancel called before that does nothing.
         */
        private OCCHttpRequest mHttpRequest;

        private Caller(String zone,
                       String category,
                       String date,
                       int offset,
                       int limit) {
            mZone = zone;
            mCategory = category;
            mDate = date;
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public void cancel() {
            if(mHttpRequest != null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {
            String communityAPI = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK);
            // A missing endpoint means failureCallback gets an IllegalAccessException and no
            // network call is made.
            if(TextUtils.isEmpty(communityAPI)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            String url = String.format(
                    "%s?%s"
                    , communityAPI
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        // Every parameter is added with no emptiness check, in this order:
                        // current_page, page_size, date, main_category, zone, lang.
                        add(new BasicNameValuePair("current_page", "" + mOffset));
                        add(new BasicNameValuePair("page_size", "" + mLimit));
                        add(new BasicNameValuePair("date", mDate));
                        add(new BasicNameValuePair("main_category", mCategory));
                        add(new BasicNameValuePair("zone", mZone));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }})
            );

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Any request error goes straight to failureCallback.
                    failureCallback(entity.getException());
                }
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is handed to addResponseToBundle with the tag get-editor-pick, and
                    // then successCallback runs.
                    addResponseToBundle(entity.getString(), "get-editor-pick");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mHttpRequest.get(url);
        }
    }
}
