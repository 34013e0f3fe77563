/*
 * Binds the customer chat fragment's llRoot2 LinearLayout from the inflated view and nulls it on
 * unbind. Because the first unbind also clears the target reference, a second call throws
 * IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MessageCentreCustomerChatFragment_ViewBinding implements Unbinder {
    private MessageCentreCustomerChatFragment target;

    public MessageCentreCustomerChatFragment_ViewBinding(MessageCentreCustomerChatFragment target, View source) {
        this.target = target;

        // Fails with a message naming llRoot2 if the id is absent or the view is not a
        // LinearLayout.
        target.llRoot2 = Utils.findRequiredViewAsType(source, R.id.llRoot2, "field 'llRoot2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageCentreCustomerChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llRoot2 = null;
    }
}
