/*
 * Inflates the add-on order layout into a horizontal, vertically centred row. It keeps references
 * to the image, label, price and countdown views so the caller can refresh each one on its own as
 * the offer or the timer changes. Taps on the close icon and on the order-now text go to one
 * AddOnOrderPopupListener, and are ignored while none is set.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.Locale;

/**
 * The menu bar's add-on order offer: the product's image, the offer text and price, the time left to add to
 * the order, an order-now button and a close button.
 */
public class AddOnOrderPopupView extends LinearLayout {

    public interface AddOnOrderPopupListener {
        void onCloseButtonClick();

        void onOrderNowButtonClick();
    }

    private SimpleDraweeView mSkuIv;
    private TextView mLabelTv;
    private TextView mPriceTv;
    private TextView mCountDownTv;
    private AddOnOrderPopupListener mListener;

    public AddOnOrderPopupView(Context context) {
        this(context, null);
    }

    public AddOnOrderPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_add_on_order_popup, this, true);
        mSkuIv = findViewById(R.id.ivAddOnOrderSku);
        mLabelTv = findViewById(R.id.tvAddOnOrderLabel);
        mPriceTv = findViewById(R.id.tvAddOnOrderPrice);
        mCountDownTv = findViewById(R.id.tvAddOnOrderCountDown);
        findViewById(R.id.ivAddOnOrderClose).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseButtonClick();
            }
        });
        findViewById(R.id.tvAddOnOrderNow).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOrderNowButtonClick();
            }
        });
    }

    public void setAddOnOrderPopupListener(AddOnOrderPopupListener listener) {
        mListener = listener;
    }

    /**
     * The URL is passed through OCCUtils.getImageLink before HKTVImageUtils loads it into the
     * image view.
     */
    public void updateSkuImage(String imageUrl) {
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), mSkuIv);
    }

    /**
     * The text is always set, but a null or empty price hides the view instead of leaving an empty
     * gap.
     */
    public void updateSkuPriceText(String price) {
        mPriceTv.setText(price);
        mPriceTv.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
    }

    public void updateAddOnOrderLabel(String label) {
        mLabelTv.setText(label);
    }

    /** The seconds left to add to the order, as h:mm:ss; hidden when none are left. */
    public void updateCountDownArea(Long secondsLeft) {
        // Null, zero or negative values hide the countdown and leave its old text in place.
        if (secondsLeft == null || secondsLeft <= 0) {
            mCountDownTv.setVisibility(GONE);
            return;
        }
        long seconds = secondsLeft;
        // Hours are not wrapped at 24. For example, 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and
        // 3725 % 60 = 5, so "1:02:05"; 90000 gives "25:00:00". Locale.ROOT keeps ASCII digits
        // whatever the device locale is.
        mCountDownTv.setText(String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        mCountDownTv.setVisibility(VISIBLE);
    }
}
