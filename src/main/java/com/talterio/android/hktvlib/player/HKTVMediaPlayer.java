/*
 * Defines the contract that concrete players implement: transport control, muting, focus and
 * full-screen handling, seeking, position and duration queries, HLS quality, and queuing of VOD,
 * ad-pod and catwalk requests. Two shared helpers turn playback events into reporting calls and
 * pick the reporter by the request's runtime type. VOD requests report through their
 * OTTPingHelper, ad-pod requests through their HKTVVASTTracker, and a plain base request reports
 * nothing.
 */
package com.talterio.android.hktvlib.player;

import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPingHelper;
import com.talterio.android.hktvlib.bg.enums.HLSQualityEnum;
import com.talterio.android.hktvlib.bg.enums.VideoModeEnum;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;

public abstract class HKTVMediaPlayer {

    public abstract void stop();
    public abstract void pause();
    public abstract void resume();
    public abstract void play();
    public abstract void onDestory();
    public abstract boolean isPlaying();
    public abstract boolean isShouldPlaying();
    public abstract void newSession(boolean isTrailer);
    public abstract void onOutFocus();
    public abstract void onGotFocus();
    public abstract void seek(int position);
    public abstract void mute();
    public abstract void unmute();
    public abstract boolean isMuted();
    public abstract void onFullScreen();
    public abstract void setVideoScale(float scale);
    public abstract void addRequest(String url, OTTPingHelper ottPingHelper, VideoModeEnum mode, int resume);
    public abstract void addRequest(String url, HKTVVAST.AdPod adPod, VideoModeEnum mode, int resume);
    public abstract void addCatwalkRequest(String imagePath);
    public abstract boolean finishCatwalkRequest();
    public abstract int getDuration();
    public abstract int getCurrentPosition();
    public abstract int getBufferingPosition();
    public abstract HLSQualityEnum getHLSQuality();
    public abstract void setHLSQuality(HLSQualityEnum quality);

    /**
     * Only VOD requests are reported; other request types are ignored. The position defaults to
     * duration, is 0 for "start", and is the seeked value for "seek". So action "seek" with seeked
     * 120 and duration 600 reports 120, while any other action reports 600.
     */
    protected void pingAction(HKTVMediaPlayerRequest request, int duration, int seeked, String action) {
        if( request instanceof HKTVMediaPlayerVODRequest ) {
            int position = duration;

            if( "start".equals(action) ) {
                position = 0;
            } else if( "seek".equals(action) ) {
                position = seeked;
            }

            ((HKTVMediaPlayerVODRequest) request).getOTTPingHelper().action(action, position);
        }
    }

    /**
     * VOD requests receive only the position, while ad-pod requests receive both position and
     * duration for VAST progress tracking.
     */
    protected void pingPlayback(HKTVMediaPlayerRequest request, int position, int duration) {
        if( request instanceof HKTVMediaPlayerVODRequest ) {
            ((HKTVMediaPlayerVODRequest) request).getOTTPingHelper().playback(position);
        } else if( request instanceof HKTVMediaPlayerAdPodRequest ) {
            ((HKTVMediaPlayerAdPodRequest) request).getHKTVVASTTracker().tracking(position, duration);
        }
    }

}
