/*
 * Marks landing headers as GA impression containers, adding no members.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionViewContainer;

public abstract class BaseLandingHeader implements GaImpressionViewContainer {
}
