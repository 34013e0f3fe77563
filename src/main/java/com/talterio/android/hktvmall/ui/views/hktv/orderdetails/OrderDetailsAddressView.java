/*
 * Renders the delivery address section of an order details screen from one OrderWithBatches. init
 * inflates the layout once and caches its child views, and updateViews then fills them from the
 * order. It sets the address type icon and label, with a Macau suffix when deliverableRegion is
 * "MO", and the address or a no-delivery message. It also sets the shop remark line, tinted by a
 * colour the address type picks, the main and spare recipient lines, and the delivery remark with
 * its extra option rows. Extra option rows are built at runtime and tracked in mExtraOptionViews,
 * so repeated updateViews calls on the same view replace them rather than pile them up.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAddressView extends ConstraintLayout {

    private ImageView mAddressTypeIconImageView;
    private TextView mAddressTypeTextView, mHeaderOrderDeliveryText, mHeaderOrderDeliveryShopOpenHour, mRecipientTextView, mSecondaryRecipientTextView;

    // delivery remark
    private TextView mRemarkTitle, mRemarkOption;
    private LinearLayout mRemarkContentLayout;
    /**
     * Rows that updateViews adds to mRemarkContentLayout, kept so the next call can remove exactly
     * these while the rows from the layout file, such as mRemarkOption, stay in place.
     */
    private final List<TextView> mExtraOptionViews = new ArrayList<>();

    /**
     * Order from the most recent updateViews call; when that call passed null, the views keep
     * whatever they showed before.
     */
    private OrderWithBatches mOrder;

    public OrderDetailsAddressView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsAddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Prefixes the option with a space, a middle dot and a space, and makes characters 0 and 1
     * (the leading space and the dot) bold. For example, "Leave at door" becomes " · Leave at
     * door" with " ·" in bold.
     */
    private SpannableStringBuilder getExtraOptionsText(String text){
        SpannableStringBuilder builder = new SpannableStringBuilder(" \u00b7 ");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }

    /**
     * Joins the trimmed name and phone, adding ", " only when the name part is non-empty. " Chan "
     * and "9123 4567" give "Chan, 9123 4567"; a null name gives "9123 4567"; both null or empty
     * give "".
     */
    private String getRecipientContentText(String recipientNameText, String recipientPhoneText){
        String result = "";
        if(!StringUtils.isNullOrEmpty(recipientNameText))
            result += recipientNameText.trim();

        if(!StringUtils.isNullOrEmpty(recipientPhoneText)){
            if(!StringUtils.isNullOrEmpty(result))
                result += ", ";
            result += recipientPhoneText.trim();
        }

        return result;
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById lookups below need; this must run before updateViews touches any cached
        // view.
        inflate(getContext(), R.layout.view_order_details_address, this);
        mAddressTypeIconImageView = findViewById(R.id.ivAddressTypeIcon);
        mAddressTypeTextView = findViewById(R.id.tvAddressType);

        mHeaderOrderDeliveryText = findViewById(R.id.tvDelivery);
        mHeaderOrderDeliveryShopOpenHour = findViewById(R.id.tvDeliveryShopOpenHour);
        mRecipientTextView = findViewById(R.id.tvRecipient);
        mSecondaryRecipientTextView = findViewById(R.id.tvSecondaryRecipient);
        mRemarkTitle = findViewById(R.id.tvDeliveryRemarkTitle);
        mRemarkContentLayout = findViewById(R.id.llDeliveryRemarkContent);
        mRemarkOption = findViewById(R.id.tvDeliveryOption);
    }

    public void updateViews(OrderWithBatches order) {
        mOrder = order;
        // A null order returns before any view is touched.
        if (mOrder == null)
            return;

        // Text colour for the shop remark line: dark text by default, replaced only by the store
        // and locker cases below.
        int shopRemarkColorRes = R.color.app_dark_text;
        if(mOrder.addressType == null) {
            mAddressTypeIconImageView.setVisibility(GONE);
            mAddressTypeTextView.setVisibility(GONE);
        }else{
            // Made visible again because an earlier call may have hidden them.
            mAddressTypeIconImageView.setVisibility(VISIBLE);
            mAddressTypeTextView.setVisibility(VISIBLE);
            switch (mOrder.addressType) {
                case HOME_ADDRESS: {
                    mAddressTypeIconImageView.setImageResource(R.drawable.ic_order_details_address_building);
                    mAddressTypeTextView.setText(R.string.order_details_address_type_building);
                    break;
                }
                case O2O_SHOP_ADDRESS: {
                    mAddressTypeIconImageView.setImageResource(R.drawable.ic_order_details_address_store);
                    mAddressTypeTextView.setText(R.string.order_details_address_type_store);
                    shopRemarkColorRes = R.color.order_details_address_store;
                    break;
                }
                case ELOCKER_ADDRESS: {
                    mAddressTypeIconImageView.setImageResource(R.drawable.ic_order_details_address_locker);
                    mAddressTypeTextView.setText(R.string.order_details_address_type_locker);
                    shopRemarkColorRes = R.color.order_details_blue;
                    break;
                }
                case CONSOLIDATOR_ADDRESS:{
                    mAddressTypeIconImageView.setImageResource(R.drawable.ic_order_details_address_consolidator);

                    // For consolidator addresses the label comes from
                    // addressDeliverableRegionLabel. When that is missing, the label becomes
                    // INVISIBLE rather than GONE, so it still takes up its space.
                    if(mOrder.addressDeliverableRegionLabel != null && !mOrder.addressDeliverableRegionLabel.isEmpty())
                        mAddressTypeTextView.setText(mOrder.addressDeliverableRegionLabel);
                    else
                        mAddressTypeTextView.setVisibility(INVISIBLE);

                    break;
                }
                // Any other address type hides both views, the same as a null type.
                default: {
                    mAddressTypeIconImageView.setVisibility(GONE);
                    mAddressTypeTextView.setVisibility(GONE);
                }
            }

            // Matched case-insensitively, so "mo" also counts. The suffix is added to the label's
            // current text, so a label L becomes "L (m)", where m is the order_details_macau
            // string.
            if (mOrder.deliverableRegion != null && mOrder.deliverableRegion.equalsIgnoreCase("MO")) {
                String deliveryRegionMacau = " (" + getResources().getString(R.string.order_details_macau) + ")";
                String addressType = mAddressTypeTextView.getText().toString();
                addressType += deliveryRegionMacau;
                mAddressTypeTextView.setText(addressType);
            }
        }

        if (!StringUtils.isNullOrEmpty(mOrder.addressAddress)) {
            // The address is parsed as HTML, so any markup in it shows as styled text rather than
            // raw tags.
            mHeaderOrderDeliveryText.setText(Html.fromHtml(mOrder.addressAddress));
        } else {
            mHeaderOrderDeliveryText.setText(R.string.order_details_address_no_delivery_message);
        }

        // Shop remarks are shown only when present, in the colour chosen by the address type
        // switch above.
        if(!StringUtils.isNullOrEmpty(mOrder.shopRemarks)){
            mHeaderOrderDeliveryShopOpenHour.setText(Html.fromHtml(mOrder.shopRemarks));
            mHeaderOrderDeliveryShopOpenHour.setTextColor(getResources().getColor(shopRemarkColorRes));
            mHeaderOrderDeliveryShopOpenHour.setVisibility(VISIBLE);
        }else {
            mHeaderOrderDeliveryShopOpenHour.setVisibility(GONE);
        }

        String recipientContentText = getRecipientContentText(mOrder.addressName, mOrder.addressPhone);
        // The recipient row shows when the name, the phone or both are non-empty.
        if (getContext() != null && !StringUtils.isNullOrEmpty(recipientContentText)) {
            mRecipientTextView.setVisibility(View.VISIBLE);
            mRecipientTextView.setText(recipientContentText);
        } else {
            mRecipientTextView.setVisibility(View.GONE);
        }

        // The spare contact line is hidden when there is no delivery remark, no spare contact, or
        // both of its fields are empty. Otherwise the joined text is put into the
        // order_details_address_secondary_recipient format string.
        if(mOrder.getOrderDeliveryRemark() != null && mOrder.getOrderDeliveryRemark().getSpareContact() != null){
            String secondaryRecipientContentText = getRecipientContentText(mOrder.getOrderDeliveryRemark().getSpareContact().getName(), mOrder.getOrderDeliveryRemark().getSpareContact().getPhoneNo());
            if(!StringUtils.isNullOrEmpty(secondaryRecipientContentText)) {
                secondaryRecipientContentText = String.format(getContext().getString(R.string.order_details_address_secondary_recipient), secondaryRecipientContentText);
                mSecondaryRecipientTextView.setVisibility(VISIBLE);
                mSecondaryRecipientTextView.setText(secondaryRecipientContentText);
            }else
                mSecondaryRecipientTextView.setVisibility(GONE);
        }else
            mSecondaryRecipientTextView.setVisibility(GONE);

        // Rows from the previous call are removed first and the list is cleared, so the list and
        // the layout stay in step.
        for (TextView oldExtraOptionView : mExtraOptionViews)
            mRemarkContentLayout.removeView(oldExtraOptionView);
        mExtraOptionViews.clear();

        // The whole remark block depends on a non-empty delivery option; extra options are shown
        // only inside it.
        if(mOrder.getOrderDeliveryRemark() != null && !StringUtils.isNullOrEmpty(mOrder.getOrderDeliveryRemark().getDeliveryOption())){
            mRemarkTitle.setVisibility(View.VISIBLE);
            mRemarkContentLayout.setVisibility(View.VISIBLE);
            mRemarkOption.setText(mOrder.getOrderDeliveryRemark().getDeliveryOption());

            List<String> extraOptions = mOrder.getOrderDeliveryRemark().getExtraOptions();
            if(extraOptions != null && !extraOptions.isEmpty()){
                // One LayoutParams instance is shared by every new row, and its 4dp top margin
                // spaces the rows apart.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ScreenUtils.dpToPx(4);
                // Rows from an earlier call were removed above, so each call shows only this
                // order's option rows. Null and empty options are skipped.
                for(String option : extraOptions){
                    if(!StringUtils.isNullOrEmpty(option)){
                        TextView extraOptionTextView = new TextView(getContext());
                        extraOptionTextView.setText(getExtraOptionsText(option));
                        extraOptionTextView.setLayoutParams(layoutParams);
                        mRemarkContentLayout.addView(extraOptionTextView);
                        mExtraOptionViews.add(extraOptionTextView);
                    }
                }
            }
        }else{
            // No rows need removing here, because any earlier extra rows were already taken out
            // above.
            mRemarkTitle.setVisibility(View.GONE);
            mRemarkContentLayout.setVisibility(View.GONE);
        }
    }

}
