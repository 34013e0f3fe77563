/*
 * Callback that passes the URL of a link tapped in a review comment.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

public interface OnCommentLinkClickListener {

    void onCommentLinkClick(String url);
}
