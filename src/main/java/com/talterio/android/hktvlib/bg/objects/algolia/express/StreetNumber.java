package com.talterio.android.hktvlib.bg.objects.algolia.express;

/**
 * Street number of an address hit, in English and Chinese.
 */
public class StreetNumber extends Area {
}
