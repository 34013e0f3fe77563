/*
 * Wraps a group chat data string fixed at construction, together with an enable flag that can only
 * be read.
 */
package com.talterio.android.hktvlib.bg.objects;

public class GroupChatInfo {
    private boolean mEnable;

    private final String mGroupChatDataMap;

    public GroupChatInfo(String map) {
        this.mGroupChatDataMap = map;
    }

    public String getGroupChatDataMap() {
        return mGroupChatDataMap;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
