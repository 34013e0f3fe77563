package com.talterio.android.hktvmall.ui.utils.analytics;

import android.view.View;

/**
 * A container that exposes the child views whose impressions are tracked.
 */
public interface GaImpressionViewContainer {
    /**
     * Return the sub-views of the current {@code GaImpressionViewContainer} used for impression
     * tracking.
     *
     * @return the child views used for impression tracking
     */
    View[] getGaImpressionViewList();
}
