/*
 * Chooses an overlay drawable for a product image: the mainland same-price overlay is checked
 * first, then the green lab deadline mask, and null means no overlay. Callers can skip either
 * check by listing its type in the ignore list.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType;
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OverlayImageHelper {
    public static final int $stable = 0;
    public static final OverlayImageHelper INSTANCE = new OverlayImageHelper();

    private OverlayImageHelper() {
    }

    /**
     * Shortcut that assumes no waterfall tag, the square mainland overlay and nothing ignored.
     */
    public final Integer getImageOverlayRes(OCCProduct product) {
        if (product == null) {
            return null;
        }
        return INSTANCE.getImageOverlayRes(product, false, false, CollectionsKt.emptyList());
    }

    public final Integer getImageOverlayRes(OCCProduct product, boolean hasWaterfallTag, boolean isRectangle, List<? extends HKTVImageView.OverlayType> ignoreOverlayTags) {
        Integer num;
        if (product == null) {
            return null;
        }
        List ignoreTags = CollectionsKt.emptyList();
        // A null ignore list is treated as an empty one.
        List it = ignoreOverlayTags != null ? CollectionsKt.toList(ignoreOverlayTags) : null;
        if (it == null) {
            it = ignoreTags;
        }
        // Mainland wins when both themes apply, unless MAINLAND is ignored; within it, the
        // waterfall flag takes precedence over isRectangle.
        if (!it.contains(HKTVImageView.OverlayType.MAINLAND) && product.getIsMainlandSamePrice() && HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
            if (hasWaterfallTag) {
                num = Integer.valueOf(R.drawable.bg_mainland_waterfall_sku_overlay);
            } else {
                num = isRectangle ? Integer.valueOf(R.drawable.bg_mainland_sku_rectangle_overlay) : Integer.valueOf(R.drawable.bg_mainland_sku_overlay);
            }
            return num;
        }
        if (!it.contains(HKTVImageView.OverlayType.GREENLAB) && GreenLabHelper.INSTANCE.isGreenLabTheme(product)) {
            // The mask depends on the current server time, so the same product can give different
            // drawables over time, or null when no deadline matches.
            DeadLineType whichDeadline = GreenLabHelper.whichDeadlineBelong(product, ServerTimeUtils.getCurrentTimestamp());
            num = whichDeadline != null ? whichDeadline.getMaskImageRes() : null;
            return num;
        }
        return null;
    }
}
