/*
 * Shows the result of a flash-sale add-to-cart. The static factory turns the server response into
 * a case code and a title and body pair, and stores them in the fragment arguments. onCreateView
 * reads those arguments back and sets the icon, text and one or two buttons for that case. Each
 * button dismisses the dialog and then passes a case code to the listener as the `which` argument.
 * The listener is a plain field, so a fragment recreated by the system has none until
 * setOnClickListener is called again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart.AddToCartWithVoucherResponseDto;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart.Data;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareDialogFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog showing the result of adding a flash sale item to the cart.
 */

public final class FlashSaleCartDialogFragment extends LifecycleAwareDialogFragment {

    private static final String KEY_INFO_LIST = "KEY_INFO_LIST";
    private static final String KEY_TYPE = "KEY_TYPE";

    /**
     * Case codes 1 to 4 are chosen by the factory; 5 and 6 are never stored and are only sent by
     * the shop-now buttons.
     */
    public static final int SUCCEED_OWN_QUOTA = 1;
    public static final int SUCCEED_OFF_QUOTA = 2;
    public static final int FAIL_SOLD_OUT = 3;
    public static final int FAIL_ERROR = 4;
    public static final int SUCCEED_OWN_QUOTA_GO_SHOP = 5;
    public static final int SUCCEED_OFF_QUOTA_GO_SHOP = 6;

    /**
     * SOURCE retention and no value list, so it only marks ints meant to hold one of these codes
     * and checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddCartCase {}

    private DialogInterface.OnClickListener mOnClickListener;

    /**
     * Example: status "success" with quotaRemain true and addedToCart false gives
     * SUCCEED_OFF_QUOTA. Any other status, or no quota left, gives FAIL_SOLD_OUT. A null response
     * or any missing status code, title or body leaves FAIL_ERROR with an empty info list.
     */
    public static FlashSaleCartDialogFragment createFlashSaleCartDialogFragment(AddToCartWithVoucherResponseDto responseDto) {
        @AddCartCase int type = FlashSaleCartDialogFragment.FAIL_ERROR;
        ArrayList<String> tempLis = new ArrayList<>();
        if (responseDto != null
                && responseDto.getStatus() != null
                && !TextUtils.isEmpty(responseDto.getStatus().getCode())
                && responseDto.getData() != null
                && !TextUtils.isEmpty(responseDto.getData().getTitle())
                && !TextUtils.isEmpty(responseDto.getData().getBody())) {

            // Exact, case-sensitive match; "SUCCESS" counts as failure.
            boolean succeed = TextUtils.equals(responseDto.getStatus().getCode(), "success");
            Data data = responseDto.getData();
            boolean hasQuota = data.isQuotaRemain();
            boolean ownQuota = data.isAddedToCart();

            // A failed status and a sold-out quota both lead to the sold-out case, whether or not
            // the item was added.
            if (succeed && hasQuota) {
                type = ownQuota ?
                        FlashSaleCartDialogFragment.SUCCEED_OWN_QUOTA :
                        FlashSaleCartDialogFragment.SUCCEED_OFF_QUOTA;
            } else {
                type = FlashSaleCartDialogFragment.FAIL_SOLD_OUT;
            }

            tempLis.add(data.getTitle());
            tempLis.add(data.getBody());
        }
        // The array holds either title and body, or nothing when the response failed the checks
        // above.
        String[] infoList = tempLis.toArray(new String[0]);
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putStringArray(KEY_INFO_LIST, infoList);
        FlashSaleCartDialogFragment fragment = new FlashSaleCartDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects arguments set by the factory; a missing type falls back to FAIL_ERROR.
        int type = getArguments().getInt(KEY_TYPE, FAIL_ERROR);
        String[] infoList = getArguments().getStringArray(KEY_INFO_LIST);

        View view = inflater.inflate(R.layout.dialog_flash_sale_add_to_cart, container, false);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.tvTitle);
        HKTVTextView textViewNote = (HKTVTextView) view.findViewById(R.id.tvNote);
        TextView textViewConfirmStroke = (TextView) view.findViewById(R.id.tvConfirmStroke);
        TextView textViewConfirm = (TextView) view.findViewById(R.id.tvConfirm);

        textViewConfirm.setVisibility(View.VISIBLE);

        // Texts are applied only for exactly two entries; otherwise the layout's own texts stay
        // until a case below replaces them.
        if (infoList != null && infoList.length == 2) {
            textViewTitle.setText(infoList[0]);
            textViewNote.setText(infoList[1]);
        }

        // Each case sets the icon, decides whether the outlined button is shown and wires the
        // buttons so they dismiss before calling back.
        switch (type) {
            case SUCCEED_OWN_QUOTA:
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageResource(R.drawable.ic_add_flash_sale_cart_succeed);
                textViewConfirmStroke.setVisibility(View.VISIBLE);
                // The outlined button reports the plain success code, while the filled button
                // below reports the matching GO_SHOP code.
                textViewConfirmStroke.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), SUCCEED_OWN_QUOTA);
                });
                textViewConfirm.setText(R.string.flash_sale_dialog_shop_now);
                textViewConfirm.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), SUCCEED_OWN_QUOTA_GO_SHOP);
                });
                break;
            // Same two buttons as the case above, but with no icon.
            case SUCCEED_OFF_QUOTA:
                imageViewIcon.setVisibility(View.GONE);
                textViewConfirmStroke.setVisibility(View.VISIBLE);
                textViewConfirmStroke.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), SUCCEED_OFF_QUOTA);
                });
                textViewConfirm.setText(R.string.flash_sale_dialog_shop_now);
                textViewConfirm.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), SUCCEED_OFF_QUOTA_GO_SHOP);
                });
                break;
            // A single confirm button; the outlined one is hidden.
            case FAIL_SOLD_OUT:
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageResource(R.drawable.ic_add_flash_sale_cart_sold_out);
                textViewConfirmStroke.setVisibility(View.GONE);
                textViewConfirm.setText(R.string.flash_sale_dialog_confirm);
                textViewConfirm.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), FAIL_SOLD_OUT);
                });
                break;
            // Also catches unknown codes, and always replaces the title and note with the fixed
            // error strings, whatever the arguments held.
            case FAIL_ERROR:
            default:
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageResource(R.drawable.ic_add_flash_sale_cart_fail);
                textViewTitle.setText(getString(R.string.flash_sale_add_cart_error_title));
                textViewNote.setText(getString(R.string.flash_sale_add_cart_error_note));
                textViewConfirmStroke.setVisibility(View.GONE);
                textViewConfirm.setText(R.string.flash_sale_dialog_confirm);
                textViewConfirm.setOnClickListener(listener -> {
                    dismiss();
                    if (mOnClickListener == null) return;
                    mOnClickListener.onClick(getDialog(), FAIL_ERROR);
                });
                break;
        }

        // Only outside taps are blocked here; cancelling itself is left enabled.
        getDialog().setCanceledOnTouchOutside(false);
        if (getDialog().getWindow() != null) {
            // A transparent window background lets only the inflated layout's own background show.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        return view;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }

}
