/*
 * Provides a TextureView surface for video whose measured size follows the video's aspect ratio.
 * Callers push the video's pixel size in through the two setters. onMeasure then fits that ratio
 * into the parent's measure spec, or falls back to default sizing while either dimension is zero.
 * The view is non-opaque, asks for focus on creation, and reports HKTVMediaPlayer's class name to
 * accessibility services.
 */
package com.talterio.android.hktvlib.player.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talterio.android.hktvlib.player.HKTVMediaPlayer;

public class HKTVNativePlayerRenderer extends TextureView {

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private int mVideoHeight;
    /**
     * Both dimensions start at 0, which turns off aspect fitting in onMeasure until both are set.
     */
    private int mVideoWidth;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVNativePlayerRenderer(Context context) {
        super(context);
        initial();
    }

    public HKTVNativePlayerRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public HKTVNativePlayerRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Protected Method
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see the player class name rather than TextureView, here and in
        // the node info below.
        event.setClassName(HKTVMediaPlayer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(HKTVMediaPlayer.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no video size yet, these defaults are the final result. getDefaultSize returns the
        // spec size for AT_MOST or EXACTLY, and the default (0 here) for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if( mVideoWidth > 0 && mVideoHeight > 0 ) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if( widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY ) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if( mVideoWidth * height < width * mVideoHeight ) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if( mVideoWidth * height > width * mVideoHeight ) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if( widthSpecMode == MeasureSpec.EXACTLY ) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Height follows the ratio: width 720 with 1920 x 1080 video gives 720*1080/1920 =
                // 405. It is then clamped to an AT_MOST limit, which can break the ratio.
                height = width * mVideoHeight / mVideoWidth;
                if( heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize ) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if( heightSpecMode == MeasureSpec.EXACTLY ) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if( widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize ) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = mVideoWidth;
                // Starts from the native size and scales down for each AT_MOST bound. For example,
                // 1920 x 1080 video in a 1280 x 720 AT_MOST spec becomes height 720 and width
                // 720*1920/1080 = 1280, which then passes the width check.
                height = mVideoHeight;
                if( heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize ) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if( widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize ) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        // The View contract requires onMeasure to store a measured size.
        setMeasuredDimension(width, height);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Private Method
    ///////////////////////////////////////////////////////////////////////////////

    private void initial() {
        // Non-opaque, so whatever lies behind the view shows through where no frame has been
        // drawn.
        setOpaque(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested at construction; whether the view gets it depends on the hierarchy at
        // that moment.
        requestFocus();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ///////////////////////////////////////////////////////////////////////////////

    public void setVideoHeight(int height) {
        mVideoHeight = height;
    }

    /**
     * The setters only store values and do not request a layout, so a new size takes effect on the
     * next measure pass triggered elsewhere.
     */
    public void setVideoWidth(int width) {
        mVideoWidth = width;
    }

}
