/*
 * Store content that adds a title and promotion slots to the inherited name and image; each slot
 * is a fashion promotion slot with a headline.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.List;

@SuppressWarnings("serial")
public class StoreContent extends NameImageComponent {
    public List<PromotionSlot> promotionSlots;
    public String title;

    public static class PromotionSlot extends FashionPromotionSlot{

        public String headline;
    }
}
