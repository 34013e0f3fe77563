/*
 * Binds a ReportSkuCheckHandleRecyclerAdapter.ReplacementDeliveryFormViewHolder to its layout. The
 * constructor fills the holder's text, edit-text and layout fields from source. It routes taps on
 * the time-slot button, after debouncing, to the holder's onSelectTimeSlots. unbind nulls those
 * fields, detaches the button's listener and then refuses further calls.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuCheckHandleRecyclerAdapter$ReplacementDeliveryFormViewHolder_ViewBinding implements Unbinder{
    private ReportSkuCheckHandleRecyclerAdapter.ReplacementDeliveryFormViewHolder target;

    /**
     * Same view as mBtnSelectTimeSlots, kept so the listener can be removed in unbind after the
     * holder field is nulled.
     */
    private View viewBtnSelectTimeSlots;

    public ReportSkuCheckHandleRecyclerAdapter$ReplacementDeliveryFormViewHolder_ViewBinding(
            final ReportSkuCheckHandleRecyclerAdapter.ReplacementDeliveryFormViewHolder target, View source) {
        this.target = target;

        View view;
        target.mTvHeaderLine = Utils.findRequiredViewAsType(source, R.id.tvHeaderLine, "field 'mTvHeaderLine'", TextView.class);
        target.mTvAddressNonEditable = Utils.findRequiredViewAsType(source, R.id.tvAddressNonEditable, "field 'mTvAddressNonEditable'", TextView.class);

        // One untyped lookup feeds both the HKTVTextView field and the click listener. castView
        // then throws if the view at btnSelectTimeSlots is not an HKTVTextView.
        view =  Utils.findRequiredView(source, R.id.btnSelectTimeSlots, "field 'mBtnSelectTimeSlots' and method 'onSelectTimeSlots'");
        target.mBtnSelectTimeSlots = Utils.castView(view, R.id.btnSelectTimeSlots, "field 'mBtnSelectTimeSlots'", HKTVTextView.class);
        viewBtnSelectTimeSlots = view;
        // Taps that follow one another before the next frame are dropped, so onSelectTimeSlots
        // runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectTimeSlots();
            }
        });
        target.mEtContactName = Utils.findRequiredViewAsType(source, R.id.etContactName, "field 'mEtContactName'", EditText.class);
        target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'mEtPhoneNumber'", EditText.class);
        target.mTvDeliveryMessage = Utils.findRequiredViewAsType(source, R.id.tvDeliveryMessage, "field 'mTvDeliveryMessage'", TextView.class);
        target.mLLReplacementRecord = Utils.findRequiredViewAsType(source, R.id.llReplacementBlockRecord, "field 'mLLReplacementRecord'", LinearLayout.class);
        target.mTvDeliveryContactName = Utils.findRequiredViewAsType(source, R.id.tvDeliveryContactName, "field 'mTvDeliveryContactName'", TextView.class);
        target.mTvDeliveryContactPhone = Utils.findRequiredViewAsType(source, R.id.tvDeliveryContactPhone, "field 'mTvDeliveryContactPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuCheckHandleRecyclerAdapter.ReplacementDeliveryFormViewHolder target = this.target;
        // Guards against a double unbind; target is cleared before the fields so a repeated call
        // stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHeaderLine = null;
        target.mTvAddressNonEditable = null;
        target.mBtnSelectTimeSlots = null;
        target.mEtContactName = null;
        target.mEtPhoneNumber = null;
        target.mTvDeliveryMessage = null;
        target.mLLReplacementRecord = null;
        target.mTvDeliveryContactName = null;
        target.mTvDeliveryContactPhone = null;

        // The listener captures target, so it is removed to keep the button from holding the
        // holder after unbinding.
        viewBtnSelectTimeSlots.setOnClickListener(null);
        viewBtnSelectTimeSlots = null;
    }
}
