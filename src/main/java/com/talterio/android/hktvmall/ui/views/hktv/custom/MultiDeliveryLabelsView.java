/*
 * Builds a wrapping row of delivery label cells from a list of label codes, optionally led by a
 * fixed "direct" caption, and records whether a description should be shown. Construction inflates
 * the layout and binds its two views. Callers then use a setup overload, and each overload funnels
 * into the six-argument version. That version clears the flow layout, adds one cell per code the
 * helper table recognises, applies any line limit to the block height and sets visibility.
 * showDescText() returns the flag left by the latest completed setup.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;

import java.util.List;

public class MultiDeliveryLabelsView extends LinearLayout {

    /**
     * Values for setLimitLineDisplay: zero or less leaves the block height untouched, and a
     * positive value fixes it to that many label lines.
     */
    public static final int LIMIT_ZERO_LINE = 0;
    public static final int LIMIT_ONE_LINE = 1;

    @BindView(R.id.llMultiDeliveryLabelCellBlock)
    LinearLayout llMultiDeliveryLabelCellBlock;

    @BindView(R.id.delivery_label_horizontal_flowlayout)
    FlowLayout mMultiDeliveryLabelHorizontalFlowLayout;

    /**
     * Pixel height of one label line; it stays 0 until a positive line limit is applied.
     */
    private int lineHeight = 0;
    /**
     * True only when the latest setup added at least one label and the caller passed showDesc
     * true.
     */
    private boolean showDescText = false;

    public MultiDeliveryLabelsView(Context context) {
        super(context);
        init();
    }

    public MultiDeliveryLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiDeliveryLabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiDeliveryLabelsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before binding, because ButterKnife.bind
        // requires both bound ids to exist.
        View.inflate(getContext(), R.layout.item_multi_delivery_labels_cell, this);
        ButterKnife.bind(this);
    }

    /**
     * Replaces the block's layout params with wrap-content width and a height of linesLimit times
     * lineHeight; for example, if lineHeight came to 66 px, a limit of 2 gives 132 px.
     */
    private void setLimitLineDisplay(int linesLimit){
        // Every overload except a direct six-argument call passes LIMIT_ZERO_LINE, so those calls
        // never change the block height.
        if (linesLimit <= 0){
            return;
        }
        // Fix the block height to the given number of label lines
        lineHeight = ScreenUtils.dpToPx(16) + (int) ScreenUtils.dipToPixels(getContext(), 6);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                linesLimit * lineHeight);
        llMultiDeliveryLabelCellBlock.setLayoutParams(layoutParams);
    }

    public void setupMultiDeliveryLabelHorizontalFlowlayout(List<String> multiDeliveryLabelList, boolean showDesc, boolean isShowNameAbbr, boolean cutNameAbbr) {
        setupMultiDeliveryLabelHorizontalFlowlayout(multiDeliveryLabelList, LIMIT_ZERO_LINE, showDesc, isShowNameAbbr, cutNameAbbr, true);
    }

    public void setupMultiDeliveryLabelHorizontalFlowlayout(List<String> multiDeliveryLabelList, int maxLine, boolean showDesc, boolean isShowNameAbbr, boolean cutNameAbbr) {
        setupMultiDeliveryLabelHorizontalFlowlayout(multiDeliveryLabelList, LIMIT_ZERO_LINE, showDesc, isShowNameAbbr, cutNameAbbr, true);
    }

    public void setupMultiDeliveryLabelHorizontalFlowlayout(List<String> multiDeliveryLabelList, int maxLine, boolean showDesc, boolean isShowNameAbbr, boolean cutNameAbbr, boolean showDirectPrefix) {
        // If the flow layout is not bound, the method returns without changing visibility, and
        // showDescText keeps its previous value.
        if (mMultiDeliveryLabelHorizontalFlowLayout == null){
            return;
        }
        boolean hasDisplayLabels = false;
        // The view is hidden and cleared first, so a null, empty or wholly unrecognised list
        // leaves no old cells and stays hidden.
        mMultiDeliveryLabelHorizontalFlowLayout.setVisibility(View.GONE);
        mMultiDeliveryLabelHorizontalFlowLayout.removeAllViews();
        if (multiDeliveryLabelList != null && !multiDeliveryLabelList.isEmpty()) {

            // The caption is wrapped in its own LinearLayout and sits in the flow as one child. It
            // never sets hasDisplayLabels, so the caption alone never makes the flow visible.
            if (showDirectPrefix) {
                // Direct label
                LinearLayout inflatedLayout = new LinearLayout(getContext());
                TextView textView = new TextView(getContext());
                textView.setText(R.string.product_delivery_direct_label);
                textView.setTextSize(12);

                LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ScreenUtils.dpToPx(2);
                layoutParams.bottomMargin = ScreenUtils.dpToPx(2);

                textView.setLayoutParams(layoutParams);
                textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                inflatedLayout.addView(textView);
                mMultiDeliveryLabelHorizontalFlowLayout.addView(inflatedLayout);
            }

            for (String multiDeliveryLabel : multiDeliveryLabelList) {
                // Codes missing from the helper table are skipped. Duplicates are not filtered, so
                // a repeated code yields repeated cells.
                if (DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(multiDeliveryLabel) != null){
                    // Abbreviated cells pass cutNameAbbr to the cell constructor, and full-name
                    // cells use the plain constructor.
                    if (isShowNameAbbr){
                        MultiDeliveryLabelCellView labelView = getNewFlowoutShortNameChildBtn(multiDeliveryLabel,cutNameAbbr);
                        mMultiDeliveryLabelHorizontalFlowLayout.addView(labelView);
                    }else{
                        MultiDeliveryLabelCellView labelView = getNewFlowoutNameChildBtn(multiDeliveryLabel);
                        mMultiDeliveryLabelHorizontalFlowLayout.addView(labelView);
                    }
                    hasDisplayLabels = true;
                }
            }
        }
        // This runs on every call after the children are added. With the default limit of zero the
        // height stays as it was.
        setLimitLineDisplay(maxLine);
        if (hasDisplayLabels){
            mMultiDeliveryLabelHorizontalFlowLayout.setVisibility(View.VISIBLE);
        }else{
            mMultiDeliveryLabelHorizontalFlowLayout.setVisibility(View.GONE);
        }
        // For example, two known codes with showDesc true give true, and an empty list gives false
        // even when showDesc is true.
        showDescText =  hasDisplayLabels && showDesc;
    }


    private MultiDeliveryLabelCellView getNewFlowoutNameChildBtn(String multiDeliveryLabel) {
        MultiDeliveryLabelCellView deliveryLabelView = new MultiDeliveryLabelCellView(getContext());
        deliveryLabelView.setupNameLabel(multiDeliveryLabel);
        return deliveryLabelView;
    }

    private MultiDeliveryLabelCellView getNewFlowoutShortNameChildBtn(String multiDeliveryLabel,boolean cutNameAbbr) {
        MultiDeliveryLabelCellView deliveryLabelView = new MultiDeliveryLabelCellView(getContext(),cutNameAbbr);
        deliveryLabelView.setupShortNameLabel(multiDeliveryLabel);
        return deliveryLabelView;
    }

    public boolean showDescText() {
        return showDescText;
    }

    public void setupMultiDeliveryLabelHorizontalFlowlayoutNoPrefix(List<String> multiDeliveryLabelList, boolean showDesc, boolean isShowNameAbbr, boolean cutNameAbbr, boolean showDirectPrefix) {
        setupMultiDeliveryLabelHorizontalFlowlayout(multiDeliveryLabelList, LIMIT_ZERO_LINE, showDesc, isShowNameAbbr, cutNameAbbr, showDirectPrefix);
    }
}
