/*
 * Shows a delivery label chip whose background colour and name come from a table lookup. Tapping
 * the chip opens a dialog listing the deliverable regions held in OCCSystemLocalization.
 * setupNameLabel and setupShortNameLabel differ in which name they show, and only the short form
 * respects allowOnClick. Both hide the chip when the lookup returns null. Every constructor binds
 * the views in init, so the setup calls can run right after construction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;

import java.util.ArrayList;

public class MultiDeliveryLabelCellView extends LinearLayout {

    @BindView(R.id.llDeliveryLabelInfo)
    LinearLayout llDeliveryLabelInfo;

    @BindView(R.id.tvDeliveryLabelName)
    TextView tvDeliveryLabelName;

    /**
     * Only consulted by setupShortNameLabel. It is set through the two-argument constructor and
     * defaults to true.
     */
    private boolean allowOnClick = true;

    /**
     * Stroke width passed to DrawableHelper for the chip background. It is static and mutable, so
     * a change applies to every instance drawn afterwards.
     */
    public static int DELIVERY_LABEL_STROKE_WIDTH = 2;

    public MultiDeliveryLabelCellView(Context context) {
        super(context);
        init();
    }

    public MultiDeliveryLabelCellView(Context context, boolean allowOnClick) {
        super(context);
        this.allowOnClick = allowOnClick;
        init();
    }

    public MultiDeliveryLabelCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiDeliveryLabelCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiDeliveryLabelCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Uses this view as the root, so the layout's children are attached under this
        // LinearLayout before binding.
        inflate(getContext(), R.layout.item_multi_delivery_label_cell, this);
        ButterKnife.bind(this);
    }

    /**
     * Nothing is shown when the region list is null or empty.
     */
    public void onClickAction(View v) {

        if (OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST == null || OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST.isEmpty()) {
            return;
        }

        AlertDialog.Builder builder = new HKTVDialogBuilder(v.getContext(), R.style.DialogHUD_DeliveryLabel);
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_product_label_info, null);
        RecyclerView rvDeliveryLabelInfo = view.findViewById(R.id.rv_delivery_label_info);
        TextView tvDeliveryTitle = view.findViewById(R.id.tv_delivery_title);
        tvDeliveryTitle.setText(getContext().getString(R.string.dialog_title_multi_delivery_label));
        if (rvDeliveryLabelInfo.getLayoutManager() == null) {
            rvDeliveryLabelInfo.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        }

        // The adapter gets a new list holding the current entries, so later additions to or
        // removals from the shared static list do not change an open dialog's list.
        ArrayList<DeliveryLabel> deliveryLabelList = new ArrayList<>();
        if (OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST != null && !OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST.isEmpty()) {
            deliveryLabelList.addAll(OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST);
        }

        rvDeliveryLabelInfo.setAdapter(new DeliveryLabelAdapter(deliveryLabelList, DeliveryLabelAdapter.MULTI_VIEW_TYPE));
        builder.setView(view);
        // A null listener means the button simply dismisses the dialog.
        builder.setPositiveButton(R.string._common_button_got_it, null);
        builder.show();
    }

    public void setupNameLabel(String aLabel) {
        DeliveryLabel label = DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(aLabel);
        if (label != null) {
            llDeliveryLabelInfo.setVisibility(VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a bgColor it cannot parse, so a
            // malformed table entry fails here instead of hiding the chip.
            DrawableHelper.updateDrawableStrokeAndLayerColor(getContext(), llDeliveryLabelInfo.getBackground(), R.id.bg_product_delivery_label_color, DELIVERY_LABEL_STROKE_WIDTH, Color.parseColor(label.bgColor), Color.WHITE);
            tvDeliveryLabelName.setText(label.name);
            // The listener goes on the name text, not the chip container, and is attached
            // regardless of allowOnClick.
            tvDeliveryLabelName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAction(v);
                }
            });
        } else {
            llDeliveryLabelInfo.setVisibility(GONE);
        }
    }

    public void setupShortNameLabel(String aLabel) {
        DeliveryLabel label = DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(aLabel);
        if (label != null) {
            llDeliveryLabelInfo.setVisibility(VISIBLE);
            DrawableHelper.updateDrawableStrokeAndLayerColor(getContext(), llDeliveryLabelInfo.getBackground(), R.id.bg_product_delivery_label_color, DELIVERY_LABEL_STROKE_WIDTH, Color.parseColor(label.bgColor), Color.WHITE);
            tvDeliveryLabelName.setText(label.shortName);
            // When clicks are disallowed no listener is attached, but one set by an earlier call
            // stays in place.
            if (allowOnClick) {
                tvDeliveryLabelName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickAction(v);
                    }
                });
            }
        } else {
            llDeliveryLabelInfo.setVisibility(GONE);
        }
    }

}
