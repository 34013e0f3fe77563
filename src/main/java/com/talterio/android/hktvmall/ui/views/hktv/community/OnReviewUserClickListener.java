/*
 * Callback passing the user pk of a tapped review author.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

public interface OnReviewUserClickListener {
    void onReviewUserClick(String userPk);
}
