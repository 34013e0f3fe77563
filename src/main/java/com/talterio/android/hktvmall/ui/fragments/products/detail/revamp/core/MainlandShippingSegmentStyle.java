/*
 * Two states for a mainland shipping segment: in progress and not in progress.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core;

public enum MainlandShippingSegmentStyle {
    InProgress,
    NotInProgress
}
