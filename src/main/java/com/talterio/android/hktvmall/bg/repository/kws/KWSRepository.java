/*
 * Runs a keyword product search. searchProducts wraps the KWSQuery list in a KWSQueryRequest,
 * posts its JSON through the search caller, and forwards the parser's MultiProductResult to
 * KWSCallback. The caller and parser are shared fields whose callbacks are replaced on each call,
 * so a newer search takes over the callbacks of an earlier one.
 */
package com.talterio.android.hktvmall.bg.repository.kws;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQueryRequest;
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.List;

public class KWSRepository {
    private static final String LOG_TAG_KWS_REPO = "kws_api";

    private final KWSSearchCaller mPostKWSSearchCaller;
    private final KWSSearchParser mPostKWSSearchParser;

    public interface KWSCallback {
        void onSuccess(MultiProductResult kwsProductList);
        void onFailure(Exception ex);
    }

    public KWSRepository(final KWSSearchCaller postKWSSearchCaller,
                         final KWSSearchParser postKWSSearchParser) {
        this.mPostKWSSearchCaller = postKWSSearchCaller;
        this.mPostKWSSearchParser = postKWSSearchParser;
    }

    /**
     * A null callback returns silently. A missing caller, parser or query is reported as
     * IllegalArgumentException before any request is made. An empty query list is not rejected and
     * is still sent.
     */
    public void searchProducts(List<KWSQuery> query, KWSCallback callback) {

        if (callback == null) {
            LogUtils.d(LOG_TAG_KWS_REPO, "kws callback is null!!");
            return;
        }

        final HKTVCaller caller = this.mPostKWSSearchCaller;
        if (caller == null) {
            LogUtils.d(LOG_TAG_KWS_REPO, "caller is null!!");
            callback.onFailure(new IllegalArgumentException("caller is null!!"));
            return;
        }

        if (mPostKWSSearchParser == null) {
            LogUtils.d(LOG_TAG_KWS_REPO, "parser is null!!");
            callback.onFailure(new IllegalArgumentException("parser is null!!"));
            return;
        }

        if (query == null) {
            LogUtils.d(LOG_TAG_KWS_REPO, "query is null!!");
            callback.onFailure(new IllegalArgumentException("query is null!!"));
            return;
        }

        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                // The caller only delivers the raw bundle; the parser callback below reports the
                // result.
                mPostKWSSearchParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                callback.onFailure(ex);
            }
        });

        mPostKWSSearchParser.setCallback(new KWSSearchParser.Callback() {
            @Override
            public void onSuccess(MultiProductResult dto) {
                // The parsed result is passed through without any null or emptiness check.
                callback.onSuccess(dto);
            }

            @Override
            public void onFailure(Exception ex) {
                callback.onFailure(ex);
            }
        });

        // The request body is built only after every check has passed, so no JSON is produced for
        // a call that fails early.
        KWSQueryRequest requestBody = new KWSQueryRequest(query);

        this.mPostKWSSearchCaller.fetch(requestBody.toJson());
    }
}
