/*
 * Plain holder for a code, a status and two int quantity counts, with no annotations or logic.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCAddItemsToCartResult {

    public String code;

    public int quantity;

    public int quantityAdded;

    public String status;

    public OCCAddItemsToCartResult() {
        super();
    }

}
