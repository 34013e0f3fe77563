/*
 * One row of a list of orders delivered today, with an order number, a check-now button and a
 * divider that can be hidden, all taken from its inflated layout. The caller sets the number, the
 * button's click handler and the divider's visibility through the setters. The view keeps no order
 * state of its own, so the click handler must carry whatever it needs.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class OrderListTodayDeliveredItemView extends FrameLayout {

    private View mDividerView;
    private TextView mOrderNumberTextView;
    private Button mCheckNowButton;

    public OrderListTodayDeliveredItemView(Context context) {
        super(context);
        init();
    }

    public OrderListTodayDeliveredItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListTodayDeliveredItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_order_list_today_delivered_item, this);

        mDividerView = findViewById(R.id.vDivider);
        mOrderNumberTextView = findViewById(R.id.tvOrderNumber);
        mCheckNowButton = findViewById(R.id.btnCheckNow);

    }

    /**
     * The handler is attached to the button only, not the whole row, and replaces any handler set
     * before.
     */
    public void setOnCheckNowClickListener(View.OnClickListener onClickListener) {
        mCheckNowButton.setOnClickListener(onClickListener);
    }

    public void setOrderNumber(String orderNumber) {
        mOrderNumberTextView.setText(orderNumber);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    public void setShowDivider(boolean show) {
        mDividerView.setVisibility(show ? VISIBLE : GONE);
    }

}
