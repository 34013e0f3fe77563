/*
 * Watches the player position on each timer tick to find stalls. While the player is expected to
 * be playing and the position stays put or moves back to a nonzero value, it measures the time
 * since the last progress. When that reaches exactly mBound whole seconds, the listener hears of a
 * pause, and also of an incomplete playback if the last position sits near the end. Any
 * progressing or not-expected tick restarts the shared AbnormalPlaybackTimeReference and reports
 * the end of a pause that had been detected.
 */
package com.talterio.android.hktvlib.player.utils;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.player.HKTVMediaPlayer;

public class AbnormalPlaybackDetector {

    ///////////////////////////////////////////////////////////////////////////////
    // Static
    ///////////////////////////////////////////////////////////////////////////////

    private static final String TAG = "PlaybackDetectionUtils";

    /**
     * Half of duration/60 gives the window around the end in which a stall counts as incomplete.
     */
    private static final float LAG_DETECTION_FORCE_CUTOFF_RANGE_FACTOR = 0.5f;


    ///////////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////////

    public interface Listener {
        void onAbnormalIncompleteDetected();
        void onAbnormalPasuingDetected();
        void onAbnormalPasuingEnd();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private int mBound;
    private int mLastPlayingPosition = 0;
    /**
     * Position at the last progress; it is subtracted from the reference clock to get the stall
     * length.
     */
    private int mReferencePosition = 0;

    private HKTVMediaPlayer mMediaPlayer;
    private Listener mListener;
    private boolean mDetected = false;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public AbnormalPlaybackDetector(int bound, HKTVMediaPlayer mediaPlayer, Listener listener) {
        super();

        mBound = bound;
        mMediaPlayer = mediaPlayer;
        mListener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Public Method
    ///////////////////////////////////////////////////////////////////////////////

    public void onTimeEvent(int position) {

        boolean playbackDetected = false;

        if( mMediaPlayer.isShouldPlaying() ) {

            // Position did not advance while playback is expected
            if( mLastPlayingPosition == position ||
                    ( mLastPlayingPosition > position && position != 0 ) ) { // Ignore when rewind to zero point (reset)
                playbackDetected = true;
            }
        }

        // Store position
        mLastPlayingPosition = position;

        if( playbackDetected ) {
            // The reference was set to the last progressing position, so the current reading is
            // that position plus elapsed ms. Subtracting mReferencePosition leaves the stall
            // length.
            if( AbnormalPlaybackTimeReference.isSetted() ) {
                long currentTime = AbnormalPlaybackTimeReference.getMillisFromReference();
                pasuingDetected(currentTime - mReferencePosition);
            }
        } else {
            AbnormalPlaybackTimeReference.setReference(position);
            mReferencePosition = position;
            if( mDetected ) {
                mDetected = false;
                if( mListener != null ) {
                    mListener.onAbnormalPasuingEnd();
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Private Method
    ///////////////////////////////////////////////////////////////////////////////

    private void pasuingDetected(long diff) {

        if( mMediaPlayer == null ) {
            return;
        }

        if( ! mMediaPlayer.isShouldPlaying() ) {
            return;
        }

        int bseconds = Math.round(diff / 1000l);
        LogUtils.d(TAG, String.format("PasuingDetected : %d %d", diff, bseconds));

        // The match is exact, so the alert fires on the tick whose truncated seconds equal the
        // bound. For example, bound 5 fires for a stall of 5000 to 5999 ms, and a tick that skips
        // from 4 to 6 seconds never fires.
        if( bseconds == mBound ) {
            mDetected = true;
            if( mListener != null ) {
                mListener.onAbnormalPasuingDetected();
            }

            abnormalIncompleteDetection();
        }
    }

    private void abnormalIncompleteDetection() {

        int duration = mMediaPlayer.getDuration();
        // duration/60 is integer division before the factor applies: duration 600000 gives 10000 *
        // 0.5 = 5000, so positions strictly between 595000 and 605000 count as incomplete.
        float slotuped_force_cutoff_range = ( ( duration / 60 ) * LAG_DETECTION_FORCE_CUTOFF_RANGE_FACTOR );
        if( mLastPlayingPosition > (duration - slotuped_force_cutoff_range) &&
                mLastPlayingPosition < (duration + slotuped_force_cutoff_range) ) {

            if (mListener != null) {
                mListener.onAbnormalIncompleteDetected();
            }
        }
    }

}
