/*
 * Picks the label text, text colour and background drawables for a QR code badge from the VIP
 * membership level in the token package, and applies them to the label and its container. There
 * are four styles: three chosen by level name, ignoring case, and a default for any other value.
 * The label is hidden instead when no usable context is given.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

/**
 * Styles the QR code member level label and its container by the user's VIP membership level.
 */
public class QRCodeMemberLVHelper {

    public static void setBG(Context context, TextView qrCodeMemberLVTV, final RelativeLayout qrcodeContainer) {

        // Read before the context check. A null level matches none of the named branches, because
        // equalsIgnoreCase returns false for a null argument, so it gets the default style.
        String memberLV = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // Without resources nothing can be looked up, so only the label is hidden and the
        // container keeps whatever background it had.
        if (context == null || context.getResources() == null) {
            qrCodeMemberLVTV.setVisibility(View.GONE);
            return;
        }

        if ("diamondvip".equalsIgnoreCase(memberLV)) {
            qrCodeMemberLVTV.setText(context.getResources().getString(R.string.order_number_qr_code_member_type_diamond_vip));
            qrCodeMemberLVTV.setTextColor(context.getResources().getColor(R.color.tc_order_number_qr_code_member_type_diamond_vip_text));
            qrCodeMemberLVTV.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_diamond_vip_text));
            qrcodeContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_diamond_vip));
        } else if ("goldvip".equalsIgnoreCase(memberLV)) {
            qrCodeMemberLVTV.setText(context.getResources().getString(R.string.order_number_qr_code_member_type_gold_vip));
            qrCodeMemberLVTV.setTextColor(context.getResources().getColor(R.color.tc_order_number_qr_code_member_type_gold_vip_text));
            qrCodeMemberLVTV.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_gold_vip_text));
            qrcodeContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_gold_vip));
        } else if ("vip".equalsIgnoreCase(memberLV)) {
            qrCodeMemberLVTV.setText(context.getResources().getString(R.string.order_number_qr_code_member_type_vip));
            // Plain VIP uses the same text colour resource as the default style; only the two
            // higher levels have their own.
            qrCodeMemberLVTV.setTextColor(context.getResources().getColor(R.color.tc_order_number_qr_code_member_type_other_text));
            qrCodeMemberLVTV.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_vip_text));
            qrcodeContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_vip));
        } else {
            qrCodeMemberLVTV.setText(context.getResources().getString(R.string.order_number_qr_code_member_type_normal));
            qrCodeMemberLVTV.setTextColor(context.getResources().getColor(R.color.tc_order_number_qr_code_member_type_other_text));
            qrCodeMemberLVTV.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_normal_text));
            qrcodeContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_qr_code_normal));
        }

        // Set after every style branch, since setting a background drawable can replace the view's
        // padding: 10 dp left and right, 5 dp top and none at the bottom.
        qrCodeMemberLVTV.setPadding(ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(10), 0);
    }
}
