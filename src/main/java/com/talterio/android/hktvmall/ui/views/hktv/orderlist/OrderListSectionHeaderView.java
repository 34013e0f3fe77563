/*
 * Section header that shows an icon and a colored title from its own layout. The caller sets all
 * three through updateViews after construction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class OrderListSectionHeaderView extends FrameLayout {

    private ImageView mIconImageView;
    private TextView mTitleTextView;

    public OrderListSectionHeaderView(Context context) {
        super(context);
        init();
    }

    public OrderListSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListSectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout is attached to this frame, so the findViewById calls below search inside it.
        inflate(getContext(), R.layout.view_order_list_section_header, this);

        mIconImageView = findViewById(R.id.ivIcon);
        mTitleTextView = findViewById(R.id.tvTitle);

    }

    /**
     * iconRes and titleStringRes are resource ids. color goes straight to setTextColor, so it must
     * be a resolved color value, not a color resource id.
     */
    public void updateViews(int iconRes, int titleStringRes, int color) {
        mIconImageView.setImageResource(iconRes);
        mTitleTextView.setText(titleStringRes);
        mTitleTextView.setTextColor(color);
    }

}
