package com.talterio.android.hktvmall.ui.utils.analytics;

/**
 * A view that supplies its own impression events.
 */
public interface GaImpressionView {
    /**
     * Populate event builder(s) batch for impression tracking of this view
     *
     * @return the event builder(s) batch
     */
    EventBuilderBatch createGaImpressionEventBuilderBatch();
}
