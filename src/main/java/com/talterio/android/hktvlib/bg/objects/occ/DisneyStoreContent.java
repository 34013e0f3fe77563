/*
 * Extends NameImageComponent with a title and a list of promotion slots. Each slot is a
 * FashionPromotionSlot with an added headline, and the slot list starts null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.List;

public class DisneyStoreContent extends NameImageComponent {
    public String title;
    public List<DisneyPromotionSlot> promotionSlots;


    public static class DisneyPromotionSlot extends FashionPromotionSlot {
        public String headline;
    }
}
