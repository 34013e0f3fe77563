/*
 * Outcome of sending a user invitation: result text, the user, an invited count and an error code.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class SendUserInvitation {
    public String result;
    public String user;
    public int invited;
    public String errorCode;

    /**
     * Case-insensitive match on "success"; a null result gives false.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(result);
    }

}
