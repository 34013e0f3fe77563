/*
 * Mirrors a video-ad response as a list of ad pods. Each pod has its metadata, impression URLs and
 * one linear creative, whose media URL and duration come with tracking URLs keyed by playback
 * milestone. Every member is a public field with no logic.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

public class HKTVVAST {

    public List<AdPod> adPods;

    public static class AdPod {
        public int sequence;
        public String adSystem;
        public String error;
        public String id;
        public List<String> impressions;
        public String title;
        public String desciprion;
        public LinearCreative linearCreative;
    }

    public static class LinearCreative {
        public int duration;
        public String mediaUrl;
        public List<Tracking> trackings;
    }

    public static class Tracking {
        public TrackingEventType eventType;
        public String url;
    }

    public enum TrackingEventType {
        START, FIRSTQUARTILE, MIDPOINT, THIRDQUARTILE, COMPLETE
    }

}
