/*
 * Bundles one review with the review count, average rating and the product it belongs to.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public class ProductReviewCollection {
    public ProductReview review;
    public int reviewCount;
    public double averageRate;
    public OCCProduct product;
}
