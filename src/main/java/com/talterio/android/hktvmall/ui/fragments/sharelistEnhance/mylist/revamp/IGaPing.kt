package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Analytics hooks for the list screen; the int item arguments are list positions passed through by
 * callers.
 */
interface IGaPing {

    val gaActionPrefix: String

    // Google Analytics ping Item Impress
    fun pingProductImpress(product: OCCProduct, item: Int)

    /**
     * Mabs variants mirror the plain pings for a separate product source; keep both in step when
     * changing event payloads.
     */
    fun pingProductImpressMabs(product: OCCProduct, item: Int)

    fun pingGAFilterOnClick()

    /**
     * parent and child are the category pair chosen in the filter sheet.
     */
    fun pingGAFilterSubCat(parent: String, child: String)

    fun pingGAFilterSubSort(sort: String)

    fun pingGASelectAllOnClick()

    fun pingGAScrollCopyOnClick()

    fun pingGAShareOnClick()

    fun pingGASortOnClick()

    // Google Analytics ping Item events
    fun pingGASelectOnClick(product: OCCProduct)

    fun pingGANotifyMeOnClick(product: OCCProduct)

    /**
     * Takes no product, unlike pingGASingleRemove.
     */
    fun pingGAScrollRemove()

    // Google Analytics ping Bulk action on click (bottom container's Add-to-Cart button)
    fun pingGABottomAddToCartOnClick()

    // Google Analytics ping PDP
    fun pingGAPDPOnClick(product: OCCProduct, item: Int)

    /**
     * Mabs counterpart of pingGAPDPOnClick, with the same product and list position arguments.
     */
    fun pingGAPDPOnClickMabs(product: OCCProduct, item: Int)

    // Google Analytics ping Single product add to cart / remove from list
    fun pingGASingleAddToCart(product: OCCProduct, item: Int)

    /**
     * Unlike pingGASingleAddToCart, the Mabs add-to-cart ping takes no list position.
     */
    fun pingGASingleAddToCartMabs(product: OCCProduct)

    fun pingGASingleRemove(product: OCCProduct)
}
