/*
 * Attaches the fragment's view fields and its cancel and next buttons to a root view, and detaches
 * them again. The constructor looks up each required view by id and stores it in the matching
 * fragment field. It then gives the cancel and next buttons debouncing click listeners that call
 * onCancel and gotoNext. unbind nulls those fields, removes both listeners, and may run only once
 * per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class DeliveryBatchSkuListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here marks the binding as already released.
     */
    private DeliveryBatchSkuListFragment target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View btnCancelView;
    private View btnNextView;

    public DeliveryBatchSkuListFragment_ViewBinding(DeliveryBatchSkuListFragment target, View source) {
        this.target=target;
        // findRequiredViewAsType throws when the id is absent or the view has a different type.
        // The quoted text names the field in that error.
        target.mOverlayCloseButton=Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mOverlayBackButton=Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mTitleTv=Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.mDeliveryBatchSkuRv=Utils.findRequiredViewAsType(source, R.id.rv_delivery_batch_sku, "field 'mDeliveryBatchSkuRv'", RecyclerView.class);
        target.mLoadingRl=Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mErrorLl=Utils.findRequiredViewAsType(source, R.id.llError, "field 'mErrorLl'", LinearLayout.class);
        target.mErrorIv=Utils.findRequiredViewAsType(source, R.id.ivError, "field 'mErrorIv'", ImageView.class);
        target.mErrorMsgTv=Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'mErrorMsgTv'", TextView.class);
        target.mRetryBt=Utils.findRequiredViewAsType(source, R.id.btRetry, "field 'mRetryBt'", Button.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        this.btnCancelView=view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is
        // handled, so a fast double tap on next calls gotoNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'gotoNext'");
        this.btnNextView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoNext();
            }
        });
    }

    public void unbind() {
        DeliveryBatchSkuListFragment target=this.target;
        // A second unbind on the same binding ends here.
        if (target==null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call hit the check above.
        this.target=null;
        target.mOverlayCloseButton=null;
        target.mOverlayBackButton=null;
        target.mTitleTv=null;
        target.mDeliveryBatchSkuRv=null;
        target.mLoadingRl=null;
        target.mErrorLl=null;
        target.mErrorIv=null;
        target.mErrorMsgTv=null;
        target.mRetryBt=null;
        btnCancelView.setOnClickListener(null);
        btnCancelView=null;
        btnNextView.setOnClickListener(null);
        btnNextView=null;
    }
}
