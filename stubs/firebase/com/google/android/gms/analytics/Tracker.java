/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics-impl), which the
 * registry doesn't serve (play-services-analytics holds only the service classes). The application keeps
 * its trackers by resource id in HKTVmall.getGATrackers(); nothing makes or reads one in the built code,
 * so the class has no members yet.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
