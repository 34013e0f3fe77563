/*
 * Shows one courier tracking entry and passes taps on it to a listener. setBatchEntry writes the
 * tracking number, or the click-through URL when there is no number, into the single text view. It
 * also installs a click handler that gives the whole details object to the listener. The listener
 * is read at click time, so setListener can be called before or after setBatchEntry.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class OrderDetailsCourierTrackingView extends ConstraintLayout {

    private TextView mTrackingNo;

    private OrderDetailsCourierTrackingListener mListener;

    public OrderDetailsCourierTrackingView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsCourierTrackingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsCourierTrackingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OrderDetailsCourierTrackingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_order_detail_courier_tracking, this);
        mTrackingNo = findViewById(R.id.tvTrackingNo);
    }

    /**
     * courierTrackingDetails is read at once, so it must not be null. When both the number and the
     * link are empty, the text is left as it was.
     */
    public void setBatchEntry(CourierTrackingDetails courierTrackingDetails) {
        final String trackingNo = courierTrackingDetails.getNumber();
        final String trackingLink = courierTrackingDetails.getClickThroughUrl();
        if (!StringUtils.isNullOrEmpty(trackingNo)) {
            mTrackingNo.setText(trackingNo);
        } else if (!StringUtils.isNullOrEmpty(trackingLink)) {
            mTrackingNo.setText(trackingLink);
        }

        // Each call replaces the click handler, which keeps this call's details object.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards for event detector
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // With no listener set, a tap does nothing.
                if(mListener != null) {
                    mListener.onTrackingNoClick(courierTrackingDetails);
                }
            }
        });
    }

    public void setListener(OrderDetailsCourierTrackingListener listener) {
        mListener = listener;
    }

    public interface OrderDetailsCourierTrackingListener {

        void onTrackingNoClick(CourierTrackingDetails courierTrackingDetails);
    }
}
