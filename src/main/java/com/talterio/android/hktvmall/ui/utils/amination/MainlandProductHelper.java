package com.talterio.android.hktvmall.ui.utils.amination;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The mainland product's marks on the landings' product cells: the card background, the free shipping tag
 * before the name, the same-price tag in place of the VIP tag, and the rotating store / shipping-day label.
 * The rules follow the product list cell (ProductListItemView) and the search result cell.
 */
public class MainlandProductHelper {

    private static final String STANDARD_DELIVERY = "hktv-standard-delivery";
    /**
     * Opaque ARGB, with full alpha in the top byte.
     */
    private static final int FREE_SHIP_TAG_COLOR = 0xFFFF2300;

    private MainlandProductHelper() {
    }

    /** A product delivered under the mainland label, or sold at the mainland price. */
    public static boolean isMainlandProduct(OCCProduct product) {
        if (product == null) {
            return false;
        }
        return isMainlandLabel(product) || product.getIsMainlandSamePrice();
    }

    private static boolean isMainlandLabel(OCCProduct product) {
        // An empty MAINLAND_LABEL_CODE in the config means no product counts as mainland-labelled.
        // Case is ignored.
        return !StringUtils.isNullOrEmpty(HKTVmallHostConfig.MAINLAND_LABEL_CODE)
                && product.getDeliveryLabelCode() != null
                && product.getDeliveryLabelCode().equalsIgnoreCase(HKTVmallHostConfig.MAINLAND_LABEL_CODE);
    }

    /** Gives a mainland same-price product's cell the mainland background; returns whether it did. */
    public static boolean addMainlandGradientBackground(Context context, OCCProduct product, View background) {
        // context is not read. With the mainland theme switched off in the config, no cell gets
        // the background.
        if (background == null || product == null || !product.getIsMainlandSamePrice()
                || !HKTVmallHostConfig.ENABLE_MAINLAND_THEME) {
            return false;
        }
        background.setBackgroundResource(R.drawable.bg_mainland_product_gradient);
        return true;
    }

    /**
     * Writes the name with a free shipping tag in front for a mainland same-price product on standard delivery
     * when the user's pickup threshold is at most 1; returns whether it did (else the name is left to the caller).
     */
    public static boolean addFreeShippingTag(Context context, OCCProduct product, String name, TextView nameView) {
        if (context == null || product == null || nameView == null || !product.getIsMainlandSamePrice()) {
            return false;
        }
        // The delivery mode must equal STANDARD_DELIVERY, ignoring case. A null mode gives no tag.
        if (product.getDeliveryModeCode() == null || !product.getDeliveryModeCode().equalsIgnoreCase(STANDARD_DELIVERY)) {
            return false;
        }
        TokenUtils tokenUtils = TokenUtils.getInstance();
        // A missing token package or threshold gives null, so logged-out users never see the tag.
        BigDecimal threshold = tokenUtils == null || tokenUtils.getOCCTokenPackage() == null
                ? null : tokenUtils.getOCCTokenPackage().getPickupThreshold();
        // compareTo ignores scale: 0, 1 and 1.00 qualify, 1.5 does not.
        if (threshold == null || threshold.compareTo(BigDecimal.ONE) > 0) {
            return false;
        }
        // The spaces pad the text inside the coloured background.
        String tag = " " + context.getString(R.string.search_result_tag_free_ship) + " ";
        SpannableStringBuilder text = new SpannableStringBuilder(tag);
        // Exclusive ends keep the colours from spreading onto the name appended after the tag.
        text.setSpan(new BackgroundColorSpan(FREE_SHIP_TAG_COLOR), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ").append(StringUtils.getValue(name));
        nameView.setText(text);
        return true;
    }

    /**
     * Shows the mainland same-price label in the VIP price tag of a mainland same-price product; returns
     * whether it did. Otherwise the tag keeps what the price display set, or is hidden when hideOtherwise.
     */
    public static boolean addMainlandSamePriceTag(Context context, OCCProduct product, TextView priceTag, boolean hideOtherwise) {
        if (priceTag == null) {
            return false;
        }
        if (product == null || !product.getIsMainlandSamePrice()
                || StringUtils.isNullOrEmpty(OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT)) {
            if (hideOtherwise) {
                priceTag.setVisibility(View.GONE);
            }
            return false;
        }
        priceTag.setText(OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT);
        priceTag.setBackgroundResource(R.drawable.bg_mainland_badge);
        priceTag.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Fills the store label: the store name, led by the warehouse's state and city for a mainland product,
     * then for a mainland-label product the days until its earliest shipping, rotating every 2 seconds.
     */
    public static void addStoreNameAnimatedText(Activity activity, AnimatedHintEditText storeView, OCCProduct product, String tag) {
        if (activity == null || storeView == null || product == null) {
            return;
        }
        ArrayList<String> hintList = new ArrayList<>();
        String storeInfo = product.getStoreName();
        if (isMainlandProduct(product) && !StringUtils.isNullOrEmpty(product.getWarehouseState())
                && !StringUtils.isNullOrEmpty(product.getWarehouseCity())) {
            // State "S", city "C", deliver text "D" and store "N" give "S CD N", with no space
            // between city and deliver text.
            storeInfo = String.format("%s %s%s %s", product.getWarehouseState(), product.getWarehouseCity(),
                    activity.getString(R.string.product_brief_deliver_simplified_chinese), product.getStoreName());
        }
        // The store hint is always first, even when the store name is missing.
        hintList.add(StringUtils.getValue(storeInfo));

        if (isMainlandLabel(product)) {
            DeliveryLabel label = DeliveryLabelHelper.deliveryLabelFlowLogic(product.getDeliveryLabelScheduleCode(), product.getDeliveryLabelCode());
            long now = ServerTimeUtils.getCurrentTimestamp();
            // Only a delivery time still in the future adds a day hint. Otherwise the store hint
            // stands alone.
            if (label != null && label.getEarliestDeliveryTimestamp() > now) {
                // Whole days left, rounded up: 30 hours gives 2, 5 minutes gives 1.
                int days = (int) ((label.getEarliestDeliveryTimestamp() - now) / 1000 / 60 / 60 / 24) + 1;
                // In Traditional Chinese a same-price product uses the ZhCN string; everything
                // else uses the default one.
                if (LanguageCodeUtils.isTraditionalChinese() && product.getIsMainlandSamePrice()) {
                    hintList.add(activity.getString(R.string.search_result_mainland_earliest_shipping_day_ZhCN, days));
                } else {
                    hintList.add(activity.getString(R.string.search_result_mainland_earliest_shipping_day, days));
                }
            }
        }
        LogUtils.d(tag, "store label hints: " + hintList);
        storeView.setHintList(hintList);
        // Milliseconds between hints.
        storeView.setHintInterval(2000);
    }
}
