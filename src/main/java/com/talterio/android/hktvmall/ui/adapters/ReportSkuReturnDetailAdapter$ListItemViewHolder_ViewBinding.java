/*
 * Binds a product row holder in the return-detail list to its views by resource id. The
 * constructor fills nine TextView fields and one ImageView field on the target, and routes clicks
 * on the llReportSkuBlock container to the holder's itemClicked. ButterKnife.bind in the holder's
 * constructor creates this binding. unbind nulls the fields and detaches the listener, and it
 * throws if called again.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReturnDetailAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. It becomes null after unbind, which marks the binding as cleared.
     */
    private ReportSkuReturnDetailAdapter.ListItemViewHolder target;

    /**
     * The clickable container is not kept on the holder, so this reference exists only to remove
     * its listener in unbind.
     */
    private View llReportSkuBlockView;

    @UiThread
    public ReportSkuReturnDetailAdapter$ListItemViewHolder_ViewBinding(
            final ReportSkuReturnDetailAdapter.ListItemViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the row layout lacks the id or the view has another type, so
        // layout and field types must match.
        target.recordDetailName = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailName, "field 'recordDetailName'", TextView.class);
        target.recordDetailSpec = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailSpec, "field 'recordDetailSpec'", TextView.class);
        target.recordDetailQuantity = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailQuantity, "field 'recordDetailQuantity'", TextView.class);
        target.recordDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_RecordDetailPrice, "field 'recordDetailPrice'", TextView.class);
        target.deliveryDetailState = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailState, "field 'deliveryDetailState'", TextView.class);
        target.deliveryDetailUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailUpdateTime, "field 'deliveryDetailUpdateTime'", TextView.class);
        target.deliveryDetailDelivery = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailDelivery, "field 'deliveryDetailDelivery'", TextView.class);
        target.recordDetailStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailStatus, "field 'recordDetailStatus'", TextView.class);
        target.ivRecordDetailImage = Utils.findRequiredViewAsType(source, R.id.ivRecordDetailImage, "field 'ivRecordDetailImage'", ImageView.class);
        // Note the id btn_RecordDetailClick is bound to a TextView field. A layout view of another
        // type would make this lookup throw.
        target.tvRecordDetailClick = Utils.findRequiredViewAsType(source, R.id.btn_RecordDetailClick, "field 'tvRecordDetailClick'", TextView.class);
        // The whole row block is the click target, not a single child view.
        view = Utils.findRequiredView(source, R.id.llReportSkuBlock, "method 'itemClicked'");
        llReportSkuBlockView = view;
        // Debounced, so quick repeated taps on a row call itemClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter captured by the listener, so the
                // holder stays referenced until unbind.
                target.itemClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSkuReturnDetailAdapter.ListItemViewHolder target = this.target;
        // Guards against unbinding twice, since this.target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releases every bound view so the holder no longer references them.
        target.recordDetailName = null;
        target.recordDetailSpec = null;
        target.recordDetailQuantity = null;
        target.recordDetailPrice = null;
        target.deliveryDetailState = null;
        target.deliveryDetailUpdateTime = null;
        target.deliveryDetailDelivery = null;
        target.recordDetailStatus = null;
        target.ivRecordDetailImage = null;
        target.tvRecordDetailClick = null;

        // Detaching the listener also releases its captured holder reference.
        llReportSkuBlockView.setOnClickListener(null);
        llReportSkuBlockView = null;
    }
}
