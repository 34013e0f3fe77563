/*
 * Routes touches on a TextView through a GestureDetector so a caller gets separate callbacks for a
 * confirmed single tap and for a long press. onTouchEvent stores the widget and its text buffer in
 * fields, then feeds the event to the detector. The inner listener reads those fields when a
 * gesture is recognised, so they always refer to the latest touch. A tap reports the URL of the
 * URLSpan under the finger, or an empty string, while a long press reports the whole text.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

/**
 * Custom class - support long press listener to text view
 *
 */
public class TextViewClickMovement extends LinkMovementMethod {
    private final String TAG = TextViewClickMovement.class.getSimpleName();
    private final GestureDetector mGestureDetector;
    /**
     * Set on every touch event; the gesture callbacks depend on onTouchEvent having stored it
     * first.
     */
    private TextView mWidget;
    private Spannable mBuffer;
    private final OnTextViewClickMovementListener mListener;
    public enum LinkType {
        PHONE,
        WEB_URL,
        EMAIL_ADDRESS,
        NONE
    }
    class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Converts the touch point from view coordinates into layout coordinates by subtracting
         * the total padding and adding the scroll offset. It then finds the character offset at
         * that point and returns the first URLSpan URL found there, or "" when no span covers it.
         * Example: a touch at x=50 with left padding 10 and scrollX 5 maps to layout x=45.
         */
        private String getLink(TextView mWidget, Spannable mBuffer, MotionEvent mEvent) {
            int x = (int)mEvent.getX();
            int y = (int)mEvent.getY();

            x -= mWidget.getTotalPaddingLeft();
            y -= mWidget.getTotalPaddingTop();

            x += mWidget.getScrollX();
            y += mWidget.getScrollY();

            Layout layout = mWidget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            URLSpan[] link = mBuffer.getSpans(off, off, URLSpan.class);

            if (link != null && link.length > 0 && !StringUtils.isNullOrEmpty(link[0].getURL())) {
                String url = link[0].getURL();
                LogUtils.d(TAG, url);
                return url;
            } else {
                return "";
            }

        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            String mText = mBuffer.toString();
            String mLinkText = getLink(mWidget, mBuffer, e);

            if (mListener != null) {
                LogUtils.d(TAG, "----> " + "Long Click Occurs on TextView with ID: " + mWidget.getId() + "\n"
                + "Text: " + mText + "\n"
                + "<----");
                mListener.onLongClick(mText);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            String mLinkText = getLink(mWidget, mBuffer, e);
            LinkType mLinkType = LinkType.NONE;

            if (mListener != null) {
                LogUtils.d(TAG, "----> " + "Tap Occurs on TextView with ID: " + mWidget.getId() + "\n"
                        + "Link Text: " + mLinkText + "\n"
                        + "Link Type: " + mLinkType + "\n"
                        + "<----");
                mListener.onLinkClicked(mLinkText, mLinkType);
            }

            return false;
        }
    }

    public TextViewClickMovement(OnTextViewClickMovementListener mListener, Context mContext) {
        this.mListener = mListener;

        mGestureDetector = new GestureDetector(mContext, new SimpleOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        mWidget = widget;
        mBuffer = buffer;

        mGestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * onLinkClicked can receive an empty string when the tap lands outside any link.
     */
    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String mLinkText, LinkType type);
        void onLongClick(String mText);
    }
}
