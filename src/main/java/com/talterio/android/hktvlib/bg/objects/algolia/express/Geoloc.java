package com.talterio.android.hktvlib.bg.objects.algolia.express;

/**
 * Position of an address hit (Algolia "_geoloc"), as a restaurant hit's.
 */
public class Geoloc extends com.talterio.android.hktvlib.bg.objects.algolia.takeaway.Geoloc {
}
