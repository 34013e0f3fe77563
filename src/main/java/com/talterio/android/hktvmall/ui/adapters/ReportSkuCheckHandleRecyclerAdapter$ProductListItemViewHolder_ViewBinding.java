/*
 * Binds a ReportSkuCheckHandleRecyclerAdapter.ProductListItemViewHolder to its layout. The
 * constructor copies ten typed views from source into the holder's fields, and unbind clears them
 * again. No click listeners are attached, so the binding keeps no view references of its own
 * beyond the holder.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuCheckHandleRecyclerAdapter$ProductListItemViewHolder_ViewBinding implements Unbinder{
    private ReportSkuCheckHandleRecyclerAdapter.ProductListItemViewHolder target;

    public ReportSkuCheckHandleRecyclerAdapter$ProductListItemViewHolder_ViewBinding(
            ReportSkuCheckHandleRecyclerAdapter.ProductListItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing or the view has a
        // different class. Adding a holder field means adding a lookup here and a matching null
        // assignment in unbind.
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeaderLine, "field 'mTvHeader'", TextView.class);
        target.mProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'mProductImage'", ImageView.class);
        target.mProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'mProductName'", TextView.class);
        target.mProductCell = Utils.findRequiredViewAsType(source, R.id.llProductCell, "field 'mProductCell'", LinearLayout.class);
        target.mSectionDescription = Utils.findRequiredViewAsType(source, R.id.tvSectionDescription, "field 'mSectionDescription'", TextView.class);
        target.mRvHeaderLine = Utils.findRequiredViewAsType(source, R.id.rvHeaderLine, "field 'mRvHeaderLine'", RelativeLayout.class);
        target.mTextViewSectionHeader = Utils.findRequiredViewAsType(source, R.id.tvSectionHeader, "field 'mTextViewSectionHeader'", TextView.class);
        target.mTvHandleAction = Utils.findRequiredViewAsType(source, R.id.tvHandleAction, "field 'mTvHandleAction'", TextView.class);
        target.mTvReportQty = Utils.findRequiredViewAsType(source, R.id.tvReportProductQuantity, "field 'mTvReportQty'", TextView.class);
        target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvReportProductPrice, "field 'mTvProductPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuCheckHandleRecyclerAdapter.ProductListItemViewHolder target = this.target;
        // unbind may run only once. The second call finds target already null and throws
        // IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHeader = null;
        target.mProductImage = null;
        target.mProductName = null;
        target.mProductCell = null;
        target.mSectionDescription = null;
        target.mRvHeaderLine = null;
        target.mTextViewSectionHeader = null;
        target.mTvHandleAction = null;
        target.mTvReportQty = null;
        target.mTvProductPrice = null;
    }
}
