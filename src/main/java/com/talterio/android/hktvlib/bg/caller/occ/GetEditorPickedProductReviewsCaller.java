/*
 * Requests a page of editor-picked product reviews filtered by zone, category and date, and stores
 * the response string under "get-editor-picked-product-reviews". Both fetch overloads end in one
 * worker. That worker runs right away when the OCC token is ready and is otherwise registered with
 * TokenUtils as a waiting task. It turns its arguments into query parameters and sends a GET
 * carrying the app token. It ends in successCallback, or in failureCallback when the exception
 * handler does not take the error.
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

public class GetEditorPickedProductReviewsCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return false;
    }

    public GetEditorPickedProductReviewsCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    /**
     * Delegates with an empty category, so the category pair is still added to the parameter list,
     * with an empty value.
     */
    public void fetch(String zone, String date, int offset, int limit) {
        fetch(zone, "", date, offset, limit);
    }

    public void fetch(String zone, String category, String date, int offset, int limit) {
        GetEditorPickedProductReviewsCaller.Caller worker = new GetEditorPickedProductReviewsCaller.Caller(zone, category, date, offset, limit);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            worker.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(worker);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mZone;
        private String mCategory;
        private String mDate;
        private String mOffset;
        private String mLimit;

        /**
         * offset and limit are turned into decimal strings once, here. For example, offset 0 and
         * limit 20 become "0" and "20", which are later sent as currentPage and pageSize.
         */
        public Caller(String zone, String category, String date, int offset, int limit) {
            mZone = zone;
            mCategory = category;
            mDate = date;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        @Override
        public void cancel() {
            // Nothing to cancel until run has assigned mRequest.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String URL = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_EDITOR_PICKED_PRODUCT_REVIEWS),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    // The offset value is sent unchanged as currentPage, and
                                    // nothing here converts an item count into a page number.
                                    // Offset 40 with limit 20 goes out as currentPage=40 and
                                    // pageSize=20.
                                    add(new BasicNameValuePair("currentPage", mOffset));
                                    add(new BasicNameValuePair("pageSize", mLimit));
                                    add(new BasicNameValuePair("date", mDate));
                                    add(new BasicNameValuePair("zone", mZone));
                                    add(new BasicNameValuePair("category", mCategory));
                                    // Read at run time, so a worker queued for the token uses the
                                    // language current when it finally runs.
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                }
                            }
                    )
            );
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Failure is reported here only when the shared handler returns false; the
                    // handler gets this worker as the cancellable target.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-editor-picked-product-reviews");
                    successCallback();
                }

            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
