package com.talterio.android.hktvmall.bg.handler;

import android.content.Context;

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
     * The fields are only stored and logged here; run() does not read them.
     */
    public DefaultSalesforceCaseHandler setupCaseConfig(String commUrl, String apiBase, String caseListApi) {
        mCommUrl = commUrl;
        mActionName = apiBase;
        mCaseListName = caseListApi;
        LogUtils.d(TAG, "commUrl: " + mCommUrl + "| actionName: " + mActionName);
        return this;
    }

    /**
     * Without a connection the user gets a toast and nothing else happens; the connected path does
     * nothing further here.
     */
    @Override
    public void run() {
        if (!Connectivity.isConnected(mContext)) {
            ToastUtils.showLong(mContext.getString(R.string._common_no_internet_connection));
            return;
        }
    }
}
