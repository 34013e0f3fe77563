package com.talterio.android.hktvlib.bg.objects.algolia.express;

/**
 * Estate or street of an address hit, in English and Chinese.
 */
public class EstateOrStreet extends Area {
}
