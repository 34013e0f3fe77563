/*
 * Three video categories as plain constants without fields or methods.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum OTTVideoCategoryEnum {
    LIVE,
    PRODUCT,
    DRAMA
}
