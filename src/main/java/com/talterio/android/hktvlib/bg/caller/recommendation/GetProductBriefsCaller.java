package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the product briefs of a list of SKUs from the recommendation host and stores them under
 * "get-product-briefs"; the optional index is stored beside them for GetProductBriefsParser's
 * indexed modes.
 */
public class GetProductBriefsCaller extends HKTVCaller {
    public static final String TAG = GetProductBriefsCaller.class.getSimpleName();

    public GetProductBriefsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(List<String> skuIds) {
        fetch(skuIds, null);
    }

    public void fetch(List<String> skuIds, int index) {
        fetch(skuIds, String.valueOf(index));
    }

    public void fetch(List<String> skuIds, String index) {
        Caller caller = new Caller(skuIds, index);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mSkuIds;
        private final String mIndex;
        private OCCHttpRequest mRequest;

        public Caller(List<String> skuIds, String index) {
            this.mSkuIds = skuIds == null ? "" : TextUtils.join(",", skuIds);
            this.mIndex = index;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            if (StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.RECOMM_SCHEME,
                    HKTVLibHostConfig.RECOMM_BASE_URL,
                    HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.RECOMM_SCHEME
                            + HKTVLibHostConfig.RECOMM_BASE_URL
                            + HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("sku_ids", mSkuIds));
                        // "s" is the MD5 signature of the sent sku ids and the shared salt
                        add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mSkuIds + "YOUR_RECOMMENDATION_SALT")));
                    }}));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    if (mIndex == null) {
                        addResponseToBundle(response.getString(), "get-product-briefs");
                    } else {
                        // stored under "get-product-briefs2", read back by the parser's Finder.getCateCode()
                        addResponseToBundle(response.getString(), "get-product-briefs", 0, mIndex);
                    }
                    successCallback();
                }
            }, false);
            mRequest.get(url);
        }
    }
}
