/*
 * Collects product impressions into one pending builder per list name, then sends and clears them
 * all at once. A subclass supplies a fresh builder for a component title. Each add call either
 * reuses the pending builder stored under that product's list name or stores the fresh one.
 * pingBatchEvent drains the map, so calls to add must come before the ping that should include
 * them.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class EcommProductBatchEventHandler {
    private static final String TAG = "EcommProductBatchEventHandler";
    /**
     * Created lazily on the first add. Keys come from EcommProductEventBuilder.getListName, so
     * products sharing a list name accumulate in one builder.
     */
    Map<String, EcommProductEventBuilder> mPendingImpressiveEventBuilder;

    public void addProductImpressiveBatchEvent(String componentTitle, OCCProduct product, int position) {
        try {
            EcommProductEventBuilder taskBuilder;
            if (mPendingImpressiveEventBuilder == null) {
                mPendingImpressiveEventBuilder = new HashMap<>();
            }
            taskBuilder = constructBatchEventBuilder(componentTitle);
            if (taskBuilder != null) {
                // When a builder is already pending under this list name, the newly constructed
                // one is dropped and the pending one grows instead.
                EcommProductEventBuilder newTaskBuilder = mPendingImpressiveEventBuilder.get(taskBuilder.getListName(product));
                if (newTaskBuilder != null) {
                    taskBuilder = newTaskBuilder;
                }
            }
            // A null product or a null builder from the subclass adds nothing. Any exception here
            // is logged and swallowed.
            if (taskBuilder != null && product != null) {
                taskBuilder.appendProduct(product, position);
                mPendingImpressiveEventBuilder.put(taskBuilder.getListName(product), taskBuilder);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "addProductImpressiveBatchEvent", e);
        }
    }

    /**
     * Returns the builder to use for this component, or null to skip the impression.
     */
    protected abstract EcommProductEventBuilder constructBatchEventBuilder(String componentTitle);

    /**
     * A null context returns at once and leaves every pending builder in place for a later call.
     */
    public void pingBatchEvent(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (mPendingImpressiveEventBuilder != null) {
                Iterator<Map.Entry<String, EcommProductEventBuilder>> iterator = mPendingImpressiveEventBuilder.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, EcommProductEventBuilder> entry = iterator.next();
                    if (entry != null) {
                        EcommProductEventBuilder taskBuilder = entry.getValue();
                        if (taskBuilder != null) {
                            taskBuilder.ping(context);
                        }
                    }
                    // Each entry is removed once it has been visited, including entries whose
                    // builder was null, so each builder is pinged at most once.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "pingBatchEvent", e);
        }
    }


}
