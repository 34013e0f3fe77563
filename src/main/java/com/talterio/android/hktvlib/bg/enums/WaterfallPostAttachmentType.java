/*
 * Attachment types for a post, with UNKNOWN as its own constant.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum WaterfallPostAttachmentType {
    IMAGES,
    VIDEOS,
    LONG_VIDEOS,
    UNKNOWN
}
