/*
 * Subclasses GetUserReactionsParser, changing only the tag string that getBundleTags returns.
 */
package com.talterio.android.hktvlib.bg.parser.community;

public class GetOtherUserReactionsParser extends GetUserReactionsParser {
    @Override
    public String getBundleTags() {
        return "get-other-user-reaction";
    }
}
