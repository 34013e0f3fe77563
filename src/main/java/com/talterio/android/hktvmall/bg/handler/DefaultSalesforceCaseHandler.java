package com.talterio.android.hktvmall.bg.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.ui.CaseUI;
import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.service.common.utilities.control.Async;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;

public class DefaultSalesforceCaseHandler implements Runnable {
    private static final String TAG = "DefaultSalesforceCaseHandler";
    private Context mContext;

    private String mCommUrl;
    private String mActionName;
    private String mCaseListName;


    public DefaultSalesforceCaseHandler(Context context) {
        mContext = context;
    }

    /**
     * The community URL, the create-case action and the case list view that run() opens the cases with.
     */
    public DefaultSalesforceCaseHandler setupCaseConfig(String commUrl, String apiBase, String caseListApi) {
        mCommUrl = commUrl;
        mActionName = apiBase;
        mCaseListName = caseListApi;
        LogUtils.d(TAG, "commUrl: " + mCommUrl + "| actionName: " + mActionName);
        return this;
    }

    /**
     * Without a connection the user gets a toast and nothing else happens; connected, the cases SDK
     * is configured with the fields above and opens the case list.
     */
    @Override
    public void run() {
        if (!Connectivity.isConnected(mContext)) {
            ToastUtils.showLong(mContext.getString(R.string._common_no_internet_connection));
            return;
        }
        CaseConfiguration config = new CaseConfiguration.Builder(mCommUrl, mActionName)
                .caseListName(mCaseListName)
                .build();
        CaseUI.with(mContext).configure(config).uiClient().onResult(new Async.ResultHandler<CaseUIClient>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull CaseUIClient client) {
                client.launch(mContext);
            }
        });
    }
}
