/*
 * A URLSpan that first offers each click to an optional listener and falls back to the normal
 * URLSpan click only when the listener is absent or returns false. A span rebuilt from a Parcel
 * through CREATOR has no listener until setOnURLClickListener is called.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Used by HKTVLinkifyUtils
 */

public class HKTVClickURLSpan extends URLSpan {

    public HKTVClickURLSpan(String url) {
        super(url);
    }

    private OnURLClickListener mOnURLClickListener;

    /**
     * Returning true consumes the click and skips the default URL handling.
     */
    public interface OnURLClickListener {
        boolean onURLClick(View view, String url);
    }

    @Override
    public void onClick(View widget) {
        // With no listener, or a listener returning false, URLSpan.onClick runs and opens the URL
        // with a view intent.
        if (mOnURLClickListener != null && mOnURLClickListener.onURLClick(widget, getURL())) {
            return;
        }
        super.onClick(widget);
    }

    public HKTVClickURLSpan(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<HKTVClickURLSpan> CREATOR = new Parcelable.Creator<HKTVClickURLSpan>() {
        @Override
        public HKTVClickURLSpan createFromParcel(Parcel source) {
            return new HKTVClickURLSpan(source);
        }

        @Override
        public HKTVClickURLSpan[] newArray(int size) {
            return new HKTVClickURLSpan[size];
        }
    };

    public void setOnURLClickListener(OnURLClickListener listener) {
        mOnURLClickListener = listener;
    }
}
