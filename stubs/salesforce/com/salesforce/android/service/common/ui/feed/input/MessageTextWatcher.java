/* Stand-in for the Service SDK's MessageTextWatcher (service-common-ui, not served): tells its listener each time the message being typed changes. */
package com.salesforce.android.service.common.ui.feed.input;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

public class MessageTextWatcher implements TextWatcher {

    public interface Listener {
        void onMessageChanged(Editable editable);
    }

    @Nullable
    private Listener listener;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onMessageChanged(s);
        }
    }
}
