/*
 * Extends GetUserReactionsCaller, and its only change is that getBundleTags returns
 * get-other-user-reaction.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;

public class GetOtherUserReactionsCaller extends GetUserReactionsCaller {

    public GetOtherUserReactionsCaller(Bundle args) {
        super(args);
    }

    @Override
    public String getBundleTags() {
        return "get-other-user-reaction";
    }

}
