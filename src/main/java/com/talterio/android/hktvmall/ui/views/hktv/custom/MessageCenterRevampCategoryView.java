/*
 * Displays one message-center category tab: a text label with an optional splitter line. The label
 * colour can switch between a server-supplied colour and a default resource colour. setupView
 * parses the colour and fills the label, after which setSelectedColor and resetTextColor toggle
 * between the parsed and default colours.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class MessageCenterRevampCategoryView extends RelativeLayout {
    @BindView(R.id.vNavigationSplitter)
    View vSplitter;

    @BindView(R.id.tvNavigationText)
    TextView tvDisplayText;

    @BindColor(R.color.message_center_revamp_tab_default_color)
    int tabDefaultColor;

    /**
     * Set by setupView. It stays 0, which is fully transparent, until a colour parses
     * successfully.
     */
    int intColor;

    String mCategory;

    public MessageCenterRevampCategoryView(Context context) {
        super(context);
        init();
    }

    public MessageCenterRevampCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageCenterRevampCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MessageCenterRevampCategoryView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private LayoutInflater mInflater;

    public int getmColor() {
        return intColor;
    }

    public void init() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_message_center_revamp_category, this, true);
        ButterKnife.bind(this, view);
    }

    public void resetTextColor() {
        tvDisplayText.setTextColor(tabDefaultColor);
    }

    /**
     * Uses the colour from the last successful parse in setupView.
     */
    public void setSelectedColor() {
        tvDisplayText.setTextColor(getmColor());
    }

    public void setupView(String aDisplayText, String aTextColor, String aCategory, boolean aHideSplitter) {
        this.mCategory = aCategory;

        // A value without '#' gets one prepended, so "FF0000" and "#FF0000" both give red. A null
        // or invalid value is swallowed, and intColor keeps its last value.
        try {
            if (!aTextColor.contains("#")) {
                intColor = Color.parseColor("#" + aTextColor);
            } else {
                intColor = Color.parseColor(aTextColor);
            }
        } catch (Exception ignored) {
        }

        // An empty label hides the whole tab. This branch only sets the splitter's visibility and
        // leaves the tab's own visibility as it is.
        if (!StringUtils.isNullOrEmpty(aDisplayText)) {
            tvDisplayText.setTextColor(intColor);
            tvDisplayText.setText(aDisplayText);
            if (aHideSplitter) {
                vSplitter.setVisibility(View.GONE);
            } else {
                vSplitter.setVisibility(View.VISIBLE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
