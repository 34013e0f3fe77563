/*
 * Header row that inflates its layout and shows a date string from the caller in one text view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class OrderListTodayDeliveredHeaderView extends FrameLayout {

    private TextView mDateTextView;

    public OrderListTodayDeliveredHeaderView(Context context) {
        super(context);
        init();
    }

    public OrderListTodayDeliveredHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListTodayDeliveredHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The text view is looked up after inflation, and setDateText needs it to be present.
        inflate(getContext(), R.layout.view_order_list_today_delivered_header, this);

        mDateTextView = findViewById(R.id.tvDate);

    }

    /**
     * Shows the text exactly as given; no date formatting is done here.
     */
    public void setDateText(String text) {
        mDateTextView.setText(text);
    }

}
