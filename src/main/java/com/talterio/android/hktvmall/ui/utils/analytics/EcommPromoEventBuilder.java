/*
 * Builds promotion ecommerce events from promotions queued through addPromotion, all labelled with
 * one creative name made from the screen and component names. build splits the queued promotions
 * into chunks of at most MAX_DATA_COUNT_IN_BATCH. Each chunk becomes one Event whose bundle
 * carries the common user data and the chunk's promotion list, stored under both "ecommerce" and
 * "items". Callers set the screen name and add promotions before build or ping. Nothing is cleared
 * after build, so a second build resends the same promotions.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EcommPromoEventBuilder extends EventBuilder {
    private static final String TAG = EcommPromoEventBuilder.class.getSimpleName();

    private final GTMUtils.PromoAction mAction;
    private final String mCreativeComponentName;
    private String mCreativeScreenName;
    /**
     * Stays null until the first addPromotion; build treats null and empty alike.
     */
    private List<PromoObject> mPromoObjects;

    private static class PromoObject {
        public final String id;
        public final String name;
        public final String position;

        public PromoObject(String id, String name, String position) {
            this.id = id;
            this.name = name;
            this.position = position;
        }
    }

    public EcommPromoEventBuilder addPromotion(String id, String name) {
        // A null position makes build omit both position keys for this promotion.
        return addPromotion(id, name, null);
    }

    public EcommPromoEventBuilder addPromotion(String id, String name, String position) {
        if (mPromoObjects == null) {
            mPromoObjects = new ArrayList<>();
        }
        mPromoObjects.add(new PromoObject(id, name, position));
        return this;
    }

    public EcommPromoEventBuilder(GTMUtils.PromoAction action, String creativeComponentName) {
        mAction = action;
        mCreativeComponentName = creativeComponentName;
    }

    @Override
    public EventBatch build(Context context) {
        // Both checks below return an empty batch rather than null, so EventBuilder.ping can
        // always call ping on the result.
        String creativeName = StringUtils
                .join("_", new String[]{mCreativeScreenName, mCreativeComponentName});

        if (mPromoObjects == null || mPromoObjects.isEmpty()) {
            LogUtils.w(TAG, "No promotion objects to ping");
            return new EventBatch(null);
        }

        if (StringUtils.isNullOrEmpty(creativeName)) {
            LogUtils.w(TAG, "Missing creative for ecommerce event ping");
            return new EventBatch(null);
        }

        final List<Event> events = new ArrayList<>();

        // One parent map is shared by every chunk; "ecommerce" and "items" are overwritten for
        // each chunk instead of being rebuilt.
        Map<String, Object> parentMap
                = DataLayer.mapOf(mAction.mGaField, creativeName);
        parentMap.putAll(GTMUtils.getCommonUserData(context));
        List<Map<String, Object>> promotionFields = new ArrayList<>();
        for (int i = 0; i < mPromoObjects.size(); i++) {
            PromoObject promo = mPromoObjects.get(i);
            // Each promotion is written under both the id/name/creative/position keys and the
            // promotion_id/promotion_name/creative_name/creative_slot keys; the two position keys
            // appear only when a position was given.
            if (promo.position != null) {
                promotionFields.add(
                        DataLayer.mapOf(
                                "id", promo.id,
                                "name", promo.name,
                                "creative", creativeName,
                                "position", String.valueOf(promo.position),
                                "promotion_id", promo.id,
                                "promotion_name", promo.name,
                                "creative_name", creativeName,
                                "creative_slot", String.valueOf(promo.position)
                        )
                );
            } else {
                promotionFields.add(
                        DataLayer.mapOf(
                                "id", promo.id,
                                "name", promo.name,
                                "creative", creativeName,
                                "promotion_id", promo.id,
                                "promotion_name", promo.name,
                                "creative_name", creativeName
                        )
                );
            }

            // Example: with 23 promotions and a limit of 10, events are emitted after the 10th,
            // 20th and 23rd items, carrying 10, 10 and 3 promotions.
            boolean lastItem = i == mPromoObjects.size() - 1;

            if (lastItem || promotionFields.size() == MAX_DATA_COUNT_IN_BATCH) {
                parentMap.put("ecommerce", DataLayer.mapOf(
                        mAction.mGaDataName,
                        DataLayer.mapOf("promotions", promotionFields)
                ));
                parentMap.put("items", promotionFields);

                events.add(new Event(mAction.mGaAction, GTMUtils.map2Bundle(parentMap)));

                // Clearing starts the next chunk; the == check above depends on this reset after
                // every emitted event.
                promotionFields.clear();
            }
        }

        return new EventBatch(events.isEmpty() ? null : events);
    }

    public EcommPromoEventBuilder setCreativeScreenName(String creativeScreenName) {
        mCreativeScreenName = creativeScreenName;
        return this;
    }
}
