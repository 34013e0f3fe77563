/*
 * Holds a game status as three boolean flags and a raw response string, each set and read through
 * plain accessors; nothing here parses or checks them, so the flags stay false and the string
 * stays null until a caller sets them.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ThankfulGameStatusData {

    private boolean mGameAvailable;

    private boolean mOverlayBallButtonEnable;

    private boolean mEmergencyMaintenance;

    /**
     * Null until setRawResponse is called; no code here derives the flags from it.
     */
    private String mRawResponse;

    public String getRawResponse() {
        return mRawResponse;
    }

    public boolean isEmergencyMaintenance() {
        return mEmergencyMaintenance;
    }

    public boolean isGameAvailable() {
        return mGameAvailable;
    }

    public boolean isOverlayBallButtonEnable() {
        return mOverlayBallButtonEnable;
    }

    public void setEmergencyMaintenance(boolean pEmergencyMaintenance) {
        mEmergencyMaintenance = pEmergencyMaintenance;
    }

    public void setGameAvailable(boolean pGameAvailable) {
        mGameAvailable = pGameAvailable;
    }

    public void setOverlayBallButtonEnable(boolean pOverlayBallButtonEnable) {
        mOverlayBallButtonEnable = pOverlayBallButtonEnable;
    }

    public void setRawResponse(String pRawResponse) {
        mRawResponse = pRawResponse;
    }
}
