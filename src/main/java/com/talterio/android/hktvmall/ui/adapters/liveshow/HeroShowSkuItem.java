/*
 * Wraps one product, which may be null, together with a placeholder flag. The adapter uses the
 * flag to choose the view type and to match rows while diffing.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;

public class HeroShowSkuItem {
    private final HeroShowEpgDto.ProductInformation sku;
    private final boolean isPlaceholder;

    public HeroShowSkuItem(HeroShowEpgDto.ProductInformation sku, boolean isPlaceholder) {
        this.sku = sku;
        this.isPlaceholder = isPlaceholder;
    }

    public HeroShowEpgDto.ProductInformation getSkuItem() {
        return sku;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }
}
