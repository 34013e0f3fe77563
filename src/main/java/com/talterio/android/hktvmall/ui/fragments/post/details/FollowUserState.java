/*
 * Two follow states: Following and Unfollow.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details;

public enum FollowUserState {
    Following,
    Unfollow
}
