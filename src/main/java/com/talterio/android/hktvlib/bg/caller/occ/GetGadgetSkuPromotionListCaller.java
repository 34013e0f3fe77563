/*
 * Loads pages of gadget SKU promotions for a category code from the OCC API and keeps, per
 * category, the highest index that has loaded successfully. fetch compares the requested index
 * with that record. When the page is already covered, it answers from the bundle with a "CACHE"
 * marker instead of a network call. Otherwise it runs an inner Caller, or queues it with
 * TokenUtils if the OCC token is not ready. The outer cancel and isFetching always refer to the
 * Caller created by the latest fetch.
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
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetGadgetSkuPromotionListCaller extends HKTVCaller {
    /**
     * Replaced on every fetch, including the cache path where the new Caller never runs, so
     * isFetching then reports false.
     */
    private Caller mCaller;
    /** Record the zone Code and its current index */
    private HashMap<String, Integer> loadedZoneCodeAndIndex = new HashMap<>();

    public GetGadgetSkuPromotionListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Cancels only the most recent Caller; an earlier request that is still running is no longer
     * reachable here.
     */
    public void cancel() {
        if(mCaller != null) {
            mCaller.cancel();
        }
    }

    /**
     * Returns false only when the answer came from the cache, and true when a request was started
     * or queued.
     */
    public boolean fetch(final String cateCode, final int currentPromotionIndex) {
        mCaller = new Caller(cateCode, currentPromotionIndex);

        boolean isFetch = true;
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            // Example: with {"A"=2} stored, fetch("A", 1) and fetch("A", 2) use the cache, while
            // fetch("A", 3) or fetch("B", 0) go to the network. The cache is not checked when the
            // token is not ready.
            isFetch = !loadedZoneCodeAndIndex.containsKey(cateCode)|| loadedZoneCodeAndIndex.get(cateCode) < currentPromotionIndex;
            if(!isFetch) {
                // The string "CACHE" takes the place of a response body, tagged with the same key,
                // index and code, so listeners know to reuse data they already have.
                addResponseToBundle("CACHE", "get-gadget-sku-promotion",currentPromotionIndex,cateCode);
                successCallback();
            }else {
                mCaller.run();
            }
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
        return isFetch;
    }

    public boolean isFetching() {
        return mCaller != null && mCaller.isFetching();
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mCateCode;
        private int mCurrentPromotionIndex;
        /**
         * Set true at the start of run and cleared on success, on error and on cancel. It stays
         * false while the Caller waits in the token queue.
         */
        private boolean mFetching;

        public Caller(String cateCode, int currentPromotionIndex) {
            mCateCode = cateCode;
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
            mFetching = false;
        }

        public boolean isFetching() {
            return mFetching;
        }

        @Override
        public void run() {
            mFetching = true;
            // The query carries lang, cateCode and index; the index is sent under the name
            // "index", not currentPromotionIndex.
            String api = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_GADGETS_SKU_PROMOTION_LIST),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("cateCode", mCateCode));
                        add(new BasicNameValuePair("index", String.valueOf(mCurrentPromotionIndex)));
                    }})
            );

            LogUtils.d(TAG, api);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // mFetching is cleared after the handler whether or not failureCallback fired.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                    mFetching = false;
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response is tagged with index and category code so listeners can tell
                    // pages apart under the shared key.
                    addResponseToBundle(entity.getString(),
                            "get-gadget-sku-promotion",
                            mCurrentPromotionIndex, mCateCode);
                    successCallback();
                    mFetching = false;
                    // The recorded index only ever grows: for a stored 3, a late success for index
                    // 1 leaves 3. A missing entry takes the new index.
                    if (loadedZoneCodeAndIndex.get(mCateCode) != null) {
                        if (mCurrentPromotionIndex > loadedZoneCodeAndIndex.get(mCateCode)) {
                            loadedZoneCodeAndIndex.put(mCateCode, mCurrentPromotionIndex);
                        }
                    } else {
                        loadedZoneCodeAndIndex.put(mCateCode, mCurrentPromotionIndex);
                    }
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(api);
        }
    }

}
