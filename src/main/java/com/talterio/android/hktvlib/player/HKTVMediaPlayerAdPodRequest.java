/*
 * Wraps an ad pod as a player request and pairs it with a VAST tracker built from that same pod,
 * so progress reported through the request reaches that pod's tracking.
 */
package com.talterio.android.hktvlib.player;

import com.talterio.android.hktvlib.bg.api.vast.HKTVVASTTracker;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;

public class HKTVMediaPlayerAdPodRequest extends HKTVMediaPlayerRequest {

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private HKTVVAST.AdPod mAdPod;
    private HKTVVASTTracker mHKTVVASTTracker;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVMediaPlayerAdPodRequest(HKTVVAST.AdPod adPod) {
        super();

        // The pod is kept so detectors can read its linear creative duration.
        mAdPod = adPod;
        // The tracker is built once per request, and every getHKTVVASTTracker call returns this
        // same instance, so tracking state carries across ticks for this pod.
        mHKTVVASTTracker = new HKTVVASTTracker(adPod);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVVAST.AdPod getAdPod() {
        return mAdPod;
    }

    /**
     * Get HKTVVASTTracker.
     *
     * @return The HKTVVASTTracker.
     */
    public HKTVVASTTracker getHKTVVASTTracker() {
        return mHKTVVASTTracker;
    }

}
