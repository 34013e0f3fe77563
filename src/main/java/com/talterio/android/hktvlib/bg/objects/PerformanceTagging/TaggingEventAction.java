/*
 * Lists the tagged payment-wallet steps. Each step has a ping id and the error name used for that
 * step on the dashboard, and both are read back through getters.
 */
package com.talterio.android.hktvlib.bg.objects.PerformanceTagging;

public enum TaggingEventAction {
    PAY_EVENT_WALLET_STATUS("get_wallet_status", "error_start_pay"),

    PAY_EVENT_WALLET_SCAN_TRANSACTION("scan_transaction", "error_get_transaction"),

    PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL("get_transaction_approval", "error_post_transaction"),

    PAY_EVENT_WALLET_CONNECT_SOCKET("connect_transaction_socket", "error_socket_connection"),

    PAY_EVENT_WALLET_WEB_LOADED("load_transaction_webpage", "load_web_fail");

    /**
     * The ping id and the dashboard error name are set once in the constructor and never changed
     * afterwards.
     */
    private String mPingId;
    private String mErrorNameOnDashBoard;

    TaggingEventAction(String pingId, String errorNameOnDashBoard) {
        mPingId = pingId;
        mErrorNameOnDashBoard = errorNameOnDashBoard;
    }

    public String getErrorNameOnDashBoard() {
        return mErrorNameOnDashBoard;
    }

    public String getPingId() {
        return mPingId;
    }
}
