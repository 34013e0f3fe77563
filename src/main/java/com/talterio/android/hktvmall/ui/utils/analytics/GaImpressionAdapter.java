package com.talterio.android.hktvmall.ui.utils.analytics;

/**
 * Lets a list adapter provide impression tracking per item position.
 */
public interface GaImpressionAdapter {
    /**
     * Items count in the adapter with position
     *
     * @return number of items
     */
    int getItemCount();

    /**
     * Return {@code true} for those items which need impression tracking
     *
     * @param position the item in position
     * @return {@code true} if tracking is wanted for this position, {@code false} otherwise.
     */
    boolean isImpressionTrackingItem(int position);

    /**
     * Populate event builder(s) batch for impression tracking on an item with specified position
     *
     * @param position the item in position
     * @return the event builder(s) batch
     */
    EventBuilderBatch createGaImpressionEventBuilderBatch(int position);
}
