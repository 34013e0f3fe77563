/*
 * Binds the group chat fragment's llRoot LinearLayout from the inflated view and nulls it again on
 * unbind. A repeated unbind throws, because the first call clears the target.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreGroupChatFragment_ViewBinding implements Unbinder {
    private MessageCentreGroupChatFragment target;

    public MessageCentreGroupChatFragment_ViewBinding(MessageCentreGroupChatFragment target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageCentreGroupChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields means any later unbind reaches the
        // IllegalStateException above.
        this.target = null;

        target.llRoot = null;
    }
}
