/*
 * Inflates one product summary row into a parent layout and fills in its title, packing spec and
 * quantity/price text from a ReportSkuRecordProduct. build inflates the row without attaching it,
 * adds it to the parent itself, and passes it to the constructor. The constructor binds the three
 * text views with ButterKnife before updateValue writes to them, and updateValue can be called
 * again later to refresh the same row.
 */
package com.talterio.android.hktvmall.ui.views.hktv.reportSku;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvmall.R;

public class ReportProductBriefViewHolder {
    @BindView(R.id.tv_report_product_brief_title)
    protected TextView mTitleTv;

    @BindView(R.id.tv_report_product_brief_packing_spec)
    protected TextView mPackingSpecTv;

    @BindView(R.id.tv_report_product_brief_qty_price)
    protected TextView mQtyPriceTv;

    protected View itemView;

    public static ReportProductBriefViewHolder build(ViewGroup parent, ReportSkuRecordProduct product) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_report_sku_product_brief, parent, false);
        parent.addView(itemView);

        return new ReportProductBriefViewHolder(itemView, product);
    }

    public ReportProductBriefViewHolder(View itemView, ReportSkuRecordProduct product) {
        this.itemView = itemView;
        ButterKnife.bind(this, this.itemView);

        updateValue(product);
    }

    public void updateValue(ReportSkuRecordProduct product) {
        // A null product returns early, so the row keeps whatever text the layout or an earlier
        // call left in it.
        if(null == product) {
            return;
        }

        Context context = this.itemView.getContext();
        mTitleTv.setText(product.name);

        mPackingSpecTv.setText(product.packingSpec);
        // An empty or null packing spec sets the line to GONE, so it takes up no space in the row.
        mPackingSpecTv.setVisibility(TextUtils.isEmpty(product.packingSpec) ? View.GONE : View.VISIBLE);

        mQtyPriceTv.setText(context.getString(R.string.report_sku_product_brief_qty_price_format, product.quantity, product.totalPriceFormatted));
    }
}
