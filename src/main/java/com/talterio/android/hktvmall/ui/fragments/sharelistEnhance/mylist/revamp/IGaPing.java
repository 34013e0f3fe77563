package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

/**
 * Analytics hooks for the list screen; the int item arguments are list positions passed through by
 * callers.
 */
public interface IGaPing {

    String getGaActionPrefix();

    // Google Analytics ping Item Impress
    void pingProductImpress(OCCProduct product, int item);

    /**
     * Mabs variants mirror the plain pings for a separate product source; keep both in step when
     * changing event payloads.
     */
    void pingProductImpressMabs(OCCProduct product, int item);

    void pingGAFilterOnClick();

    /**
     * parent and child are the category pair chosen in the filter sheet.
     */
    void pingGAFilterSubCat(String parent, String child);

    void pingGAFilterSubSort(String sort);

    void pingGASelectAllOnClick();

    void pingGAScrollCopyOnClick();

    void pingGAShareOnClick();

    void pingGASortOnClick();

    // Google Analytics ping Item events
    void pingGASelectOnClick(OCCProduct product);

    void pingGANotifyMeOnClick(OCCProduct product);

    void pingGAScrollRemove();

    // Google Analytics ping Bulk action on click (bottom container's Add-to-Cart button)
    void pingGABottomAddToCartOnClick();

    // Google Analytics ping PDP
    void pingGAPDPOnClick(OCCProduct product, int item);

    void pingGAPDPOnClickMabs(OCCProduct product, int item);

    // Google Analytics ping Single product add to cart / remove from list
    void pingGASingleAddToCart(OCCProduct product, int item);

    void pingGASingleAddToCartMabs(OCCProduct product);

    void pingGASingleRemove(OCCProduct product);
}
