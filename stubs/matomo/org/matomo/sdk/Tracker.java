/*
 * Stand-in for org.matomo.sdk.Tracker (Matomo Android SDK, not served by the registry): takes the hits
 * and, here, only logs them (with the site and the user they belong to) instead of sending them.
 */
package org.matomo.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private static final String TAG = "MatomoTracker";

    private final Matomo mMatomo;
    private final String mApiUrl;
    private final int mSiteId;
    private String mUserId;
    private final List<TrackMe> mQueue = new ArrayList<>();

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        mMatomo = matomo;
        mApiUrl = apiUrl;
        mSiteId = siteId;
    }

    public Matomo getMatomo() {
        return mMatomo;
    }

    public Tracker setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public String getUserId() {
        return mUserId;
    }

    /** Queues the hit with the site and user; dispatch() hands the queue on (here: to the log). */
    public synchronized Tracker track(TrackMe trackMe) {
        // Adds only site and user; the real one also adds visitor id, time.
        TrackMe hit = new TrackMe(trackMe).set("idsite", String.valueOf(mSiteId)).set("uid", mUserId);
        mQueue.add(hit);
        return this;
    }

    public synchronized void dispatch() {
        for (TrackMe hit : mQueue) {
            Log.d(TAG, mApiUrl + " " + hit);
        }
        mQueue.clear();
    }
}
