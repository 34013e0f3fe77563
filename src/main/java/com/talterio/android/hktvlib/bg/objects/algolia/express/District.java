package com.talterio.android.hktvlib.bg.objects.algolia.express;

/**
 * District of an address hit, in English and Chinese.
 */
public class District extends Area {
}
