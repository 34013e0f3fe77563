/*
 * Supplies VipMembershipLevel values to Compose previews through PreviewParameterProvider, so that
 * a parameterised preview is rendered once for each level in values.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component;

import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel;

public final class VipMembershipLevelProvider implements androidx.compose.ui.tooling.preview.PreviewParameterProvider<VipMembershipLevel> {
    public static final int $stable = 8;
    /**
     * The sequence is built once per provider instance, and getValues() returns it unchanged in
     * this order.
     */
    private final kotlin.sequences.Sequence<VipMembershipLevel> values = kotlin.sequences.SequencesKt.sequenceOf(new VipMembershipLevel[]{
            VipMembershipLevel.NORMAL, VipMembershipLevel.VIP, VipMembershipLevel.GOLDVIP, VipMembershipLevel.DIAMONDVIP});
    
    @java.lang.Override()
    public kotlin.sequences.Sequence<VipMembershipLevel> getValues() {
        return values;
    }
    
    public VipMembershipLevelProvider() {
        super();
    }
}
