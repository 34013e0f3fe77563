/*
 * Plain IPromo holding an image, title and description, with imgUrl defaulting to null.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

data class PromoEntry0Mock(
    override val imgUrl: Any? = null,
    override val title: String,
    override val desc: String,
) : IPromo
