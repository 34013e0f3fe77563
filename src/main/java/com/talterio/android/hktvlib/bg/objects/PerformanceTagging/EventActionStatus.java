/*
 * Enumerates the statuses a tagged action can report; each status has a status string and a count
 * reference string, and both are read back through getters.
 */
package com.talterio.android.hktvlib.bg.objects.PerformanceTagging;

public enum EventActionStatus {
    START("start", "1"),
    SUCCESS("success", "-1"),
    FAILED("fail", "-1"),
    SOCKET_STATUS("websocket_connected", "0");

    private String mStatus;
    private String mStatCountRef;

    EventActionStatus(String status, String count) {
        mStatus = status;
        mStatCountRef = count;
    }

    public String getStatCountRef() {
        return mStatCountRef;
    }

    public String getStatus() {
        return mStatus;
    }
}
