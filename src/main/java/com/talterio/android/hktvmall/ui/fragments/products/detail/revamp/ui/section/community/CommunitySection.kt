package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community

/**
 * These flags let the first and last sections of a group round their top and bottom corners.
 */
interface CommunitySection {
    /**
     * True rounds this section's bottom corners.
     */
    val bottomRadius: Boolean
    /**
     * True rounds this section's top corners.
     */
    val topRadius: Boolean
}
