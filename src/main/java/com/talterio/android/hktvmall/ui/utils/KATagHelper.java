/*
 * Builds KA price tags as views. generateKATagsLayout clears a layout and adds one rounded label
 * per KA price, wrapping the last one with an info icon in a horizontal LinearLayout.
 * generateKATagForProductBrief instead styles an existing PriceTextView as a single tag. A tag is
 * produced only when the price has both a short name and a formatted value, and its text is the
 * short name, a space, then the formatted value. Colour codes go through
 * ColorUtils.formatColorCode with Color.WHITE as the default.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.kaprice.RoundedLabelTextView;

import java.util.List;

public class KATagHelper {

    /**
     * Returns null when the price, its short name or its formatted value is missing; otherwise
     * returns a RoundedLabelTextView whose background is set only when a colour code exists.
     */
    private static View generateKATag(Context context, KAPrice kaPrice) {
        View view;
        if (kaPrice == null || StringUtils.isNullOrEmpty(kaPrice.getShortName())) {
            return null;
        }

        // do not show tag if formatted value of KA price is empty
        if (StringUtils.isNullOrEmpty(kaPrice.getFormattedValue())) {
            return null;
        }

        RoundedLabelTextView roundedLabelTextView = new RoundedLabelTextView(context);
        roundedLabelTextView.setText(String.format("%s %s", kaPrice.getShortName(), kaPrice.getFormattedValue()));
        roundedLabelTextView.setLabelTextColor(ColorUtils.formatColorCode(kaPrice.getFontColorCode(), Color.WHITE));
        if (!StringUtils.isNullOrEmpty(kaPrice.getColorCode())) {
            roundedLabelTextView.setLabelBackgroundColor(kaPrice.getColorCode());
        }
        view = roundedLabelTextView;
        return view;
    }

    /**
     * generate KA Tag on product brief
     * */
    public static void generateKATagForProductBrief(PriceTextView priceTextView, KAPrice kaPrice) {
        // Styles the given view in place rather than creating one; on any early return the view's
        // text and visibility are left unchanged.
        if (priceTextView == null || priceTextView.getContext() == null || kaPrice == null) {
            return;
        }

        if (StringUtils.isNullOrEmpty(kaPrice.getShortName())) {
            return;
        }

        // do not show tag if formatted value of KA price is empty
        if (StringUtils.isNullOrEmpty(kaPrice.getFormattedValue())) {
            return;
        }

        priceTextView.setText(String.format("%s %s", kaPrice.getShortName(), kaPrice.getFormattedValue()));
        priceTextView.setTextColor(ColorUtils.formatColorCode(kaPrice.getFontColorCode(), Color.WHITE));

        // The background is a 4dp rounded rectangle. Unlike the label tag, a missing colour code
        // here still sets a background, passing Color.WHITE as the default.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ScreenUtils.dpToPx(4));
        gd.setColor(ColorUtils.formatColorCode(kaPrice.getColorCode(), Color.WHITE));
        priceTextView.setBackground(gd);

        priceTextView.setPadding(
                ScreenUtils.dpToPx(6),
                ScreenUtils.dpToPx(1),
                ScreenUtils.dpToPx(6),
                ScreenUtils.dpToPx(1)
        );

        // Visibility is forced on, so a view hidden earlier shows again once it holds a tag.
        priceTextView.setVisibility(View.VISIBLE);
    }

    /**
     * generate KA Tags into the given layout, the last one with an info icon
     * */
    public static void generateKATagsLayout(ViewGroup layout, List<KAPrice> kaPriceList) {
        if (layout == null || kaPriceList == null || layout.getContext() == null || kaPriceList.isEmpty()) {
            return;
        }

        // Clearing first lets the same layout be refilled without duplicating tags.
        layout.removeAllViews();

        Context context = layout.getContext();
        if(context == null){
            return;
        }

        int maxSizeIndex = kaPriceList.size() - 1;
        for (int i = 0; i < kaPriceList.size(); i++) {
            KAPrice kaPrice = kaPriceList.get(i);
            // The last entry, including a sole one, gets the icon wrapper with no margins; earlier
            // entries get plain tags with a 6dp right margin. For three prices, indices 0 and 1
            // are plain tags and index 2 is a tag plus the icon. A null or unlabelled earlier
            // entry adds nothing.
            if (kaPriceList.size() == 1 || i == maxSizeIndex) {
                View lastKaTag = generateLastKaTag(context, kaPrice);
                if (lastKaTag != null) {
                    layout.addView(lastKaTag, getLastKaTagLp());
                }
            } else {
                View kaTag = generateKATag(context, kaPrice);
                if (kaTag != null) {
                    layout.addView(kaTag, getKaTagLp());
                }
            }
        }
    }

    /**
     * Returns null only for a null price, so if the tag itself cannot be built the row still holds
     * just the info icon.
     */
    private static View generateLastKaTag(Context context, KAPrice kaPrice) {
        if (kaPrice == null) {
            return null;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        View kaTag = generateKATag(context, kaPrice);
        if (kaTag != null) {
            linearLayout.addView(kaTag, getKaTagLp());
        }

        AppCompatImageView hintIcon = new AppCompatImageView(context);
        hintIcon.setAdjustViewBounds(true);
        hintIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hintIcon.setImageResource(R.drawable.ic_info_grey);
        hintIcon.setLayoutParams(new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT)
        );

        linearLayout.addView(hintIcon);
        return linearLayout;
    }

    /**
     * No left margin, 2dp above and below, and 6dp to the right, which spaces consecutive tags
     * apart.
     */
    private static FlexboxLayout.LayoutParams getKaTagLp() {
        int hMargin = ScreenUtils.dpToPx(6);
        int vMargin = ScreenUtils.dpToPx(2);

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );

        lp.setMargins(0, vMargin, hMargin, vMargin);
        // align self: center
        lp.setAlignSelf(2);
        return lp;
    }

    private static FlexboxLayout.LayoutParams getLastKaTagLp() {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        // align self: center
        lp.setAlignSelf(2);
        return lp;
    }
}
