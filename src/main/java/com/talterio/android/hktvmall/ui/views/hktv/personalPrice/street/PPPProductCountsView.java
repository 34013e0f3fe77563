/*
 * Shows a one-line header holding a product count. updateView is the only public entry point, and
 * it delegates to updateHeader, which formats the count into a string resource.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class PPPProductCountsView extends LinearLayout {
    private TextView tvCount;
    public PPPProductCountsView(Context context) {
        super(context);
        init(context);
    }

    public PPPProductCountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPPProductCountsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PPPProductCountsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ppp_products_count, this, true);
        tvCount = findViewById(R.id.tvCount);
    }

    private void updateHeader(int count) {
        if (tvCount != null) {
            // The count is passed as a String, so the resource's placeholder must take a string
            // argument. The view is made visible only when tvCount was found.
            tvCount.setText(String.format(getResources().getString(R.string.ppp_street_unlimited_recycler_header), String.valueOf(count)));
            setVisibility(View.VISIBLE);
        }
    }

    public void updateView(int count) {
        updateHeader(count);
    }
}
