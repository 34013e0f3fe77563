/*
 * Callbacks for reporting video-mode changes, abnormal ad-pod playback and pausing, errors,
 * preparation stages, buffering, session and video lifecycle events, and periodic timer ticks to a
 * host.
 */
package com.talterio.android.hktvlib.player;

import com.talterio.android.hktvlib.bg.enums.VideoModeEnum;

public interface HKTVMediaPlayerListener {

    void onVideoModeChanged(VideoModeEnum before);
    void onAbnormalAdPodPlayback();
    void onAbnormalPasuingDetected();
    void onAbnormalPasuingEnd();
    void onPlayerError();
    void onPrepareTimeout();
    void onPrepareRelease();
    void onPrepareWait();
    void onBufferingBegin();
    void onBufferingEnd();
    void onSessionComplete();
    void onStateChange();
    void onTimerEvent(long position);
    void onVideoComplete();
    void onVideoPause();
    void onVideoPlay();
    void onVideoResume();
    void onVideoStop();

}
