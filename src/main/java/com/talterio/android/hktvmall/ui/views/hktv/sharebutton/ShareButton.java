/*
 * Groups the three views of one share slot, so ShareButtonHelper can reach a slot's clickable
 * layout, icon and label by a single position index.
 */
package com.talterio.android.hktvmall.ui.views.hktv.sharebutton;

import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ShareButton {
    public View layout;
    public ImageView image;
    public HKTVTextView text;

    public ShareButton(View layout, ImageView image, HKTVTextView text) {
        this.layout = layout;
        this.image = image;
        this.text = text;
    }
}
