/*
 * Declares the callbacks through which code asks a receiver to send analytics hits. There is one
 * for a general event, one for a product e-commerce event and one for a promotion event. The
 * promotion callback also has an overload that carries an event type, the affected items and
 * whether promo codes were entered.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;

import java.util.List;

/**
 * Interface for Ga Ping request listener
 */
public interface RequestGaPingListener {
    void onRequestGaPing(GAEventBuilder builder);

    void onRequestEcommProductPing(EcommProductEventBuilder builder);

    void onRequestEcommPromoPing(EcommPromoEventBuilder builder);

    void onRequestEcommPromoPing(EcommPromoEventBuilder builder,String eventType, List<ItemsItem> itemsItemList, boolean isPromoCodesInput);
}
