/*
 * Wires the header row of the referral adapter to its layout. The constructor looks up each view
 * in the given source view by resource id, casts it to the stated type and stores it on the
 * matching field of the header holder. unbind later nulls those same fields and forgets the
 * holder. The constructor must run before unbind, and unbind may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReferralDomesticHelperAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder from construction until unbind; null here means the bindings were
     * already cleared.
     */
    private ReferralDomesticHelperAdapter.HeaderViewHolder target;

    /**
     * The source must contain every id below with a compatible view type, or Butterknife's lookup
     * throws IllegalStateException quoting the field string; fields set before the failing lookup
     * stay assigned.
     */
    public ReferralDomesticHelperAdapter$HeaderViewHolder_ViewBinding(ReferralDomesticHelperAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // The quoted string only names the field in Butterknife's error message, and the id need
        // not match the field name, as with ivBanner here.
        target.mBannerIv = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'mBannerIv'", SimpleDraweeView.class);
        target.tvCouponCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvCouponCodeTitle, "field 'tvCouponCodeTitle'", TextView.class);
        target.tvCodeDesc = Utils.findRequiredViewAsType(source, R.id.tvCodeDesc, "field 'tvCodeDesc'", TextView.class);
        target.tvFormattedCode = Utils.findRequiredViewAsType(source, R.id.tvFormattedCode, "field 'tvFormattedCode'", TextView.class);
        target.btnCopyCode = Utils.findRequiredViewAsType(source, R.id.btnCopyCode, "field 'btnCopyCode'", Button.class);
        target.tvReferralCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvReferralCodeTitle, "field 'tvReferralCodeTitle'", TextView.class);
        target.tvPersonalFormattedCode = Utils.findRequiredViewAsType(source, R.id.tvPersonalFormattedCode, "field 'tvPersonalFormattedCode'", TextView.class);
        target.tvUsageTotalMsg = Utils.findRequiredViewAsType(source, R.id.tvUsageTotalMsg, "field 'tvUsageTotalMsg'", TextView.class);
        // Unlike its neighbours this view is cast to the custom HKTVTextView, so the layout must
        // place that class or a subclass at this id.
        target.tvCouponRewardMsg = Utils.findRequiredViewAsType(source, R.id.tvCouponRewardMsg, "field 'tvCouponRewardMsg'", HKTVTextView.class);
        target.tvLastUpdateMsg = Utils.findRequiredViewAsType(source, R.id.tvLastUpdateMsg, "field 'tvLastUpdateMsg'", TextView.class);
        target.tvRewardInstruction = Utils.findRequiredViewAsType(source, R.id.tvRewardInstruction, "field 'tvRewardInstruction'", TextView.class);
        // The id is spelled tvCodeOverlayMsg while the field is tvCodeOverLayMsg; the message
        // string follows the field name.
        target.tvCodeOverLayMsg = Utils.findRequiredViewAsType(source, R.id.tvCodeOverlayMsg, "field 'tvCodeOverLayMsg'", TextView.class);

        target.tvMoreInformation = Utils.findRequiredViewAsType(source, R.id.tvMoreInformation, "field 'tvMoreInformation'", TextView.class);
        target.tvMoreInformation2 = Utils.findRequiredViewAsType(source, R.id.tvMoreInformation2, "field 'tvMoreInformation2'", TextView.class);
        // Both reward rows are bound as RelativeLayout, so changing their layout type means
        // changing these classes too.
        target.rlReward1 = Utils.findRequiredViewAsType(source, R.id.rlReward1, "field 'rlReward1'", RelativeLayout.class);
        target.rlReward2 = Utils.findRequiredViewAsType(source, R.id.rlReward2, "field 'rlReward2'", RelativeLayout.class);

        // All four language icons are required, so a layout variant without any one of them fails
        // binding.
        target.ivLanguageCH = Utils.findRequiredViewAsType(source, R.id.ivLanguageCH, "field 'ivLanguageCH'", ImageView.class);
        target.ivLanguageEN = Utils.findRequiredViewAsType(source, R.id.ivLanguageEN, "field 'ivLanguageEN'", ImageView.class);
        target.ivLanguagePI = Utils.findRequiredViewAsType(source, R.id.ivLanguagePI, "field 'ivLanguagePI'", ImageView.class);
        target.ivLanguageIN = Utils.findRequiredViewAsType(source, R.id.ivLanguageIN, "field 'ivLanguageIN'", ImageView.class);

        target.lblReward1 = Utils.findRequiredViewAsType(source, R.id.lblReward1, "field 'lblReward1'", TextView.class);
        target.lblReward2 = Utils.findRequiredViewAsType(source, R.id.lblReward2, "field 'lblReward2'", TextView.class);
        target.lblTotalReward = Utils.findRequiredViewAsType(source, R.id.lblTotalReward, "field 'lblTotalReward'", TextView.class);
        target.lblRewardHistory = Utils.findRequiredViewAsType(source, R.id.lblRewardHistory, "field 'lblRewardHistory'", TextView.class);
        target.tvReferralCodeDesc = Utils.findRequiredViewAsType(source, R.id.tvReferralCodeDesc, "field 'tvReferralCodeDesc'", TextView.class);
        target.llOverlayBlock = Utils.findRequiredViewAsType(source, R.id.llOverlayBlock, "field 'llOverlayBlock'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local before clearing lets the method use the holder while
        // this.target already marks the binding as cleared, so a second call throws instead of
        // nulling twice.
        ReferralDomesticHelperAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled so the holder drops its view references;
        // code reading these fields after unbind gets null.
        target.mBannerIv = null;
        target.tvCouponCodeTitle = null;
        target.tvCodeDesc = null;
        target.tvFormattedCode = null;
        target.btnCopyCode = null;
        target.tvReferralCodeTitle = null;
        target.tvPersonalFormattedCode = null;
        target.tvUsageTotalMsg = null;
        target.tvCouponRewardMsg = null;
        target.tvLastUpdateMsg = null;
        target.tvRewardInstruction = null;
        target.tvCodeOverLayMsg = null;

        target.tvMoreInformation = null;
        target.tvMoreInformation2 = null;
        target.rlReward1 = null;
        target.rlReward2 = null;
        target.ivLanguageCH = null;
        target.ivLanguageEN = null;
        target.ivLanguagePI = null;
        target.ivLanguageIN = null;

        target.lblReward1 = null;
        target.lblReward2 = null;
        target.lblTotalReward = null;
        target.lblRewardHistory = null;
        target.tvReferralCodeDesc = null;
        // Any field added to the constructor needs a matching null line here, or the holder keeps
        // that view after unbind.
        target.llOverlayBlock = null;
    }
}
