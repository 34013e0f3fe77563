/*
 * Holds an invite result; isSuccess needs result to equal success ignoring case.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

public class UserInvited {

    public String result;
    public String errorCode;
    public String user;
    public List<String> invitedPhones;


    public boolean isSuccess() {
        return "success".equalsIgnoreCase(result);
    }


}
