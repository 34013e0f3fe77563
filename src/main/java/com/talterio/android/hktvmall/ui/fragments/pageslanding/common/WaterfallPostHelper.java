/*
 * Converts an attachment type name into a WaterfallPostAttachmentType and never returns null.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common;

import com.talterio.android.hktvlib.bg.enums.WaterfallPostAttachmentType;

public final class WaterfallPostHelper {

    public static final WaterfallPostHelper INSTANCE = new WaterfallPostHelper();
    public static final int $stable = 0;

    private WaterfallPostHelper() {
    }

    /**
     * Matching is by exact constant name through valueOf, so case matters; both a null input and a
     * name matching no constant yield UNKNOWN.
     */
    public final WaterfallPostAttachmentType parseAttachmentType(String attachmentTypeName) {
        WaterfallPostAttachmentType waterfallPostAttachmentType;
        if (attachmentTypeName != null) {
            try {
                waterfallPostAttachmentType = WaterfallPostAttachmentType.valueOf(attachmentTypeName);
            } catch (IllegalArgumentException e) {
                waterfallPostAttachmentType = WaterfallPostAttachmentType.UNKNOWN;
            }
        } else {
            waterfallPostAttachmentType = null;
        }
        // Turns the null set for a null input into UNKNOWN, so both fallback paths give the same
        // result.
        return waterfallPostAttachmentType == null ? WaterfallPostAttachmentType.UNKNOWN : waterfallPostAttachmentType;
    }
}
