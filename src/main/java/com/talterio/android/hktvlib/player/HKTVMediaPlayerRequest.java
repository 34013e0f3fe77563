package com.talterio.android.hktvlib.player;

import com.talterio.android.hktvlib.bg.enums.VideoModeEnum;

/**
 * Playback state for one media item. The base class carries no reporting target, so pingAction and
 * pingPlayback ignore it.
 */
public class HKTVMediaPlayerRequest {

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private String mMediaUrl;
    private VideoModeEnum mMode;
    /**
     * Left at 0 until setDuration is called; the constructor does not set it.
     */
    private int mDuration;
    private int mPosition;
    private boolean mShouldPlaying;
    private int mErrorCount;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVMediaPlayerRequest() {
        super();

        // Starts as an empty string rather than null, so getMediaUrl returns non-null until
        // setMediaUrl is given null.
        mMediaUrl = new String("");
        mMode = VideoModeEnum.Nothing;
        mPosition = 0;
        mShouldPlaying = false;
        mErrorCount = 0;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Public Method
    ///////////////////////////////////////////////////////////////////////////////

    public void onError() {
        // Counts only upward; nothing here resets it, so a new request is needed for a fresh
        // count.
        mErrorCount++;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Get media duration.
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Set media duration.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    /**
     * Get media url.
     *
     * @return The media url.
     */
    public String getMediaUrl() {
        return mMediaUrl;
    }

    /**
     * Set media url.
     *
     * @param url The media url.
     */
    public void setMediaUrl(String url) {
        mMediaUrl = url;
    }

    /**
     * Get media mode.
     *
     * @return The media mode.
     */
    public VideoModeEnum getMode() {
        return mMode;
    }

    /**
     * Set media mode.
     *
     * @param mode The media mode.
     */
    public void setMode(VideoModeEnum mode) {
        mMode = mode;
    }

    /**
     * Get media position.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Set media position.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isShouldPlaying() {
        return mShouldPlaying;
    }

    public void setShouldPlaying(boolean shouldPlaying) {
        mShouldPlaying = shouldPlaying;
    }
}
